/*
 * Shows the agent's profile from the "Agent/info" endpoint and, when the server allows it, lets
 * the user open an edit screen. initView binds the views and then calls initNetView, which checks
 * connectivity and either starts LoadData or shows the no-network placeholder with a retry link
 * that repeats the same check. LoadData parses the reply into the shared data field, and the edit
 * button later reads that field to prefill EditInfoActivity. The edit screen is started with
 * request code 102, and a result code of 101 triggers a fresh LoadData so the page shows the saved
 * values.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.PersonInfoModel;
import com.torvarix.gingerpower.utils.GRequestOptions;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.Titlebar;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import okhttp3.Request;
import okhttp3.Response;

public class InfoActivity extends BaseActivity {

	private CircleImageView img_avatar;// 头像
	/**
	 * Holds the last parsed profile response. It is set only in LoadData's callback and read by
	 * onClick, so the edit button relies on a load having completed.
	 */
	private PersonInfoModel data;
	private TextView tv_name;//名称
	private TextView tv_level_name;//代理级别
	private TextView tv_id_card;//身份证号
	private TextView tv_wechat;//微信号
	private TextView tv_phone;//手机号
	private TextView tv_address;//代理授权区域
	private TextView tv_post_address;//收货地址
	private TextView tv_main;//主营产品

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		initView();
	}

	/**
	 * 控件实例化
	 */
	private void initView() {
		// 标题栏
		mTitleBar = findViewById(R.id.mTitleBar);
		mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
			@Override
			public void onClickLeftCtv() {
				super.onClickLeftCtv();
				finish();
			}
		});
		tv_name = findViewById(R.id.tv_name);
		tv_level_name = findViewById(R.id.tv_level_name);
		tv_id_card = findViewById(R.id.tv_id_card);
		tv_wechat = findViewById(R.id.tv_wechat);
		tv_phone = findViewById(R.id.tv_phone);
		tv_address = findViewById(R.id.tv_address);
		tv_post_address = findViewById(R.id.tv_post_address);
		tv_main = findViewById(R.id.tv_main);
		img_avatar = findViewById(R.id.img_avatar);
		// btn_p is not declared in this class, so it comes from BaseActivity; the layout id bound
		// to it is btn_submit, which is the id onClick matches.
		btn_p = findViewById(R.id.btn_submit);
		btn_p.setOnClickListener(this);
		initNetView();
	}

	/**
	 * 初始化网络状态视图
	 */
	private void initNetView() {
		mLoading = findViewById(R.id.mloading);//加载中
		nodata = findViewById(R.id.nodata);//没有数据的布局
		iv_no_network = findViewById(R.id.iv_no_network);// 无网络显示的图片
		iv_error = findViewById(R.id.iv_error);// 加载错误显示的图片
		txtNotData = findViewById(R.id.txtNotData);	//暂时没有数据

		// Retry repeats the start-up connectivity branch; on success it shows the spinner and
		// hides the retry link until the response arrives.
		findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtils.isNetworkAvailable(InfoActivity.this)) {
					mLoading.setVisibility(View.VISIBLE);
					nodata.setVisibility(View.GONE);
					LoadData();//加载数据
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
		// The first load decision. Without a network, LoadData is not called and the placeholder
		// with the retry link stays up.
		if (NetworkUtils.isNetworkAvailable(this)) {
			mLoading.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			LoadData();//加载数据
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
	 * 按钮监听
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_submit){
			Intent intent =new Intent(InfoActivity.this,EditInfoActivity.class);
			// Copies the current profile values into extras so the edit screen opens prefilled;
			// request code 102 is what onActivityResult checks.
			intent.putExtra("id_card",data.getData().getIdcard());
			intent.putExtra("wechat",data.getData().getWechat());
			intent.putExtra("phone",data.getData().getMobile());
			intent.putExtra("address",data.getData().getCity());
			intent.putExtra("post_address",data.getData().getDelivery_address());
			intent.putExtra("type",data.getData().getType());
			startActivityForResult(intent, 102);
		}
	}

	/**
	 * 数据加载
	 */
	private void LoadData() {
		OkHttpUtils.post("Agent/info").execute(new StringCallback() {
			@Override
			public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
				// An empty body leaves the spinner showing and every field unchanged. A non-empty
				// body with a status other than 1 hides the spinner but fills nothing.
				if (!StringUtils.isEmpty(s)) {
					mLoading.setVisibility(View.GONE);
					data = Gsons.Builder().fromJson(s, PersonInfoModel.class);
					if (data.getStatus() == 1) {
						tv_name.setText("代理名称：   "+data.getData().getName());
						tv_level_name.setText("代理级别：   "+data.getData().getLevelname());
						tv_id_card.setText(data.getData().getIdcard());
						tv_wechat.setText(data.getData().getWechat());
						tv_phone.setText(data.getData().getMobile());
						tv_address.setText(data.getData().getCity());
						tv_post_address.setText(data.getData().getDelivery_address());
						tv_main.setText(data.getData().getTypestr());
						// can_edit is compared as the string "1", and any other value hides the
						// edit button.
						if (data.getData().getCan_edit().equals("1")){
							btn_p.setVisibility(View.VISIBLE);
						}else {
							btn_p.setVisibility(View.GONE);
						}

						mRequestManager.load(data.getData().getHeadimgurl()).apply(new GRequestOptions(1)).into(img_avatar);
					}

				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a 101 result for request 102 reloads; a cancelled edit keeps the values already
		// shown.
		if (requestCode == 102 && resultCode == 101){
			LoadData();
		}
	}
}
