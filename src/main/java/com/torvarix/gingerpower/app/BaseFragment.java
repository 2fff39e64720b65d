/*
 * Provides an abstract fragment base that loads data lazily: initData runs once per created view,
 * and only after onCreateView has marked the fragment prepared and the user-visible hint is true.
 * onCreateView builds the view on the first call through initView, setListener and processLogic;
 * on later calls it reuses mContentView after detaching it from its old parent. After the view
 * exists the status bar is set up, page analytics are reported on resume and pause, and IM helpers
 * fetch a signature from the server, log in through the live SDK and, on success, open the live
 * index screen.
 */
package com.torvarix.gingerpower.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.IndexModel;
import com.torvarix.gingerpower.model.PersonInfoModel;
import com.torvarix.gingerpower.model.TResultLoginIM;
import com.torvarix.gingerpower.ui.activity.store.live.LiveIndexActivity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.PersonInfoUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.WarningDialog;
import com.tencent.qcloud.xiaozhibo.common.net.TCHTTPMgr;
import com.tencent.qcloud.xiaozhibo.common.utils.TCUtils;
import com.tencent.qcloud.xiaozhibo.login.TCUserMgr;
import com.umeng.analytics.MobclickAgent;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 懒加载
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {


    protected String TAG;
    protected Activity mActivity;
    protected View mContentView;

    /**
     * Set only in setUserVisibleHint; if the host never calls it, this stays false and lazyLoad
     * never reaches initData.
     */
    protected boolean isVisible;
    protected boolean isPrepared;
    /**
     * Starts true, is reset to true on every onCreateView, and is cleared only by lazyLoad, so
     * initData runs once per view creation.
     */
    protected boolean isFirstLoad = true;

    protected boolean mIsImmersion;

    /**
     * These view references are not assigned in this class; subclasses must bind them before use.
     */
    protected ImageView iv_no_network,iv_error;
    protected TextView txtNotData;
    protected Button btn_n,btn_p;
    protected RelativeLayout nodata,mLoading;

    protected ImmersionBar mImmersionBar;
    protected RequestManager mRequestManager;      //Glide管理图片加载生命周期
    public BaseFragment(){}


    public WarningDialog warningDialog;

    @Override
    public void onAttach(Context context) {
        // Casting the context means the fragment must be attached to an Activity. TAG takes the
        // concrete subclass name, e.g. a subclass HomeFragment gets "HomeFragment".
        super.onAttach(context);
        mRequestManager = Glide.with(this);
        mActivity = (Activity) context;
        TAG = getClass().getSimpleName();
    }

    /**
     * initView must call setContentView, because onCreateView returns mContentView and getViewById
     * reads from it.
     */
    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void setListener();

    /**
     * Runs on every change to visible, unlike initData, which lazyLoad gates to once per view.
     */
    protected abstract void onUserVisible();

    protected abstract void initData();

    protected abstract void processLogic(Bundle savedInstanceState);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
            onUserVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {

    }


    /**
     * 要实现延迟加载Fragment内容,需要在 onCreateView
     * isPrepared = true;
     * isVisible 这个变量根据实际业务 Fragment 过多 时在考虑，这里看业务固定本地数据时大可不必
     */
    protected void lazyLoad() {
        // Example: visible first, before the view exists, returns here because isPrepared is
        // false. onCreateView then sets isPrepared and calls lazyLoad, which passes, clears
        // isFirstLoad and runs initData, so a later visible hint skips it.
        if (!isPrepared || !isVisible || !isFirstLoad) {
            return;
        }
        //填充各控件的数据
        isFirstLoad = false;  //(注意) 这个变量切记只在懒加载方法中出现，并做完处理 自己把自己锁死

        initData();
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }

    protected <VT extends View> VT getViewById(@IdRes int id) {
        // The result is cast to the caller's expected type; it works only after setContentView,
        // and a wrong type fails with ClassCastException at the call site.
        return mContentView.findViewById(id);
    }

    protected void setContentView(@LayoutRes int id) {
        // Inflated from the application context with no parent, so the view uses the application
        // theme rather than the activity's, and root layout params wait until a container adds it.
        mContentView = LayoutInflater.from(JlApplication.getInstance()).inflate(id, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both flags are reset on every call, including when the cached view is reused, so
        // initData runs again for the new view once the fragment is visible.
        isFirstLoad = true;
        isPrepared = true;
        // The view is built only once and kept after its view hierarchy is destroyed; on later
        // calls it is detached from its previous parent first, since a view cannot have two
        // parents.
        if (mContentView == null) {
            initView(savedInstanceState);
            // lazyLoad runs before setListener and processLogic, so initData cannot rely on work
            // done in those two methods.
            lazyLoad();
            setListener();
            mIsImmersion = true;
            processLogic(savedInstanceState);  //我自己定义的处理下面传递进来的参数的方法
        } else {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists; a subclass returns false from isImmersionBarEnabled to skip
        // it.
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .statusBarDarkFont(true)
                .init();  //所有子类都将继承这些相同的属性
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not run onViewCreated again, so the saved bar settings
        // are reapplied here.
        if (!hidden && mImmersionBar != null) {
            mImmersionBar.init();
        }
    }

    protected View getEmptyView(int id, String msg) {
        // Same as the activity version, but inflated from the host activity, so it depends on
        // onAttach having run.
        LinearLayout ll = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.empty_view, null);
        ImageView img_empty = ll.findViewById(R.id.img_empty);
        img_empty.setBackgroundResource(id);
        TextView tv_empty = ll.findViewById(R.id.tv_empty);
        tv_empty.setText(msg);
        return ll;
    }

    /**
     * 统计
     */
    @Override
    public void onResume() {
        super.onResume();
        // All subclasses report under the single page name MainScreen unless they override these
        // methods.
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    /**
     * 月收单开通服务协议
     */
    public void XieYiDialog() {
        // The parsed agreement model is handed to showWarningDialog; an empty response stops here.
        OkHttpUtils.post("Agent/showTradeAgreement").execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String response, Request request, @Nullable Response res) {
                if (!StringUtils.isEmpty(response)) {
                    L.e("url", "协议弹窗" + response);
                    if (!StringUtils.isEmpty(response)) {
                        showWarningDialog(Gsons.Builder().fromJson(response, IndexModel.class));
                    }
                }
            }
        });
    }
    /**
     * 协议弹窗
     */
    public void showWarningDialog(IndexModel indexModel) {
        if (indexModel.getData().getShow_agreement() == null) {
            return;
        }
    }

    /**
     * 请求协议
     */
    public void IsRequestXieYi(){
    }


    /**
     * 用户登录IM
     */
    public void loginIM() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            //界面中显示网络错误
            ToastUtils.show("请检查网络");
            return;
        } else {
            // Unlike the activity version, this one uses the username field as the IM name and
            // sets no avatar or nickname.
            OkHttpUtils.post("Live/getSign").execute(new StringCallback() {
                @Override
                public void onResponse(boolean isFromCache, String response, Request request, @Nullable Response res) {
                    if (!StringUtils.isEmpty(response)) {
                        L.e("URL", "登录IM" + response);
                        TResultLoginIM bean = new Gson().fromJson(response, TResultLoginIM.class);
                        if (bean.getStatus() == 1) {
                            String username = bean.getData().getUsername();
                            String usersig = bean.getData().getSign();
                            login(username, usersig);
                        }

                    }
                }
            });
        }


    }


    private void login(String username, String usersig) {
        TCUserMgr.getInstance().login(username, usersig, new TCHTTPMgr.Callback() {
            @Override
            public void onSuccess(JSONObject data) {
                // On success the live index screen opens, unless the fragment has been left.
                if (getActivity() == null) {
                    return;
                }
                startActivity(new Intent(getActivity(), LiveIndexActivity.class));
            }

            @Override
            public void onFailure(int code, final String msg) {

                L.e("url", msg + " " + code);

                // A null msg shows as "null" because of the string concatenation.
                ToastUtils.show("" + msg);
            }
        });

    }


    /**
     * 检测登录状态
     */
    public void checkLogin() {
        // Nothing happens without a network. The first toast prints hasUser as "true" or "false";
        // with a stored user, autoLogin is tried and its outcome shown, otherwise loginIM requests
        // a new signature.
        if (TCUtils.isNetworkAvailable(getContext())) {
            ToastUtils.show("" + TCUserMgr.getInstance().hasUser());
            if (TCUserMgr.getInstance().hasUser()) {
                TCUserMgr.getInstance().autoLogin(new TCHTTPMgr.Callback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        ToastUtils.show("自动登录成功");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtils.show("自动登录失败");
                    }
                });
            } else {
                //当前无用户信息，重新登录
                if (TextUtils.isEmpty("")) {
                    //尚未登陆。就进行登陆
                    loginIM();
                }
            }

        }

    }


    /**
     * 请求获取用户信息，保存直播昵称
     */
    public void LoadPersonInfo() {
        // The helper object is not kept; when its listener delivers the profile, the name is saved
        // under zhiboNickName in shared preferences.
        new PersonInfoUtils(getActivity(), new PersonInfoUtils.GetPersonInfoListner() {
            @Override
            public void getPersonInfo(PersonInfoModel pm) {
                JlApplication.getInstance().saveSharedPreferences("zhiboNickName", pm.getData().getName());
            }
        });
    }

}
