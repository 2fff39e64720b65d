/*
 * Loads the saved announcement settings, or the defaults, into one config object and shows them in
 * three switches. Each switch change is saved and passed straight to the IM. The main switch goes
 * through UserPreferences.setNotificationToggle and NIMClient.toggleNotification; sound and
 * vibration change the shared config, which is then saved whole. Clearing the history asks for
 * confirmation in a dialog first.
 */
package com.torvarix.gingerpower.wylt.main.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.MsgService;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.CommonDialog;
import com.torvarix.gingerpower.views.Titlebar;
import com.torvarix.gingerpower.wylt.DemoCache;
import com.torvarix.gingerpower.wylt.config.preference.UserPreferences;

/**
 * The chat settings: whether new messages are announced, with sound and with vibration (saved in
 * UserPreferences and handed to the IM), and emptying the chat history.
 */
public class SettingsActivity extends BaseActivity {

    private Switch sw_notification, sw_ring, sw_vibrate;
    /**
     * Shared by the sound and vibration switches; each change edits it and saves both fields
     * together.
     */
    private StatusBarNotificationConfig config;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_settings);
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });

        // getStatusConfig returns null when nothing has been saved, and the default takes its
        // place.
        config = UserPreferences.getStatusConfig();
        if (config == null) {
            config = DemoCache.getNotificationConfig();
        }

        sw_notification = findViewById(R.id.sw_notification);
        sw_ring = findViewById(R.id.sw_ring);
        sw_vibrate = findViewById(R.id.sw_vibrate);
        // The switches are set before their listeners are attached, so showing the saved state
        // does not save anything or notify the IM again.
        sw_notification.setChecked(UserPreferences.getNotificationToggle());
        sw_ring.setChecked(config.ring);
        sw_vibrate.setChecked(config.vibrate);
        // Sound and vibration start disabled when announcements are off.
        updateEnabled();

        sw_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences.setNotificationToggle(isChecked);
                // The choice is saved first and then applied to the running IM, so it also holds
                // after a restart.
                NIMClient.toggleNotification(isChecked);
                updateEnabled();
            }
        });
        sw_ring.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                config.ring = isChecked;
                saveConfig();
            }
        });
        sw_vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                config.vibrate = isChecked;
                saveConfig();
            }
        });
        findViewById(R.id.rl_clear_msg).setOnClickListener(this);
    }

    /** Sound and vibration only matter while messages are announced. */
    private void updateEnabled() {
        sw_ring.setEnabled(sw_notification.isChecked());
        sw_vibrate.setEnabled(sw_notification.isChecked());
    }

    private void saveConfig() {
        // Saved for the next start and pushed to the running IM now.
        UserPreferences.setStatusConfig(config);
        NIMClient.updateStatusBarNotificationConfig(config);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.rl_clear_msg) {
            // Nothing is cleared until the user confirms; cancel only closes the dialog.
            final CommonDialog dialog = new CommonDialog(this);
            dialog.setTitle("提示");
            dialog.setMessage("确定清空全部聊天记录?");
            dialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Empties the IM's message store, then confirms with a toast before closing
                    // the dialog.
                    NIMClient.getService(MsgService.class).clearMsgDatabase(true);
                    ToastUtils.show("聊天记录已清空");
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
