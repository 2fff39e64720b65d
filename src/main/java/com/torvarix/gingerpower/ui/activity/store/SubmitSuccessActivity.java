/*
 * Shows a fixed submission-success layout whose only behaviour is closing itself when the title
 * bar's left button is pressed.
 */
package com.torvarix.gingerpower.ui.activity.store;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.views.Titlebar;

public class SubmitSuccessActivity extends BaseActivity {
    private Titlebar mTitleBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_success);
        initView();
    }

    /**
     * The back button only finishes this activity, returning to whatever screen launched it.
     */
    private void initView(){
        mTitleBar=findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
    }
}
