/*
 * Lists goods with one pager page per brand and lets the user filter by tag through a picker. On
 * open, a GET to "index/index" returns brands and tags. The tag flagged as default becomes the
 * initial filter, and the brand list feeds VpAdapter, which builds a GoodSFragment per brand with
 * that brand's id and the default tag id. Tapping the filter row opens a single-level tag picker.
 * Choosing a tag updates the label and posts a GoodsFilterEvent on the default EventBus, so the
 * new filter reaches pages through that event and the pager is not rebuilt.
 */
package com.torvarix.gingerpower.ui.activity.store;

import android.graphics.Color;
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
import com.torvarix.gingerpower.ui.fragment.GoodSFragment;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class OnlineBuyActivity extends BaseActivity {

    private SlidingTabLayout mTablayout;
    private String[] TITLE;
    private ViewPager mViewPager;
    /**
     * Stays null until the first reply is parsed, which makes taps on the filter row do nothing
     * before then.
     */
    private List<IndexModel.DataBean.TagBean> mList_Tag;
    private IndexModel data;
    private LinearLayout ll_filter;
    private TextView tv_filter;
    private OptionsPickerView pvOptions;
    /**
     * Index of the default tag, used as the picker's starting item; it stays 0 if no tag is
     * flagged.
     */
    private int position;
    /**
     * Id of the default tag, given to every page when it is created; it stays null if no tag is
     * flagged.
     */
    private String tag_id;
    private List<IndexModel.DataBean.BrandBean> mList_Brand;
    private List<String> list_title;
    /**
     * Id of the brand whose page getItem built most recently; it is sent with every filter event.
     */
    private String brand_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_buy);
        String title = getIntent().getStringExtra("title");
        initView();
        // Set after initView because initView assigns mTitleBar.
        mTitleBar.setTitleText(title);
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
        mTablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Passing false jumps to the page without a smooth scroll.
                mViewPager.setCurrentItem(position, false);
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
        if (v.getId() == R.id.ll_filter) {
            // Builds a new picker on every tap, using the tag list from the last reply.
            if (mList_Tag != null) {
                initOption(mList_Tag);
            }
        }
    }

    private void LoadData() {
        OkHttpUtils.get("index/index")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(s)) {
                            data = Gsons.Builder().fromJson(s, IndexModel.class);
                            // Empties the previous brand list before the field is pointed at the
                            // new reply's list.
                            if (mList_Brand != null) {
                                mList_Brand.clear();
                            }
                            // Checks every tag; if several are flagged "1", the last one wins the
                            // label, position and tag_id.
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

                            // The adapter is set only after mList_Brand is assigned, because
                            // getCount, getItem and getPageTitle all read it; the tab bar is bound
                            // afterwards so it can take its titles from the adapter.
                            mViewPager.setAdapter(new VpAdapter(getSupportFragmentManager()));
                            mTablayout.setViewPager(mViewPager);
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable okhttp3.Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);

                    }
                });
    }

    private void initOption(List<IndexModel.DataBean.TagBean> tagBeen) {
//条件选择器
        pvOptions = new OptionsPickerBuilder(OnlineBuyActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the index in the tag list, so the label and the event use the chosen
                // tag.
                tv_filter.setText(tagBeen.get(options1).getTag_name());
                // The event carries the chosen tag id together with brand_id, the brand of the
                // page most recently built by getItem.
                EventBus.getDefault().post(new GoodsFilterEvent(tagBeen.get(options1).getId(), brand_id));
                tv_filter.setTextColor(getResources().getColor(R.color.main_color));
            }
        }).setTitleText("产品分类")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(position, 1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setTitleColor(Color.BLACK)
                .setCancelColor(getResources().getColor(R.color.black))
                .setSubmitColor(getResources().getColor(R.color.main_color))
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)
                .isCenterLabel(false)
                .build();
        pvOptions.setPicker(tagBeen);//条件选择器初始化,单级
        pvOptions.show();
    }

    /**
     * Page count and page titles come from the brand list, one page per brand, in list order.
     */
    private class VpAdapter extends FragmentPagerAdapter {

        public VpAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mList_Brand.get(position).getBrand_name();
        }

        @Override
        public Fragment getItem(int position) {
            GoodSFragment fragment = new GoodSFragment();
            // Overwritten on every page creation, so after the pager builds neighbouring pages it
            // holds the brand of the last one built.
            brand_id = mList_Brand.get(position).getId();
            // Each page receives its own brand id and the default tag id, even when another tag
            // has already been chosen through the picker.
            fragment = GoodSFragment.newInstance(mList_Brand.get(position).getId(), tag_id);
            return fragment;
        }

        @Override
        public int getCount() {
            return mList_Brand.size();
        }
    }
}
