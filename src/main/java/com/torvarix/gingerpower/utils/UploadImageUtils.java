/*
 * Uploads one local image. The constructor stores the context and listener and starts the upload
 * at once, so the listener must be ready before construction. The file behind the Uri is
 * compressed at quality 85 and posted as the "Filedata" parameter to "img/upload". The JSON reply
 * is parsed with Gson, and the listener receives the data only when status is 1. Otherwise the
 * server's message is shown as a toast.
 */
package com.torvarix.gingerpower.utils;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.pic.Compressor;
import com.torvarix.gingerpower.model.UpLoadImageBean;
import com.torvarix.gingerpower.model.UpLoadImageModel;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import okhttp3.Request;
import okhttp3.Response;

public class UploadImageUtils {

    private Context mContext;
    private UploadImageListener mListener;
    UpLoadImageModel imageModel;

    public UploadImageUtils(Context context, Uri path, UploadImageListener listener) {
        mContext = context;
        mListener = listener;

        upLoadImage(path);
    }

    public void upLoadImage(Uri path) {

        try {
            // The Uri string is parsed as a java.net.URI so File can open it. new File(URI)
            // accepts only absolute, hierarchical file-scheme URIs.
            PostRequest postRequest = OkHttpUtils.post("img/upload").params("Filedata",compressor(new File(new URI(path.toString()))));
            postRequest.execute(new StringCallback() {
                @Override
                public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                    // An empty reply body is ignored: no toast appears and the listener is not
                    // called.
                    if (!StringUtils.isEmpty(s)) {
                        imageModel = new Gson().fromJson(s,UpLoadImageModel.class);
                        if (imageModel.getStatus() == 1) {
                            mListener.getImageBean(imageModel.getData());
                        } else {
                            Toasts.show(imageModel.getMsg());
                        }
                    }
                }
            });
        } catch (URISyntaxException e) {
            // A Uri that does not parse is shown to the user and logged; the listener is not called.
            Toasts.show(e.getMessage());
            e.printStackTrace();
        }
    }

    private File compressor (File file) {
        return new Compressor.Builder(mContext).setQuality(85).build().compressToFile(file);
    }

    public interface UploadImageListener {
        public void getImageBean(UpLoadImageBean imageBean);
    }

}
