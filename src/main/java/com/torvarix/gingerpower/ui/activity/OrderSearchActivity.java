/*
 * Gives a single search field for orders. Pressing Enter hides the keyboard and, when the text is
 * not empty, broadcasts it as an OrderDataEvent and closes the screen. An empty query only shows a
 * toast. The back action in the title bar hides the keyboard and closes the screen without posting
 * anything.
 */
package com.torvarix.gingerpower.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.model.OrderDataEvent;
import com.torvarix.gingerpower.utils.KeyboardUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.SearchView;
import com.torvarix.gingerpower.views.Titlebar;

import org.greenrobot.eventbus.EventBus;

public class OrderSearchActivity extends BaseActivity {

    InputMethodManager manager ;

    private SearchView et_search ;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_search);
        // initView must run before search(), because the key listener is attached to et_search.
        initView();
        manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate(){

            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                KeyboardUtils.hideSoftInput(OrderSearchActivity.this);
                finish();
            }
        });
        search();
    }

    private void search() {
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Matching only ACTION_DOWN means one Enter press posts once rather than again on
                // key release.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(et_search.getApplicationWindowToken(), 0);
                    }
                    //隐藏软键盘（只是隐藏不是禁用）

                    if (et_search.getText().toString().equals("")) {
                        ToastUtils.show("请输入搜索内容");
                    } else {
                        // The query is posted before finish so that a subscriber to OrderDataEvent
                        // receives the text as this screen closes.
                        EventBus.getDefault().post(new OrderDataEvent(et_search.getText().toString()));
                        finish();
                    }
                }
                // Returning false lets the field and any other handlers still process the key
                // event.
                return false;
            }
        });
    }


    private void initView() {
        et_search = findViewById(R.id.et_search);
    }



    /**
     * Clicks are passed straight to BaseActivity's handler with no handling of their own here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
