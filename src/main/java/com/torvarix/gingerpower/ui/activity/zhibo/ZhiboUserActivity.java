/*
 * Shows a live-course user center: a header with avatar, study hours, gold coins and a
 * seven-column sign-in calendar sits above a paged list of courses. Two rows of tabs drive the
 * list. status picks the top tab, and select_0 or select_1 holds the sub-tab remembered for each
 * top tab. Every tab click goes through setSelectFragment, which resets the list and page before
 * requestData posts to the server. LoadData fetches the user center into the shared result field
 * and FillData renders it; signRequest signs in and then calls LoadData again, while
 * pull-to-refresh reloads both and load-more raises page.
 */
package com.torvarix.gingerpower.ui.activity.zhibo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.SignAdapter;
import com.torvarix.gingerpower.adapter.ZhiBoKeChengAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.KeCheng;
import com.torvarix.gingerpower.model.KechengModel;
import com.torvarix.gingerpower.model.MyCalendar;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.model.UserCenter;
import com.torvarix.gingerpower.ui.activity.store.fragment.ZhiBoUserFragmentParent;
import com.torvarix.gingerpower.utils.DeviceUtils;
import com.torvarix.gingerpower.utils.GRequestOptions;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ZhiboUserActivity extends BaseActivity {
    private FragmentManager mFragmentManager;
    private ZhiBoUserFragmentParent zhiBoUserFragmentParent01, zhiBoUserFragmentParent02;
    /**
     * Set in onCreate so other screens can reach the running instance through getInstance(). It
     * is cleared in onDestroy, so it is null once that activity is destroyed.
     */
    static ZhiboUserActivity instance;
    /**
     * True until request() runs once; request() uses it to load the user header only on its first
     * call, and to show the retry view only if that first attempt finds no network.
     */
    boolean isFirst = true;
    /**
     * Backing list of mAdapter; requestData edits it in place and then notifies the adapter, so it
     * must stay the same list object.
     */
    private List<KeCheng> mList = new ArrayList<>();
    /**
     * status is the top tab (the click handlers set 0 or 1); select_0 and select_1 keep the
     * sub-tab chosen under top tab 0 and top tab 1, so switching top tabs restores each one's own
     * sub-tab. page is the 1-based page sent as p; load-more raises it, and refresh or a tab
     * change resets it to 1.
     */
    int select_0 = 0, select_1 = 0, status = 0, page = 1;
    /**
     * Written at the start of every requestData call, so they describe the newest course request
     * sent.
     */
    String type = "", url = "";
    private SignAdapter signAdapter;
    private ZhiBoKeChengAdapter mAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private ImageView iv_back, iv_back02;
    private TextView tv_title01, tv_title02, tv_title_parent01, tv_title_parent02, tv_signd_number;
    private RecyclerView mRecyclerView, mRecyclerView02;
    private NestedScrollView mScrollView;
    /**
     * Latest user-center response; LoadData assigns it before calling FillData, which reads it
     * without a null check on the wrapper itself.
     */
    private TResultWrapper<UserCenter> result;
    private LinearLayout ll_signed_jinbi, ll_sign_number_jinbi;
    private String TITLE[] = {"当前在学", "已购课程"};
    /**
     * Backing list of signAdapter for the sign-in calendar; FillData refills it in place.
     */
    List<MyCalendar> datas = new ArrayList<>();
    boolean isFirstYanch = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        mImmersionBar.statusBarDarkFont(true).statusBarColor(R.color.transparent).init();
        setContentView(R.layout.zhibo_userinfo);
        initView();
        // smartRefreshLayout is looked up before request() runs, which matters because
        // setSelectFragment calls setNoMoreData on it.
        smartRefreshLayout = findViewById(R.id.sm_refreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Offline, the refresh animation is ended at once so the header does not keep
                // spinning.
                if (!NetworkUtils.isNetworkAvailable(ZhiboUserActivity.this)) {
                    ToastUtils.show("请检查网络");
                    smartRefreshLayout.finishRefresh();
                    return;
                }
                // Pull-to-refresh reloads the user header through LoadData as well as page 1 of
                // the current tab; the page-1 response replaces mList instead of appending to it.
                page = 1;
                LoadData();
                if (status == 0) {
                    requestData(status, select_0);
                } else {
                    requestData(status, select_1);
                }
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (!NetworkUtils.isNetworkAvailable(ZhiboUserActivity.this)) {
                    ToastUtils.show("请检查网络");
                    smartRefreshLayout.finishLoadMore();
                    return;
                }
                // page is raised before the request is sent. If the reply body is empty or the
                // call fails, requestData's callback lowers it again. Example: at page 2,
                // load-more asks for p=3; an error sets page back to 2, so the next pull asks for
                // p=3 again.
                page++;
                if (status == 0) {
                    requestData(status, select_0);
                } else {
                    requestData(status, select_1);
                }
            }
        });
        request();
    }

    /**
     * Reloads page 1 of the current tab without clearing mList first, so the old items stay shown
     * until the page-1 response replaces them. Unlike setSelectFragment, it leaves the
     * no-more-data flag and the adapter's status and push untouched.
     */
    public void refresh() {
        page = 1;
        if (status == 0) {
            requestData(status, select_0);
        } else {
            requestData(status, select_1);
        }
    }

    /**
     * Binds the views and wires the click and scroll listeners. It also creates mAdapter and
     * signAdapter, which requestData and FillData use, so it must run before either of them.
     */
    protected void initView() {
        mRecyclerView02 = findViewById(R.id.mRecyclerView02);
        mRecyclerView02.setHasFixedSize(true);
        mRecyclerView02.setNestedScrollingEnabled(false);
        mFragmentManager = getSupportFragmentManager();
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Seven columns, the same count passed to SpaceItemDecoration below, so an entry's column
        // index is its position mod 7.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        nodata = findViewById(R.id.nodata);
        // tv_refresh_data and ll_signed_jinbi go to this activity's onClick, which debounces them;
        // the other views use their own listeners.
        findViewById(R.id.tv_refresh_data).setOnClickListener(this);
        mLoading = findViewById(R.id.mloading);
        signAdapter = new SignAdapter(R.layout.sign_item, datas, this);
        mRecyclerView.setAdapter(signAdapter);
        DeviceUtils.getScreenWidth(this);
        DeviceUtils.dipToPX(this, 60.0f);
        DeviceUtils.dipToPX(this, 245.0f);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(4, 7));
        ll_signed_jinbi = findViewById(R.id.ll_signed_jinbi);
        ll_signed_jinbi.setOnClickListener(this);
        ll_sign_number_jinbi = findViewById(R.id.ll_sign_number_jinbi);
        tv_signd_number = findViewById(R.id.tv_signd_number);
        // This badge is made visible in place of ll_signed_jinbi once today's entry is signed, so
        // tapping it only repeats that notice.
        ll_sign_number_jinbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show("您今日已签到");
            }
        });

        tv_title_parent01 = findViewById(R.id.tv_title01);
        tv_title_parent02 = findViewById(R.id.tv_title02);
        tv_title_parent01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(ZhiboUserActivity.this)) {
                    ToastUtils.show("请检查网络");
                    return;
                }
                // Switches to top tab 0, enlarges its label and reloads with the sub-tab
                // remembered for tab 0. It then restyles the sub-tab buttons to match that
                // remembered choice; since status was just set to 0, the conditional always passes
                // select_0.
                status = 0;
                tv_title_parent01.setTextSize(16);
                tv_title_parent02.setTextSize(14);
                setSelectFragment(status, status == 0 ? select_0 : select_1);
                if (select_0 == 0) {
                    tv_title01.setTextColor(getResources().getColor(R.color.white_double));
                    tv_title01.setBackground(getResources().getDrawable(R.drawable.maincolor_rectangle_bg));
                    tv_title02.setTextColor(getResources().getColor(R.color.colorTextG4));
                    tv_title02.setBackground(getResources().getDrawable(R.drawable.gray_btn_bg_sp05));
                } else {
                    tv_title02.setTextColor(getResources().getColor(R.color.white_double));
                    tv_title02.setBackground(getResources().getDrawable(R.drawable.maincolor_rectangle_bg));
                    tv_title01.setTextColor(getResources().getColor(R.color.colorTextG4));
                    tv_title01.setBackground(getResources().getDrawable(R.drawable.gray_btn_bg_sp05));
                }
            }
        });
        tv_title_parent02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(ZhiboUserActivity.this)) {
                    ToastUtils.show("请检查网络");
                    return;
                }
                // Mirror of the tab-0 handler for top tab 1, driven by select_1.
                status = 1;
                tv_title_parent02.setTextSize(16);
                tv_title_parent01.setTextSize(14);
                setSelectFragment(status, status == 0 ? select_0 : select_1);

                if (select_1 == 0) {
                    tv_title01.setTextColor(getResources().getColor(R.color.white_double));
                    tv_title01.setBackground(getResources().getDrawable(R.drawable.maincolor_rectangle_bg));
                    tv_title02.setTextColor(getResources().getColor(R.color.colorTextG4));
                    tv_title02.setBackground(getResources().getDrawable(R.drawable.gray_btn_bg_sp05));
                } else {
                    tv_title02.setTextColor(getResources().getColor(R.color.white_double));
                    tv_title02.setBackground(getResources().getDrawable(R.drawable.maincolor_rectangle_bg));
                    tv_title01.setTextColor(getResources().getColor(R.color.colorTextG4));
                    tv_title01.setBackground(getResources().getDrawable(R.drawable.gray_btn_bg_sp05));
                }
            }
        });

        // These sub-tab buttons are assigned after the top-tab listeners that use them; that works
        // because those listeners only run on a later click.
        tv_title01 = findViewById(R.id.tv_title001);
        tv_title02 = findViewById(R.id.tv_title002);
        tv_title01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(ZhiboUserActivity.this)) {
                    ToastUtils.show("请检查网络");
                    return;
                }
                // A sub-tab click changes only the choice stored for the current top tab. Example:
                // on top tab 1, tapping this button sets select_1 to 0 and reloads, while select_0
                // stays as it was.
                if (status == 0) {
                    select_0 = 0;
                    setSelectFragment(status, select_0);
                } else {
                    select_1 = 0;
                    setSelectFragment(status, select_1);
                }
                tv_title01.setTextColor(getResources().getColor(R.color.white_double));
                tv_title01.setBackground(getResources().getDrawable(R.drawable.maincolor_rectangle_bg));
                tv_title02.setTextColor(getResources().getColor(R.color.colorTextG4));
                tv_title02.setBackground(getResources().getDrawable(R.drawable.gray_btn_bg_sp05));
            }
        });
        tv_title02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(ZhiboUserActivity.this)) {
                    ToastUtils.show("请检查网络");
                    return;
                }
                if (status == 0) {
                    select_0 = 1;
                    setSelectFragment(status, select_0);
                } else {
                    select_1 = 1;
                    setSelectFragment(status, select_1);
                }
                tv_title02.setTextColor(getResources().getColor(R.color.white_double));
                tv_title02.setBackground(getResources().getDrawable(R.drawable.maincolor_rectangle_bg));
                tv_title01.setTextColor(getResources().getColor(R.color.colorTextG4));
                tv_title01.setBackground(getResources().getDrawable(R.drawable.gray_btn_bg_sp05));
            }
        });

        RelativeLayout rl_title = findViewById(R.id.rl_title);
        mScrollView = findViewById(R.id.mscroll_view);
        TextView tv_title = findViewById(R.id.tv_title);
        iv_back02 = findViewById(R.id.iv_back02);
        iv_back02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Fades the title bar in over the first 250 px of scroll, with alpha = 255 * scrollY /
        // 250; scrollY 100 gives scale 0.4 and alpha 102. At zero the bar is transparent and shows
        // iv_back. Beyond 250 it is opaque, shows the title and swaps to iv_back02.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = mScrollView.getScrollY();
                // Night mode paints the bar dark grey (37,37,37) with white text; day mode paints
                // it white with grey (51,51,51) text.
                if (DeviceUtils.isNightMode(getApplicationContext())) {
                    if (scrollY <= 0) {
                        iv_back02.setVisibility(View.GONE);
                        iv_back.setVisibility(View.VISIBLE);
                        tv_title.setTextColor(Color.argb(255, 255, 255, 255));
                        rl_title.setBackgroundColor(Color.argb(0, 0, 0, 0));
                        tv_title.setVisibility(View.GONE);
                    } else if (scrollY > 0 && scrollY <= 250) {
                        tv_title.setVisibility(View.GONE);
                        float scale = (float) scrollY / 250;
                        float alpha = (255 * scale);
                        rl_title.setBackgroundColor(Color.argb((int) alpha, 37, 37, 37));
                        tv_title.setTextColor(Color.argb((int) alpha, 255, 255, 255));
                    } else {
                        rl_title.setBackgroundColor(Color.argb(255, 37, 37, 37));
                        tv_title.setTextColor(Color.argb(255, 255, 255, 255));
                        tv_title.setVisibility(View.VISIBLE);
                        iv_back02.setVisibility(View.VISIBLE);
                        iv_back.setVisibility(View.GONE);
                    }
                } else {
                    if (scrollY <= 0) {
                        iv_back02.setVisibility(View.GONE);
                        iv_back.setVisibility(View.VISIBLE);
                        tv_title.setVisibility(View.GONE);
                        rl_title.setBackgroundColor(Color.argb(0, 255, 255, 255));
                        tv_title.setTextColor(Color.argb(255, 255, 255, 255));
                    } else if (scrollY > 0 && scrollY <= 250) {
                        tv_title.setVisibility(View.GONE);
                        float scale = (float) scrollY / 250;
                        float alpha = (255 * scale);
                        rl_title.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                        tv_title.setTextColor(Color.argb((int) alpha, 51, 51, 51));
                    } else {
                        rl_title.setBackgroundColor(Color.argb(255, 255, 255, 255));
                        tv_title.setTextColor(Color.argb(255, 51, 51, 51));
                        tv_title.setVisibility(View.VISIBLE);
                        iv_back02.setVisibility(View.VISIBLE);
                        iv_back.setVisibility(View.GONE);
                    }
                }
            }
        });
        // mAdapter shares mList, so requestData only has to edit mList and call
        // notifyDataSetChanged.
        mAdapter = new ZhiBoKeChengAdapter(R.layout.item_zhibo_kecheng, mList, this);
        mRecyclerView02.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView02.setAdapter(mAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView02.setNestedScrollingEnabled(false);
    }

    /**
     * Clears the shown list before requesting, so the old tab's items never sit under the new tab
     * while the response is pending. It resets page to 1 and lifts any no-more-data state left by
     * the previous tab. It then tells the adapter the tab and sub-tab before the request goes out.
     */
    private void setSelectFragment(int tab, int subTab) {
        mList.clear();
        mAdapter.notifyDataSetChanged();
        page = 1;
        smartRefreshLayout.setNoMoreData(false);
        mAdapter.setStatus(tab);
        mAdapter.setPush(subTab);
        requestData(tab, subTab);
    }

    /**
     * tab picks the endpoint (0 gives studyClasses, anything else gives orderedClasses).
     * subTab picks type (0 gives "live", anything else gives "vod"). The results go into the
     * shared fields type and url; a response whose url, type or page is no longer current is
     * dropped.
     */
    private void requestData(int tab, int subTab) {
        type = "";
        url = "";
        if (tab == 0) {
            if (subTab == 0) {
                type = "live";
            } else {
                type = "vod";
            }
            url = "live/studyClasses";
        } else {
            if (subTab == 0) {
                type = "live";
            } else {
                type = "vod";
            }
            url = "live/orderedClasses";
        }
        L.e("URL", tab + "  " + subTab);
        mAdapter.setType(type);
        // These copies are what the check at the top of the callback compares with the live
        // fields.
        final String reqUrl = url, reqType = type;
        final int reqPage = page;
        // The server receives type and the 1-based page number as the form params type and p.
        OkHttpUtils.post(url).params("type", type + "")
                .params("p", page + "").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // Example: the sub-tab switches from live to vod while the live request is
                // pending. type now reads vod, so the live reply returns here without touching
                // mList or the animations; the vod reply ends them.
                if (!reqUrl.equals(url) || !reqType.equals(type) || reqPage != page) return;
                L.e("URL", type + "  " + s);
                // The refresh and load-more animations are ended for every current response; an
                // empty body or an error takes back the page a load-more asked for.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
                if (!StringUtils.isEmpty(s)) {
                    TResultWrapper<KechengModel> result = JSON.parseObject(s, new TypeReference<TResultWrapper<KechengModel>>() {
                    });
                    if (result.getStatus() == 1) {
                        // Page 1 replaces the list. A later page first checks whether the server
                        // reports a page past its total, and if so stops load-more without adding
                        // anything. Example: p=4 with total 3 shows the no-more notice, and page
                        // stays 4 until a refresh or tab change resets it.
                        if (page == 1) {
                            mList.clear();
                        } else if (result.getData().getPageinfo().getPage() > result.getData().getPageinfo().getTotal()) {
                            Toasts.show("没有更多数据了");
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        KeCheng keCheng[] = result.getData().getList();
                        // Items are appended after any earlier pages. A reply with zero items
                        // instead empties mList and sets the empty view, whatever the page.
                        if (keCheng.length > 0) {
                            List<KeCheng> lists = Arrays.asList(keCheng);
                            for (int i = 0; i < lists.size(); i++) {
                                mList.add(lists.get(i));
                            }
                        } else {
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                            mAdapter.setEmptyView(getEmptyView(R.drawable.ic_nodata_empty, "暂无数据"));
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // A non-success status shows the server's message in the empty view and
                        // leaves mList as it was, even on page 1.
                        mAdapter.setEmptyView(getEmptyView(R.drawable.ic_nodata_empty, result.getMsg()));
                    }
                } else if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // Errors reuse the empty-body path of onResponse, so the same stale check,
                // animation ending and page rollback apply.
                onResponse(isFromCache, "", null, response);
            }
        });
    }

    /**
     * Indents each item by space pixels times its column index. The column comes from the adapter
     * position modulo column, so column must equal the grid's span count.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private final int space;
        private final int column;

        public SpaceItemDecoration(int space, int column) {
            this.space = space;
            this.column = column;

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int position = parent.getChildAdapterPosition(view); //item position
            int spanCount = column;
            int itemColumn = position % spanCount; //item column

            // Example: space 4, column 7, position 9 gives column 9 % 7 = 2, so left = 8 px, and
            // the first column gets no offset. Only the left edge is set.
            outRect.left = space * itemColumn;
        }
    }

    @Override
    protected View getEmptyView(int drawableRes, String title) {
        View v = LayoutInflater.from(this).inflate(R.layout.empty_view2, null);
        ImageView img_empty = v.findViewById(R.id.img_empty);
        img_empty.setBackgroundResource(drawableRes);
        TextView tv_msg = v.findViewById(R.id.tv_empty);
        tv_msg.setText(title);
        return v;
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (zhiBoUserFragmentParent01 != null) {
            transaction.hide(zhiBoUserFragmentParent01);
        }
        if (zhiBoUserFragmentParent02 != null) {
            transaction.hide(zhiBoUserFragmentParent02);
        }
    }


    /**
     * Returns the activity set in onCreate; it is null before any onCreate and after that
     * activity's onDestroy.
     */
    public static ZhiboUserActivity getInstance() {
        return instance;
    }

    /**
     * Renders result into the header and the sign-in calendar, returning early when the response
     * has no data. Glide is called only while isDestory reports the activity alive, since this
     * runs from a network callback that can arrive after the screen closes.
     */
    private void FillData() {
        if (result.getData() == null) return;
        final CircleImageView iv_shop_icon = findViewById(R.id.iv_shop_icon);
        TextView tv_shop_name = findViewById(R.id.tv_shop_name);
        TextView tv_study_time = findViewById(R.id.tv_study_time);
        TextView tv_jinbi = findViewById(R.id.tv_jinbi);
        if (!isDestory(this)) {
            Glide.with(this).load(result.getData().getHeadimgurl()).apply(new GRequestOptions(1)).into(iv_shop_icon);
        }
        tv_shop_name.setText(result.getData().getName());
        tv_study_time.setText("学习时长" + result.getData().getStudy_time() + "小时");
        tv_jinbi.setText("金币" + result.getData().getGoldcoin());
        datas.clear();
        // Refills datas in place, so signAdapter, which holds this list, shows the new calendar
        // after notifyDataSetChanged.
        datas.addAll(Arrays.asList(result.getData().getSignIn().getCalendar()));
        signAdapter.notifyDataSetChanged();
        int continueDays = result.getData().getSignIn().getContinueDays();
        TextView tv_line = findViewById(R.id.tv_line);
        tv_signd_number.setText("已连续签到" + continueDays + "天");

        MyCalendar[] calendar = result.getData().getSignIn().getCalendar();
        // If any entry is both today and signed, the signed badge replaces the sign button. The
        // loop only ever hides the sign button; it never shows it again.
        for (int i = 0; i < calendar.length; i++) {
//            是否今日  String 0/1
            String is_today = calendar[i].getIs_today();
//            是否签到 String 0/1
            String sign_in = calendar[i].getSign_in();
            if (is_today.equals("1") && sign_in.equals("1")) {
                ll_sign_number_jinbi.setVisibility(View.VISIBLE);
                ll_signed_jinbi.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Loads the course list for the current tab when online, and on the first call also loads the
     * user header. Offline, only the first call reveals the retry button and the no-data view;
     * later offline calls do nothing.
     */
    private void request() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (isFirst) {
                isFirst = false;
                LoadData();
                if (status == 0) {
                    setSelectFragment(status, select_0);
                } else {
                    setSelectFragment(status, select_1);
                }
            } else {
                if (status == 0) {
                    setSelectFragment(status, select_0);
                } else {
                    setSelectFragment(status, select_1);
                }
            }
        } else {
            if (isFirst) {
                mLoading.setVisibility(View.GONE);
                isFirst = false;
                findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                nodata.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Posts the sign-in. On status 1 it swaps the button for the signed badge at once and reloads
     * the user center so the coins and calendar update. An empty body is ignored, and a failed
     * status only shows the server's message.
     */
    public void signRequest() {
        OkHttpUtils.post("Live/signIn").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(s)) {
                    TResultWrapper<String> result = JSON.parseObject(s, new TypeReference<TResultWrapper<String>>() {
                    });
                    if (result.getStatus() == 1) {
                        ll_signed_jinbi.setVisibility(View.GONE);
                        ll_sign_number_jinbi.setVisibility(View.VISIBLE);
                        ToastUtils.show("签到成功");
                        LoadData();
                    } else {
                        Toasts.show(result.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Fetches the user center into the result field and renders it with FillData on status 1. The
     * loading view is hidden on any non-empty reply, including one with a failed status.
     */
    public void LoadData() {
        OkHttpUtils.post("Live/userCenter").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(s)) {
                    L.e("URL", s);
                    mLoading.setVisibility(View.GONE);
                    result = JSON.parseObject(s, new TypeReference<TResultWrapper<UserCenter>>() {
                    });
                    if (result.getStatus() == 1) {
                        FillData();
                    } else {
                        Toasts.show(result.getMsg());
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // A failed first load ends the loading view and offers the retry button.
                if (mLoading.getVisibility() == View.VISIBLE) {
                    mLoading.setVisibility(View.GONE);
                    findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks that StringUtils.isFastClick reports as too fast are dropped before the switch.
        if (StringUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.ll_signed_jinbi://连续签到
                if (NetworkUtils.isNetworkAvailable(this)) {
                    signRequest();
                } else {
                    ToastUtils.show("请检查网络状态");
                }
                break;
            case R.id.tv_refresh_data://刷新数据
                if (NetworkUtils.isNetworkAvailable(this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    // LoadData runs here and request() follows. Because isFirst is already false
                    // by now, request() only loads the course list, so the user center is fetched
                    // once per retry.
                    LoadData();
                    request();
                } else {
                    ToastUtils.show(getResources().getString(R.string.networkerror));
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears instance only if it still points here, so a newer instance created before this
        // one is destroyed stays reachable.
        if (instance == this) {
            instance = null;
        }
    }
}
