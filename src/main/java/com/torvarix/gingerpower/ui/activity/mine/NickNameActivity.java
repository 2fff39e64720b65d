/*
 * Edits one name, either the user's nickname or the shop's short name depending on the "type"
 * extra, prefilled from the "name" extra. The title bar's right button checks for a length of 2 to
 * 16 characters before save_data posts to the matching endpoint. On status 1 the new name goes
 * back to the caller with result code 101 and the screen closes. The text watcher shows the clear
 * button whenever there is text.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.model.ResultModel;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.Toasts;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okhttp3.Request;
import okhttp3.Response;

public class NickNameActivity extends BaseActivity {

    private EditText et_name;
    private ImageView iv_clear;
    private int type;//0昵称   1门店简称

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nickname);
        type = getIntent().getIntExtra("type", 0);
        mTitleBar = findViewById(R.id.mTitleBar);
        et_name = findViewById(R.id.et_input_nickName);
        iv_clear = findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_name.setText("");
            }
        });
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                NickNameActivity.this.finish();
            }
            @Override
            public void onClickRightCtv() {
                super.onClickRightCtv();
                // Length counts UTF-16 chars, so each Chinese character counts as one. For
                // example, "ab" passes while "a" shows the minimum toast.
                if (et_name.getText().toString().length() < 2) {
                    Toasts.show("最少输入2个字");
                } else if (et_name.getText().toString().length() > 16) {
                    Toasts.show("最多输入16个字");
                } else {
                    save_data();
                }
            }
        });

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the field has text.
                if (TextUtils.isEmpty(s)) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                    String content = et_name.getText().toString();
                    String contentNice = content.toString();
                    if (!content.equals(contentNice)) {
                        et_name.setText(contentNice);
                        et_name.setSelection(contentNice.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Callers must pass a "name" extra, because its length is used to place the cursor at the
        // end.
        String name = getIntent().getStringExtra("name");
        et_name.setText(name);
        et_name.setSelection(name.length());
    }

    /**
     * Removes every character outside ASCII letters, digits and the CJK range U+4E00 to U+9FA5,
     * then trims. For example, "a b!1" gives "ab1".
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Type 0 sends agent_name to Agent/editAgentInfo, and any other type sends shop_name to
     * Agent/editShopInfo. The field is read again when the response arrives to build the result
     * intent.
     */
    private void save_data() {
        HttpParams params = new HttpParams();
        String url;
        if (type == 0) {
            url = "Agent/editAgentInfo";
            params.put("agent_name", et_name.getText().toString());
        } else {
            url = "Agent/editShopInfo";
            params.put("shop_name", et_name.getText().toString());
        }
        OkHttpUtils.post(url).params(params).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                L.e("url_editShopInfo", s);
                if (!StringUtils.isEmpty(s)) {
                    ResultModel resultModel = new Gson().fromJson(s, ResultModel.class);
                    // Status 1 shows the server message, returns the name with code 101 and
                    // finishes. Other statuses only show the message, and an empty reply does
                    // nothing.
                    if (resultModel.getStatus() == 1) {
                        Toasts.show(resultModel.getMsg());
                        Intent intent = new Intent();
                        intent.putExtra("name", et_name.getText().toString());
                        setResult(101, intent);
                        finish();
                    } else {
                        Toasts.show(resultModel.getMsg());
                    }
                }
            }
        });
    }

}
