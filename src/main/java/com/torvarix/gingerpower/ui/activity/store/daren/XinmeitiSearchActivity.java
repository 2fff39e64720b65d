/*
 * Search entry screen. Pressing Enter with non-empty text posts an OrderDataEvent and a
 * MainUIEvent, both with status 2052 and the text, then closes. Empty text only shows a toast. The
 * title bar's back button hides the keyboard before finishing.
 */
package com.torvarix.gingerpower.ui.activity.store.daren;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.OrderDataEvent;
import com.torvarix.gingerpower.utils.KeyboardUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.SearchView;
import com.torvarix.gingerpower.views.Titlebar;

import org.greenrobot.eventbus.EventBus;

public class XinmeitiSearchActivity extends BaseActivity {
    private SearchView et_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xinmeiti_search);
        // Must run before search(), which attaches a listener to et_search and would fail on a
        // null view.
        initView();
        // Assigned before search() so the key listener can use it on the first Enter.
        manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                //隐藏键盘
                KeyboardUtils.hideSoftInput(XinmeitiSearchActivity.this);

                finish();
            }
        });

        search();
    }

    /**
     * 搜索相关
     */
    private void search() {
        //搜索
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the down action counts, so one Enter press posts once instead of also on
                // key up. Returning false still lets the view handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏软键盘
                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(et_search.getApplicationWindowToken(), 0);
                    }
                    // Only an exactly empty string is rejected; text of spaces is still posted.
                    if (et_search.getText().toString().equals("")) {
                        ToastUtils.show("请输入搜索内容");
                    } else {
                        //数据
                        EventBus.getDefault().post(new OrderDataEvent(2052, et_search.getText().toString()));
                        //界面
                        EventBus.getDefault().post(new MainUIEvent(2052, et_search.getText().toString()));
                        finish();
                    }
                }
                return false;
            }
        });
    }

    private void initView() {
        et_search = findViewById(R.id.et_search);
    }

    /**
     * Input method service used to hide the keyboard on Enter; set in onCreate.
     */
    InputMethodManager manager;

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }
}
