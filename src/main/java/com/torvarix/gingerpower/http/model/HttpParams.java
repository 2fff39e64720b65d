/*
 * Collects request parameters in two insertion-ordered maps, one for text and one for files. Every
 * put replaces the key's list with a one-element list. Numeric values go through String.valueOf, a
 * null text becomes "", and toString renders only the text map.
 */
package com.torvarix.gingerpower.http.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request's parameters: text values and files, in the order they were put.
 */
public class HttpParams {

    public final LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    /** A key put again replaces its value. */
    public void put(String key, String value) {
        List<String> values = new ArrayList<>();
        // A null value becomes "", so the key is still sent, with an empty value.
        values.add(value == null ? "" : value);
        urlParamsMap.put(key, values);
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    /**
     * A double keeps its decimal form: 5 is stored as "5.0".
     */
    public void put(String key, double value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        List<File> files = new ArrayList<>();
        files.add(file);
        fileParamsMap.put(key, files);
    }

    public void put(Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    public void put(HttpParams params) {
        if (params != null) {
            // putAll shares the other object's lists and overwrites keys found in both; for
            // example, key a from params replaces a here.
            urlParamsMap.putAll(params.urlParamsMap);
            fileParamsMap.putAll(params.fileParamsMap);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, List<String>> entry : urlParamsMap.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Appends the list's own toString, so each value shows in brackets, as in
            // "a=[1]&b=[x]"; file parameters are left out.
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
