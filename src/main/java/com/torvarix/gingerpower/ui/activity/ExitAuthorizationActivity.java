/*
 * Hosts ExitAuthorizationFragment in the activity_main_fragment container. The back arrow closes
 * the screen, and the audit-records link opens AuditRecordsActivity on top of it.
 */
package com.torvarix.gingerpower.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.ui.fragment.ExitAuthorizationFragment;

/**
 * 申请授权
 */
public class ExitAuthorizationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_authorization);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_audit_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExitAuthorizationActivity.this,AuditRecordsActivity.class);
                startActivity(intent);
            }
        });

        // The replace runs on every onCreate. When the activity is recreated, it swaps any
        // restored fragment for a fresh instance, so that fragment's saved state is discarded.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_main_fragment, ExitAuthorizationFragment.newInstance())
                .commit();
    }
}
