/*
 * Lists message categories fetched with a POST to "msg/index" and opens SystemMsgActivity for the
 * one tapped. The activity listens on EventBus from onCreate until onDestroy, and a status 2021
 * event makes it post MainUIEvent(2002) and close. Loading starts in initView when the network is
 * up and runs again in every onStart, so each return to this screen refreshes the list. On
 * success, each response builds a fresh adapter and resizes the list differently for empty and
 * non-empty results.
 */
package com.torvarix.gingerpower.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.MsgCenterAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.MsgCenterModel;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.utils.DeviceUtils;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgCenterActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private MsgCenterAdapter mAdapter;
    /**
     * Offline placeholder, shown together with the refresh button when no network is available at
     * startup.
     */
    private RelativeLayout nodata;
    /**
     * Loading overlay, shown before a request and hidden as soon as any response arrives.
     */
    private RelativeLayout mLoading;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_msg_center);
        initView();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
   public void Info(StoreInfoEvent event){
        // Only status 2021 is acted on, and any other status is ignored.
        if(null!=event){
            if(event.getStatus()==2021){
                EventBus.getDefault().post(new MainUIEvent(2002));
                finish();
            }
        }
    }

    private void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        nodata = findViewById(R.id.nodata);
        findViewById(R.id.tv_refresh_data).setOnClickListener(this);

        mLoading = findViewById(R.id.mloading);

        // If the network is down at creation, the placeholder is shown instead of a request.
        // onStart still calls LoadData afterwards, without the loader.
        if (NetworkUtils.isNetworkAvailable(MsgCenterActivity.this)){
            mLoading.setVisibility(View.VISIBLE);
            LoadData();
        }else {
            findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh_data:
                // A retry only hides the placeholder when a request is actually sent, and
                // otherwise just shows a network error toast.
                if (NetworkUtils.isNetworkAvailable(MsgCenterActivity.this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    LoadData();
                } else {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the first one right after onCreate. It does not check the
        // network or show the loading overlay.
        LoadData();
    }

    private void LoadData() {
        OkHttpUtils
                .post("msg/index")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // Hidden before the body is checked, so empty or unparsable responses also
                        // clear the overlay.
                        mLoading.setVisibility(View.GONE);
                        L.e("URL",s);
                        if (!StringUtils.isEmpty(s)) {
                            //加载数据
                            final MsgCenterModel data;
                            try {
                                // A body that fails to parse is dropped silently, and whatever
                                // adapter was set before stays in place.
                                data = Gsons.Builder().fromJson(s, MsgCenterModel.class);
                            } catch (RuntimeException e) {
                                return;
                            }
                            // Any status other than 1 leaves the current list untouched.
                            if(data!=null && data.getStatus()==1){
                                //更新适配器
                                mAdapter = new MsgCenterAdapter(R.layout.item_msg_center,data.getData());
                                mRecyclerView.setAdapter(mAdapter);
                                // The adapter shows this icon and text itself when the returned
                                // list is empty.
                                mAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_msg,
                                        getResources().getString(R.string.empty_msg_txt)));
                                // A non-empty list gets a card background and a wrap-content
                                // height with margins of 15, 60, 15 and 0 dp. An empty list fills
                                // the parent with only a 45 dp top margin, so the empty view takes
                                // the remaining space.
                                if(data.getData().size()>0){
                                    mRecyclerView.setBackgroundResource(R.drawable.common_bg_sp666);
                                    RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    mRecyclerView.setLayoutParams(params);
                                    // Margins are set on the same params object already attached
                                    // to the view, so they apply at the next layout pass.
                                    params.setMargins(DeviceUtils.dip2px(MsgCenterActivity.this,15),DeviceUtils.dip2px(MsgCenterActivity.this,60),DeviceUtils.dip2px(MsgCenterActivity.this,15),DeviceUtils.dip2px(MsgCenterActivity.this,0));
                                }else {
                                    mRecyclerView.setBackgroundColor(getResources().getColor(R.color.new_bg));
                                    RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
                                    mRecyclerView.setLayoutParams(params);
                                    params.setMargins(DeviceUtils.dip2px(MsgCenterActivity.this,0),DeviceUtils.dip2px(MsgCenterActivity.this,45),DeviceUtils.dip2px(MsgCenterActivity.this,0),DeviceUtils.dip2px(MsgCenterActivity.this,0));
                                }

                                mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        //打开系统通知页面
                                        Intent it=new Intent(MsgCenterActivity.this,SystemMsgActivity.class);
                                        // data is the final local from this response, so the
                                        // position indexes the same list this adapter was built
                                        // from. The category id and title are passed to the detail
                                        // screen.
                                        it.putExtra("category_id",data.getData().get(position).getId());
                                        it.putExtra("title",data.getData().get(position).getTitle());
                                        startActivity(it);
                                    }
                                });
                            }
                        }

                    }
                });
    }
}
