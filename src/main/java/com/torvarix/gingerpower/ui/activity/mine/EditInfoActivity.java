/*
 * initView fills the fields from the launching intent once. A submit click hides the keyboard and
 * calls save, unless isFastClick returns true. save reads the four fields again at that moment,
 * trims each text and posts them together with the stored type. The reply's message is toasted
 * whenever a reply arrives, and only status 1 sets the result and closes the screen, so a failed
 * save leaves the edits in place for another try.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.utils.KeyboardUtils;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Edits the agent's profile that InfoActivity shows: ID card, WeChat, area and delivery address,
 * prefilled from its extras ("id_card", "wechat", "address", "post_address"). The phone ("phone")
 * is only shown, since changing it needs a verification code (BinDingPhone); the main product
 * ("type") is sent back unchanged. Saving posts Agent/editAgentInfo, the edit path paired with
 * Agent/info, under the names Agent/info answers with, and on success returns result 101 so the
 * profile reloads.
 */
public class EditInfoActivity extends BaseActivity {

    private EditText et_id_card, et_wechat, et_address, et_post_address;
    private TextView tv_phone;
    /**
     * Kept as text from the "type" extra. It is null when the extra is absent, and save then sends
     * no type at all.
     */
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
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
        et_id_card = findViewById(R.id.et_id_card);
        et_wechat = findViewById(R.id.et_wechat);
        tv_phone = findViewById(R.id.tv_phone);
        et_address = findViewById(R.id.et_address);
        et_post_address = findViewById(R.id.et_post_address);
        btn_p = findViewById(R.id.btn_submit);
        btn_p.setOnClickListener(this);

        Intent intent = getIntent();
        setText(et_id_card, intent.getStringExtra("id_card"));
        setText(et_wechat, intent.getStringExtra("wechat"));
        tv_phone.setText(intent.getStringExtra("phone"));
        setText(et_address, intent.getStringExtra("address"));
        setText(et_post_address, intent.getStringExtra("post_address"));
        // The profile's type may arrive as a number or as text.
        Object typeExtra = intent.getExtras() == null ? null : intent.getExtras().get("type");
        // String.valueOf covers both forms: an int extra 2 becomes "2", and a string "2" stays
        // "2".
        type = typeExtra == null ? null : String.valueOf(typeExtra);
    }

    /**
     * Leaves the field as laid out when the extra is missing. Otherwise it puts the cursor after
     * the prefilled text; for example, a 6-character value sets the selection at 6.
     */
    private void setText(EditText editText, String value) {
        if (value != null) {
            editText.setText(value);
            editText.setSelection(value.length());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_submit) {
            // A click for which isFastClick returns true is dropped before the keyboard is touched
            // or any request is sent.
            if (StringUtils.isFastClick()) {
                return;
            }
            KeyboardUtils.hideSoftInput(this);
            save();
        }
    }

    private void save() {
        HttpParams params = new HttpParams();
        // The server's names differ from the views: the ID card goes out as idcard and the area
        // field as city.
        params.put("idcard", et_id_card.getText().toString().trim());
        params.put("wechat", et_wechat.getText().toString().trim());
        params.put("city", et_address.getText().toString().trim());
        params.put("delivery_address", et_post_address.getText().toString().trim());
        if (type != null) {
            params.put("type", type);
        }
        OkHttpUtils.post("Agent/editAgentInfo")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        L.e("URL", s);
                        // An empty reply shows nothing and keeps the screen open with the edits as
                        // typed.
                        if (StringUtils.isEmpty(s)) {
                            return;
                        }
                        ResultModel resultModel = new Gson().fromJson(s, ResultModel.class);
                        Toasts.show(resultModel.getMsg());
                        if (resultModel.getStatus() == 1) {
                            setResult(101);
                            finish();
                        }
                    }
                });
    }
}
