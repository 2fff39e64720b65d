/*
 * Displays the text passed in the "result" extra and closes when its back button is pressed. The
 * page keeps no other state.
 */
package com.priberio.decode.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.priberio.decode.R;
import com.priberio.decode.ui.base.BaseActivity;

/**
 * Shows a scanned QR text that is not a web address (extra "result").
 */
public class QrcodeResultActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_result);
        ImageButton backButton = findViewById(R.id.ib_back);
        TextView resultText = findViewById(R.id.tv_result);
        // A page started without the "result" extra gets null here, and it is shown as an empty
        // text.
        String result = getIntent().getStringExtra("result");
        resultText.setText(result == null ? "" : result);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_back) {
            finish();
        }
    }
}
