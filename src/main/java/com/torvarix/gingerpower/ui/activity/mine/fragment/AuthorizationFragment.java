/*
 * Shows one of three authorization images for the agent, picked by the integer id given to
 * newInstance. initView registers with EventBus and calls LoadData. LoadData posts to "Agent/auth"
 * and parses an AuthModel. For the chosen id it either shows an empty state through empty, or
 * passes the model to the host activity and loads the image through loadData. An AuthEvent with
 * status 1000 repeats the fetch, and onDestroy unregisters from the bus. The host activity must
 * implement CallBackUrlListener, because onAttach casts it.
 */
package com.torvarix.gingerpower.ui.activity.mine.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.AuthEvent;
import com.torvarix.gingerpower.model.AuthModel;
import com.torvarix.gingerpower.ui.activity.mine.InfoActivity;
import com.torvarix.gingerpower.utils.ObjectUtils;
import com.torvarix.gingerpower.utils.StringUtils;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthorizationFragment extends BaseFragment {
    private ImageView img, img_empty;
    private LinearLayout ll_empty;
    private int id;
    private TextView tv_empty;
    private TextView tv_p;
    private CallBackUrlListener callBackUrlListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host activity does not implement
        // CallBackUrlListener, so any activity hosting this fragment must implement it.
        callBackUrlListener = (CallBackUrlListener) getActivity();
    }

    /**
     * The id is stored under "id" in the arguments so that onCreate can read it back when the
     * system recreates the fragment.
     */
    public static AuthorizationFragment newInstance(int id) {
        AuthorizationFragment fragment = new AuthorizationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fragment falls back to id 0, which is the WsAuth branch.
        id = getArguments() != null ? getArguments().getInt("id") : 0;
    }

    @Override
    protected void onUserVisible() {

    }


    @Override
    protected void processLogic(Bundle state) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initView(Bundle state) {
        setContentView(R.layout.fragment_authorization);
        img = getViewById(R.id.img);
        ll_empty = getViewById(R.id.ll_empty);
        tv_empty = getViewById(R.id.tv_empty);
        tv_p = getViewById(R.id.tv_p);
        tv_p.setOnClickListener(this);
        img_empty = getViewById(R.id.img_empty);
        img_empty.setBackgroundResource(R.drawable.ic_empty_auth);
        tv_empty.setText(getResources().getString(R.string.empty_auth_txt));
        // This registration is paired with the unregister in onDestroy; the data subscriber can
        // only reload while the fragment is registered.
        EventBus.getDefault().register(this);
        LoadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // tv_p becomes visible only through empty(0, true), so this link to InfoActivity only
            // appears with the showEditProfile prompt.
            case R.id.tv_p:
                Intent intent = new Intent(getActivity(), InfoActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * Maps id to a section of the response: 0 reads getWsAuth, 1 reads getTbAuth and 2 reads
     * getShitiAuth. Any other id matches no case and changes nothing. An empty result also does
     * nothing, so the previous image or empty state stays on screen.
     */
    private void LoadData() {
        StringCallback callBack = new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String result, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(result)) {
                    AuthModel authModel = Gsons.Builder().fromJson(result, AuthModel.class);
                    switch (id) {
                        case 0:
                            // Only the id 0 section checks showEditProfile. The string "1" wins
                            // over the URL, so even a non-empty WsAuth URL is not shown in that
                            // case.
                            if (authModel.getData().getWsAuth().getShowEditProfile().equals("1")) {
                                empty(0, true);
                            } else {
                                if (ObjectUtils.isEmpty(authModel.getData().getWsAuth().getUrl())) {
                                    empty(0, false);
                                } else {
                                    //获取图片
                                    loadData(id, authModel);
                                }
                            }
                            break;
                        case 1:
                            if (ObjectUtils.isEmpty(authModel.getData().getTbAuth().getUrl())) {
                                empty(1, false);
                            } else {
                                //获取图片
                                loadData(id, authModel);
                            }

                            break;
                        case 2:
                            if (ObjectUtils.isEmpty(authModel.getData().getShitiAuth().getUrl())) {
                                empty(2, false);
                            } else {
                                //获取图片
                                loadData(id, authModel);
                            }
                            break;
                    }
                }
            }
        };

        OkHttpUtils.post("Agent/auth").execute(callBack);
    }

    /**
     * When isEdit is true, the empty panel and the tv_p link are shown and img keeps its current
     * visibility. When isEdit is false, img and tv_p are hidden.
     */
    private void empty(int id, boolean isEdit) {
        if (isEdit) {
            ll_empty.setVisibility(View.VISIBLE);
            tv_p.setVisibility(View.VISIBLE);
            tv_empty.setText("暂无授权,您还未完善信息");
        } else {
            ll_empty.setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);
            tv_p.setVisibility(View.GONE);
            tv_empty.setText("暂无相关授权");
        }
    }

    private void loadData(int id, AuthModel authModel) {
        ll_empty.setVisibility(View.GONE);
        img.setVisibility(View.VISIBLE);

        // The host gets the page number and the whole model before the image request starts, so
        // the callback runs whatever the image load does.
        callBackUrlListener.getUrl(id, authModel);

        // Picks the same section that LoadData checked for this id, so the URL loaded here is the
        // one already found to be non-empty.
        switch (id) {
            case 0:
                mRequestManager.load(authModel.getData().getWsAuth().getUrl()).into(img);
                break;
            case 1:
                mRequestManager.load(authModel.getData().getTbAuth().getUrl()).into(img);
                break;
            case 2:
                mRequestManager.load(authModel.getData().getShitiAuth().getUrl()).into(img);
                break;
        }
    }

    /*
    由宿主Activity实现，用于接收当前授权页的序号和授权数据
     */
    public interface CallBackUrlListener {
        /**
         * Called from loadData with the fragment's id as currentItem and the parsed model, once
         * for each successful load that has a URL.
         */
        void getUrl(int currentItem, AuthModel authModel);
    }

    /**
     * Delivered on the main thread. Only status 1000 triggers a reload; null events and other
     * statuses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void data(AuthEvent authEvent) {
        if (authEvent != null) {
            if (authEvent.getStatus() == 1000) {
                LoadData();
            }
        }
    }
}
