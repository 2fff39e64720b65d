/*
 * Asks for a search keyword and hands it back to the activity that started this one. initView must
 * run before search() because it assigns et_search, the view the key listener is attached to.
 * Pressing Enter hides the keyboard. If the text is not empty, it is returned under "KEY" with
 * RESULT_OK and the screen closes. The title bar's back button only hides the keyboard and
 * finishes, so the caller receives Android's default RESULT_CANCELED with no data.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.flyco.tablayout.SegmentTabLayout;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.library.section.SectionedRecyclerViewAdapter;
import com.torvarix.gingerpower.model.OrderModel;
import com.torvarix.gingerpower.ui.activity.store.fragment.StoreOrderFragmentParent;
import com.torvarix.gingerpower.utils.KeyboardUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.SearchView;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.List;

public class OrderManagerSearchActivity extends BaseActivity {

    private List<OrderModel> mList;
    private SectionedRecyclerViewAdapter sectionAdapter;
    private SegmentTabLayout mTabLayout;
    private StoreOrderFragmentParent storeOrderFragment01;
    private StoreOrderFragmentParent storeOrderFragment02;
    private FragmentManager mFragmentManager;

    private RecyclerView mRecyclerView;

    private SearchView et_search;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manager_search);

        initView();

        // Set before search() attaches the listener, because the key handler uses manager on every
        // Enter press.
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                KeyboardUtils.hideSoftInput(OrderManagerSearchActivity.this);
                finish();
            }
        });

        search();

    }

    InputMethodManager manager;

    /**
     * 搜索
     */
    private void search() {

        // Entry point for submitting the search, since there is no search button.
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Checking ACTION_DOWN makes one Enter press, which sends both a down and an up
                // event, act only once.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (manager.isActive()) {

                        manager.hideSoftInputFromWindow(et_search.getApplicationWindowToken(), 0);

                    }
                    // Only an exactly empty string is rejected. Text made of spaces is returned as
                    // a keyword.
                    if (et_search.getText().toString().equals("")) {
                        ToastUtils.show("请输入搜索内容");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("KEY", et_search.getText().toString());
                        OrderManagerSearchActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    }

                }

                // Returning false does not consume the event, so the view still handles Enter and
                // every other key in its usual way.
                return false;
            }
        });

    }

    private void initView() {

        mFragmentManager = getSupportFragmentManager();
        et_search = findViewById(R.id.et_search);
        mTabLayout = findViewById(R.id.mTablayout);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
