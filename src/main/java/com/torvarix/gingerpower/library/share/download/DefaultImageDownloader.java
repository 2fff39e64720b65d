package com.torvarix.gingerpower.library.share.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torvarix.gingerpower.http.OkHttpUtils;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches share pictures from the net through the app's http client. It blocks, so it must be
 * called off the main thread.
 */
public class DefaultImageDownloader {

    /**
     * The picture at url, or an IOException when it cannot be fetched or is not a picture.
     */
    public Bitmap download(String url) throws IOException {
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = OkHttpUtils.getOkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            byte[] bytes = body.bytes();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                throw new IOException("Not a picture: " + url);
            }
            return bitmap;
        }
    }
}
