package com.torvarix.gingerpower.http.utils;

import android.text.TextUtils;

import com.torvarix.gingerpower.http.cache.CacheEntity;
import com.torvarix.gingerpower.http.cache.CacheMode;
import com.torvarix.gingerpower.http.model.HttpHeaders;
import com.torvarix.gingerpower.http.request.BaseRequest;

import java.util.Locale;
import java.util.StringTokenizer;

import okhttp3.Headers;

public class HeaderParser {

    public static <T> CacheEntity<T> createCacheEntity(Headers headers, T data, CacheMode cacheMode, String key) {
        long chaeExpire;
        if (cacheMode == CacheMode.DEFAULT) {
            //启用默认缓存模式，会遵循Http的响应头信息：Date,Expires,Cache-Control,Pragma
            long responseDate = HttpHeaders.getDate(headers.get("Date"));//获取服务器响应回来的当前时间
            chaeExpire = HttpHeaders.getExpiration(headers.get("Expires"));//获取缓存的过期时间
            String headCacheControl = HttpHeaders.getCacheControl(headers.get("Cache-Control"), headers.get("Pragma"));
            if (TextUtils.isEmpty(headCacheControl) && chaeExpire <= 0) return null;//服务器不支持缓存
            long maxAge = 0;
            if (!TextUtils.isEmpty(headCacheControl)) {
                //含有cacheControl字段:<Cache-Control:"max-age=480000">
                StringTokenizer stringTokenizer = new StringTokenizer(headCacheControl, ",");
                while (stringTokenizer.hasMoreTokens()) {
                    String token = stringTokenizer.nextToken().trim().toLowerCase(Locale.getDefault());
                    if (token.equals("no-cache") || token.equals("no-store")) return null;//不缓存
                    if (token.startsWith("max-age=")) {
                        try {
                            // substring(8) skips the 8 characters of "max-age=". A non-numeric
                            // value throws, is logged and leaves maxAge at 0, and the loop goes on
                            // to the next token.
                            maxAge = Long.parseLong(token.substring(8));
                            if (maxAge <= 0) return null;//设置了maxage=0不缓存
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            long now = System.currentTimeMillis();
            // Expiry is counted from the server's Date when it parsed as positive, otherwise from
            // the local clock.
            long servedDate = responseDate > 0 ? responseDate : now;
            if (maxAge > 0) {
                // max-age is in seconds, hence the factor 1000: with max-age=480000 the entry
                // expires 480,000,000 ms after servedDate. Without max-age, a positive Expires
                // value is kept as it is.
                chaeExpire = servedDate + maxAge * 1000;
            } else if (chaeExpire < 0) {
                chaeExpire = 0;
            }
        } else {
            //非默认缓存模式，过期时间取当前时间
            chaeExpire = System.currentTimeMillis();
        }
        HttpHeaders responseHeaders = new HttpHeaders();//存普通响应头
        // Headers.get returns the last value for a name, so a header sent several times is stored
        // with only its last value.
        for (String name : headers.names()) {
            responseHeaders.put(name, headers.get(name));
        }
        CacheEntity<T> entity = new CacheEntity<>();
        entity.setKey(key);
        entity.setData(data);
        entity.setLocalExpire(chaeExpire);
        entity.setResponseHeaders(responseHeaders);
        return entity;
    }

    public static <T> void addDefaultHeaders(BaseRequest request, CacheEntity<T> cache, CacheMode cacheMode) {
        // Conditional headers are added only in DEFAULT mode and only when a cached entry exists;
        // otherwise just the two headers below are set.
        if (cache != null && cacheMode == CacheMode.DEFAULT) {
            // 对于默认模式，按缓存的响应头添加条件请求头
            HttpHeaders responseHeaders = cache.getResponseHeaders();
            String eTag = responseHeaders.get("ETag");
            if (eTag != null) request.headers("If-None-Match", eTag);
            long lastModified = HttpHeaders.getLastModified(responseHeaders.get("Last-Modified"));
            if (lastModified > 0) request.headers("If-Modified-Since", HttpHeaders.formatMillisToGMT(lastModified));
        }
        String acceptLanguage = HttpHeaders.getAcceptLanguage();
        if (!TextUtils.isEmpty(acceptLanguage)) request.headers("Accept-Language", acceptLanguage);
        String userAgent = HttpHeaders.getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) request.headers("User-Agent", userAgent);
    }

}
