/*
 * Shows a tabbed pager of share pages whose tabs come from categories returned by the server.
 * onCreate wires the views and, when the network is up, calls LoadData; otherwise it shows a
 * no-network panel whose retry link repeats the same check. A successful LoadData response
 * rebuilds TITLE and TYPE, which ContentFragments then reads for the page count, the titles and
 * each page's type, so the adapter is installed only after both arrays are filled. Tab taps move
 * the pager, and setViewPager links the strip back to the pager.
 */
package com.torvarix.gingerpower.ui.activity.store;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.ShareInfoData;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.ui.activity.store.fragment.ShareStoreFragment;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ShareStoreNewActivity extends BaseActivity {


    private SlidingTabLayout mTabLayout;
    private Titlebar mTitleBar;
    /**
     * Page to open once the pages exist. It comes from the "position" extra, defaults to 0, and is
     * applied only after a successful load.
     */
    private int position;
    /**
     * Tab labels. They are first filled from resources in onCreate and then replaced by the server
     * category names in LoadData; after a load, their length is the page count.
     */
    private String[] TITLE;
    /**
     * Read only from resources. The pages take their position instead, as the server may return
     * more categories than it holds.
     */
    private int[] INDEX;
    private ViewPager mViewPager;
    /**
     * Last response parsed by LoadData; its status decides whether the pages are rebuilt or only
     * the message is shown.
     */
    private TResultWrapper<ShareInfoData> data;
    /**
     * Category type for each page, index-aligned with TITLE after a successful load and null
     * before one.
     */
    private String[] TYPE;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_store_new);
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        mTabLayout = findViewById(R.id.mTablayout);
        mViewPager = findViewById(R.id.mViewPager);
        mTitleBar = findViewById(R.id.mTitleBar);
        // The left title bar button closes the screen.
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });

        Resources res = getResources();
        TITLE = res.getStringArray(R.array.share_store_title);
        INDEX = res.getIntArray(R.array.share_store_num);
        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);

        // Tab taps jump the pager straight to the page without the scroll animation; reselecting
        // the current tab does nothing.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position, false);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // With a connection, the loading view shows and the retry link hides before the request.
        // Without one, the no-network image shows instead of the error image, so the panel tells
        // being offline apart from a failed request.
        if (NetworkUtils.isNetworkAvailable(this)) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            LoadData();
            findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }

        // Retry repeats the onCreate check, so a tap while still offline only redraws the
        // no-network panel and sends no request.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isNetworkAvailable(ShareStoreNewActivity.this)) {

                    LoadData();
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                    iv_no_network.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    txtNotData.setText("网络君已失联，点击重试~");
                }
            }
        });
    }


    /**
     * On status 1, rebuilds TITLE and TYPE from the server categories and installs the pages. Any
     * other status only shows the server message. An empty body changes nothing except hiding the
     * loading view. A failed request shows the error panel with the retry link.
     */
    public void LoadData() {
        // The request is posted with no parameters.
        OkHttpUtils.post("Agent/bindVipQr")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        // The loading view is hidden for every response, including an empty body
                        // that leaves any earlier pages in place.
                        mLoading.setVisibility(View.GONE);
                        if (!StringUtils.isEmpty(s)){
                            L.e("URL", s);
                            // The TypeReference keeps the generic parameter, so data.getData() is
                            // parsed as ShareInfoData rather than a plain JSON object.
                            data = JSON.parseObject(s, new TypeReference<TResultWrapper<ShareInfoData>>() {
                            });
                            if (data.getStatus() == 1) {
                                // Both arrays are sized from the category count. With 3
                                // categories, TITLE and TYPE each get 3 entries and the pager gets
                                // pages 0 to 2, where page i uses TYPE[i].
                                TITLE = new String[data.getData().getCategory().length];
                                TYPE = new String[data.getData().getCategory().length];
                                for (int i = 0; i < data.getData().getCategory().length; i++) {
                                    TITLE[i] = data.getData().getCategory()[i].getName();
                                    TYPE[i] = data.getData().getCategory()[i].getType();
                                }
                                // A new adapter is created on every successful load and replaces
                                // the one from any earlier load.
                                mViewPager.setAdapter(new ContentFragments(getSupportFragmentManager()));
                                mTabLayout.setViewPager(mViewPager);
                                // Selecting the requested page after setViewPager lets the tab
                                // strip show it too; ViewPager clamps an out-of-range position, so
                                // position 5 with 3 pages opens page 2.
                                mViewPager.setCurrentItem(position, false);
                                // With a single category the tab strip is hidden and only the one
                                // page shows.
                                if (TITLE.length == 1){
                                    mTabLayout.setVisibility(View.GONE);
                                }
                            } else {
                                Toasts.show(data.getMsg());
                            }
                        }
                    }

                    // The error image replaces the no-network image here, so a server failure
                    // looks different from being offline.
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        mLoading.setVisibility(View.GONE);
                        nodata.setVisibility(View.VISIBLE);
                        iv_no_network.setVisibility(View.GONE);
                        iv_error.setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Builds each page from its position and TYPE at it. Count and titles come from TITLE.
     */
    private class ContentFragments extends FragmentPagerAdapter {

        public ContentFragments(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment is already stored for the
            // position, so it is not called again for pages it has kept.
            ShareStoreFragment fragment = new ShareStoreFragment();
            // newInstance is called on a freshly made instance, and its return value, not that
            // instance, becomes the page.
            return fragment.newInstance(position, TYPE[position]);
        }

        @Override
        public int getCount() {
            // TITLE is read at call time, so the count is whatever LoadData last built.
            return TITLE.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLE[position];
        }
    }
}
