package com.priberio.decode;

import com.ixletra.lib.DecodeManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test stand-in for the absent native library libtestJNI that DecodeManager loads: nothing is
 * loaded, and its native decode finds no code.
 */
@Implements(DecodeManager.class)
public class ShadowDecodeManager {
    @Implementation
    protected static void __staticInitializer__() {
    }
}
