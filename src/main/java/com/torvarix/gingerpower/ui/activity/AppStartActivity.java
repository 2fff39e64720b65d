/*
 * Splash screen that waits 1.5 seconds, then either sends the user to ErrorNetWorkActivity when
 * there is no network or fetches the launch ad. loadData posts to index/openAd, and a status of 1
 * hands the parsed AdModel to initAdAnim. initAdAnim waits for the ad image to load before opening
 * MainActivity with the ad attached. Every other outcome (empty body, other status, parse
 * exception, request error or image failure) opens MainActivity without the ad. Each route
 * finishes this activity, and getInstance exposes a static reference to the live instance.
 */
package com.torvarix.gingerpower.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gyf.immersionbar.ImmersionBar;
import com.torvarix.gingerpower.MainActivity;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.AdModel;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class AppStartActivity extends Activity implements View.OnClickListener {


    private boolean help;

    private ImageView mSplash;
    private AlphaAnimation mAlphaAnimation;
    private ImageView ad_splash;
    private TextView tvPass, tv_countDown;
    private RelativeLayout adRelativeLayout;
    private TranslateAnimation translateAnimation;
    private ImageView mAdSplash;
    private String token;
    Animation animation;
    private Intent intent;
    private Bitmap disPlayBitmap;
    private AlphaAnimation mAdAnimation;
    MyCount myCount;

    protected ImmersionBar mImmersionBar;
    /**
     * Set in onCreate and cleared in onDestroy only by the same instance. It is null before
     * creation, after destruction, and when onCreate exited early as a non-root duplicate.
     */
    private static AppStartActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_start);
        // When the activity starts in a task that already has other activities below it, it closes
        // at once instead of showing the splash and starting MainActivity again.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true).statusBarColor(R.color.white).init();

        instance = this;
        help = JlApplication.getInstance().getBooleanSharedPreferences("Help");

        mSplash = findViewById(R.id.iv_splash);


        mAlphaAnimation = new AlphaAnimation(0.4f, 1.0f);
        mAlphaAnimation.setDuration(1000);
        mAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // The 1500 ms delay keeps the splash on screen before any navigation; the network check
        // happens only when the delay fires, not at creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.isNetworkAvailable(AppStartActivity.this)) {
                    loadData();
                } else {
                    intent = new Intent(AppStartActivity.this, ErrorNetWorkActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 1500);

    }

    private void initAdAnim(final AdModel data) {
        // Without data or an image source the ad is skipped and MainActivity opens with no extras.
        if (data.getData() != null && data.getData().getSrc() != null) {
            mAdSplash = findViewById(R.id.ad_splash);
            // The image goes into a target that never displays it and only decides whether
            // MainActivity gets the ad. On success the whole AdModel is passed as the serializable
            // "AdData" extra with "AD" set to 1; on failure redirectTo opens MainActivity plainly.
            Glide.with(this)
                    .load(data.getData().getSrc())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady( Drawable resource, Transition<? super Drawable> glideAnimation) {

                            intent = new Intent(AppStartActivity.this, MainActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("AdData", data);
                            intent.putExtras(bundle);
                            intent.putExtra("AD", 1);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            redirectTo();
                        }
                    });
        } else {
            intent = new Intent(AppStartActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    private void loadData() {
        OkHttpUtils.post("index/openAd").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {

                if (!StringUtils.isEmpty(s)) {
                    L.e("AD", s);
                    try {
                        AdModel adModel = Gsons.Builder().fromJson(s, AdModel.class);

                        // Status is compared as a number here; any value other than 1, such as 0,
                        // falls through to redirectTo.
                        if (adModel.getStatus() == 1) {
                            initAdAnim(adModel);
                        } else {
                            redirectTo();
                        }
                    } catch (Exception e) {
                        intent = new Intent(AppStartActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    redirectTo();
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                intent = new Intent(AppStartActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) {
            return;
        }
    }

    /**
     * Shared fallback route: opens MainActivity without ad extras and finishes the splash.
     */
    public void redirectTo() {
        intent = new Intent(AppStartActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAlphaAnimation != null) {
            mAlphaAnimation.cancel();
        }
        // Compared against this so that destroying an older instance cannot clear a reference to a
        // newer one.
        if (instance == this) {
            instance = null;
        }
    }


    public static AppStartActivity getInstance() {
        return instance;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    /**
     * Countdown that writes the remaining whole seconds into tvPass after the skip label. When it
     * finishes, it starts the animation on adRelativeLayout if that view is visible.
     */
    public class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (adRelativeLayout.getVisibility() == View.VISIBLE) {
                adRelativeLayout.startAnimation(animation);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 2999 ms left shows 跳过2 and 999 ms shows 跳过0.
            tvPass.setText("跳过" + String.valueOf(millisUntilFinished / 1000));
        }
    }

}
