/*
 * Presents brand and tag choices as two single-choice tag grids in a full-width window anchored to
 * the bottom, and reports the chosen positions through EventBus. The caller puts serialized brand
 * and tag lists and the starting indexes into the launching Intent. onCreate turns those lists
 * into name arrays and installs adapters that pre-select the given indexes. Taps update
 * index_brand and index_tag, and the reset button clears both grids and sets the indexes to zero.
 * The apply button posts a FilterEvent with the current positions, then closes the window with a
 * slide-out animation.
 */
package com.torvarix.gingerpower.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.FilterEvent;
import com.torvarix.gingerpower.model.IndexModel;
import com.torvarix.gingerpower.views.FlowLayout.FlowLayout;
import com.torvarix.gingerpower.views.FlowLayout.TagAdapter;
import com.torvarix.gingerpower.views.FlowLayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FilterActivity extends Activity implements View.OnClickListener {

    private ImageView img_close;
    private Button btn_n, btn_p;
    private TagFlowLayout mFlowLayout_brand, mFlowLayout_tag;

    private String[] brand;
    private String[] tag;

    private List<String> list_brand;
    private List<String> list_tag;

    /**
     * These are positions into the brand and tag lists. They start from the Intent extras,
     * defaulting to 0, and are overwritten by taps or by reset.
     */
    private int index_brand;
    private int index_tag;

    /**
     * While these are true, the adapters force the selection to index_brand and index_tag. Reset
     * sets them to false so the grids fall back to TagAdapter's own selection.
     */
    private boolean is_brand = true;
    private boolean is_tag = true;

    private List<IndexModel.DataBean.BrandBean> mList_Brand;
    private List<IndexModel.DataBean.TagBean> mList_Tag;



    private static final int RESULT_CODE = 101;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        getWindow().setGravity(Gravity.BOTTOM); //dialog显示在底部
        resize();

        mFlowLayout_brand = findViewById(R.id.mFlowLayout_brand);
        mFlowLayout_tag = findViewById(R.id.mFlowLayout_tag);

        img_close = findViewById(R.id.img_close);
        img_close.setOnClickListener(this);

        btn_p = findViewById(R.id.btn_p);
        btn_p.setOnClickListener(this);
        btn_n = findViewById(R.id.btn_n);
        btn_n.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            // The caller must supply both lists, because the loops below call size() on them
            // directly.
            mList_Brand = (List<IndexModel.DataBean.BrandBean>) intent.getSerializableExtra("brand");
            mList_Tag = (List<IndexModel.DataBean.TagBean>) intent.getSerializableExtra("tag");
            index_brand = intent.getIntExtra("index_brand", 0);
            index_tag = intent.getIntExtra("index_tag", 0);
        }


        // Only the names are displayed, and each name keeps the position of its bean in
        // mList_Brand. That keeps index_brand pointing at the same item in both lists.
        list_brand = new ArrayList<>();
        for (int i = 0; i < mList_Brand.size(); i++) {
            list_brand.add(mList_Brand.get(i).getBrand_name());
        }


        list_tag = new ArrayList<>();
        for (int i = 0; i < mList_Tag.size(); i++) {
            list_tag.add(mList_Tag.get(i).getTag_name());
        }


        //品牌
        brand = list_brand.toArray(new String[list_brand.size()]);
        mFlowLayout_brand.setAdapter(new TagAdapter<String>(brand) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_filter_tag, mFlowLayout_brand, false);
                tv.setText(s);
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                // The tapped position is stored so that apply can post it.
                index_brand = position;
            }

            @Override
            public boolean setSelected(int position, String o) {
                // While forced selection is on and an index is set, only the item at index_brand
                // is selected. For example, an index_brand of 2 selects only the third brand.
                // After reset, or with an index of -1, TagAdapter decides.
                if (is_brand && index_brand != -1) {
                    return index_brand == position;
                } else {
                    return super.setSelected(position, o);
                }
            }
        });


        //标签
        tag = list_tag.toArray(new String[list_tag.size()]);
        mFlowLayout_tag.setAdapter(new TagAdapter<String>(tag) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_filter_tag, mFlowLayout_tag, false);
                tv.setText(s);
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                // This works the same way as the brand grid: the tapped tag position becomes the
                // value that apply will send.
                index_tag = position;
            }

            @Override
            public boolean setSelected(int position, String o) {
                if (is_tag && index_tag != -1) {
                    return index_tag == position;
                } else {
                    return super.setSelected(position, o);
                }
            }
        });
    }

    public void resize() {
        //此处可以设置dialog显示的大小
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish() so that push_up_out replaces the default exit transition.
        // The 0 means the activity underneath gets no enter animation.
        overridePendingTransition(0, R.anim.push_up_out);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;

            case R.id.btn_n:
                //重置
                is_brand = false;
                is_tag = false;
                // After reset, apply sends 0 for any grid the user has not tapped again, since
                // both indexes go back to 0 below.
                mFlowLayout_brand.clear();
                mFlowLayout_tag.clear();
                index_brand = 0;
                index_tag = 0;
                break;

            case R.id.btn_p:
                //应用
                EventBus.getDefault().post(new FilterEvent(index_brand, index_tag));
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
