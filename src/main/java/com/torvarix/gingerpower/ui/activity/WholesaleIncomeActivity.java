/*
 * Hosts FragmentWarehouseCommison3 in the activity_main_fragment container, built with
 * newInstance(1, "warehouseAccount", "wholesale"); img_back finishes the activity.
 */
package com.torvarix.gingerpower.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.ui.activity.mine.fragment.FragmentWarehouseCommison3;

public class WholesaleIncomeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wholesale_income);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The replace runs on every onCreate, so after the activity is recreated the restored
        // fragment is swapped for a new instance.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_main_fragment, FragmentWarehouseCommison3.newInstance(1,"warehouseAccount","wholesale")).commit();
    }
}
