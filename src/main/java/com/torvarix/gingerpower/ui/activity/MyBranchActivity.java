/*
 * Hosts MyBranchFragment in the activity_main_fragment container and closes when the back arrow is
 * tapped.
 */
package com.torvarix.gingerpower.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.ui.activity.store.fragment.MyBranchFragment;

/**
 * 我的分支
 */
public class MyBranchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_branch);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The argument 1 is passed through to MyBranchFragment.newInstance, and its meaning is
        // defined there. The replace runs on every onCreate, so recreation installs a fresh
        // instance.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_main_fragment, MyBranchFragment.newInstance(1))
                .commit();
    }
}
