/*
 * Hosts a push-to-talk speech recognition panel built on the Baidu speech EventManager. onCreate
 * creates the asr manager and registers this dialog as its event listener. Pressing the start
 * button sends asr.start and runs a 60-second countdown and ripple animation. Releasing it sends
 * asr.stop, resets the panel and dismisses the dialog. A final result's best_result arrives
 * through onEvent and goes to the listener from setSpeechRecogontionListenerFinsh. If the
 * countdown ends first, recognition stops and the panel resets but the dialog stays open.
 */
package com.torvarix.gingerpower.views;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.utils.AutoCheck;
import com.torvarix.gingerpower.utils.L;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class SpeechRecognitionDialog extends Dialog implements android.view.View.OnClickListener, EventListener {

    private Activity mActivity;

    public SpeechRecognitionDialog(Activity aty) {
        super(aty, R.style.ShareDialog2);
        setCanceledOnTouchOutside(true);
        mActivity = aty;

    }

    private ImageView iv_cancel, iv_start, iv1, iv2;
    private Drawable[] micImages;
    private FrameLayout fl_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_speechrecognition);
        iv_cancel = findViewById(R.id.iv_cancle);
        iv_cancel.setOnClickListener(this);
        resize();
        iv_start = findViewById(R.id.iv_start);
        iv_start.setOnClickListener(this);
        // 将这个类作为识别事件的回调类
        asr = EventManagerFactory.create(mActivity, "asr");
        // start, stop and loadOfflineEngine all send commands through this manager, and every
        // callback returns through onEvent. None of them may run before onCreate has created it.
        asr.registerListener(this);
        tv_log = findViewById(R.id.tv_log);
        ll_start = findViewById(R.id.LL_start);
        ll_timeing = findViewById(R.id.ll_timeing);
        tv_down_time = findViewById(R.id.tv_pay_down_time);
        // isStart is true while idle. Returning true for ACTION_DOWN keeps the gesture, so
        // ACTION_UP reaches this handler. ACTION_CANCEL is handled like ACTION_UP. Other actions
        // return false and change nothing.
        iv_start.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下
                        // This check starts a session at most once, until a release or the
                        // countdown end resets isStart.
                        if (isStart) {
                            startVoice();
                            isStart = false;
                            fl_layout.setVisibility(View.VISIBLE);
                            setAnim1();
                            setAnim2();
                        }

                        break;
                    case MotionEvent.ACTION_MOVE://移动
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP://放开
                        if (!isStart) {
                            isStart = true;
                            stop();
                            iv_start.setVisibility(View.VISIBLE);
                            fl_layout.setVisibility(View.GONE);
                            ll_start.setVisibility(View.VISIBLE);
                            ll_timeing.setVisibility(View.GONE);
                            tv_down_time.stop();
                            tv_down_time.allShowZero();
                            dismiss();
                        }

                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        // These views are looked up after the touch listener is attached. That works because the
        // handler reads the fields only when a touch arrives, after onCreate has returned.
        fl_layout = findViewById(R.id.fl_layout);
        iv1 = findViewById(R.id.iv_wave_1);
        iv2 = findViewById(R.id.iv_wave_2);
    }

    /**
     * 动画波纹
     */
    private void setAnim1() {
        // The inner ring grows from 1.0x to 1.4x about its centre while fading from 0.7 to 0.4.
        // setAnim2 carries on from 1.4x to 2.0x and from 0.4 to 0.1 on iv2, so the two rings read
        // as one widening ripple.
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.4f, 1.0f, 1.4f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.7f, 0.4f);

        scaleAnimation.setDuration(800);
        //执行次数
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);

        // The set's 800 ms duration is applied to both children. Each child repeats INFINITE
        // times, so the ripple runs until the view's animation is replaced or cleared.
        animationSet.setDuration(800);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        iv1.startAnimation(animationSet);
    }

    /**
     * 动画波纹
     */
    private void setAnim2() {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.4f, 2.0f, 1.4f, 2.0f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.4f, 0.1f);

        scaleAnimation.setDuration(800);
        //执行次数
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);

        animationSet.setDuration(800);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        iv2.startAnimation(animationSet);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    public void resize() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Gravity applies to the window, so it is set before show() places it. For example,
     * Gravity.BOTTOM docks the full-width panel from resize() at the screen bottom.
     */
    public void show(int gravity) {
        getWindow().setGravity(gravity);
        this.show();
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.iv_cancle:
                dismiss();
                break;
            default:
                break;
        }
    }

    private EventManager asr;

    public interface SpeechRecogontionListener {
        void onFinish(String text);
    }

    SpeechRecogontionListener listener;
    /**
     * It turns false on press and back to true on release or countdown end, whichever happens
     * first.
     */
    boolean isStart = true;
    private LinearLayout ll_start, ll_timeing;
    private CountdownView tv_down_time;

    /**
     * Starts recognition, then arms a 60000 ms countdown whose interval callback switches between
     * the ll_start and ll_timeing rows. The listeners are attached again on each press.
     */
    private void startVoice() {
        ll_start.setVisibility(View.VISIBLE);
        iv_start.setVisibility(View.GONE);
        ll_timeing.setVisibility(View.GONE);
        start();
        tv_down_time.start(60000);
        tv_down_time.setOnCountdownIntervalListener(10000, new CountdownView.OnCountdownIntervalListener() {
            @Override
            public void onInterval(CountdownView cv, long remainTime) {
                L.e("URL", remainTime + "");
                // The ll_timeing row shows for the last ten seconds. A callback with remainTime
                // 20000 keeps ll_start, and one with 10000 swaps to ll_timeing.
                if (remainTime <= 10000) {
                    ll_start.setVisibility(View.GONE);
                    ll_timeing.setVisibility(View.VISIBLE);
                } else {
                    ll_start.setVisibility(View.VISIBLE);
                    ll_timeing.setVisibility(View.GONE);
                }
            }
        });
        tv_down_time.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                // A timeout runs the same reset as a release, except dismiss(), so the dialog
                // stays open and shows the start button. Because isStart becomes true here, the
                // later release skips its block, so asr.stop is not sent again.
                tv_down_time.stop();
                tv_down_time.allShowZero();
                isStart = true;
                stop();
                iv_start.setVisibility(View.VISIBLE);
                ll_start.setVisibility(View.VISIBLE);
                ll_timeing.setVisibility(View.GONE);
                fl_layout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Collects each listed permission that is not yet granted and requests only those. The
     * activity's permission callback receives the result under request code 123. If every
     * permission is granted, no request is made.
     */
    private void initPermission() {
        String[] permissions = {Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };

        ArrayList<String> toApplyList = new ArrayList<String>();

        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(mActivity, perm)) {
                toApplyList.add(perm);
                // 进入到这里代表没有权限.

            }
        }
        String[] tmpList = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(mActivity, toApplyList.toArray(tmpList), 123);
        }

    }

    private boolean logTime = true;
    private TextView tv_log;
    private String best_result;
    //EventListener 回调方法
    @Override
    public void onEvent(String name, String params, byte[] data, int offset, int length) {
        String logTxt = "name: " + name;

        if (name.equals("asr.partial")) {
            // 识别相关的结果都在这里
            if (params == null || params.isEmpty()) {
                return;
            }
            // These are substring tests on the raw params, and nlu_result is tested first. So
            // params containing both nlu_result and final_result take the semantic branch and
            // never reach onFinish.
            if (params.contains("\"nlu_result\"")) {
                // 一句话的语义解析结果
                if (length > 0 && data.length > 0) {
                    // Only length bytes starting at offset are decoded, using the platform default
                    // charset.
                    logTxt += ", 语义解析结果：" + new String(data, offset, length);
                }
            } else if (params.contains("\"partial_result\"")) {
                // 一句话的临时识别结果
                logTxt += ", 临时识别结果：" + params;
            } else if (params.contains("\"final_result\"")) {
                // 一句话的最终识别结果
                logTxt += ", 最终识别结果：" + params;

                // fastjson parses the params JSON. Params holding "best_result":"abc" yield abc,
                // and a missing key yields null, which is still passed to onFinish.
                best_result = JSON.parseObject(params).getString("best_result");
                L.e("URL", params);
                L.e("URL", best_result);
                printLog(logTxt + ", 解析后的结果：" + best_result);
                // listener is called without a null check, so setSpeechRecogontionListenerFinsh
                // must run before any final result arrives.
                listener.onFinish(best_result);
            } else {
                logTxt += " ;params :" + params;
                if (data != null) {
                    logTxt += " ;data length=" + data.length;
                }
            }
        } else {
            // 识别开始，结束，音量，音频数据回调
            if (params != null && !params.isEmpty()) {
                logTxt += " ;params :" + params;
            }
            if (data != null) {
                logTxt += " ;data length=" + data.length;
            }
        }
    }

    private void printLog(String text) {
    }

    /**
     * Builds the asr.start parameters, lets AutoCheck inspect them, then serialises and sends
     * them. decoder 2 is added only when enableOffline is true.
     */
    private void start() {
        Map<String, Object> params = new LinkedHashMap<>();
        if (enableOffline) {
            params.put("decoder", 2);
        }
        String event = "asr.start";

        params.put("accept-audio-volume", false);
        // vad is set to touch, to match the press-and-hold flow in which stop() sends asr.stop on
        // release or timeout.
        params.put("vad", "touch");

        // The Handler binds to the calling thread's Looper, which is the UI thread here because
        // start() runs from the touch handler. Only the AutoCheck's MESSAGE_WHAT message is
        // handled, and its error text is only logged; asr.start below is sent regardless.
        new AutoCheck(mActivity, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == AutoCheck.MESSAGE_WHAT) {
                            AutoCheck autoCheck = (AutoCheck) msg.obj;
                            synchronized (autoCheck) {
                                L.e("AAA", autoCheck.obtainErrorMessage());
                            }
                        }
                    }

                }, enableOffline).checkAsr(params);


        String json = new JSONObject(params).toString();
        asr.send(event, json, null, 0, 0);
        printLog("输入参数：" + json);
    }

    private void stop() {
        // Sends asr.stop with no params to end the session that start() opened.
        asr.send("asr.stop", null, null, 0, 0);
    }

    /**
     * start() reads this to add decoder 2 and passes it to AutoCheck. It stays false unless a
     * subclass or same-package caller changes it.
     */
    protected boolean enableOffline = false;

    // 发送离线引擎命令
    private void loadOfflineEngine() {
        // Asks the engine to load the grammar asset with decoder 2 through asr.kws.load. It relies
        // on asr having been created in onCreate.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("decoder", 2);
        params.put("grammar", "assets://baidu_speech_grammar.bsg");
        asr.send("asr.kws.load", new JSONObject(params).toString(), null, 0, 0);
    }

    public void setSpeechRecogontionListenerFinsh(SpeechRecogontionListener lsn) {
        listener = lsn;
    }


}
