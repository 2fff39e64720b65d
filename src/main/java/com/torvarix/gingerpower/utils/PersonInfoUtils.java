package com.torvarix.gingerpower.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;

import com.google.gson.JsonSyntaxException;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.URLs;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.PersonInfoModel;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the signed-in agent's profile (Agent/info) as soon as it is constructed. The listener is
 * called on the main thread, only for a status-1 reply; any other status shows the server's
 * message, and an empty or unreadable reply is ignored.
 */
public class PersonInfoUtils {

    private Context mContext;
    private GetPersonInfoListner mListener;

    public PersonInfoUtils(Context context, GetPersonInfoListner listener) {
        mContext = context;
        mListener = listener;
        loadData();
    }

    private void loadData() {
        OkHttpUtils.post(URLs.PERSON_INFO).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (StringUtils.isEmpty(s)) {
                    return;
                }
                // A screen that has gone away gets no callback.
                if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                    return;
                }
                PersonInfoModel model;
                try {
                    model = Gsons.Builder().fromJson(s, PersonInfoModel.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    return;
                }
                if (model == null) {
                    return;
                }
                if (model.getStatus() == 1) {
                    if (mListener != null) {
                        mListener.getPersonInfo(model);
                    }
                } else {
                    Toasts.show(model.getMsg());
                }
            }
        });
    }

    public interface GetPersonInfoListner {
        void getPersonInfo(PersonInfoModel personInfoModel);
    }
}
