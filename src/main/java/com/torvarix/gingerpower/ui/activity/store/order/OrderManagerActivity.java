/*
 * Hosts two StoreOrderFragmentParent order lists behind a two-segment tab bar, with status 0 for
 * the first tab and 1 for the second. Each fragment is created on first selection and afterwards
 * only hidden or shown. After recreation, fragments the FragmentManager already holds under
 * "order_0" and "order_1" are reused. The index in select is saved with the instance state and
 * decides which fragment gets a search key returned from OrderManagerSearchActivity, while
 * EventBus StoreInfoEvent messages refresh the lists or close the screen.
 */
package com.torvarix.gingerpower.ui.activity.store.order;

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
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.OrderModel;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.ui.activity.store.fragment.StoreOrderFragmentParent;
import com.torvarix.gingerpower.ui.activity.store.train.OrderManagerSearchActivity;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.SearchView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderManagerActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private ImageView img_back;
    private List<OrderModel> mList;
    private SearchView et_search;
    private FrameLayout mContainer;
    private SegmentTabLayout mTabLayout;
    // 记录一下选择的是谁
    static final String STATE_SELECTED_TAB = "playerScore";
    private String[] TITLE = {"待审核","已审核"};
    /**
     * Index of the visible tab, 0 or 1. It is updated on tab selection and restore, and
     * onActivityResult reads it to route the search key.
     */
    int select = 0;
    private StoreOrderFragmentParent storeOrderFragment01,storeOrderFragment02;
    private FragmentManager mFragmentManager;
    /**
     * Value of the "push" intent extra, 0 when absent. It is passed to every fragment, whether
     * newly created or restored.
     */
    private int push = 0;
    InputMethodManager manager;
    String key = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so Info gets events between creation and
        // destruction.
        EventBus.getDefault().register(this);
        // Read before initView because findRestored passes push to restored fragments.
        push = getIntent().getIntExtra("push",0);
        setContentView(R.layout.activity_order_manager);
        findViewById(R.id.iv_search).setOnClickListener(OrderManagerActivity.this);
        initView();
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Shows the first tab on every creation; after recreation, onRestoreInstanceState then
        // switches to the saved tab.
        setSelectFragment(0);
    }

    private void initView(){
        mFragmentManager = getSupportFragmentManager();
        et_search = findViewById(R.id.et_search);
        mContainer = findViewById(R.id.container);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(OrderManagerActivity.this);
        mTabLayout = findViewById(R.id.mTablayout);
        mTabLayout.setTabData(TITLE);
        // Needs mFragmentManager and mTabLayout, which are set above. After recreation the manager
        // already holds fragments under these tags, and binding them here makes setSelectFragment
        // show them instead of adding a second copy. On a fresh start both calls return null.
        storeOrderFragment01 = findRestored("order_0", 0);
        storeOrderFragment02 = findRestored("order_1", 1);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Recorded before switching so that saving state and onActivityResult see the new
                // tab.
                select = position;
                setSelectFragment(position);
            }
            @Override
            public void onTabReselect(int position) {
            }
        });


    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存当前选择的是谁
        outState.putInt(STATE_SELECTED_TAB, select);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // getInt yields 0 when the key is absent, which falls back to the first tab.
            select = savedInstanceState.getInt(STATE_SELECTED_TAB);
            // 更改Fragment
            setSelectFragment(select);
            // Moves the tab indicator to match the fragment shown, since onCreate had selected
            // index 0.
            mTabLayout.setCurrentTab(select);
        }
    }
    /**
     * Hides every existing fragment, then shows the one for currentIndex, creating and adding it
     * on first use. Example: the first pick of tab 1 hides fragment 0 and adds a status-1 fragment
     * under "order_1"; picking tab 0 again hides that fragment and shows fragment 0. Any index
     * other than 0 or 1 leaves all fragments hidden.
     */
    private void setSelectFragment(int currentIndex) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (currentIndex) {
            case 0:
                if (storeOrderFragment01 == null) {
                    storeOrderFragment01 = new StoreOrderFragmentParent();
                    storeOrderFragment01.setStatus(0);
                    storeOrderFragment01.setPush(push);
                    storeOrderFragment01.setTabLayout(mTabLayout);
                    transaction.add(R.id.container, storeOrderFragment01, "order_0");
                } else {
                    transaction.show(storeOrderFragment01);
                }
                break;
            case 1:
                if (storeOrderFragment02 == null) {
                    storeOrderFragment02 = new StoreOrderFragmentParent();
                    storeOrderFragment02.setStatus(1);
                    storeOrderFragment02.setPush(push);
                    storeOrderFragment02.setTabLayout(mTabLayout);
                    transaction.add(R.id.container, storeOrderFragment02, "order_1");
                } else {
                    transaction.show(storeOrderFragment02);
                }
                break;
        }
        // Unlike commit, this does not throw when called after the state was saved, though such a
        // change can be lost on recreation.
        transaction.commitAllowingStateLoss();
    }
    /**
     * Returns the fragment held under tag, or null. When one is found, it reapplies status, push
     * and the tab layout so it is configured like a newly created one.
     */
    private StoreOrderFragmentParent findRestored(String tag, int status) {
        StoreOrderFragmentParent fragment = (StoreOrderFragmentParent) mFragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            fragment.setStatus(status);
            fragment.setPush(push);
            fragment.setTabLayout(mTabLayout);
        }
        return fragment;
    }
    private void hideFragments(FragmentTransaction transaction){
        if (storeOrderFragment01 != null){
            transaction.hide(storeOrderFragment01);
        }
        if (storeOrderFragment02 != null){
            transaction.hide(storeOrderFragment02);
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Returns without acting when StringUtils.isFastClick() reports true.
        if (StringUtils.isFastClick()){return;}
        switch (v.getId()){
            case R.id.img_back:
                // Hides the keyboard of the search field's window before the screen closes.
                if (manager.isActive()) {
                    manager.hideSoftInputFromWindow(et_search.getApplicationWindowToken(), 0);
                }
                // Posted before finishing; this activity's own Info has no branch for 1009, so it
                // ignores the event.
                EventBus.getDefault().post(new StoreInfoEvent(1009));
                finish();
                break;
            case R.id.iv_search:
                // Uses request code 0. onActivityResult does not check the request code and acts
                // on any RESULT_OK.
                startActivityForResult(new Intent(OrderManagerActivity.this,OrderManagerSearchActivity.class),0);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The same 1009 notice as the back icon, so both ways out post it.
        EventBus.getDefault().post(new StoreInfoEvent(1009));
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Info(StoreInfoEvent info) {
        if (info != null) {
            if (info.getStatus() == 2000) {
                if (storeOrderFragment01 != null){
                    storeOrderFragment01.refresh();
                }
                if (storeOrderFragment02 != null){
                    storeOrderFragment02.refresh();
                }
            }else if (info.getStatus() == 2001){
                EventBus.getDefault().post(new MainUIEvent(2002));
                finish();
            }else if (info.getStatus() == 2024){
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success, data is expected to carry "KEY".
        if (resultCode == RESULT_OK){
            key = data.getStringExtra("KEY");
            // Only the current tab's fragment receives the key; if that fragment was never
            // created, the key stays in the field and is not delivered.
            if (select == 0){
                if (storeOrderFragment01 != null){
                    storeOrderFragment01.setKey(key);
                }
            }else{
                if (storeOrderFragment02 != null){
                    storeOrderFragment02.setKey(key);
                }
            }
        }
    }
}
