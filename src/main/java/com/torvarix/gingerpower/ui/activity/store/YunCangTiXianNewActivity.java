/*
 * Shows one records list in a titled screen: the title bar's left button closes it and the body
 * holds a records fragment.
 */
package com.torvarix.gingerpower.ui.activity.store;

import android.os.Bundle;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.ui.activity.store.fragment.YunCangRecordsFragment;
import com.torvarix.gingerpower.views.Titlebar;

public class YunCangTiXianNewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yctx_car_new);

        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });

        // Index 0 is passed to newInstance, the same index the tabbed withdrawal records screen
        // gives this fragment for its first tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_main_fragment, YunCangRecordsFragment.newInstance(0)).commit();

    }
}
