/*
 * Loads a list of picture categories from the server and shows them two ways: as a tab strip over
 * a ViewPager with one list fragment per category, and as a three-column grid that drops down over
 * a dimmed background. initView(Bundle) binds the views and calls request(). request() checks
 * connectivity and either shows the no-network panel or calls loadData(). Its callback fills
 * pictureDatas and TITLE and only then calls the private initView(), because the pager adapter
 * reads both. Grid and tabs are kept in step through the select flag on each PictureTitle, and
 * either way of choosing a category closes the grid through hide(); openALL records whether the
 * grid is open.
 */
package com.torvarix.gingerpower.ui.activity.store.tuiguang;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.AllTitlePictureAdapter;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.CouponEvent;
import com.torvarix.gingerpower.model.PictureData;
import com.torvarix.gingerpower.model.PictureTitle;
import com.torvarix.gingerpower.ui.activity.mine.fragment.FragmentListPicture;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;

import java.util.Arrays;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TodayTaskRightFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Tab labels, one per entry of pictureDatas and in the same order; null until the first
     * successful load, and ContentFragments.getCount reads its length.
     */
    private String[] TITLE;
    /**
     * Fixed-size list backed by the server's array, so an index here is also the tab index and the
     * grid position.
     */
    private List<PictureTitle> pictureDatas;
    private int position;
    AllTitlePictureAdapter allTitleCouponAdapter;
    ContentFragments contentFragments;
    private RelativeLayout mLoading, nodata;
    private ImageView iv_no_network, iv_error;
    private TextView txtNotData, tv_refresh_data;
    /**
     * True while the grid and its background are shown; hide() clears it at once, and the delayed
     * fade in hide() checks it again before running.
     */
    boolean openALL = false;
    Animation animation_in, animation_out;
    RelativeLayout ll_view_bg;

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.today_task_right_fragment);
        if (getActivity() == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        mTabLayout = getViewById(R.id.mTablayout);
        mViewPager = getViewById(R.id.mViewPager);
        mLoading = getViewById(R.id.mloading);
        nodata = getViewById(R.id.nodata);
        iv_no_network = getViewById(R.id.iv_no_network);
        iv_error = getViewById(R.id.iv_error);
        txtNotData = getViewById(R.id.txtNotData);
        tv_refresh_data = getViewById(R.id.tv_refresh_data);
        ll_view_bg = getViewById(R.id.ll_view_bg);
        // Toggles the grid: if it is open, hide() closes it; otherwise the background fades in and
        // the grid slides in, and openALL is set.
        getViewById(R.id.rl_right_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openALL) {
                    hide();
                } else {
                    ll_view_bg.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.alpan_in));
                    ll_view_bg.setVisibility(View.VISIBLE);
                    openALL = true;
                    // mRecyclerView is assigned further down in this method, but the click can
                    // only arrive after initView returns, so it is set by then.
                    mRecyclerView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.top_push_up_in));
                    mRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
        ll_view_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        mRecyclerView = getViewById(R.id.recycler);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        animation_in = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_push_up_in);
        animation_out = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_push_up_out);
        getViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View view) {
                request();
            }
        });
        // First load happens as soon as the views are bound; the refresh button above repeats the
        // same call.
        request();

    }

    /**
     * Closes the grid at once and fades the background out 300 ms later. The runnable re-checks
     * openALL so that if the grid was reopened within those 300 ms the background stays visible.
     * It also re-checks isAdded so a detached fragment's views are not touched.
     */
    private void hide() {
        openALL = false;
        mRecyclerView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.top_push_up_out));
        mRecyclerView.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (openALL || !isAdded()) {
                    return;
                }
                ll_view_bg.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.alpan_out));
                ll_view_bg.setVisibility(View.GONE);
            }
        }, 300);
    }

    /**
     * With a network, shows the loading view and hides the no-data panel and the retry button
     * before loading. Without one, it shows the retry button, the no-network image and a "network
     * lost, tap to retry" message, and no request is made.
     */
    public void request() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            loadData();
            getViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        } else {
            getViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }
    }

    /**
     * Must run only after pictureDatas and TITLE are filled, since the adapter and the tab
     * listener both read them.
     */
    private void initView() {
        //将模块名字和对应的Fragnment放入Adapter
        contentFragments = new ContentFragments(getChildFragmentManager());
        mViewPager.setAdapter(contentFragments);
        mTabLayout.setViewPager(mViewPager);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // false jumps straight to the page without a scroll animation.
                mViewPager.setCurrentItem(position, false);
                // Clears every select flag and then marks the chosen one, so exactly one grid cell
                // is highlighted; choosing tab 2 of 4 gives flags 0, 0, 1, 0.
                for (int i = 0; i < pictureDatas.size(); i++) {
                    pictureDatas.get(i).setSelect(0);
                }
                pictureDatas.get(position).setSelect(1);
                allTitleCouponAdapter.notifyDataSetChanged();
                if (openALL) {
                    hide();
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    //将模块名字和对应的Fragnment放入Adapter
    private class ContentFragments extends FragmentPagerAdapter {
        public ContentFragments(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when it holds no fragment for the position yet.
         * Each page gets its index and its category id, turned into a String by the + ""
         * concatenation.
         */
        @Override
        public Fragment getItem(int position) { //获得当前模块名对用的ragment实例
            FragmentListPicture fragment = new FragmentListPicture();
            Bundle args = new Bundle();
            args.putInt("position", position);
            args.putString("ID", pictureDatas.get(position).getId() + "");
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Equal to pictureDatas.size(), since TITLE is built from that list.
         */
        @Override
        public int getCount() {
            return TITLE.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLE[position];
        }
    }

    /**
     * Posts to Material/getMaterialList. The callback returns at once if the fragment is detached,
     * and otherwise hides the loading view. It builds the grid and tabs only when the body is
     * non-empty, status is 1 and the data array has entries; in any other case nothing further is
     * shown.
     */
    private void loadData() {
        OkHttpUtils
                .post("Material/getMaterialList")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (!isAdded()) {
                            return;
                        }
                        mLoading.setVisibility(View.GONE);
                        if (!StringUtils.isEmpty(s)) {
                            L.e("URL", s);
                            PictureData model = new Gson().fromJson(s, PictureData.class);
                            if (model.getStatus() == 1 && model.getData().length > 0) {
                                pictureDatas = Arrays.asList(model.getData());
                                if (pictureDatas != null && pictureDatas.size() > 0) {
                                    // Marks the first category selected so the grid highlights the
                                    // page the ViewPager opens on, index 0.
                                    pictureDatas.get(0).setSelect(1);
                                    allTitleCouponAdapter = new AllTitlePictureAdapter(R.layout.all_coupon_item, pictureDatas);
                                    allTitleCouponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                            // Same flag reset as tab selection. setCurrentTab then
                                            // moves the tab strip to the tapped category, and
                                            // hide() closes the grid.
                                            for (int i = 0; i < pictureDatas.size(); i++) {
                                                pictureDatas.get(i).setSelect(0);
                                            }
                                            pictureDatas.get(position).setSelect(1);
                                            allTitleCouponAdapter.notifyDataSetChanged();
                                            mTabLayout.setCurrentTab(position);
                                            hide();
                                        }
                                    });
                                    mRecyclerView.setAdapter(allTitleCouponAdapter);
                                    // TITLE must be filled before initView() sets the adapter,
                                    // because getCount and getPageTitle read it.
                                    TITLE = new String[pictureDatas.size()];
                                    for (int i = 0; i < pictureDatas.size(); i++) {
                                        TITLE[i] = pictureDatas.get(i).getName();
                                    }
                                    initView();
                                }
                            }

                        }
                    }
                });
    }

    @Override
    protected void onUserVisible() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(CouponEvent event) {

    }
}
