package com.priberio.decode.utils;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class LanguageUtils {

    /**
     * Language code of the app's current locale, e.g. "zh" or "en". Without a context (the SDK not
     * yet initialised) the default locale's language is used.
     */
    public static String getLanguage(Context context) {
        Locale locale = null;
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = context.getResources().getConfiguration().locale;
            }
        }
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale.getLanguage();
    }
}
