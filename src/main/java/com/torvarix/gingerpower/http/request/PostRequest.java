/*
 * Builds a POST to the full address whose body depends on the parameters: a URL-encoded form when
 * no file was added, otherwise a multipart form holding both the text values and the files.
 */
package com.torvarix.gingerpower.http.request;

import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.model.HttpParams;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST: the parameters as a form, or as multipart when a file is among them.
 */
public class PostRequest extends BaseRequest<PostRequest> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request generateRequest() {
        return builder().url(OkHttpUtils.fullUrl(url)).post(body()).build();
    }

    private RequestBody body() {
        // With no parameters at all this yields an empty form body, still sent as a POST.
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    form.add(entry.getKey(), value);
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                multipart.addFormDataPart(entry.getKey(), value);
            }
        }
        for (Map.Entry<String, List<File>> entry : params.fileParamsMap.entrySet()) {
            for (File file : entry.getValue()) {
                // Each file part carries the file's name and a type guessed from it; the file
                // itself is read when the body is written, not here.
                multipart.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(mediaType(file), file));
            }
        }
        return multipart.build();
    }

    private static MediaType mediaType(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        // For example "a.jpg" gives image/jpeg, while a name with no known extension falls back to
        // application/octet-stream.
        return MediaType.parse(type == null ? "application/octet-stream" : type);
    }
}
