/*
 * Search screen: pressing Enter in the text field broadcasts the typed keyword over EventBus as an
 * OrderDataEvent and as a KeyWordEvent with code 100, then closes. Subscribers elsewhere do the
 * actual search. The title bar's back action hides the keyboard and closes without posting
 * anything.
 */
package com.torvarix.gingerpower.ui.activity.aftersale;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.model.KeyWordEvent;
import com.torvarix.gingerpower.model.OrderDataEvent;
import com.torvarix.gingerpower.utils.KeyboardUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.SearchView;
import com.torvarix.gingerpower.views.Titlebar;

import org.greenrobot.eventbus.EventBus;

public class AfterSearchActivity extends BaseActivity {
    InputMethodManager manager;
    private SearchView et_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_search);
        // Must run before search(), which attaches its listener to et_search; that field is null
        // until initView sets it.
        initView();
        manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        mTitleBar = findViewById(R.id.mTitleBar);

        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                KeyboardUtils.hideSoftInput(AfterSearchActivity.this);
                finish();
            }

        });
        search();
    }

    private void search() {
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on key-down keeps the matching key-up from posting the keyword a
                // second time. Returning false still lets the view handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(et_search.getApplicationWindowToken(), 0);
                    }
                    // Empty text shows a toast and keeps the screen open. Text of only spaces is
                    // not empty here, so it is posted.
                    if (et_search.getText().toString().equals("")) {
                        ToastUtils.show("请输入搜索内容");
                    } else {
                        EventBus.getDefault().post(new OrderDataEvent(et_search.getText().toString()));
                        EventBus.getDefault().post(new KeyWordEvent(100,et_search.getText().toString()));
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

    @Override
    public void onClick(View v) {
        super.onClick(v);


    }
}
