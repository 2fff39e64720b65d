/*
 * Reads payment info typed by the user and starts a fused SDK payment with one of two platform
 * codes, chosen by which button is tapped. The payment result is delivered to PayResultActivity,
 * which WXPayUtils sets as the callback target.
 */
package com.torvarix.gingerpower.wxapi.minipay;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torvarix.gingerpower.R;

public class PayTextActivity extends Activity {

    EditText payInfo_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_text);
        payInfo_et = findViewById(R.id.et_payinfo);

        findViewById(R.id.zhifubao_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input never reaches the SDK; a toast asks for payment info instead. The
                // field text is read twice, once for the check and once for the request.
                if(!TextUtils.isEmpty(payInfo_et.getText().toString())){
                    WXPayUtils.getInstance().invokeFusedPaySDK(PayTextActivity.this, "7", payInfo_et.getText().toString());
                }else{
                    Toast.makeText(PayTextActivity.this,"请输入支付信息",Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.weixin_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(payInfo_et.getText().toString())){
                    // Same flow as the first button, differing only in the platform code "4".
                    WXPayUtils.getInstance().invokeFusedPaySDK(PayTextActivity.this, "4", payInfo_et.getText().toString());
                }else{
                    Toast.makeText(PayTextActivity.this,"请输入支付信息",Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.close_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only finishes this activity; no payment state is kept here.
                finish();
            }
        });
    }

}
