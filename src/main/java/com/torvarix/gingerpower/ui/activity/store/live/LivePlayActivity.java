/*
 * Shows one video course. It reads a course id from the launching intent, posts it to the
 * vodDetail endpoint, and fills the player, the header texts, three tab fragments and the pay and
 * class-test controls from the parsed reply. LoadData sets the fields is_paid, show_classTest,
 * needPay, anwser_status, classTest_num and gold_coin, and btn_UI_visi, the click handlers and the
 * dialogs read them later, so those paths expect a successful load first. EventBus events drive
 * the comment box, reloads, class-test refreshes and switching to another course. On destroy the
 * screen posts the current playback position to two endpoints, resets the player and unregisters
 * from EventBus.
 */
package com.torvarix.gingerpower.ui.activity.store.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.ClassTestResultModel;
import com.torvarix.gingerpower.model.LivePlayDetailsModel;
import com.torvarix.gingerpower.model.ResultBean;
import com.torvarix.gingerpower.model.ShowEditTextEvents;
import com.torvarix.gingerpower.model.TabEntity;
import com.torvarix.gingerpower.ui.activity.zhibo.ClassTestResultActivity;
import com.torvarix.gingerpower.ui.activity.zhibo.classTestActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.CommonDialog;
import com.torvarix.gingerpower.views.ScrollableLayout;
import com.tencent.play.SuperPlayerModel;
import com.tencent.play.SuperPlayerVideoId;
import com.tencent.play.SuperPlayerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LivePlayActivity extends BaseActivity {

    //主view
    private RelativeLayout rl_content;
    private NestedScrollView mScrollView;

    //播放器
    private SuperPlayerView mPlayView;

    /**
     * Header texts filled from each detail reply. tv_description is written twice in LoadData, the
     * second time with the refund text when the course has a class test.
     */
    private TextView tv_title, tv_time, tv_num, tv_description;

    //TabLayout
    private ViewPager mViewPager;
    private List<Fragment> mListFragment;
    private CommonTabLayout mTabLayout;
    /**
     * Tab titles. Their count of three must match the three fragments LoadData adds, because
     * getCount uses the fragment list while getPageTitle indexes this array and getItemId
     * multiplies by its length.
     */
    private String[] titles = {"课程详情", "评论", "相关推荐"};
    /**
     * Built once in onCreate from titles, in the same order as the fragments LoadData adds to the
     * pager.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * Comment input row. A show==1 event shows it, and it is hidden on any page change and after a
     * successful send.
     */
    private RelativeLayout rl_et_msg;
    private EditText et_msg;
    private TextView tv_send;
    private Button btn_pay, btn_class_test, btn_coin_exchange;

    //判断支付或随堂测试按钮是否显示
    private String is_paid, show_classTest, needPay;

    //vod_id
    private String vod_id;

    //是否点播
    private boolean is_vod;

    //价格与金币
    private TextView tv_price, tv_coin;

    private LinearLayout ll_description, ll_classTest, ll_classTest_content, rl_bottom;

    /**
     * Remaining test chances, the test status, and the gold coin price, all refreshed from each
     * detail reply. The status values acted on are "answering", "passed" and "failed"; any other
     * value leaves the class-test block unstyled and makes its click do nothing.
     */
    private String classTest_num, anwser_status, gold_coin;

    private TextView tv_classTest;

    private ScrollableLayout ll_root;

    private ImageView img_anwser;

    private TextView tv_refresh_data;

    /**
     * Only TYPE[1], which is 1, is used here, as the "type" extra passed to the result screen.
     */
    private int[] TYPE = {0, 1};

    //每次加载递增，使页面项目id随之变化
    private int mLoadTimes;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_course_paly);
        mImmersionBar.statusBarColor(R.color.black)
                .init();
        // Registered before any request starts so showEdit receives events for this screen's whole
        // life. It is matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);

        mPlayView = findViewById(R.id.mPlayView);
        rl_content = findViewById(R.id.rl_content);
        mScrollView = findViewById(R.id.mScrollView);
        //需要 设置播放监听，实现全屏操作。
        mPlayView.setPlayerViewCallback(new SuperPlayerView.OnSuperPlayerViewCallback() {
            @Override
            public void onStartFullScreenPlay() {
                // Acts only in portrait, so a repeated fullscreen request while already landscape
                // changes nothing. It switches to landscape, sets FLAG_FULLSCREEN, and hides the
                // bottom bar and the class-test block.
                if (LivePlayActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    L.e("-1-1--1-1-1-1---");
                    setFullscreen(LivePlayActivity.this, true);
                    rl_bottom.setVisibility(View.GONE);
                    mImmersionBar.transparentStatusBar().init();
                    ll_classTest_content.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStopFullScreenPlay() {
                // Clears the fullscreen flag. Only when online does it reapply btn_UI_visi with
                // the stored flags, which brings back the bottom bar and class-test block hidden
                // on entry. Offline, only a toast is shown.
                setFullscreen(LivePlayActivity.this, false);
                if (!NetworkUtils.isNetworkAvailable(LivePlayActivity.this)) {
                    ToastUtils.show("请检查网络");
                } else {
                    btn_UI_visi(is_paid, show_classTest, needPay);
                    mImmersionBar.transparentStatusBar().init();

                }


            }

            @Override
            public void onClickFloatCloseBtn() {
            }

            @Override
            public void onClickSmallReturnBtn() {
                // The small-window back button closes the screen, which in turn runs the onDestroy
                // reports.
                LivePlayActivity.this.finish();
            }

            @Override
            public void onStartFloatWindowPlay() {
            }
        });

        tv_title = findViewById(R.id.tv_title);
        tv_time = findViewById(R.id.tv_time);
        tv_num = findViewById(R.id.tv_num);

        rl_bottom = findViewById(R.id.ll_bottom);

        tv_description = findViewById(R.id.tv_description);

        mViewPager = findViewById(R.id.mViewPager);
        mTabLayout = findViewById(R.id.mTablayout);

        // One tab entity per title, so three titles give tabs at positions 0, 1 and 2, matching
        // the pager pages.
        for (int i = 0; i < titles.length; i++) {
            mTabEntities.add(new TabEntity(titles[i]));
        }
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab clicks move the pager and onPageSelected moves the tab back, so both stay in
                // sync whichever one the user touches.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        rl_et_msg = findViewById(R.id.rl_et_msg);
        et_msg = findViewById(R.id.et_msg);
        tv_send = findViewById(R.id.tv_send);
        tv_send.setOnClickListener(this);

        btn_pay = findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);

        btn_class_test = findViewById(R.id.btn_class_test);
        btn_class_test.setOnClickListener(this);

        btn_coin_exchange = findViewById(R.id.btn_coin_exchange);
        btn_coin_exchange.setOnClickListener(this);

        tv_price = findViewById(R.id.tv_price);
        tv_coin = findViewById(R.id.tv_coin);

        ll_description = findViewById(R.id.ll_description);
        ll_classTest = findViewById(R.id.ll_classTest);
        ll_classTest.setOnClickListener(this);
        tv_classTest = findViewById(R.id.tv_classtest);

        ll_root = findViewById(R.id.ll_root);

        img_anwser = findViewById(R.id.img_anwser);

        ll_classTest_content = findViewById(R.id.ll_classTest_content);


        Intent intent = getIntent();


        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Leaving a page closes an open comment input row.
                if (rl_et_msg.getVisibility() == View.VISIBLE) {
                    rl_et_msg.setVisibility(View.GONE);
                }
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (intent != null) {
            // vod_id stays null if the extra is absent, and it is sent as it stands in every
            // request.
            vod_id = intent.getStringExtra("vod_id");
        }

        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        tv_refresh_data = findViewById(R.id.tv_refresh_data);

        // Retry hides the retry text and the no-data view, shows loading, and runs the same
        // request as a first load.
        tv_refresh_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_refresh_data.setVisibility(View.GONE);
                mLoading.setVisibility(View.VISIBLE);
                nodata.setVisibility(View.GONE);
                LoadData();
            }
        });

        mLoading.setVisibility(View.VISIBLE);
        //检查网络
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show("请检查网络");
            mLoading.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
            tv_refresh_data.setVisibility(View.VISIBLE);
            mPlayView.setVisibility(View.GONE);
            ll_root.setVisibility(View.GONE);

        } else {
            LoadData();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Sets or clears only the FLAG_FULLSCREEN bit and leaves the other window flags untouched.
     * With |= the bit is added, with &= ~bits it is removed, and setAttributes applies the changed
     * params to the window.
     */
    private static void setFullscreen(Activity activity, boolean fullscreen) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (fullscreen) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    /**
     * Fetches the course detail and rebuilds the whole page. It runs at start, on retry, on
     * show==2 events and after a successful coin exchange. An empty body leaves the loading view
     * showing, and onError shows the no-data view with retry.
     */
    private void LoadData() {
        HttpParams params = new HttpParams();
        params.put("vod_id", vod_id);
        OkHttpUtils.post("Live/vodDetail").params(params).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String body, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(body)) {
                    L.e("-1-1--1-" + body);

                    // Re-shows the player and content that the offline path in onCreate hides.
                    mPlayView.setVisibility(View.VISIBLE);
                    ll_root.setVisibility(View.VISIBLE);
                    mLoading.setVisibility(View.GONE);

                    LivePlayDetailsModel livePlayDetailsModel = Gsons.Builder().fromJson(body, LivePlayDetailsModel.class);
                    // Builds a fresh fragment list on each load. The details page gets the detail
                    // URL, while the comments and recommendations pages get the course id.
                    mListFragment = new ArrayList<>();
                    mListFragment.add(new CourseDetailsFragment(livePlayDetailsModel.getData().getDetail_url()));
                    mListFragment.add(new LiveCommentFragment(livePlayDetailsModel.getData().getId()));
                    mListFragment.add(new LiveRecommendFragment(livePlayDetailsModel.getData().getId()));
                    // Incremented before the adapter is set, so getItemId yields ids no earlier
                    // load used.
                    mLoadTimes++;
                    mViewPager.setAdapter(new VpAdapter(getSupportFragmentManager()));
                    mViewPager.setCurrentItem(0);
                    // Hands the player the reply's pay flag, trial flag and trial time, price,
                    // paid state, start time, course id and share data.
                    mPlayView.setNeedPay(livePlayDetailsModel.getData().getNeedpay());
                    mPlayView.setTryread(livePlayDetailsModel.getData().getTryread());
                    mPlayView.setPrice(livePlayDetailsModel.getData().getPrice());
                    mPlayView.setTryreadTime(livePlayDetailsModel.getData().getTryreadtime());
                    mPlayView.setIs_paid(livePlayDetailsModel.getData().getIs_paid());
                    mPlayView.setStart_time(livePlayDetailsModel.getData().getPlaytime());
                    mPlayView.setVod_id(vod_id);
                    mPlayView.setShareData(livePlayDetailsModel.getData().getShareData());
                    loadImage(livePlayDetailsModel.getData().getCover());

                    // The player model's fileId is the vod id from the reply. The same model
                    // object is played once with only fileId set, then again after its pSign is
                    // filled in.
                    SuperPlayerModel model = new SuperPlayerModel();
                    // placeholder: Tencent Cloud VOD app id
                    model.appId = 0;
                    model.videoId = new SuperPlayerVideoId();
                    model.videoId.fileId = livePlayDetailsModel.getData().getVod_id();
                    mPlayView.playWithModel(model);

                    model.videoId.pSign = livePlayDetailsModel.getData().getPlaySign();
                    mPlayView.playWithModel(model);

                    // The price gets a yuan sign and the coin amount goes in parentheses. For
                    // example, price "9.9" and coins "100" show "¥9.9" and "(100金币)".
                    tv_price.setText("¥" + livePlayDetailsModel.getData().getPrice());
                    tv_coin.setText("(" + livePlayDetailsModel.getData().getNeed_pay_goldcoin() + "金币)");

                    tv_title.setText(livePlayDetailsModel.getData().getName());
                    tv_time.setText("约" + livePlayDetailsModel.getData().getDuration_minute() + "分钟");
                    tv_num.setText(livePlayDetailsModel.getData().getStudynum() + "人已学习");
                    tv_description.setText(livePlayDetailsModel.getData().getDescription());

                    // Stored for btn_UI_visi, the class-test click and the confirmation dialog's
                    // remaining-chances text.
                    classTest_num = livePlayDetailsModel.getData().getLeft_answer_times();

                    anwser_status = livePlayDetailsModel.getData().getAnswer_stat();

                    is_paid = livePlayDetailsModel.getData().getIs_paid();
                    show_classTest = livePlayDetailsModel.getData().getShow_classTest();
                    needPay = livePlayDetailsModel.getData().getNeedpay();

                    btn_UI_visi(is_paid, show_classTest, needPay);

                    // When the reply's study flag is "0", study() records this course as studied.
                    // Any other value skips the request.
                    if (livePlayDetailsModel.getData().getStudy().equals("0")) {
                        study();
                    }

                    String classTest = livePlayDetailsModel.getData().getClassTest();
                    gold_coin = livePlayDetailsModel.getData().getNeed_pay_goldcoin();

                    // An empty classTest value leaves ll_description as it was. Otherwise the
                    // value is parsed: "2" shows the block and replaces the description set above
                    // with the refund string, while "0" hides it.
                    if (!StringUtils.isEmpty(classTest)) {
                        if (Integer.parseInt(classTest) > 0) {
                            ll_description.setVisibility(View.VISIBLE);
                            tv_description.setText(livePlayDetailsModel.getData().getShow_classTest_refound_str());

                        } else {
                            ll_description.setVisibility(View.GONE);
                        }
                    }

                    mLoading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // On failure only the no-data view and retry are shown. The player and content
                // keep whatever visibility they had.
                mLoading.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
                tv_refresh_data.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Applies the stored flags. Class-test styling needs both paid and show equal to "1" and then
     * picks a style by anwser_status; otherwise btn_class_test is hidden. Separately, ifPay "0"
     * hides the bottom pay bar and any other value shows it. For example, paid "1", show "0",
     * ifPay "1" hides the test button but keeps the bar.
     */
    private void btn_UI_visi(String paid, String show, String ifPay) {
        if (paid.equals("1") && show.equals("1")) {
            // "answering" gives a solid green button showing the remaining chances and no result
            // icon. "passed" and "failed" use framed styles with a check or cross icon.
            if (anwser_status.equals("answering")) {
                ll_classTest_content.setVisibility(View.VISIBLE);
                img_anwser.setVisibility(View.GONE);
                ll_classTest.setBackground(getResources().getDrawable(R.drawable.common_btn_solid_green_sp));
                tv_classTest.setText("随堂测试(" + classTest_num + "次机会)");
                tv_classTest.setTextColor(getResources().getColor(R.color.white));

            } else if (anwser_status.equals("passed")) {
                ll_classTest_content.setVisibility(View.VISIBLE);
                ll_classTest.setBackground(getResources().getDrawable(R.drawable.common_btn_frame_green_sp));
                img_anwser.setBackgroundResource(R.drawable.ic_checked);
                tv_classTest.setText("已通过随堂测试");
                tv_classTest.setTextColor(getResources().getColor(R.color.main_color));

            } else if (anwser_status.equals("failed")) {
                ll_classTest_content.setVisibility(View.VISIBLE);
                ll_classTest.setBackground(getResources().getDrawable(R.drawable.common_btn_frame_yellow_sp));
                img_anwser.setBackgroundResource(R.drawable.ic_live_anwser_x);
                tv_classTest.setTextColor(getResources().getColor(R.color.tv_live_anwser));
                tv_classTest.setText("未通过随堂测试");

            }
        } else {
            btn_class_test.setVisibility(View.GONE);
        }

        if (ifPay.equals("0")) {
            rl_bottom.setVisibility(View.GONE);
        } else {
            rl_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Glide loads the cover URL into simpleTarget, which passes the drawable to the player.
     */
    public void loadImage(String url) {
        Glide.with(this).load(url).into(simpleTarget);
    }

    //观看后，记录已学习列表
    private void study() {
        // The reply is ignored, so a failed record is not retried.
        OkHttpUtils.post("Live/addLiveStudy/").params("id", vod_id).params("type", "vod").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String body, Request request, @Nullable Response response) {

            }
        });
    }

    /**
     * Receives each loaded cover and hands it to the player through setmBitmap.
     */
    SimpleTarget<Drawable> simpleTarget = new SimpleTarget<Drawable>() {
        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            mPlayView.setmBitmap(resource);

        }
    };

    /**
     * Pager adapter over the current mListFragment. LoadData installs a new instance on every
     * load.
     */
    private class VpAdapter extends FragmentPagerAdapter {
        public VpAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mListFragment.get(position);
        }

        @Override
        public int getCount() {
            return mListFragment.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids shift by titles.length per load. FragmentPagerAdapter tags fragments by item id,
            // so the new fragments are created instead of cached ones from an earlier load being
            // reused. The first load gives ids 0, 1, 2 and the second gives 3, 4, 5.
            return (long) (mLoadTimes - 1) * titles.length + position;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();

        if (id == R.id.btn_pay) {
            Intent intentPay = new Intent(this, LivePayActivity.class);
            intentPay.putExtra("vod_id", vod_id);
            startActivity(intentPay);

        } else if (id == R.id.tv_send) {
            // Empty input only shows a toast and sends nothing.
            if (StringUtils.isEmpty(et_msg.getText().toString())) {
                Toasts.show("评论内容不能为空");
            } else {
                send();
            }

        } else if (id == R.id.ll_classTest) {
            // "answering" asks for confirmation before starting the test. "passed" and "failed"
            // both fetch the stored result. Any other status does nothing.
            if (anwser_status.equals("answering")) {
                calssTestDialog();
            } else if (anwser_status.equals("passed")) {
                ClassTestResult();
            } else if (anwser_status.equals("failed")) {
                ClassTestResult();
            }

        } else if (id == R.id.btn_coin_exchange) {
            CoinTips();

        }
    }

    /**
     * Posts the typed comment. On status "1" it hides the input row, clears it, hides the keyboard
     * and posts ShowEditTextEvents(5); showEdit here has no branch for 5, so this screen ignores
     * that event. The server message is toasted in every non-empty reply.
     */
    private void send() {
        OkHttpUtils.post("live/comment/").params("vod_id", vod_id).params("content", et_msg.getText().toString()).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String body, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(body)) {
                    ResultBean bean = Gsons.Builder().fromJson(body, ResultBean.class);
                    if (bean.getStatus().equals("1")) {
                        rl_et_msg.setVisibility(View.GONE);
                        et_msg.setText("");
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(rl_et_msg.getWindowToken(), 0);
                        EventBus.getDefault().post(new ShowEditTextEvents(5));

                    }
                    Toasts.show(bean.getMsg());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both reports read the player's position before resetPlayer runs, divided by 1000 with
        // integer division. For example, 95000 is sent as "95". vod_id is still the course this
        // screen opened.
        sendCurrentTime();
        addStudyTime();
        mPlayView.resetPlayer();
        EventBus.getDefault().unregister(this);
    }


    private void sendCurrentTime() {
        // Sends the position as study_time, and the reply is ignored.
        OkHttpUtils.post("live/updateVodDuration/").params("vod_id", vod_id).params("study_time", mPlayView.getCurrent() / 1000 + "").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String body, Request request, @Nullable Response response) {
            }
        });
    }

    private void addStudyTime() {
        // Sends the same position under "time" to a second endpoint, and the reply is ignored.
        OkHttpUtils.post("live/addStudyTime").params("vod_id", vod_id).params("time", mPlayView.getCurrent() / 1000 + "").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String body, Request request, @Nullable Response response) {

            }
        });
    }

    //处理评论输入、刷新、随堂测试更新与切换课程事件
    @Subscribe
    public void showEdit(ShowEditTextEvents showEditTextEvents) {
        // Show codes: 1 opens the comment input with the keyboard, 2 returns to the first tab and
        // reloads everything, 3 refreshes only the class-test block, and 4 opens another course.
        // Other codes are ignored.
        if (showEditTextEvents.getShow() == 1) {
            et_msg.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et_msg, InputMethodManager.SHOW_IMPLICIT);
            rl_et_msg.setVisibility(View.VISIBLE);
        } else if (showEditTextEvents.getShow() == 2) {
            mTabLayout.setCurrentTab(0);
            LoadData();
        } else if (showEditTextEvents.getShow() == 3) {
            update_classTest();

        } else if (showEditTextEvents.getShow() == 4) {
            // The new screen opens the course from the event; vod_id keeps the current course
            // for the reports sent in onDestroy.
            String newVodId = showEditTextEvents.getVod_id();
            // finish comes first so this instance's onDestroy reports the current vod_id while the
            // new screen starts with newVodId.
            finish();
            Intent intent = new Intent(LivePlayActivity.this, LivePlayActivity.class);
            intent.putExtra("vod_id", newVodId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Confirmation dialog showing the remaining chances. Confirm opens the test screen with vod_id
     * and closes the dialog; cancel only closes it.
     */
    private void calssTestDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("是否随堂测试");
        dialog.setMessage("您还剩" + classTest_num + "次测试");
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LivePlayActivity.this, classTestActivity.class);
                intent.putExtra("vod_id", vod_id);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Confirmation for exchanging gold coins. The dialog is handed to gold_coin so it closes only
     * after a successful exchange.
     */
    private void CoinTips() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("兑换金币");
        dialog.setMessage("是否使用" + gold_coin + "金币兑换此课程?");
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gold_coin(dialog);

            }
        });
        dialog.show();
    }

    /**
     * On status "1" it toasts, closes the dialog and calls LoadData, so the pay flags and bottom
     * bar reflect the new state. On any other status it toasts the message and leaves the dialog
     * open for another try. An empty body does nothing.
     */
    private void gold_coin(CommonDialog dialog) {
        OkHttpUtils.post("live/goldCoinChange").params("vod_id", vod_id).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String body, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(body)) {
                    ResultBean bean = Gsons.Builder().fromJson(body, ResultBean.class);
                    if (bean.getStatus().equals("1")) {
                        Toasts.show(bean.getMsg());
                        dialog.dismiss();
                        LoadData();
                    } else {
                        Toasts.show(bean.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Fetches the stored test result. Only on status "1" does it open the result screen with the
     * show string, the right-answer flag, the status and type 1. Otherwise nothing happens.
     */
    private void ClassTestResult() {
        OkHttpUtils.post("live/seeClassTestResult").params("vod_id", vod_id).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String body, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(body)) {
                    ClassTestResultModel model = Gsons.Builder().fromJson(body, ClassTestResultModel.class);
                    if (model.getStatus().equals("1")) {
                        Intent intent = new Intent(LivePlayActivity.this, ClassTestResultActivity.class);
                        intent.putExtra("vod_id", vod_id);
                        intent.putExtra("content", model.getData().getShow_str());
                        intent.putExtra("show_right_answer", model.getData().getShow_right_answer());
                        intent.putExtra("answer_stat", model.getData().getAnswer_stat());
                        intent.putExtra("type", TYPE[1]);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Same request as LoadData, but only the chances, the status and the class-test block are
     * updated. The paid and show flags are read from the reply without being stored, so is_paid
     * and show_classTest keep their last LoadData values.
     */
    private void update_classTest() {
        HttpParams params = new HttpParams();
        params.put("vod_id", vod_id);
        OkHttpUtils.post("Live/vodDetail").params(params).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String body, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(body)) {

                    LivePlayDetailsModel livePlayDetailsModel = Gsons.Builder().fromJson(body, LivePlayDetailsModel.class);

                    classTest_num = livePlayDetailsModel.getData().getLeft_answer_times();
                    anwser_status = livePlayDetailsModel.getData().getAnswer_stat();

                    if (livePlayDetailsModel.getData().getIs_paid().equals("1") && livePlayDetailsModel.getData().getShow_classTest().equals("1")) {
                        if (anwser_status.equals("answering")) {
                            ll_classTest_content.setVisibility(View.VISIBLE);
                            // img_anwser is hidden for "answering" and made visible for "passed"
                            // and "failed", so the result icon appears once a test finishes.
                            img_anwser.setVisibility(View.GONE);
                            ll_classTest.setBackground(getResources().getDrawable(R.drawable.common_btn_solid_green_sp));
                            tv_classTest.setText("随堂测试(" + classTest_num + "次机会)");
                            tv_classTest.setTextColor(getResources().getColor(R.color.white));

                        } else if (anwser_status.equals("passed")) {
                            ll_classTest_content.setVisibility(View.VISIBLE);
                            ll_classTest.setBackground(getResources().getDrawable(R.drawable.common_btn_frame_green_sp));
                            img_anwser.setVisibility(View.VISIBLE);
                            img_anwser.setBackgroundResource(R.drawable.ic_checked);
                            tv_classTest.setText("已通过随堂测试");
                            tv_classTest.setTextColor(getResources().getColor(R.color.main_color));

                        } else if (anwser_status.equals("failed")) {
                            ll_classTest_content.setVisibility(View.VISIBLE);
                            ll_classTest.setBackground(getResources().getDrawable(R.drawable.common_btn_frame_yellow_sp));
                            img_anwser.setVisibility(View.VISIBLE);
                            img_anwser.setBackgroundResource(R.drawable.ic_live_anwser_x);
                            tv_classTest.setTextColor(getResources().getColor(R.color.tv_live_anwser));
                            tv_classTest.setText("未通过随堂测试");
                        }
                    } else {
                        btn_class_test.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
