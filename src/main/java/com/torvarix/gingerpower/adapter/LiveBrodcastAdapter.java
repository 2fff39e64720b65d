/*
 * Declares an empty adapter class with no members.
 */
package com.torvarix.gingerpower.adapter;

public class LiveBrodcastAdapter {
}
