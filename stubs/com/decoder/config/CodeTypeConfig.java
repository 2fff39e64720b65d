package com.decoder.config;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the dot-code decoder's configuration (com.decoder.config), used by the scan SDK:
 * the code types the decoder is asked to look for.
 */
public class CodeTypeConfig {

    private final List<Integer> codeTypes = new ArrayList<>();

    /** Adds a code type (a number the decoder defines); adding one twice keeps it once. */
    public void addCodeType(int codeType) {
        if (!codeTypes.contains(codeType)) {
            codeTypes.add(codeType);
        }
    }

    /** The code types in the order they were added. */
    public List<Integer> getCodeTypes() {
        return new ArrayList<>(codeTypes);
    }
}
