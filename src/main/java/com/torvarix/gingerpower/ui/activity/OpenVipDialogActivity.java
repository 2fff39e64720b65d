/*
 * Shows a centered, full-width dialog in which one tap sends an open-shop choice to the
 * "Agent/openshop" endpoint. Tapping tv_n posts "0" and tapping tv_p posts "1" as the openshop
 * parameter. When the JSON reply carries status "1", a "0" choice just closes the dialog, while a
 * "1" choice first saves the show-shop preference and posts MainUIEvent 1009. Whatever calls
 * finish also posts MainUIEvent 2002 afterwards.
 */
package com.torvarix.gingerpower.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.global.Constants;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.model.ResultBean;
import com.torvarix.gingerpower.utils.SPUtils;
import com.torvarix.gingerpower.utils.StringUtils;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class OpenVipDialogActivity extends Activity implements View.OnClickListener{

    private TextView tv_n,tv_p;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vip_dialog);
        // Centering the window, then stretching it to match parent width with wrap-content height,
        // makes the activity sit as a dialog strip across the screen.
        getWindow().setGravity(Gravity.CENTER);
        resize();
        initView();

    }



    private void resize() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setLayout(params.width, params.height);
    }

    private void initView() {
        tv_n = findViewById(R.id.tv_n);
        tv_n.setOnClickListener(this);
        tv_p = findViewById(R.id.tv_p);
        tv_p.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Views other than tv_n and tv_p fall through the switch and send nothing.
        switch (view.getId()){
            case R.id.tv_n:

                loadData("0");

                break;
            case R.id.tv_p:

                loadData("1");

                break;
        }
    }

    private void loadData(final String status) {


        OkHttpUtils.post("Agent/openshop").params("openshop", status).execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                // An empty body, or a parsed status other than "1", leaves the dialog open with no
                // message.
                if(!StringUtils.isEmpty(s)){

                    ResultBean resultBean = Gsons.Builder().fromJson(s, ResultBean.class);
                    if(resultBean.getStatus().equals("1")){

                        if(status.equals("0")){

                            finish();
                        }else if(resultBean.getStatus().equals("1")){

                            // Only the "1" choice stores Constants.SP_SHOW_SHOP as "1" and
                            // broadcasts event 1009 before closing.
                            SPUtils.getInstance().put(Constants.SP_SHOW_SHOP,"1");
                            EventBus.getDefault().post(new MainUIEvent(1009));
                            finish();
                        }
                    }
                }


            }
        });
    }

    /**
     * Event 2002 is posted on every finish, whether from a reply or any other caller;
     * OrderActivity listens for 2002 and closes itself too.
     */
    @Override
    public void finish() {
        super.finish();
        EventBus.getDefault().post(new MainUIEvent(2002));
    }
}
