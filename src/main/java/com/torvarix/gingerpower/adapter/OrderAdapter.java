package com.torvarix.gingerpower.adapter;

/**
 * Empty class with no fields or methods.
 */
public class OrderAdapter {
}
