/*
 * Shows a menu of store tools whose entries are enabled, greyed or hidden according to flags the
 * caller passes as intent extras. onCreate reads the flags and sets each entry's look. When
 * show_retail_apply is not "0", it also posts to sys/getConf, and the reply fills retail_apply and
 * retail_assistant_accid. A later tv_shitidian click forwards those two values to
 * KaidianApplyActivity. Other clicks go through onClick, which drops rapid repeat clicks and then
 * starts the matching activity.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.TResultHelp;
import com.torvarix.gingerpower.ui.activity.WebViewActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Request;
import okhttp3.Response;

public class OfficialTrainActivity extends BaseActivity {

    private Titlebar mTitleBar;

    /**
     * The String flags are only compared with "0", so any other value, such as "1", counts as
     * enabled.
     */
    private String show_service;
    private String show_retail_apply;
    private String show_school;
    private int show_raise_agent_apply;
    private String show_raise_agent_url;
    private String retail_apply;
    private String retail_assistant_accid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_officialtrain);

        findViewById(R.id.tv_dianpusj).setOnClickListener(this);
        findViewById(R.id.tv_shenqingfw).setOnClickListener(this);
        findViewById(R.id.tv_luanjiajb).setOnClickListener(this);
        findViewById(R.id.tv_zzfaluo).setOnClickListener(this);
        TextView tv_shitidian = findViewById(R.id.tv_shitidian);
        tv_shitidian.setOnClickListener(this);
        LinearLayout ll_jingqingqidai = findViewById(R.id.ll_jingqingqidai);
        ll_jingqingqidai.setOnClickListener(this);

        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });

        show_service = getIntent().getStringExtra("show_service");
        show_retail_apply = getIntent().getStringExtra("show_retail_apply");
        show_school = getIntent().getStringExtra("show_school");
        // The int extra falls back to 0 when the caller did not supply it, which means the
        // ll_yujishenqing entry is shown as not available.
        show_raise_agent_apply = getIntent().getIntExtra("show_raise_agent_apply", 0);
        show_raise_agent_url = getIntent().getStringExtra("show_raise_agent_url");

        //0 灰色.
        if (show_service.equals("0")) {
            TextView tv_shenqingfw = findViewById(R.id.tv_shenqingfw);
            // setBounds is needed because setCompoundDrawables draws the drawable at its current
            // bounds, and a freshly loaded drawable has empty bounds, so without it the grey icon
            // would not appear.
            Drawable drawable = getResources().getDrawable(R.drawable.shenqingfwgray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_shenqingfw.setCompoundDrawables(null, drawable, null, null);
            tv_shenqingfw.setTextColor(getResources().getColor(R.color.text_color_50));

        }

        if (show_school.equals("0")) {
            ll_jingqingqidai.setVisibility(View.GONE);
        } else {
            ll_jingqingqidai.setVisibility(View.VISIBLE);
        }

        TextView tv_line = findViewById(R.id.tv_line);
        LinearLayout ll_shitidian = findViewById(R.id.ll_shitidian);
        // This listener is attached directly rather than through onClick, so it skips the
        // fast-click guard there. It opens show_raise_agent_url in WebViewActivity.
        findViewById(R.id.ll_yujishenqing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OfficialTrainActivity.this, WebViewActivity.class);
                intent.putExtra("URL", show_raise_agent_url);
                intent.putExtra("title", "育级申请");
                startActivity(intent);
            }
        });

        // Example with "0" and show_raise_agent_apply == 1: tv_shitidian is gone, tv_test is
        // invisible and ll_yujishenqing is visible, so the row keeps only that entry. Any value
        // other than "0" shows tv_shitidian and starts the config request.
        if (show_retail_apply.equals("0")) {
            tv_shitidian.setVisibility(View.GONE);
            if (show_raise_agent_apply == 1) {
                TextView tv_test = findViewById(R.id.tv_test);
                tv_test.setVisibility(View.INVISIBLE);
            }
        } else {
            tv_shitidian.setVisibility(View.VISIBLE);
            requestData();
        }

        //有无预计申请
        if (show_raise_agent_apply == 1) {
            findViewById(R.id.ll_yujishenqing).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the entry's space, so the other items in the row do
            // not shift.
            findViewById(R.id.ll_yujishenqing).setVisibility(View.INVISIBLE);
        }


        // Only when both the store entry and the raise entry are off is the whole ll_shitidian row
        // removed, together with its tv_line separator. With "0" and 0, nothing of the row
        // remains.
        if (show_retail_apply.equals("0") && (show_raise_agent_apply == 0)) {
            ll_shitidian.setVisibility(View.GONE);
            tv_line.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the two fields that the tv_shitidian click sends on. A blank body, or a status other
     * than 1, leaves them unchanged, so they stay null unless an earlier reply set them.
     */
    private void requestData() {
        OkHttpUtils.post("sys/getConf").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                if (!StringUtils.isEmpty(s)) {
                    L.e("URL", s);
                    Gson gson = new Gson();
                    TResultHelp mResult = gson.fromJson(s, TResultHelp.class);
                    if (mResult.getStatus() == 1) {
                        retail_apply = mResult.getData().getRetail_apply();
                        retail_assistant_accid = mResult.getData().getRetail_assistant_accid();
                    }
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        // The base handler runs before the fast-click check, so it still sees every click, even
        // ones dropped below.
        super.onClick(v);
        // While isFastClick reports true, no screen is opened, which stops a double tap from
        // starting the same activity twice.
        if (StringUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            //店铺升级
            case R.id.tv_dianpusj:
                startActivity(new Intent(OfficialTrainActivity.this, ShopUpgradeActivity.class));
                break;
            //申请服务
            case R.id.tv_shenqingfw:
                //0 不能申请
                if (show_service.equals("0")) {
                    ToastUtils.show("暂未开放");
                } else {
                    startActivity(new Intent(OfficialTrainActivity.this, ApplyServiceActivity.class));
                }
                break;
            case R.id.tv_luanjiajb:
                startActivity(new Intent(OfficialTrainActivity.this, ArbitraryPriceActivity.class));
                break;
            //运单追踪
            case R.id.tv_zzfaluo:
                startActivity(new Intent(OfficialTrainActivity.this, DeliverytrackingActivity.class));
                break;
            //申请实体店
            case R.id.tv_shitidian:
                // The URL and Accid extras come from the sys/getConf reply saved by requestData.
                Intent intent = new Intent(this, KaidianApplyActivity.class);
                intent.putExtra("URL", retail_apply);
                intent.putExtra("Accid", retail_assistant_accid);
                intent.putExtra("title", "示例品牌实力店申请");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
