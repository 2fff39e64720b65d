/*
 * Hosts a ViewPager with one page per brand, plus a tag filter above it. LoadData fetches the tags
 * and brands, picks the tag flagged as default, then builds the pager and binds the sliding tab
 * strip to it. The filter row opens a picker over the same tag list. Picking a tag updates the
 * label and tag_id and posts a GoodsFilterEvent on the default EventBus, while pages created
 * afterwards receive the new tag_id through their arguments. The activity finishes itself when a
 * MainUIEvent with status 2002 arrives.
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
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WarehouseHomeActivity extends BaseActivity {
    private TextView tv_filter;
    private LinearLayout ll_filter;
    private ViewPager mViewPager;
    private SlidingTabLayout mTablayout;
    private String tag_id;
    private String brand_id;
    /**
     * Null until the first successful load; onClick checks it, so a tap before then does not open
     * the picker.
     */
    private List<IndexModel.DataBean.TagBean> mList_Tag;
    private IndexModel data;
    /**
     * Backs the pager adapter: the page count, the titles and each page's brand id all come from
     * this list by index.
     */
    private List<IndexModel.DataBean.BrandBean> mList_Brand;
    private  OptionsPickerView pvOptions;
    /**
     * Index in the tag list of the selected tag, used as the picker's starting selection; it
     * starts at 0 and keeps its old value if no tag is flagged default.
     */
    private int position;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse_home);
        // Paired with the unregister in onDestroy so MainUIEvent can close this screen while it
        // exists.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        mTitleBar=findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });

        mTablayout=findViewById(R.id.mTablayout);
        mViewPager=findViewById(R.id.mViewPager);
        ll_filter=findViewById(R.id.ll_filter);
        ll_filter.setOnClickListener(this);
        tv_filter=findViewById(R.id.tv_filter);
        // Tapping a tab switches the pager to that page; reselecting the current tab does nothing.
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
        if (v.getId()==R.id.ll_filter)
        {
            // Tags exist only after LoadData succeeds, so a tap before that is ignored.
            if (mList_Tag != null) {
                initOption(mList_Tag);
            }
        }
    }

    private void LoadData()
    {
        OkHttpUtils.get("Warehouse/tagBrand")
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                            if (!StringUtils.isEmpty(s))
                            {
                               data= Gsons.Builder().fromJson(s,IndexModel.class);
                                // The previous brand list is emptied before the reference is
                                // replaced by the new response's list below.
                                if (mList_Brand!=null)
                                {
                                    mList_Brand.clear();
                                }
                                // Scans every tag. If several have is_default "1", the last one
                                // sets position, tag_id and the label; if none does, tag_id keeps
                                // its earlier value.
                                for (int i=0;i<data.getData().getTag().size();i++)
                                {
                                    if (data.getData().getTag().get(i).getIs_default().equals("1"))
                                    {
                                        position=i;
                                        tag_id=data.getData().getTag().get(i).getId();
                                        tv_filter.setText(data.getData().getTag().get(i).getTag_name());
                                        tv_filter.setTextColor(getResources().getColor(R.color.main_color));
                                    }
                                }
                                mList_Brand=data.getData().getBrand();
                                mList_Tag=data.getData().getTag();

                                // The adapter is created only after both lists are assigned, since
                                // it reads mList_Brand for its count and titles, and each page
                                // reads tag_id when it is built.
                                mViewPager.setAdapter(new VpAdapter(getSupportFragmentManager()));
                                mTablayout.setViewPager(mViewPager);
                            }
                        }

                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onError(isFromCache, call, response, e);

                        }
                    });
    }

    /**
     * FragmentPagerAdapter creates pages on demand and keeps them. Each page gets the brand at its
     * index and the tag_id current when it is created, so pages already built keep their old tag
     * unless an event updates them.
     */
    private class VpAdapter extends FragmentPagerAdapter{

        public VpAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mList_Brand.get(position).getBrand_name();
        }

        @Override
        public Fragment getItem(int position) {
            WarehouseHomeFragment  warehouseFragment=new WarehouseHomeFragment();
            // brand_id becomes the brand of the page being created, and initOption later sends
            // this value in GoodsFilterEvent.
            brand_id=mList_Brand.get(position).getId();
            return  WarehouseHomeFragment.newInstance(mList_Brand.get(position).getId(),tag_id);
        }

        @Override
        public int getCount() {
            return mList_Brand.size();
        }
    }


    /**
     * options1 indexes mList, the same tag list used in LoadData. The picker opens on the selected
     * tag's index, and a pick becomes the tag of pages built later.
     */
    private void initOption(final List<IndexModel.DataBean.TagBean> mList) {
        //条件选择器
         pvOptions = new OptionsPickerBuilder(WarehouseHomeActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                tv_filter.setText(mList.get(options1).getTag_name());
                position = options1;
                tag_id = mList.get(options1).getId();
                // Pages that already exist learn the new tag only through this event; the brand it
                // carries is whichever one getItem assigned last.
                EventBus.getDefault().post(new GoodsFilterEvent(mList.get(options1).getId(),brand_id));
                tv_filter.setTextColor(getResources().getColor(R.color.main_color));
            }
        })
         .setTitleText("产品分类")
                .setContentTextSize(20)
                .setDividerColor(0xFFCCCCCC)
                .setSelectOptions(position,1)
                .setBgColor(getResources().getColor(R.color.white_bg))
                .setTitleBgColor(getResources().getColor(R.color.white_bg))
                .setTitleColor(getResources().getColor(R.color.CancelColor))
                .setCancelColor(getResources().getColor(R.color.CancelColor))
                .setSubmitColor(getResources().getColor(R.color.main_color))
                .setTextColorCenter(getResources().getColor(R.color.CancelColor))
                .isRestoreItem(true)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();

        // The list is attached after build and before show, so options1 in the listener indexes
        // this same list.
        pvOptions.setPicker(mList);
        pvOptions.show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Status 2002 closes this screen; any other status, or a null event, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MainUi(MainUIEvent event) {
        if (event!=null)
        {
            if (event.getStatus()==2002)
            {
                finish();
            }
        }
    }
}
