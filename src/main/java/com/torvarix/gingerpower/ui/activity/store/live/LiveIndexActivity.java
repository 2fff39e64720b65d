/*
 * Builds a live-course home screen from two POST requests. "Live/index" fills the profile header,
 * banner, category grid and sectioned live list, and sets a one-page ViewPager. "Live/getSign"
 * returns an IM user id and signature, which are handed to TCUserMgr to log in. Pull-to-refresh,
 * the retry text and LiveVodPayEvent statuses 4 and 6 all rerun LoadData. Refresh and the category
 * popup post a LiveListEvent that carries a type key. The popup's chosen index is kept in
 * lastPostion so that it is highlighted again the next time the popup opens.
 */
package com.torvarix.gingerpower.ui.activity.store.live;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.library.section.SectionedRecyclerViewAdapter;
import com.torvarix.gingerpower.model.LiveMainModel;
import com.torvarix.gingerpower.model.LiveSection;
import com.torvarix.gingerpower.model.LiveVodListBean;
import com.torvarix.gingerpower.model.LiveVodPayEvent;
import com.torvarix.gingerpower.model.TResultLoginIM;
import com.torvarix.gingerpower.ui.activity.zhibo.ZhiboUserActivity;
import com.torvarix.gingerpower.utils.GRequestOptions;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.CustomPopWindow;
import com.torvarix.gingerpower.views.ScrollLinearLayoutManager;
import com.torvarix.gingerpower.views.ScrollableLayout;
import com.torvarix.gingerpower.views.Titlebar;
import com.torvarix.gingerpower.views.banner.CBViewHolderCreator;
import com.torvarix.gingerpower.views.banner.ConvenientBanner;
import com.torvarix.gingerpower.views.banner.Holder;
import com.torvarix.gingerpower.views.banner.LiveBanner;
import com.torvarix.gingerpower.views.imageview.CircleImageView;
import com.tencent.qcloud.xiaozhibo.anchor.prepare.TCAnchorPrepareActivity;
import com.tencent.qcloud.xiaozhibo.common.net.TCHTTPMgr;
import com.tencent.qcloud.xiaozhibo.login.TCUserMgr;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class LiveIndexActivity extends BaseActivity {
    private int mTopHeight;
    private Titlebar mTitleBar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<LiveCategoryTypeBean> mList_category;
    private List<String> mlist_title, mlist_id;
    private SectionedRecyclerViewAdapter sectionAdapter;
    public ScrollableLayout mStickyNavLayout;
    private RelativeLayout rl_id_stickynavlayout_indicator;
    private LinearLayout ll_topView;
    private ConvenientBanner mConvenientBanner;
    private List<LiveVodListBean> mList;
    private LinearLayout ll_category;
    private RecyclerView mRecyclerView_live;
    private RecyclerView mRecyclerView_category;
    private LiveIndexCategoryAdapter mCategoryAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * The avatar is loaded only on the first successful index response, and later refreshes keep
     * the image already shown.
     */
    private boolean is_first = true;
    private CircleImageView img_face;
    private TextView tv_name;
    private TextView tv_stduy_time;
    private TextView tv_gold_coin;
    /**
     * Comes from the index response and is passed as the "URL" extra to TCAnchorPrepareActivity.
     */
    private String indexLive_detail_urlURL;
    private boolean is_refresh;
    /**
     * Set from the night-mode bits in onCreate and passed to LiveIndexCategoryAdapter to pick dark
     * or normal icons.
     */
    private boolean is_dark;
    private LinearLayout ll_classTest;
    /**
     * Index into mList_category of the last chip picked in the popup; 0 is the "全部" entry with key
     * "0".
     */
    private int lastPostion = 0;
    private TextView tv_kecheng, tv_student;
    private TextView tv_refresh_data;
    /**
     * Set to true only in the success callback of the TCUserMgr login.
     */
    boolean isLoginSuccess = false;

    /**
     * Both View.setOnScrollChangeListener and View.getForeground used below need API 23.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_index);

        // Only the night bits of uiMode are tested; UI_MODE_NIGHT_UNDEFINED matches no case and
        // leaves is_dark at its default false.
        switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                is_dark = true;
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                is_dark = false;
                break;
        }

        // Registered before any request starts so that showEdit can receive events; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);

        this.mTitleBar = findViewById(R.id.mTitleBar);
        this.mViewPager = findViewById(R.id.id_stickynavlayout_viewpager);
        ll_topView = findViewById(R.id.id_stickynavlayout_topview);
        rl_id_stickynavlayout_indicator = findViewById(R.id.id_stickynavlayout_indicator);
        mStickyNavLayout = findViewById(R.id.mStickyNavLayout);
        mStickyNavLayout.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Past 30 px of sticky-layout scroll, pull-to-refresh is turned off so drags
                // scroll the content; for example scrollY 31 disables it and 30 enables it again.
                if (scrollY > 30) {
                    mRefreshLayout.setEnableRefresh(false);
                } else {
                    mRefreshLayout.setEnableRefresh(true);
                }
            }
        });


        // The ViewPager foreground is used as a dimming overlay: alpha 0 is clear, popCategory
        // raises it to 127 and the popup's dismiss listener sets it back to 0.
        if (mViewPager.getForeground() != null) {
            mViewPager.getForeground().setAlpha(0);
        }

        ll_classTest = findViewById(R.id.ll_classTest);
        mRecyclerView_category = findViewById(R.id.mRecyclerView_category);
        // The category grid from the index response is laid out five cells per row.
        mRecyclerView_category.setLayoutManager(new GridLayoutManager(this, 5));

        ll_classTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStickyNavLayout.setStickNavAndScrollToNav();
                popCategory(v);
            }
        });


        img_face = findViewById(R.id.img_face);
        tv_name = findViewById(R.id.tv_nickname);
        tv_stduy_time = findViewById(R.id.tv_study_time);
        tv_gold_coin = findViewById(R.id.tv_gold_coin);
        mConvenientBanner = findViewById(R.id.mBanner);
        ll_category = findViewById(R.id.ll_category);
        mRecyclerView_live = findViewById(R.id.mRecyclerView_live);
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh first posts key "0", the same key as the "全部" entry, and then reloads
                // the index data.
                EventBus.getDefault().post(new LiveListEvent(1, "0"));
                LoadData();
            }
        });
        mRecyclerView_live.setLayoutManager(new ScrollLinearLayoutManager(this));

        // Hidden until LoadData sees live_show equal to "1".
        mTitleBar.getRightCtv().setVisibility(View.GONE); //隐藏直播
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }

            @Override
            public void onClickRightCtv() {
                super.onClickRightCtv();
                // isFastClick drops repeated taps so only one anchor screen is started.
                if (StringUtils.isFastClick()) return;

                Intent intent = new Intent(LiveIndexActivity.this, TCAnchorPrepareActivity.class);
                // The button only becomes visible inside LoadData after this URL has been set from
                // the same response.
                intent.putExtra("URL", indexLive_detail_urlURL);
                startActivity(intent);
            }
        });
        findViewById(R.id.ll_zhibo_userinfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isFastClick()) return;
                startActivity(new Intent(LiveIndexActivity.this, ZhiboUserActivity.class));
            }
        });

        // These fields are not declared in this class, so they come from BaseActivity; loginIM,
        // LoadData and the retry text toggle them between loading, empty and retry states.
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        tv_refresh_data = findViewById(R.id.tv_refresh_data);
        tv_refresh_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides itself and the empty view, shows the loading view, then reruns both
                // requests.
                tv_refresh_data.setVisibility(View.GONE);
                mLoading.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                LoadData();
                loginIM();
            }
        });
        mLoading.setVisibility(View.VISIBLE);


        // Both requests are issued together, and their callbacks each update the loading and empty
        // views independently.
        LoadData();
        loginIM();
    }


    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so EventBus no longer holds this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Without network this shows the same empty and retry state as LoadData's onError and sends
     * nothing. On a non-empty response with status 1, the avatar and nickname go to TCUserMgr and
     * login runs; any other status or an empty body is silently ignored.
     */
    @Override
    public void loginIM() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show("请检查网络");
            mLoading.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
            tv_refresh_data.setVisibility(View.VISIBLE);
            return;
        }
        OkHttpUtils.post("Live/getSign").execute(new com.torvarix.gingerpower.http.callback.StringCallback() {

            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(s)) {
                    L.e("URL", "登录IM");
                    TResultLoginIM tResultLoginIM = new Gson().fromJson(s, TResultLoginIM.class);
                    if (tResultLoginIM.getStatus() == 1) {
                        String id = tResultLoginIM.getData().getUserid();
                        String sign = tResultLoginIM.getData().getSign();
                        // The null second argument passes no callback for these setters.
                        TCUserMgr.getInstance().setAvatar(tResultLoginIM.getData().getHeadimgurl(), null);
                        TCUserMgr.getInstance().setNickName(tResultLoginIM.getData().getUsername(), null);

                        login(id, sign);
                    }
                }
            }
        });

    }


    /**
     * On failure the message is toasted and the activity finishes, so a failed IM login closes the
     * whole screen.
     */
    private void login(String userid, String userSig) {

        TCUserMgr.getInstance().login(userid, userSig, new TCHTTPMgr.Callback() {
            @Override
            public void onSuccess(JSONObject response) {
                isLoginSuccess = true;
            }

            @Override
            public void onFailure(int code, final String msg) {
                L.e("url", msg + " " + code);
                ToastUtils.show("" + msg);
                finish();
            }
        });
    }


    /**
     * Each non-empty response rebuilds the banner, category grid, ViewPager adapter and section
     * adapter from scratch. An empty body changes nothing, so the loading view stays shown and a
     * pull refresh is not finished.
     */
    private void LoadData() {
        OkHttpUtils.post("Live/index").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                L.e("-1-1--" + s);

                if (!StringUtils.isEmpty(s)) {
                    mLoading.setVisibility(View.GONE);
                    LiveMainModel mainModel = Gsons.Builder().fromJson(s, LiveMainModel.class);
                    indexLive_detail_urlURL = mainModel.getData().getIndexLive_detail_url();

                    // Only "1" shows the live button; a later response with another value does not
                    // hide it again.
                    if (mainModel.getData().getLive_show().equals("1")) {
                        mTitleBar.getRightCtv().setVisibility(View.VISIBLE); //显示直播
                    }

                    // isDestory keeps Glide from loading into a destroyed activity, and is_first
                    // is cleared even when the load is skipped.
                    if (is_first) {
                        if (!isDestory(LiveIndexActivity.this))
                            Glide.with(LiveIndexActivity.this).applyDefaultRequestOptions(new GRequestOptions(0)).load(mainModel.getData().getHeadimgurl()).into(img_face);
                        is_first = false;
                    }
                    tv_name.setText(mainModel.getData().getName());
                    // For example, study_time "12" shows as "学习时长12小时".
                    tv_stduy_time.setText("学习时长" + mainModel.getData().getStudy_time() + "小时");
                    tv_gold_coin.setText("金币" + mainModel.getData().getGoldcoin());

                    mConvenientBanner.setPages(new CBViewHolderCreator() {

                        @Override
                        public Holder createHolder(View itemView) {
                            return new LiveBanner(itemView, LiveIndexActivity.this);
                        }

                        @Override
                        public int getLayoutId() {
                            return R.layout.layout_banner;
                        }
                    }, mainModel.getData().getBanner());

                    // A new adapter is built on every load with the current is_dark value.
                    mCategoryAdapter = new LiveIndexCategoryAdapter(R.layout.layout_live_index_category, mainModel.getData().getCategory(), is_dark);
                    mRecyclerView_category.setAdapter(mCategoryAdapter);

                    // With more than one banner, pages auto-turn every 5000 ms and loop; a single
                    // banner stays still.
                    if (mainModel.getData().getBanner().size() > 1) {
                        mConvenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                .startTurning(5000)
                                .setCanLoop(true);
                    }

                    mlist_title = new ArrayList<>();
                    mlist_id = new ArrayList<>();
                    // VpAdapter always reports one page, so the pager holds a single LiveFragment.
                    mViewPager.setAdapter(new VpAdapter(getSupportFragmentManager()));

                    sectionAdapter = new SectionedRecyclerViewAdapter();

                    // One section is built per liveList entry, and each gets the total section
                    // count and its own index; 3 entries give sections with (3,0), (3,1) and
                    // (3,2).
                    for (int i = 0; i < mainModel.getData().getLiveList().size(); i++) {
                        sectionAdapter.addSection(new LiveSection(LiveIndexActivity.this, mainModel.getData().getLiveList().get(i).getList(), mainModel.getData().getLiveList().get(i).getCateName(), mainModel.getData().getLiveList().get(i).getCate_id(), mainModel.getData().getLiveList().size(), i));
                    }

                    mRecyclerView_live.setAdapter(sectionAdapter);


                    // finishRefresh stops the pull spinner, and mTopHeight takes the header's
                    // height from its last measure pass.
                    mRefreshLayout.finishRefresh();
                    mTopHeight = ll_topView.getMeasuredHeight();
                    // Rebuilds the fixed popup category list on every successful load.
                    loadCategory();
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // On failure the pull spinner stops and the empty state with the retry text is
                // shown.
                mRefreshLayout.finishRefresh();
                mLoading.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
                tv_refresh_data.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Status 3 closes this screen, statuses 4 and 6 reload the index data, and any other status is
     * ignored.
     */
    @Subscribe
    public void showEdit(LiveVodPayEvent event) {
        if (event.getStatus() == 3) {
            finish();
        } else if (event.getStatus() == 4) {
            LoadData();
        } else if (event.getStatus() == 6) {
            LoadData();
        }
    }

    /**
     * Holds three fixed entries whose list position equals their key, so lastPostion 2 posts key
     * "2".
     */
    private void loadCategory() {
        mList_category = new ArrayList<>();
        LiveCategoryTypeBean bean_0 = new LiveCategoryTypeBean();
        bean_0.setText("全部");
        bean_0.setKey("0");
        mList_category.add(bean_0);

        LiveCategoryTypeBean bean_1 = new LiveCategoryTypeBean();
        bean_1.setText("视频课程");
        bean_1.setKey("1");
        mList_category.add(bean_1);

        LiveCategoryTypeBean bean_2 = new LiveCategoryTypeBean();
        bean_2.setText("文章课");
        bean_2.setKey("2");
        mList_category.add(bean_2);
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    private void popCategory(View view) {

        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.pop_live_category, null);
        //创建并显示popWindow
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        display.getHeight();
        CustomPopWindow mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .size(width, 200)
                .setView(contentView)
                .enableBackgroundDark(false) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.7f) // 控制亮度
                .create()
                .showAsDropDown(view, 0, 0);
        mCustomPopWindow.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the dimming set at the end of this method once the popup closes.
                mViewPager.getForeground().setAlpha(0);
            }
        });
        RecyclerView categoryRecycler = contentView.findViewById(R.id.mRecyclerView);

        // The list is still null if the popup opens before the first index load succeeds, so it is
        // built here.
        if (mList_category == null) loadCategory();
        final SingleAdapter mAdapter = new SingleAdapter(mList_category);
        // Chips are left-aligned, up to four per row and not scrollable, so the three entries fit
        // on one row.
        final RecyclerView.LayoutManager layoutManager = ChipsLayoutManager.newBuilder(this)
                .setChildGravity(Gravity.LEFT)
                .setScrollingEnabled(false)
                .setMaxViewsInRow(4)
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int position) {
                        return Gravity.LEFT;
                    }
                })
                .setRowStrategy(ChipsLayoutManager.STRATEGY_DEFAULT)
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .build();
        categoryRecycler.setLayoutManager(layoutManager);
        categoryRecycler.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.item_space_h), getResources().getDimensionPixelOffset(R.dimen.item_space_v)));
        categoryRecycler.setAdapter(mAdapter);
        // Highlights the chip chosen last time the popup was open.
        mAdapter.setSelection(lastPostion);
        mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Saves the position for the next opening, highlights it, closes the popup, then
                // posts the chosen key.
                lastPostion = position;
                mAdapter.setSelection(position);
                mCustomPopWindow.dissmiss();
                EventBus.getDefault().post(new LiveListEvent(1, mList_category.get(position).getKey()));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // Dims the ViewPager to alpha 127 of 255 while the popup is open.
        mViewPager.getForeground().setAlpha(127);
    }

    /**
     * Single-choice chip adapter; selected -1 means no chip is highlighted, and setSelection
     * redraws every row so that the old highlight is cleared.
     */
    public class SingleAdapter extends RecyclerView.Adapter {

        private List<LiveCategoryTypeBean> datas;
        private int selected = -1;
        private OnItemClickLitener mOnItemClickLitener;

        public SingleAdapter(List<LiveCategoryTypeBean> datas) {
            this.datas = datas;
        }

        public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
            this.mOnItemClickLitener = mOnItemClickLitener;
        }

        public void setSelection(int selection) {
            this.selected = selection;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_popup, parent, false);
            return new SingleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof SingleViewHolder) {
                final SingleViewHolder viewHolder = (SingleViewHolder) holder;
                viewHolder.mTvName.setText(datas.get(position).getText());

                // Both branches set the selected state, background and text color, because
                // recycled rows may carry another row's highlight.
                if (selected == position) {
                    viewHolder.itemView.setSelected(true);
                    viewHolder.mTvName.setBackgroundResource(R.drawable.live_category_taged);
                    viewHolder.mTvName.setTextColor(getResources().getColor(R.color.main_color));
                } else {
                    viewHolder.itemView.setSelected(false);
                    viewHolder.mTvName.setBackgroundResource(R.drawable.live_category_tag);
                    viewHolder.mTvName.setTextColor(getResources().getColor(R.color.text_color));
                }
                // Rows bound before a listener is set get no click handler; getAdapterPosition is
                // read at click time, so the reported position follows the row's current place.
                if (mOnItemClickLitener != null) {
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());

                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        class SingleViewHolder extends RecyclerView.ViewHolder {

            TextView mTvName;

            public SingleViewHolder(View itemView) {
                super(itemView);
                mTvName = itemView.findViewById(R.id.tv_name);
            }

        }
    }


    /**
     * Always one page; getItem builds a LiveFragment through newInstance with this activity.
     */
    private class VpAdapter extends FragmentPagerAdapter {
        public VpAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return new LiveFragment().newInstance(LiveIndexActivity.this);
        }

        @Override
        public int getCount() {
            return 1;
        }

    }

    /**
     * Accessor for the sticky layout, which is also a public field.
     */
    public ScrollableLayout getmStickyNavLayout() {
        return mStickyNavLayout;
    }

    public void setmStickyNavLayout(ScrollableLayout mStickyNavLayout) {
        this.mStickyNavLayout = mStickyNavLayout;
    }


}
