package com.torvarix.gingerpower.model;

/**
 * Has no fields or methods; instances carry no data.
 */
public class DataModel {
}
