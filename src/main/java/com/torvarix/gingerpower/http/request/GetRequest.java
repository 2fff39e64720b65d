/*
 * Turns the collected parameters into query parameters of the full address and builds a GET
 * carrying the request's headers.
 */
package com.torvarix.gingerpower.http.request;

import com.torvarix.gingerpower.http.OkHttpUtils;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * A GET: the parameters go into the query string.
 */
public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest() {
        HttpUrl.Builder httpUrl = HttpUrl.get(OkHttpUtils.fullUrl(url)).newBuilder();
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                // A key with several values repeats, as id=1&id=2; addQueryParameter
                // percent-encodes keys and values.
                httpUrl.addQueryParameter(entry.getKey(), value);
            }
        }
        return builder().url(httpUrl.build()).get().build();
    }
}
