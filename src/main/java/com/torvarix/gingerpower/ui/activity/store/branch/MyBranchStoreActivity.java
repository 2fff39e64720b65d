/*
 * Shows a two-tab screen of branch stores inside one container, and fetches page 1 of
 * "Agent/preShopLists" to build tab labels carrying counts from the response. Each tab's fragment
 * is created on first selection and after that only hidden or shown. The parsed list, the page
 * total and the sub-tab label arrays are kept in fields and returned by getters. The activity is
 * registered on the default EventBus from onCreate to onDestroy. A StoreInfoEvent with status 2011
 * reloads the data, jumps to the second tab and refreshes both fragments; status 2016 posts
 * MainUIEvent(2002) and closes the screen.
 */
package com.torvarix.gingerpower.ui.activity.store.branch;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.BranchStoreModel;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.StoreInfoEvent;
import com.torvarix.gingerpower.ui.activity.store.fragment.BrancdFragmentParentLeft;
import com.torvarix.gingerpower.ui.activity.store.fragment.BrancdFragmentParentRight;
import com.torvarix.gingerpower.utils.KeyboardUtils;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBranchStoreActivity extends BaseActivity {
    private SegmentTabLayout mTabLayout;
    private ImageView img_back;
    /**
     * TITLE holds the two top-tab labels, and TITLE_LEFT and TITLE_RIGHT hold the sub-tab labels
     * passed to the fragments; all three stay null until the first non-empty response.
     */
    private String[] TITLE, TITLE_LEFT, TITLE_RIGHT;
    private FrameLayout mContainer;
    private FragmentManager mFragmentManager;
    /**
     * Set only by a 2011 event; it tells the next LoadData response to switch to tab 1 and push
     * new labels to the fragments, and that response clears it again.
     */
    private boolean flagRefresh = false;
    private List<BranchStoreModel.DataBean.ListBean> mList;
    private int all_p;
    private ImageView iv_no_network, iv_error;
    private RelativeLayout mLoading, nodata;
    private TextView txtNotData;
    /**
     * Derived from the 2011 event id: "0" gives 0 and any other id gives 1; a null id leaves the
     * previous value. It is passed to both fragments' RefreshData.
     */
    int select = 0;

    private BrancdFragmentParentLeft brancdFragmentParentLeft;
    private BrancdFragmentParentRight brancdFragmentParentRight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so events reach this activity only while it exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_branch_store);
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        // The retry button repeats the startup connectivity check: when online it shows the
        // spinner, loads, and hides itself; when offline it shows the no-network image and
        // message.
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(MyBranchStoreActivity.this)) {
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
            }
        });
        // initView runs before the first LoadData so mTabLayout and mFragmentManager are set when
        // the response callback uses them.
        initView();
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread, so finish() and the view updates done through LoadData's
     * callback run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void Info(StoreInfoEvent event) {
        if (event != null) {
            // Status 2011 reloads and later lands on tab 1 with the chosen sub-tab; for example,
            // an id of "5" gives select = 1. Other statuses besides 2016 are ignored.
            if (event.getStatus() == 2011) {
                if (event.getId() != null) {
                    if (event.getId().equals("0")) {
                        select = 0;
                    } else {
                        select = 1;
                    }

                }
                flagRefresh = true;
                LoadData();

            } else if (event.getStatus() == 2016) {
                EventBus.getDefault().post(new MainUIEvent(2002));
                finish();
            }
        }
    }


    private void initView() {
        mFragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager restores fragments under these tags; picking them
        // up here makes setSelectFragment show them instead of adding second copies.
        brancdFragmentParentLeft = (BrancdFragmentParentLeft) mFragmentManager.findFragmentByTag("brancdFragmentParentLeft");
        brancdFragmentParentRight = (BrancdFragmentParentRight) mFragmentManager.findFragmentByTag("brancdFragmentParentRight");
        mContainer = findViewById(R.id.container);
        mTabLayout = findViewById(R.id.mTablayout);
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                setSelectFragment(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Hides every existing fragment, then adds or shows the one for the tab. For example, the
     * first call with 1 creates the right fragment under its tag, and later calls with 1 only show
     * it. Positions other than 0 and 1 leave both hidden.
     */
    private void setSelectFragment(int position) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (position) {
            case 0:
                if (brancdFragmentParentLeft == null) {
                    brancdFragmentParentLeft = new BrancdFragmentParentLeft();
                    transaction.add(R.id.container, brancdFragmentParentLeft, "brancdFragmentParentLeft");
                } else {
                    transaction.show(brancdFragmentParentLeft);
                }

                break;
            case 1:
                if (brancdFragmentParentRight == null) {
                    brancdFragmentParentRight = new BrancdFragmentParentRight();
                    transaction.add(R.id.container, brancdFragmentParentRight, "brancdFragmentParentRight");
                } else {
                    transaction.show(brancdFragmentParentRight);
                }
                break;
            default:
                break;

        }
        // This commit can run from the network callback after the state has been saved; without
        // state loss allowed, that commit would throw.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (brancdFragmentParentLeft != null) {
            transaction.hide(brancdFragmentParentLeft);
        }
        if (brancdFragmentParentRight != null) {
            transaction.hide(brancdFragmentParentRight);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.img_back) {
            // Posts status 1009 before closing, the same steps as onBackPressed.
            EventBus.getDefault().post(new StoreInfoEvent(1009));
            KeyboardUtils.hideSoftInput(this);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new StoreInfoEvent(1009));
        KeyboardUtils.hideSoftInput(this);
        finish();
        // finish() has already been called, and the superclass back handling follows it.
        super.onBackPressed();
    }

    private void LoadData() {
        // Only page 1 is requested here; the total from the page info goes into all_p.
        PostRequest post = OkHttpUtils.post("Agent/preShopLists");
        post.params("p", "1");
        post.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                // The spinner is hidden for every response, but an empty body changes nothing
                // else, so the tabs and data stay as they were.
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(t)) {
                    L.e("URL", t);
                    BranchStoreModel bean = Gsons.Builder().fromJson(t, BranchStoreModel.class);
                    // The counts from the response go into the labels; for example, an unaccept
                    // count of 3 makes the second tab read "待确认(3)".
                    TITLE = new String[]{"分店", "待确认" + "(" + bean.getData().getNumber().getUnacceptNum() + ")"};
                    TITLE_RIGHT = new String[]{"开店确认" + "(" + bean.getData().getNumber().getUnacceptShopNum() + ")", "升级确认" + "(" + bean.getData().getNumber().getUpgradeShopNum() + ")"};
                    TITLE_LEFT = new String[]{"普通顾客", "直属分店", "所有分店"};
                    mTabLayout.setTabData(TITLE);
                    mList = bean.getData().getList();
                    all_p = bean.getData().getPageinfo().getTotal();
                    // Each load resets to tab 0 and selects its fragment, so the first response
                    // creates the left fragment.
                    mTabLayout.setCurrentTab(0);
                    mTabLayout.notifyDataSetChanged();
                    setSelectFragment(0);
                    // On a refresh, tab 1 is selected right after tab 0. Those two
                    // setSelectFragment calls have assigned both fragment fields by the time
                    // RefreshData receives the new labels and select.
                    if (flagRefresh) {
                        flagRefresh = false;
                        mTabLayout.setCurrentTab(1);
                        mTabLayout.notifyDataSetChanged();
                        setSelectFragment(1);
                        if (brancdFragmentParentLeft != null)
                            brancdFragmentParentLeft.RefreshData(TITLE_LEFT, select);
                        if (brancdFragmentParentRight != null)
                            brancdFragmentParentRight.RefreshData(TITLE_RIGHT, select);
                    }
                }

            }
        });
    }

    /**
     * The total comes from the response page info; the setter lets callers replace it.
     */
    public int getAll_p() {
        return all_p;
    }

    public void setAll_p(int all_p) {
        this.all_p = all_p;
    }

    /**
     * Null until a non-empty response has been parsed.
     */
    public List<BranchStoreModel.DataBean.ListBean> getmList() {
        return mList;
    }

    public String[] getTITLE_RIGHT() {
        return TITLE_RIGHT;
    }

    public String[] getTITLE_LEFT() {
        return TITLE_LEFT;
    }

    private boolean flag = true;

}
