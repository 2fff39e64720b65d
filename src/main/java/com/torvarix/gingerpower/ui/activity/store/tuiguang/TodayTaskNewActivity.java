/*
 * Hosts two tabs in a SegmentTabLayout, each backed by a fragment placed in the container view.
 * Switching tabs hides both fragments and then shows or creates the chosen one in a single
 * transaction. Fragments are created lazily under fixed tags, and initView looks those tags up
 * first, so fragments the FragmentManager has recreated are reused rather than added a second
 * time. The select field tracks the current tab and is saved and restored to both the tab strip
 * and the visible fragment. The activity is registered with EventBus from onCreate until
 * onDestroy.
 */
package com.torvarix.gingerpower.ui.activity.store.tuiguang;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.library.section.SectionedRecyclerViewAdapter;
import com.torvarix.gingerpower.model.OrderModel;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.ui.activity.store.fragment.TodayTaskLeftFragment;
import com.torvarix.gingerpower.views.SearchView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TodayTaskNewActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private FragmentManager mFragmentManager;
    private SearchView et_search;
    private ImageView img_back;
    private FrameLayout mContainer;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private List<OrderModel> mList;
    private TodayTaskLeftFragment todayTaskLeftFragment;
    private SegmentTabLayout mTabLayout;
    private TodayTaskRightFragment todayTaskRightFragment;

    /**
     * Tab order matches setSelectFragment: position 0 is the left fragment and position 1 is the
     * right one.
     */
    private String[] TITLE = {"转发推广", "素材库"};
    int select = 0;
    String key = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy; without it the bus would
        // keep a reference to a destroyed activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_today_new_task);
        initView();
    }

    private void initView() {
        mFragmentManager = getSupportFragmentManager();
        // These tag lookups must run before setSelectFragment(0). After recreation they return the
        // existing fragments, so those are hidden and shown rather than covered by new copies.
        todayTaskLeftFragment = (TodayTaskLeftFragment) mFragmentManager.findFragmentByTag("todayTaskLeftFragment");
        todayTaskRightFragment = (TodayTaskRightFragment) mFragmentManager.findFragmentByTag("todayTaskRightFragment");
        et_search = findViewById(R.id.et_search);
        mContainer = findViewById(R.id.container);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        mTabLayout = findViewById(R.id.mTablayout);
        mTabLayout.setTabData(TITLE);

        // Always starts on the first tab; onRestoreInstanceState later switches to the saved tab
        // when there is one.
        setSelectFragment(0);

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                select = position;
                setSelectFragment(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * For example, the first call with position 1 hides the left fragment and adds a new right
     * fragment with its tag; later calls only show it. Unknown positions leave both hidden.
     * commitAllowingStateLoss lets the commit run even after state has been saved, at the risk
     * that the change is not kept if the activity is restored.
     */
    private void setSelectFragment(int position) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (position) {
            case 0:
                if (todayTaskLeftFragment == null) {
                    todayTaskLeftFragment = new TodayTaskLeftFragment();
                    transaction.add(R.id.container, todayTaskLeftFragment, "todayTaskLeftFragment");
                } else {
                    transaction.show(todayTaskLeftFragment);
                }
                break;
            case 1:
                if (todayTaskRightFragment == null) {
                    todayTaskRightFragment = new TodayTaskRightFragment();
                    transaction.add(R.id.container, todayTaskRightFragment, "todayTaskRightFragment");
                } else {
                    transaction.show(todayTaskRightFragment);
                }
                break;
            default:
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (todayTaskLeftFragment != null) {
            transaction.hide(todayTaskLeftFragment);
        }
        if (todayTaskRightFragment != null) {
            transaction.hide(todayTaskRightFragment);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解除注册
    }

    /**
     * Bundle key for the selected tab; saving and restoring must use the same key.
     */
    static final String STATE_SELECTED_TAB = "playerScore";

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Save the currently selected tab
        savedInstanceState.putInt(STATE_SELECTED_TAB, select);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Restore value of members from saved state
            select = savedInstanceState.getInt(STATE_SELECTED_TAB);
            // The tab strip and the fragment are updated together so the highlighted tab matches
            // the visible fragment.
            mTabLayout.setCurrentTab(select);
            setSelectFragment(select);
        }
    }

    /**
     * Delivered on the main thread, and only between register and unregister.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent event) { //在ui线程执行
        if (event != null){
            event.getStatus();
        }
    }

    InputMethodManager manager;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
