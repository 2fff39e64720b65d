/*
 * Keeps headers in insertion order with one value per name, and offers static helpers to parse and
 * format HTTP dates in GMT and to build Accept-Language and User-Agent values. Parse failures map
 * to sentinel values instead of exceptions: getDate gives 0 and getExpiration gives -1.
 */
package com.torvarix.gingerpower.http.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Request or response headers, with the date and cache helpers HeaderParser uses.
 */
public class HttpHeaders {

    private static final String GMT_FORMAT = "EEE, dd MMM yyyy HH:mm:ss 'GMT'";

    /**
     * Names are case-sensitive map keys, so "Expires" and "expires" are stored as two separate
     * entries.
     */
    private final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        // A null name or value is dropped without notice, and a repeated name replaces the earlier
        // value.
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public String get(String key) {
        return headersMap.get(key);
    }

    public void remove(String key) {
        headersMap.remove(key);
    }

    public Set<java.util.Map.Entry<String, String>> entrySet() {
        return headersMap.entrySet();
    }

    private static SimpleDateFormat gmt() {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. Locale.US
        // keeps day and month names in English, as HTTP dates require.
        SimpleDateFormat format = new SimpleDateFormat(GMT_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format;
    }

    /** Milliseconds of an HTTP date, or 0 when absent or unreadable. */
    public static long getDate(String gmtTime) {
        long millis = parseGMT(gmtTime);
        // A negative result, meaning a failed parse, becomes 0; a real date before 1970 would also
        // become 0.
        return millis < 0 ? 0 : millis;
    }

    /** Milliseconds of an Expires value, or -1 when absent or unreadable. */
    public static long getExpiration(String expiresTime) {
        return parseGMT(expiresTime);
    }

    public static long getLastModified(String lastModified) {
        return getDate(lastModified);
    }

    /** Cache-Control, or Pragma when Cache-Control is absent. */
    public static String getCacheControl(String cacheControl, String pragma) {
        return cacheControl != null ? cacheControl : pragma;
    }

    public static String formatMillisToGMT(long milliseconds) {
        return gmt().format(new Date(milliseconds));
    }

    public static String getAcceptLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // For example, zh_CN gives "zh-CN,zh;q=0.8", and a locale with no country gives just "zh".
        return country.isEmpty() ? language : language + "-" + country + "," + language + ";q=0.8";
    }

    public static String getUserAgent() {
        // Falls back to "" when the http.agent property is unset.
        return System.getProperty("http.agent", "");
    }

    private static long parseGMT(String gmtTime) {
        if (gmtTime == null) {
            return -1;
        }
        try {
            // parse reads from the start of the string and ignores any trailing text; it throws
            // only when the beginning does not match the pattern.
            return gmt().parse(gmtTime).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
