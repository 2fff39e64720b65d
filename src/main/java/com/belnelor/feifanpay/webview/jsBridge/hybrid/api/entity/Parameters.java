/*
 * Wraps a JSON object received with a JS callback and reads typed values from it without throwing.
 * Each getter calls the matching org.json getter on the one shared object and prints the stack
 * trace of any JSONException. It then falls back to null for arrays, objects and maps, or to an
 * empty string for strings. The two callback accessors and getMap build on getString and
 * getJSONObject.
 */
package com.belnelor.feifanpay.webview.jsBridge.hybrid.api.entity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS 回调，参数包装对象
 */
public class Parameters {
    private JSONObject mJSONObject;

    public Parameters(JSONObject jsonObject) {
        mJSONObject = jsonObject;
    }

    public String getErrorCallback() {
        return getString("errorCallbackId");
    }


    /**
     * Returns null when the key is absent or its value is not an array.
     */
    public JSONArray getJSONArray(String key) {
        JSONArray result = null;
        try {
            result = mJSONObject.getJSONArray(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public JSONObject getJSONObject(String key) {
        JSONObject result = null;
        try {
            result = mJSONObject.getJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public String getJsonString() {
        return mJSONObject.toString();
    }

    /**
     * Returns null when the key has no nested object. Otherwise it copies each key of that object
     * into a new map, storing "" for any value that cannot be read as a string.
     */
    public Map<String, String> getMap(String key) {
        JSONObject jsonObject = getJSONObject(key);
        if (jsonObject == null) {
            return null;
        }

        Map<String, String> map = new HashMap<String, String>(jsonObject.length());
        for (Iterator it = jsonObject.keys(); it.hasNext(); ) {
            String jsonKey = (String) it.next();
            String value;
            try {
                value = jsonObject.getString(jsonKey);
            } catch (JSONException e) {
                value = "";
                e.printStackTrace();
            }
            map.put(jsonKey, value);
        }

        return map;
    }

    public String getString(String key) {
        String result = "";
        try {
            result = mJSONObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public String getSuccessCallback() {
        return getString("successCallbackId");
    }

}
