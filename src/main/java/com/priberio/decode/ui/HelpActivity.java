/*
 * Static help page: it inflates activity_help and finishes when its back button is pressed, which
 * returns the user to the page that opened it.
 */
package com.priberio.decode.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;

import com.priberio.decode.R;
import com.priberio.decode.ui.base.BaseActivity;

/**
 * How to scan, opened from the scan page's help button.
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ImageButton backButton = findViewById(R.id.ib_back);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The activity itself is the listener, and the id check keeps any other view routed here
        // from closing the page.
        if (view.getId() == R.id.ib_back) {
            finish();
        }
    }
}
