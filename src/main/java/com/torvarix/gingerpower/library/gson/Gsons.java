/*
 * One shared Gson, built once, that writes null fields out rather than omitting them.
 */
package com.torvarix.gingerpower.library.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The shared Gson instance.
 */
public class Gsons {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public static Gson Builder() {
        return GSON;
    }
}
