/*
 * Lists warehouse goods in a ViewPager with one page per brand, plus a tag filter bar; both are
 * filled from a single GET to Warehouse/tagBrand. LoadData parses the reply into IndexModel,
 * copies the default tag into tag_id, position and the bar label, and then installs VpAdapter.
 * That adapter builds each page from the brand id, the current tag_id and from. Tapping the bar
 * opens a tag picker that updates the same state and posts a GoodsFilterEvent for pages that
 * already exist. The title bar's left button closes the screen, its right button opens
 * WareHouseRecordNewActivity, and a MainUIEvent with status 2002 also closes it.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.flyco.tablayout.SlidingTabLayout;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.GoodsFilterEvent;
import com.torvarix.gingerpower.model.IndexModel;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 云仓列表
 */


public class WarehouseActivity extends BaseActivity {

    private ViewPager mViewPager;
    private SlidingTabLayout mTablayout;
    private IndexModel data;
    private List<IndexModel.DataBean.BrandBean> mList_Brand;
    private List<IndexModel.DataBean.TagBean> mList_Tag;
    private LinearLayout ll_filter;
    private OptionsPickerView pvOptions;
    private TextView tv_filter;
    private String tag_id;
    private String brand_id;
    private String from;
    private int position;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse);
        // from is read before initView, so it is already set before any page is built. A missing
        // extra leaves it null until VpAdapter.getItem replaces it with a default.
        from = getIntent().getStringExtra("from");
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }

            @Override
            public void onClickRightCtv() {
                super.onClickRightCtv();
                startActivity(new Intent(WarehouseActivity.this, WareHouseRecordNewActivity.class));
            }
        });
        mTablayout = findViewById(R.id.mTablayout);
        mViewPager = findViewById(R.id.mViewPager);
        ll_filter = findViewById(R.id.ll_filter);
        // The filter bar only reacts once LoadData has filled mList_Tag. Before that, or after a
        // failed request, onClick skips the picker.
        ll_filter.setOnClickListener(this);
        tv_filter = findViewById(R.id.tv_filter);
        LoadData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_filter:
                if (mList_Tag != null) {
                    initOption(mList_Tag);
                }
                break;
        }
    }

    private void LoadData() {

        OkHttpUtils.get("Warehouse/tagBrand")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        // An empty reply leaves the pager without an adapter and mList_Tag null,
                        // so the filter bar stays inactive.
                        if (!StringUtils.isEmpty(s)) {
                            data = Gsons.Builder().fromJson(s, IndexModel.class);
                            // This empties the previous response's brand list before the field is
                            // pointed at the new one.
                            if (mList_Brand != null) {
                                mList_Brand.clear();
                            }
                            // Every tag whose is_default is "1" overwrites position, tag_id and
                            // the label, so with several flagged tags the last one wins: flags at
                            // indexes 1 and 3 leave position 3. If no tag is flagged on a first
                            // load, tag_id stays null and position stays 0.
                            for (int i = 0; i < data.getData().getTag().size(); i++) {
                                if (data.getData().getTag().get(i).getIs_default().equals("1")) {
                                    position = i;
                                    tag_id = data.getData().getTag().get(i).getId();
                                    tv_filter.setText(data.getData().getTag().get(i).getTag_name());
                                    tv_filter.setTextColor(getResources().getColor(R.color.main_color));
                                }
                            }
                            mList_Brand = data.getData().getBrand();
                            mList_Tag = data.getData().getTag();
                            // The adapter is installed only after the lists and tag_id are set,
                            // because getCount and getPageTitle read mList_Brand and getItem reads
                            // tag_id. setViewPager follows, so the tab strip takes its titles from
                            // getPageTitle.
                            mViewPager.setAdapter(new VpAdapter(getSupportFragmentManager()));
                            mTablayout.setViewPager(mViewPager);
                        }
                    }

                    @Override
                    public void onError(boolean b, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(b, call, response, e);
                    }
                });

    }

    private class VpAdapter extends FragmentPagerAdapter {

        public VpAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles are the brand names, in the order the response lists the brands.
            return mList_Brand.get(position).getBrand_name();
        }

        @Override
        public Fragment getItem(int position) {
            WarehouseFragment mFragment = new WarehouseFragment();
            // brand_id is set to the brand of the page built here; filter events take the
            // visible page's brand instead.
            brand_id = mList_Brand.get(position).getId();
            // An absent or empty from extra becomes "warehouse", and that value is then kept for
            // every later page.
            if (from == null || from.equals("")) {
                from = "warehouse";
            }
            // FragmentPagerAdapter calls getItem only for pages it has not created yet, so each
            // page keeps the tag_id that was current when it was built. Later tag changes reach it
            // only through GoodsFilterEvent.
            return WarehouseFragment.newInstance(mList_Brand.get(position).getId(), tag_id, from);
        }

        @Override
        public int getCount() {
            return mList_Brand.size();
        }
    }


    /**
     * Tag picker opened from the filter bar. It starts on the selected tag's index; confirming
     * relabels the bar, makes the picked tag the selection for pages built later and for the
     * picker, and posts a GoodsFilterEvent with the picked tag id and the visible page's brand.
     */
    private void initOption(final List<IndexModel.DataBean.TagBean> mList) {
        // A new picker is built on each tap of the filter bar. setSelectOptions(position, 1) opens
        // the wheel on the tag chosen by LoadData or by the last confirm.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_filter.setText(mList.get(options1).getTag_name());
                position = options1;
                tag_id = mList.get(options1).getId();
                // The guard keeps getCurrentItem from indexing an empty brand list. With no
                // brands, brand_id keeps its previous value, which is null if no page was ever
                // built. Example: with page 2 visible, the event carries mList_Brand.get(2)'s id.
                if (!mList_Brand.isEmpty()) {
                    brand_id = mList_Brand.get(mViewPager.getCurrentItem()).getId();
                }
                EventBus.getDefault().post(new GoodsFilterEvent(mList.get(options1).getId(), brand_id));
                tv_filter.setTextColor(getResources().getColor(R.color.main_color));
            }
        }).setTitleText("产品分类")
                .setContentTextSize(20)
                .setDividerColor(0xFFCCCCCC)
                .setSelectOptions(position, 1)
                .setBgColor(getResources().getColor(R.color.white_bg))
                .setTitleBgColor(getResources().getColor(R.color.white_bg))
                .setTitleColor(getResources().getColor(R.color.CancelColor))
                .setCancelColor(getResources().getColor(R.color.CancelColor))
                .setSubmitColor(getResources().getColor(R.color.main_color))
                .setTextColorCenter(getResources().getColor(R.color.CancelColor))
                .isRestoreItem(true)
                .isCenterLabel(false)
                .build();
        // The wheel's rows come from the same list that options1 indexes in the confirm callback,
        // so row i maps to mList.get(i).
        pvOptions.setPicker(mList);
        pvOptions.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate, so EventBus drops this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The handler runs on the main thread, so finish() is called there. Null events and any status
     * other than 2002 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MainUi(MainUIEvent event) {
        if (event != null) {
            switch (event.getStatus()) {
                case 2002:
                    finish();
                    break;
            }
        }
    }


}
