/*
 * Shows three authorization tabs, each backed by an AuthorizationFragment of matching type, and
 * lets the user save the current tab's image. LoadData fetches the three image URLs from the
 * server and decides whether the save row is visible, and each tab selection repeats that check
 * for the chosen tab and records it in index. Fragments hand their own AuthModel back through
 * getUrl, and the save click downloads from that model, not from the one LoadData parses. An
 * AuthEvent with status 1000 arriving over EventBus triggers a reload.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.downloadimage.DownImageUtil;
import com.torvarix.gingerpower.library.downloadimage.ImageCallBack;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.AuthEvent;
import com.torvarix.gingerpower.model.AuthModel;
import com.torvarix.gingerpower.model.TabEntity;
import com.torvarix.gingerpower.ui.activity.mine.fragment.AuthorizationFragment;
import com.torvarix.gingerpower.utils.ObjectUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CustomViewPager;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuthorizationActivity extends BaseActivity implements AuthorizationFragment.CallBackUrlListener{
    private CommonTabLayout mTabLayout;
    private CustomViewPager mViewPager;
    private Titlebar mTitleBar;
    private LinearLayout ll_save;
    /**
     * Last model reported by a fragment through getUrl; it stays null until some fragment calls
     * back, and while null the save click does nothing.
     */
    private AuthModel authModel;


    /**
     * Tab titles; their length sets both the tab strip and the pager's page count, and TYPE must
     * stay the same length because page i is built with TYPE[i].
     */
    private String[] TITLE = {"新媒体授权", "电商授权", "线下授权"};
    private int[] TYPE = {0, 1, 2};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private List<Integer> mList_p;
    private int position1;
    private String img_url;
    /**
     * Per-tab image URLs from the latest LoadData response; an empty value hides the save row
     * while that tab is selected.
     */
    private String ws_url, tb_url, shiti_url;
    private String t_url;
    /**
     * Selected tab position, 0 until a tab is picked; read by the save click and by LoadData to
     * choose which URL governs the save row.
     */
    private int index;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization);
        // Registration is what lets data() receive AuthEvent posts; it is undone in onDestroy.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        mTabLayout=findViewById(R.id.mTablayout);
        mViewPager=findViewById(R.id.mViewPager);
        mTitleBar=findViewById(R.id.mTitleBar);
        ll_save=findViewById(R.id.ll_save);
        ll_save.setOnClickListener(this);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });

        for (int i = 0; i < TITLE.length; i++) {
            mTabEntities.add(new TabEntity(TITLE[i]));
        }
        mList_p=new ArrayList<>();


        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // index is updated before the visibility check, so a later save click or LoadData
                // response applies to this tab.
                index=position;
                switch (position){
                    case 0:
                       if(StringUtils.isEmpty(ws_url)){
                          ll_save.setVisibility(View.GONE);
                       }else {
                           ll_save.setVisibility(View.VISIBLE);
                       }
                        break;
                    case 1:
                        if(StringUtils.isEmpty(tb_url)){
                            ll_save.setVisibility(View.GONE);
                        }else {
                            ll_save.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        if(StringUtils.isEmpty(shiti_url)){
                            ll_save.setVisibility(View.GONE);
                        }else {
                            ll_save.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                // index changes only here, so the page shown and index stay in step only through
                // tab clicks; false skips the smooth-scroll animation.
                mViewPager.setCurrentItem(position,false);

            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mViewPager.setAdapter(new ContentFragments(getSupportFragmentManager()));
        // The request is asynchronous, so until its response arrives the save row keeps whatever
        // visibility the layout or a tab selection gave it.
        LoadData();

    }

    @Override
    public void getUrl(int position,AuthModel authModel) {

         this.authModel=authModel;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_save:
                // index picks the URL from the fragment-supplied model: 0 reads getWsAuth, 1
                // getTbAuth, 2 getShitiAuth.
                switch (index){
                    case 0:
                        if(authModel!=null){
                            DownLoadPic(authModel.getData().getWsAuth().getUrl());
                        }
                    break;

                    case 1:
                        if(authModel!=null){
                            DownLoadPic(authModel.getData().getTbAuth().getUrl());
                        }
                        break;

                    case 2:
                        if(authModel!=null){
                            DownLoadPic(authModel.getData().getShitiAuth().getUrl());
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void DownLoadPic(String url){
        // A new downloader per click; success reports the saved file path in a toast, and failure
        // shows nothing.
        DownImageUtil downImageUtil = new DownImageUtil(this);
        downImageUtil.onDownLoad(url, System.currentTimeMillis(),"");
        downImageUtil.setImageCallBack(new ImageCallBack() {
            @Override
            public void onSuccess(String filepath) {
                Toasts.show("图片已保存到" + filepath);
            }

            @Override
            public void onFailed() {
            }
        });
    }

    private class ContentFragments extends FragmentPagerAdapter {
        public ContentFragments(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 gets type 0, page 1 type 1, page 2 type 2, matching the tab order.
            return AuthorizationFragment.newInstance(TYPE[position]);

        }

        @Override
        public int getCount() {
            return TITLE.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLE[position];
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void LoadData() {
        // Posts with no parameters; an empty body leaves the URLs and the save row unchanged. The
        // model parsed below is local and does not replace the authModel field used for saving.
        OkHttpUtils.post("Agent/auth")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(s)) {
                              AuthModel authModel=Gsons.Builder().fromJson(s,AuthModel.class);
                              // Visibility is set from the currently selected tab's URL.
                              // Tabs are re-evaluated on selection.
                              ws_url=authModel.getData().getWsAuth().getUrl();
                                tb_url=authModel.getData().getTbAuth().getUrl();
                                shiti_url=authModel.getData().getShitiAuth().getUrl();
                              // Example: with index 2, cur_url is shiti_url; any value other than
                              // 1 or 2 falls back to ws_url.
                              String cur_url = index==1 ? tb_url : (index==2 ? shiti_url : ws_url);
                               if(ObjectUtils.isEmpty(cur_url)){
                                  ll_save.setVisibility(View.GONE);
                               }else {
                                   ll_save.setVisibility(View.VISIBLE);
                               }
                        }
                    }
                });
    }

    /**
     * MAIN thread mode keeps LoadData's start and its view updates on the UI thread; only status
     * 1000 reloads, while null or other statuses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void data(AuthEvent authEvent) {
        if(authEvent!=null){
            if (authEvent.getStatus() == 1000){
                LoadData();
            }
        }
    }
}
