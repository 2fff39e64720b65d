/*
 * Hosts ExitAuthorizationDetailFragment in the activity_main_fragment container and closes when
 * the back arrow is tapped.
 */
package com.torvarix.gingerpower.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.ui.fragment.ExitAuthorizationDetailFragment;

/**
 * 申请授权
 */
public class ExitAuthorizationDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_authorization_detail);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Because the replace runs on every onCreate, a recreated activity gets a new fragment
        // instance in place of any restored one.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_main_fragment, ExitAuthorizationDetailFragment.newInstance())
                .commit();
    }
}
