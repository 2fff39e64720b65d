/*
 * Lets the user pick one of four server environments with radio buttons, stores the chosen base
 * URL and its index 0–3 in shared preferences, then returns to MainActivity. On open, the stored
 * index re-checks the matching button. The change listener is attached only after that, so the
 * restore does not itself save or navigate. A separate button goes back to MainActivity without
 * changing the saved choice.
 */
package com.torvarix.gingerpower.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.torvarix.gingerpower.MainActivity;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.app.JlApplication;

public class SelectIpActivity extends BaseActivity {
    private RadioButton apiButton;
    private RadioButton appAuthenButton;
    private RadioButton appTestButton;
    private RadioButton devButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ip);
        apiButton = findViewById(R.id.b1);
        appAuthenButton = findViewById(R.id.b2);
        appTestButton = findViewById(R.id.b3);
        devButton = findViewById(R.id.b4);

        // The stored index picks the button that starts checked: 0 is b1, 1 is b2, 2 is b3 and 3
        // is b4. Any other value falls through the switch and leaves all four unchecked.
        int index=JlApplication.getInstance().getIntSharedPreferences("SelectIP");
        switch (index) {
            case 0:
                apiButton.setChecked(true);
                break;
            case 1:
                appAuthenButton.setChecked(true);
                break;
            case 2:
                appTestButton.setChecked(true);
                break;
            case 3:
                devButton.setChecked(true);
                break;
        }

        // Leaves with whatever environment is already saved, and finish removes this screen from
        // the back stack.
        findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(SelectIpActivity.this, MainActivity.class);
                startActivity(intent);
                SelectIpActivity.this.finish();
            }
        });
        RadioGroup rg = findViewById(R.id.RG);
        // Registered after the restore above, because setChecked fires this listener, which would
        // save and leave while still in onCreate.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each branch writes two keys together: BASE_URL holds the address and SelectIP
                // holds the index that onCreate reads back, so both must change together. For
                // example, checking b3 stores the test address and index 2.
                if (checkedId == apiButton.getId()) {
                    Toast.makeText(SelectIpActivity.this,"线上环境",Toast.LENGTH_LONG).show();
                    JlApplication.getInstance().saveSharedPreferences("BASE_URL", "http://api.service.example/api.php/");
                    JlApplication.getInstance().saveSharedPreferences("SelectIP",0);
                } if (checkedId == appAuthenButton.getId()) {
                    Toast.makeText(SelectIpActivity.this,"验证环境",Toast.LENGTH_LONG).show();
                    JlApplication.getInstance().saveSharedPreferences("BASE_URL", "http://auth.service.example/api.php/");
                    JlApplication.getInstance().saveSharedPreferences("SelectIP",1);
                } if (checkedId == appTestButton.getId()) {
                    Toast.makeText(SelectIpActivity.this,"测试环境",Toast.LENGTH_LONG).show();
                    JlApplication.getInstance().saveSharedPreferences("BASE_URL", "http://test.service.example/api.php/");
                    JlApplication.getInstance().saveSharedPreferences("SelectIP",2);
                } if (checkedId == devButton.getId()) {
                    Toast.makeText(SelectIpActivity.this,"开发环境",Toast.LENGTH_LONG).show();
                    JlApplication.getInstance().saveSharedPreferences("BASE_URL", "http://dev.service.example/api.php/");
                    JlApplication.getInstance().saveSharedPreferences("SelectIP",3);
                }
                // Every check change, whichever branch ran, ends by opening MainActivity and
                // closing this screen, so each visit allows one choice.
                Intent intent=new Intent(SelectIpActivity.this, MainActivity.class);
                startActivity(intent);
                SelectIpActivity.this.finish();
            }
        });
    }

}
