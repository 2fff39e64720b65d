/*
 * Lets the user pick goods to add, shown as one page per brand plus a tag filter bar, all built
 * from the Warehouse/tagBrand response. onCreate reads the ZhengPin and ad extras, and LoadData
 * combines them with each tag's is_default flag to choose the starting tag_id, position and bar
 * label before installing Vp2Adapter. Each page is created with its brand id, the tag_id current
 * at that moment and the from extra. The picker behind the filter bar changes the tag state and
 * posts a GoodsFilterEvent. MainUIEvent statuses 2002, 12002 and 9001 close the screen.
 */
package com.torvarix.gingerpower.ui.activity.store.yuncang;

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
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.GoodsFilterEvent;
import com.torvarix.gingerpower.model.IndexModel;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.utils.L;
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
 * 加入商品
 */


public class WarehouseAddGoodsActivity extends BaseActivity {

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
    private int position;
    /**
     * from starts as "" but is replaced in initView by the from extra, which is null when the
     * intent lacks it. No default is applied before it is passed to the pages.
     */
    private String from = "";
    /**
     * zhengPin and Home_ad hold the ZhengPin and ad int extras, which default to 0. Only the value
     * 1 changes how LoadData picks the starting tag.
     */
    int zhengPin;
    private int Home_ad;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse_add_goods);
        EventBus.getDefault().register(this);
        zhengPin = getIntent().getIntExtra("ZhengPin", 0);
        Home_ad = getIntent().getIntExtra("ad", 0);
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
        });
        mTablayout = findViewById(R.id.mTablayout);
        mViewPager = findViewById(R.id.mViewPager);
        ll_filter = findViewById(R.id.ll_filter);
        ll_filter.setOnClickListener(this);
        tv_filter = findViewById(R.id.tv_filter);
        from = getIntent().getStringExtra("from");
        // Tapping a tab moves the pager to that page. setViewPager in LoadData also links the
        // strip to swipes.
        mTablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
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
                        // The raw reply is logged before any parsing.
                        L.e("-1-1--" + s);
                        if (!StringUtils.isEmpty(s)) {
                            data = Gsons.Builder().fromJson(s, IndexModel.class);
                            if (mList_Brand != null) {
                                mList_Brand.clear();
                            }
                            // Three rules run for each tag, in index order, and each match
                            // overwrites position, tag_id and the label, so the last matching rule
                            // wins. Example: with tags A (is_default 1), B (named 试用装) and C,
                            // ZhengPin 1 ends on B; ad 1 with C's id as the tag_id extra ends on
                            // C.
                            for (int i = 0; i < data.getData().getTag().size(); i++) {
                                if (data.getData().getTag().get(i).getIs_default().equals("1")) {
                                    position = i;
                                    tag_id = data.getData().getTag().get(i).getId();
                                    tv_filter.setText(data.getData().getTag().get(i).getTag_name());
                                    tv_filter.setTextColor(getResources().getColor(R.color.main_color));
                                }
                                // With ZhengPin 1, a tag whose name equals the literal 试用装
                                // overrides any default match at the same or a lower index.
                                if (zhengPin == 1) {
                                    if (data.getData().getTag().get(i).getTag_name().equals("试用装")) {
                                        position = i;
                                        tag_id = data.getData().getTag().get(i).getId();
                                        tv_filter.setText(data.getData().getTag().get(i).getTag_name());
                                        tv_filter.setTextColor(getResources().getColor(R.color.main_color));
                                    }
                                }
                                // With ad 1, tag_id is reset to the tag_id extra at every index,
                                // so whenever the tag list is not empty it ends equal to that
                                // extra, whether or not a tag matched. Example: A's id as the
                                // extra, A at index 0 and the 试用装 tag B at index 1 with ZhengPin 1
                                // end with label B, position 1 and tag_id A's id.
                                if (Home_ad==1){
                                    tag_id = getIntent().getStringExtra("tag_id");
                                    if (data.getData().getTag().get(i).getId().equals(tag_id)){
                                        position = i;
                                        tag_id = data.getData().getTag().get(i).getId();
                                        tv_filter.setText(data.getData().getTag().get(i).getTag_name());
                                        tv_filter.setTextColor(getResources().getColor(R.color.main_color));
                                    }
                                }

                            }
                            mList_Brand = data.getData().getBrand();
                            mList_Tag = data.getData().getTag();
                            // The adapter is installed after the loop, so getItem reads the final
                            // tag_id and the pages follow the new mList_Brand.
                            mViewPager.setAdapter(new Vp2Adapter(getSupportFragmentManager()));
                            mTablayout.setViewPager(mViewPager);
                        }
                    }

                    @Override
                    public void onError(boolean b, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(b, call, response, e);
                    }
                });

    }

    private class Vp2Adapter extends FragmentPagerAdapter {

        public Vp2Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mList_Brand.get(position).getBrand_name();
        }

        @Override
        public Fragment getItem(int position) {
            WarehouseAddGoodsFragment mAddGoodsFragment = new WarehouseAddGoodsFragment();
            // brand_id ends up as the brand of the page built most recently, and that is the value
            // initOption posts in GoodsFilterEvent. It stays null until a page is built.
            brand_id = mList_Brand.get(position).getId();
            // FragmentPagerAdapter creates each page once, so a page keeps the tag_id current at
            // its creation. from is passed exactly as read, null included.
            return WarehouseAddGoodsFragment.newInstance(mList_Brand.get(position).getId(), tag_id, from);
        }

        @Override
        public int getCount() {
            return mList_Brand.size();
        }
    }


    /**
     * Tag picker opened from the filter bar. It starts at position, and on confirm it relabels the
     * bar, makes the picked tag the one of pages built later and of the picker, and posts a
     * GoodsFilterEvent with the picked tag id and brand_id.
     */
    private void initOption(final List<IndexModel.DataBean.TagBean> mList) {
        // A new picker is built on each filter tap. It opens on position, which is the index
        // chosen by LoadData or by the last confirm.
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tv_filter.setText(mList.get(options1).getTag_name());
                position = options1;
                tag_id = mList.get(options1).getId();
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
     * The handler runs on the main thread. Each of the three listed statuses finishes the
     * activity, and any other status or a null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MainUi(MainUIEvent event) {
        if (event != null) {
            switch (event.getStatus()) {
                case 2002:
                    finish();
                    break;
                case 12002:
                    finish();
                    break;
                case 9001:
                    finish();
                    break;
            }
        }
    }


}
