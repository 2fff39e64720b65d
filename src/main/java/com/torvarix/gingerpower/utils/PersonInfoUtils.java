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

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the signed-in agent's profile (Agent/info) as soon as it is constructed. The listener is
 * called on the main thread: getPersonInfo for a status-1 reply; onFail for a failed request, an
 * empty or unreadable reply, or any other status, which also shows the server's message.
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
                    mListener.onFail();
                    return;
                }
                // A screen that has gone away gets no profile.
                if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
                    return;
                }
                PersonInfoModel model;
                try {
                    model = Gsons.Builder().fromJson(s, PersonInfoModel.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    mListener.onFail();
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
                    mListener.onFail();
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                onResponse(isFromCache, "", null, response);
            }
        });
    }

    public interface GetPersonInfoListner {
        void getPersonInfo(PersonInfoModel personInfoModel);

        /** The profile did not come. */
        default void onFail() {
        }
    }
}
