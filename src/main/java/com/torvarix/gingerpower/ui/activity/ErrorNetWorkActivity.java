/*
 * Shows a network-error screen whose refresh button reopens MainActivity once the device reports a
 * usable connection. The layout is set and the status bar styled before any view is looked up. A
 * tap while still offline does nothing, so the user stays on this screen until a retry finds a
 * connection.
 */
package com.torvarix.gingerpower.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvarix.gingerpower.MainActivity;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.utils.NetworkUtils;

public class ErrorNetWorkActivity extends BaseActivity {

    private RelativeLayout mLoading;
    private RelativeLayout nodata;
    private ImageView iv_no_network,iv_error;
    private TextView txtNotData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_network);
        // mImmersionBar comes from BaseActivity. This asks for dark status-bar text and icons over
        // the new_bg colour, and init() applies the settings.
        mImmersionBar.statusBarDarkFont(true)
                .statusBarColor(R.color.new_bg)
                .init();

        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);

        // The refresh button is made visible explicitly, because this screen depends on it as its
        // only way forward.
        findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);

        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is left only when NetworkUtils reports a connection. Otherwise the
                // tap is ignored and no message is shown.
                if (NetworkUtils.isNetworkAvailable(ErrorNetWorkActivity.this)) {
                    Intent intent = new Intent(ErrorNetWorkActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so pressing back in
                    // MainActivity does not return here.
                    finish();
                }
            }
        });

    }


}
