/*
 * Loads share content from one of three POST endpoints and shows it in one of two forms. One form
 * is a tab strip with a ViewPager holding one ShareStoreFragment page per category the server
 * returns. The other is a single picture with a QR-share button and a copy-link button. onCreate
 * reads type and group id from the arguments, then initView wires the tabs, sets placeholder
 * titles and checks the network before calling LoadData. The response callback rebuilds TITLE and
 * TYPE, which the pager adapter reads. The loading, no-data, error and retry views are toggled by
 * hand on every path.
 */
package com.torvarix.gingerpower.ui.activity.store.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.model.ShareInfoData;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.utils.GRequestOptions;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.ShareDialog;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ShareStoreParentFragment extends BaseFragment {
    /**
     * Chooses the endpoint in LoadData and is handed to every page; it stays 0 when there are no
     * arguments.
     */
    private int type = 0;
    private PostRequest postRequest;
    private TResultWrapper<ShareInfoData> data;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private String[] TITLE ;
    private int[] INDEX;
    private String[] TYPE;
    private int position;
    /**
     * Read only when type is 2, where it becomes a request parameter; it is also passed to every
     * page, so for types 0 and 1 the pages get null.
     */
    private String spec_svip_group_id;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argument;
        argument = getArguments();
        if (argument != null) {
            position = argument.getInt("position",0);
            type =argument.getInt("type",0);
            if (type==1){


            }else if (type==2){
                spec_svip_group_id=argument.getString("spec_svip_group_id");
            }

        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_share_store_parent);
        mLoading = getViewById(R.id.mloading);
        nodata = getViewById(R.id.nodata);
        iv_no_network = getViewById(R.id.iv_no_network);
        iv_error = getViewById(R.id.iv_error);
        txtNotData = getViewById(R.id.txtNotData);

        mTabLayout=getViewById(R.id.mTablayout);
        mViewPager=getViewById(R.id.mViewPager);

        // Tapping a tab jumps to its page without smooth scrolling; tapping the current tab again
        // does nothing.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position,false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // TITLE here only fills the gap until a response replaces it. INDEX is never replaced; the
        // adapter passes the position instead, as the server may return more categories than it
        // holds.
        Resources res = getResources();
        TITLE=res.getStringArray(R.array.share_store_title);
        INDEX=res.getIntArray(R.array.share_store_num);
        // The retry button checks the network again; if it is up, it starts a request and swaps
        // the no-data view for the spinner, otherwise it shows the no-network icon and text again.
        getViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (NetworkUtils.isNetworkAvailable(getActivity())){
                    LoadData();
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    getViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
                }else {
                    getViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                    iv_no_network.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    txtNotData.setText("网络君已失联，点击重试~");


                }


            }
        });
        // Same check as the retry button, run once when the view is created, so an offline start
        // shows the retry state and sends no request.
        if (NetworkUtils.isNetworkAvailable(getActivity())){
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            LoadData();
            getViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        }else {
            getViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");


        }
        // Used only by the copy-link handler, which reads it when the link row is tapped.
        myClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);


    }
    ClipboardManager myClipboard;
    /**
     * Type 0 and type 1 each post to their own endpoint with no parameters; type 2 also sends
     * spec_svip_group_id.
     */
    public void LoadData() {
     if (type==0){
         postRequest = OkHttpUtils
                 .post("Agent/bindVipQr");
     }else if (type==1){
         postRequest = OkHttpUtils
                 .post("svip/shareActivity");
     }
        else if (type==2){
         postRequest = OkHttpUtils
                 .post("Svip/share ");
         postRequest.params("spec_svip_group_id",spec_svip_group_id);
         L.e("URL", "Svip/share "+"  "+spec_svip_group_id);

     }

        postRequest.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // The spinner is hidden for any response; an empty body leaves the rest of the
                // screen unchanged.
                mLoading.setVisibility(View.GONE);

                if (!StringUtils.isEmpty(s)) {
                    L.e("URL", s);
                    data = JSON.parseObject(s, new TypeReference<TResultWrapper<ShareInfoData>>() {
                    });
                    // Only status 1 builds content; any other status just shows the server's
                    // message as a toast.
                    if (data.getStatus() == 1) {
                        // With categories, TITLE and TYPE are rebuilt in parallel; for example, 3
                        // categories give arrays of length 3, an adapter with 3 pages and a
                        // visible tab bar, while 1 category hides the tab bar and shows a single
                        // page.
                        if (data.getData().getCategory().length > 0) {
                            TITLE = new String[data.getData().getCategory().length];
                            TYPE = new String[data.getData().getCategory().length];
                            for (int i = 0; i < data.getData().getCategory().length; i++) {
                                TITLE[i] = data.getData().getCategory()[i].getName();
                                TYPE[i] = data.getData().getCategory()[i].getType();
                            }
                            // The child fragment manager ties the pages to this fragment; the
                            // adapter is only created here, after TITLE and TYPE hold the response
                            // values.
                            mViewPager.setAdapter(new ContentFragments(getChildFragmentManager()));
                            mTabLayout.setViewPager(mViewPager);
                            if (TITLE.length == 1) {
                                mTabLayout.setVisibility(View.GONE);
                            }
                            getViewById(R.id.ll_content).setVisibility(View.VISIBLE);
                            getViewById(R.id.ll_one_pic).setVisibility(View.GONE);
                        } else {
                            // With an empty category array the pager is hidden and the
                            // single-picture panel is shown instead.
                            getViewById(R.id.ll_content).setVisibility(View.GONE);
                            getViewById(R.id.ll_one_pic).setVisibility(View.VISIBLE);

                            ImageView iv_pic = getViewById(R.id.iv_pic);
                            LinearLayout ll_qr_code = getViewById(R.id.ll_qr_code);
                            LinearLayout ll_link = getViewById(R.id.ll_link);
                            ll_qr_code.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog is set to show only the image at img_url, with no
                                    // link option.
                                    ShareDialog dialog = new ShareDialog(getActivity());
                                    dialog.setNoLink();
                                    dialog.setQR_Pic(data.getData().getImg_url());
                                    dialog.setOnly_picture(1);
                                    dialog.show(Gravity.BOTTOM);
                                    dialog.setCanceledOnTouchOutside(true);
                                }
                            });
                            ll_link.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Copies webpageUrl as plain text and confirms with a toast.
                                    ClipData myClip= ClipData.newPlainText("text", data.getData().getWebpageUrl());
                                    myClipboard.setPrimaryClip(myClip);
                                    Toasts.show("已复制文字到剪贴板");
                                }
                            });

                            // The image is loaded only when the callback runs on the main thread;
                            // otherwise the picture stays unset.
                            if (Util.isOnMainThread()) {
                                Glide.with(getActivity()).load(data.getData().getImg_url()).apply(new GRequestOptions(1)).into(iv_pic);
                            }

                        }

                    } else {
                        Toasts.show(data.getMsg());
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // A failed request shows the error icon, not the no-network icon, along with the
                // retry button.
                mLoading.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
                iv_no_network.setVisibility(View.GONE);
                iv_error.setVisibility(View.VISIBLE);
                getViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * These BaseFragment hooks are left empty; all setup happens in initView and LoadData.
     */
    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onUserVisible() {

    }
    /**
     * Pages are built on demand from the position and TYPE at it, plus this
     * fragment's type and group id.
     */
    private class ContentFragments extends FragmentPagerAdapter {
        public ContentFragments(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
             ShareStoreFragment fragment = new ShareStoreFragment();
            return  fragment.newInstance(position,TYPE[position],type,spec_svip_group_id);
        }

        @Override
        public int getCount() {
            // When the adapter exists, TITLE already holds the response names, so the page count
            // equals the category count.
            return TITLE.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLE[position];
        }


    }

}
