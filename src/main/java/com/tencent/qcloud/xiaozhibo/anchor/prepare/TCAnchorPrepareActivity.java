/*
 * Prepares an anchor to go live: it loads the page named by the "URL" intent extra into a WebView
 * while posting to "Live/getLiveInfo". The parsed reply decides whether the start area or the
 * publish button is shown. requestData fills result, sets isStartZhibo and copies the cover, push
 * address and room suffix into shared state. A start_zhifu click then opens a type dialog whose
 * choice leads to startPublish, which reads result and TCUserMgr to build the intent for
 * TCCameraAnchorActivity. The IWebPageView callbacks are what the registered MyWebViewClient is
 * given to update the progress bar and WebView visibility.
 */
package com.tencent.qcloud.xiaozhibo.anchor.prepare;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.app.JlApplication;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.model.PersonInfoModel;
import com.torvarix.gingerpower.model.TResultPrepareUser;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.PersonInfoUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.Titlebar;
import com.torvarix.gingerpower.views.ZhiBoTypeDialog;
import com.torvarix.gingerpower.views.webview.config.IWebPageView;
import com.torvarix.gingerpower.views.webview.config.MyWebViewClient;
import com.tencent.qcloud.xiaozhibo.anchor.TCCameraAnchorActivity;
import com.tencent.qcloud.xiaozhibo.audience.TCCustomSwitch;
import com.tencent.qcloud.xiaozhibo.common.upload.TCUploadHelper;
import com.tencent.qcloud.xiaozhibo.common.utils.TCUtils;
import com.tencent.qcloud.xiaozhibo.login.TCUserMgr;
import com.tencent.qcloud.xiaozhibo.main.videolist.utils.TCVideoInfo;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Activity：开播准备
 */
public class TCAnchorPrepareActivity extends BaseActivity implements View.OnClickListener,
        IWebPageView {
    private static final String TAG = TCAnchorPrepareActivity.class.getSimpleName();

    private static final int CAPTURE_IMAGE_CAMERA = 100;
    private static final int IMAGE_STORE = 200;
    private static final int CROP_CHOOSE = 10;

    private ImageView mIvCover;
    private TCCustomSwitch mSwitchLocate;
    private TextView mTvTitle;
    private TextView mTvReturn;
    private TextView mTvPicTip;
    private TextView mTvLocation;

    private TextView mTvPublish;
    private Dialog mPicChsDialog;

    private Uri mSourceFileUri;
    private Uri mCropFileUri;

    private int mRecordType = 991;

    private TCUploadHelper mUploadHelper;
    private RadioGroup mRGRecordType;

    private ProgressBar mProgressBar;

    private boolean mUploadingCover = false;
    private boolean mPermission = false;

    private WebView webView;
    private RadioButton allow_fayan;

    /**
     * Parsed reply of the last non-empty getLiveInfo response, null until one arrives;
     * startPublish dereferences it without a check, relying on isStartZhibo being true only after
     * a status-1 reply was parsed here.
     */
    private TResultPrepareUser result;

    /**
     * Starts true and is flipped by each allow_fayan click; its value when publishing is sent as
     * the "isAllow" extra.
     */
    boolean isAllow = true;

    private RelativeLayout rl_zhibo;

    /**
     * Gate for the start_zhifu click: stays false until a reply with status 1 and can_in_show 1
     * arrives, so clicks before that only show a toast.
     */
    boolean isStartZhibo = false;

    String Name = "";
    String headimg = "";

    private TCVideoInfo tcVideoInfo;

    private String userid;

    /**
     * Kept in a field because the retry button reloads the same address after a failed start.
     */
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_prepare);
        mTvTitle = findViewById(R.id.anchor_tv_title);
        mTvReturn = findViewById(R.id.anchor_btn_cancel);
        mTvPicTip = findViewById(R.id.anchor_pic_tips);
        mTvPublish = findViewById(R.id.anchor_btn_publish);
        mIvCover = findViewById(R.id.anchor_btn_cover);
        mTvLocation = findViewById(R.id.anchor_tv_location);
        mSwitchLocate = findViewById(R.id.anchor_btn_location);
        mRGRecordType = findViewById(R.id.anchor_rg_record_type);

        mIvCover.setOnClickListener(this);
        mTvReturn.setOnClickListener(this);
        mTvPublish.setOnClickListener(this);
        mSwitchLocate.setOnClickListener(this);

        mTitleBar = findViewById(R.id.mTitleBar);

        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        // The progress bar must be found before initWebView runs, since that method makes it
        // visible first.
        mProgressBar = findViewById(R.id.pb_progress);
        webView = findViewById(R.id.webview_detail);
        rl_zhibo = findViewById(R.id.rl_zhibo);
        findViewById(R.id.start_zhifu).setOnClickListener(this);

        mUrl = getIntent().getStringExtra("URL");

        allow_fayan = findViewById(R.id.allow_fayan);

        // A RadioButton click only ever checks it, so the handler sets the checked state itself to
        // keep it in step with isAllow and act as an on/off toggle.
        allow_fayan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAllow) {
                    isAllow = false;
                    allow_fayan.setChecked(false);
                } else {
                    isAllow = true;
                    allow_fayan.setChecked(true);
                }
            }
        });
        // Settings and the client are applied before any loadUrl call so the first page load
        // already uses them.
        initWebView();

        // These views must be assigned here, before both the startup branch below and the retry
        // handler touch them.
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the startup check: with a network it reloads the page, refetches
                // the live info and hides itself; without one it keeps the no-network view and
                // retry button shown.
                if (NetworkUtils.isNetworkAvailable(TCAnchorPrepareActivity.this)) {
                    webView.loadUrl(mUrl);
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    requestData();
                    findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                    iv_no_network.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    txtNotData.setText("网络君已失联，点击重试~");
                }
            }
        });
        // The loading view is shown first; on the online path only a non-empty getLiveInfo reply
        // hides it again.
        mLoading.setVisibility(View.VISIBLE);
        nodata.setVisibility(View.GONE);
        if (NetworkUtils.isNetworkAvailable(this)) {
            webView.loadUrl(mUrl);
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            requestData();
            findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }
    }

    /**
     * JavaScript and DOM storage are turned on for the loaded page, and wide-viewport with an
     * initial scale and text zoom of 100 keeps the page at its own width and font size.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    private void initWebView() {
        mProgressBar.setVisibility(View.VISIBLE);
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(false);
        settings.setSaveFormData(true);
        settings.setSupportZoom(true);
        // true表示支持放大缩小,若设置为false, 无论前面setSupportZoom设置成什么，都将禁止用户进行双指缩放
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays enabled through the built-in controls while their on-screen buttons are
        // hidden.
        settings.setDisplayZoomControls(false);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true); // 设置此属性，可任意比例缩放
        webView.setInitialScale(100);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);//设置适应Html5的一些方法
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportMultipleWindows(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists only from Lollipop, hence the version check; on newer
            // devices http resources load inside https pages.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setTextZoom(100);
        webView.setWebViewClient(new MyWebViewClient(this));
    }


    /**
     * An empty reply is ignored, leaving the loading view visible and the buttons unchanged. A
     * non-empty one is parsed into result; only status 1 updates the screen. For example,
     * can_in_show 1 shows rl_zhibo, hides publish and enables starting, while 0 does the reverse.
     */
    public void requestData() {
        OkHttpUtils.post("Live/getLiveInfo")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(s)) {
                            L.e("URL", "当前界面" + s);
                            mLoading.setVisibility(View.GONE);
                            result = new Gson().fromJson(s, TResultPrepareUser.class);
                            if (result.getStatus() == 1) {
                                if (result.getData().getCan_in_show() == 1) {
                                    rl_zhibo.setVisibility(View.VISIBLE);
                                    mTvPublish.setVisibility(View.GONE);
                                    isStartZhibo = true;
                                } else {
                                    mTvPublish.setVisibility(View.VISIBLE);
                                    rl_zhibo.setVisibility(View.GONE);
                                    isStartZhibo = false;
                                }

                                // The cover is stored in TCUserMgr so startPublish can read it
                                // back as the "cover_pic" extra.
                                TCUserMgr.getInstance().setCoverPic(result.getData().getCover(), null);

                                // Push address and room suffix are saved to shared preferences
                                // under these keys for later screens to read, replacing any
                                // earlier values.
                                JlApplication.getInstance().saveSharedPreferences("PushUrl", result.getData().getPushurl());

                                JlApplication.getInstance().saveSharedPreferences("Im_room_suffix", result.getData().getIm_room_suffix());
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel closes the screen; start_zhifu is the only path that can lead to publishing.
        if (id == R.id.anchor_btn_cancel) {
            finish();
        } else if (id == R.id.start_zhifu) {
            if (!isStartZhibo) {
                ToastUtils.show("直播未开始");
            } else {
                // The dialog reports the chosen mode through the listener below rather than by a
                // return value.
                ZhiBoTypeDialog dialog = new ZhiBoTypeDialog(this);
                dialog.show(Gravity.CENTER);
                dialog.setVideoAduioOkListner(new ZhiBoTypeDialog.VideoAduioOkListner() {
                    @Override
                    public void getType(int mode) {
                        // MODE_VIDEO saves videoType as true and any other mode saves false. The
                        // value is saved before the network check, so it persists even when
                        // publishing is refused.
                        if (mode == ZhiBoTypeDialog.MODE_VIDEO) {
                            JlApplication.getInstance().saveSharedPreferences("videoType", true);
                        } else {
                            JlApplication.getInstance().saveSharedPreferences("videoType", false);
                        }
                        // 检测网络
                        if (!TCUtils.isNetworkAvailable(TCAnchorPrepareActivity.this)) {
                            Toast.makeText(getApplicationContext(), "当前网络环境不能发布直播", Toast.LENGTH_SHORT).show();
                        } else startPublish();
                    }
                });
            }
        }
    }

    private void startPublish() {
        // Builds the extras TCCameraAnchorActivity receives: the allow flag, the room title from
        // the live info, the user id, nickname, avatar and cover held by TCUserMgr, and the
        // location text.
        Intent intent = new Intent(this, TCCameraAnchorActivity.class);
        if (intent != null) {
            intent.putExtra("isAllow", isAllow);
            intent.putExtra("room_title", result.getData().getName());
            userid = TCUserMgr.getInstance().getUserId();
            intent.putExtra("user_id", userid);
            intent.putExtra("user_nick", TCUserMgr.getInstance().getNickname());
            intent.putExtra("user_headpic", TCUserMgr.getInstance().getAvatar());
            intent.putExtra("cover_pic", TCUserMgr.getInstance().getCoverPic());
            // When the location label still shows the lookup-failed text or the default location
            // text, the "location closed" string is sent instead; any other label text is passed
            // as is.
            intent.putExtra("user_location", (mTvLocation.getText().toString().equals(getString(R.string.text_live_lbs_fail)) 
                    || mTvLocation.getText().toString().equals(getString(R.string.text_live_location)))
                            ? getString(R.string.text_live_close_lbs) : mTvLocation.getText().toString()
            );

            Bundle bundle = new Bundle();
            // The whole data object travels as a Serializable under "PrepareUser", so its type
            // must implement Serializable for putSerializable to accept it.
            bundle.putSerializable("PrepareUser", result.getData());
            intent.putExtras(bundle);

            startActivity(intent);
            // Finishing here removes this screen from the back stack, so leaving the camera screen
            // does not return to preparation.
            finish();
        }
    }


    /**
     * Fetches the profile through PersonInfoUtils and writes the name and head image both to
     * fields and to TCUserMgr, which startPublish reads for the nickname and avatar extras.
     */
    public void LoadPersonInfo() {
        new PersonInfoUtils(this, new PersonInfoUtils.GetPersonInfoListner() {
            @Override
            public void getPersonInfo(PersonInfoModel personInfoModel) {
                Name = personInfoModel.getData().getName();
                headimg = personInfoModel.getData().getHeadimgurl();
                TCUserMgr.getInstance().setAvatar(headimg, null);
                TCUserMgr.getInstance().setNickName(Name, null);

            }
        });
    }


    @Override
    public void hindProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showWebView() {
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hindWebView() {
        webView.setVisibility(View.INVISIBLE);
    }

    /**
     * These callbacks have empty bodies, so requests for full-screen video, image click hooks or
     * added views have no effect on this screen.
     */
    @Override
    public void showVideoFullView() {
    }

    @Override
    public void hindVideoFullView() {
    }

    @Override
    public void addImageClickListener() {
    }

    @Override
    public void startProgress(int newProgress) {
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.setProgress(newProgress);
        if (newProgress == 100) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void fullViewAddView(View view) {
    }
}
