/*
 * Hosts a material library screen with two parts: a container that shows a TodayTaskRightFragment,
 * and a drop-down action panel opened from a top-bar icon. initView finds or creates the fragment
 * through setSelectFragment and sends the back, tv_ycl, tv_my_sucai and tv_send taps to onClick,
 * which opens other activities and closes the panel. The panel's open state lives in openALL,
 * which is shared by the icon toggle, hide and a delayed Handler task that fades the backdrop. The
 * activity stays registered with EventBus from onCreate until onDestroy, where pending Handler
 * tasks are also dropped.
 */
package com.torvarix.gingerpower.ui.activity.store.tuiguang;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;

import com.flyco.tablayout.SegmentTabLayout;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.library.section.SectionedRecyclerViewAdapter;
import com.torvarix.gingerpower.model.OrderModel;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.TransFereeUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:物料库
 */

public class MaterialLibraryActivity extends BaseActivity {
    private FragmentManager mFragmentManager;
    private SegmentTabLayout mTabLayout;
    private String[] TITLE = {"转发推广", "素材库"};
    private TodayTaskRightFragment todayTaskRightFragment;
    LinearLayout ll_right_bg;
    private FrameLayout mContainer;
    RelativeLayout ll_view_bg;
    Animation animation_in;
    Animation animation_out;


    private ImageView img_back;

    private RecyclerView mRecyclerView;
    private List<OrderModel> mList;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private TextView tv_ycl;

    InputMethodManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册事件
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_material_library);
        initView();

    }


    private void initView() {

        mFragmentManager = getSupportFragmentManager();
        // After recreation, the fragment manager may still hold the fragment under this tag.
        // Reusing it keeps setSelectFragment from adding a second copy.
        todayTaskRightFragment = (TodayTaskRightFragment) mFragmentManager.findFragmentByTag("todayTaskRightFragment");
        mContainer = findViewById(R.id.container);

        img_back = findViewById(R.id.img_back);
        // These views use the activity itself as their listener, so their taps arrive in onClick
        // below.
        img_back.setOnClickListener(this);
        tv_ycl = findViewById(R.id.tv_ycl);
        tv_ycl.setOnClickListener(this);


        ll_right_bg = findViewById(R.id.ll_right_bg);
        ll_view_bg = findViewById(R.id.ll_view_bg);
        // When openALL is set, the tap closes the panel through hide. Otherwise it fades in the
        // backdrop, slides the panel in and sets openALL, so the next tap closes it.
        findViewById(R.id.iv_right_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (openALL) {
                    hide();
                } else {
                    ll_view_bg.startAnimation(AnimationUtils.loadAnimation(MaterialLibraryActivity.this, R.anim.alpan_in));
                    ll_view_bg.setVisibility(View.VISIBLE);
                    openALL = true;
                    ll_right_bg.startAnimation(AnimationUtils.loadAnimation(MaterialLibraryActivity.this, R.anim.top_push_up_in));
                    ll_right_bg.setVisibility(View.VISIBLE);
                }
            }
        });
        // Tapping the backdrop outside the panel closes the panel.
        ll_view_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        setSelectFragment(0);

        findViewById(R.id.tv_my_sucai).setOnClickListener(this);
        findViewById(R.id.tv_send).setOnClickListener(this);




    }

    /**
     * True while the drop-down panel is open; read by the icon toggle and by the delayed task in
     * hide.
     */
    boolean openALL = false;

    private final Handler mHandler = new Handler();

    /**
     * The panel disappears at once, but the backdrop waits 300 ms. If the icon reopens the panel
     * within that time, openALL is true again and the task returns early, so the backdrop stays
     * visible.
     */
    private void hide() {
        openALL = false;
        ll_right_bg.startAnimation(AnimationUtils.loadAnimation(MaterialLibraryActivity.this, R.anim.top_push_up_out));
        ll_right_bg.setVisibility(View.GONE);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (openALL) {
                    return;
                }
                ll_view_bg.startAnimation(AnimationUtils.loadAnimation(MaterialLibraryActivity.this, R.anim.alpan_out));
                ll_view_bg.setVisibility(View.GONE);
            }
        }, 300);

    }


    /**
     * Tab index written to and read back from the saved state; only 0 makes setSelectFragment show
     * a fragment.
     */
    int select = 0;

    /**
     * 切换Fragment
     */
    private void setSelectFragment(int position) {
        // Every call first hides the existing fragment. Any position other than 0 therefore leaves
        // the container empty and the action icon untouched.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);


        if (position == 0) {
            findViewById(R.id.iv_right_action).setVisibility(View.VISIBLE);
            if (todayTaskRightFragment == null) {
                todayTaskRightFragment = new TodayTaskRightFragment();
                transaction.add(R.id.container, todayTaskRightFragment, "todayTaskRightFragment");
            } else {
                transaction.show(todayTaskRightFragment);
            }
        }

        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved, at the cost of that change not being kept in the saved state.
        transaction.commitAllowingStateLoss();

    }


    private void hideFragments(FragmentTransaction transaction) {
        if (todayTaskRightFragment != null) {
            transaction.hide(todayTaskRightFragment);
        }
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The super call runs first. Taps that StringUtils.isFastClick flags are then dropped.
        // tv_ycl has no case here and falls through to default.
        if (StringUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.tv_my_sucai:
                // Opening another screen also closes the panel, so it is shut when the user comes
                // back.
                startActivity(new Intent(MaterialLibraryActivity.this, MyTuiGuangMaterilActivity.class));
                hide();
                break;
            case R.id.tv_send:
                startActivity(new Intent(MaterialLibraryActivity.this, SendMaterilActivity.class));
                hide();
                break;
            default:
                break;
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册事件
        EventBus.getDefault().unregister(this);
        // Drops the pending backdrop task so it cannot run against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        TransFereeUtils.TransFereeDestory();
    }

    static final String STATE_SELECTED_TAB = "playerScore";

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Save the selected tab
        savedInstanceState.putInt(STATE_SELECTED_TAB, select);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restore UI state from the savedInstanceState.
        // This bundle has also been passed to onCreate.
        if (null != savedInstanceState) {
            // Any exception while restoring the tab is printed and swallowed. A failed restore
            // leaves the screen as initView built it instead of crashing.
            try {
                int selectedTab = savedInstanceState.getInt(STATE_SELECTED_TAB);
                this.select = selectedTab;
                mTabLayout.setCurrentTab(selectedTab);
                setSelectFragment(select);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Delivered on the main thread because of ThreadMode.MAIN, and only while the activity is
     * registered; null events are ignored.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent event) {

        if (event != null) {
            event.getStatus();
        }

    }

    String key = "";


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
