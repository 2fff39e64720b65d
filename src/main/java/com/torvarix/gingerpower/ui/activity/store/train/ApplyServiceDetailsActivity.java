/*
 * Shows one after-sales record, whose id comes from the "ID" intent extra. Both onCreate and the
 * refresh text check the network: online they show the loading view and call LoadData, offline
 * they show the no-network state with refresh visible. LoadData posts the id to "Service/detail"
 * and parses the reply with fastjson. Status 1 with data fills the text views and image grid
 * through FillData; otherwise the error view and refresh are shown. The customer-service row opens
 * KefuMessageActivity with the same id and TYPE "2".
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.ImgAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.model.ServiceRecord;
import com.torvarix.gingerpower.model.TResultWrapper;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.GridViewNoScroll;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 售后记录详情
 */
public class ApplyServiceDetailsActivity extends BaseActivity {

	private Titlebar mTitleBar;
	private GridViewNoScroll gridViewNoScroll01;

	/**
	 * Loading and empty or error overlays; their visibility is switched by hand in onCreate, the
	 * refresh handler and LoadData.
	 */
	private RelativeLayout mLoading, nodata;
	private ImageView iv_no_network, iv_error;
	private TextView txtNotData;
	/**
	 * Sent both in the detail request and to the messaging screen.
	 */
	private String id;
	private ServiceRecord serviceRecord;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_apply_service_details);

		id = getIntent().getStringExtra("ID");

		mLoading = findViewById(R.id.mloading);
		nodata = findViewById(R.id.nodata);
		iv_no_network = findViewById(R.id.iv_no_network);
		iv_error = findViewById(R.id.iv_error);
		txtNotData = findViewById(R.id.txtNotData);

		// Repeats the start-up branch from below, so a retry behaves the same as the first load.
		findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtils.isNetworkAvailable(ApplyServiceDetailsActivity.this)) {
					mLoading.setVisibility(View.VISIBLE);
					nodata.setVisibility(View.GONE);
					LoadData();
					// Refresh stays hidden while a request runs; LoadData shows it again on
					// failure.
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

		mTitleBar = findViewById(R.id.mTitleBar);
		mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
			@Override
			public void onClickLeftCtv() {
				super.onClickLeftCtv();
				finish();
			}
		});

		findViewById(R.id.ll_kefu).setOnClickListener(this);
		gridViewNoScroll01 = findViewById(R.id.mGridView01);

		if (NetworkUtils.isNetworkAvailable(this)) {
			mLoading.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			LoadData();
			findViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
		} else {
			findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
			nodata.setVisibility(View.VISIBLE);
			iv_no_network.setVisibility(View.VISIBLE);
			iv_error.setVisibility(View.GONE);
			txtNotData.setText("网络君已失联，点击重试~");
		}


	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Drops rapid repeat taps so the messaging screen is not opened twice.
		if (StringUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.ll_kefu:
				Intent intent = new Intent(this, KefuMessageActivity.class);
				intent.putExtra("ID", id);
				intent.putExtra("TYPE", "2");
				startActivity(intent);
				break;

		}
	}

	/**
	 * Reads serviceRecord and so must run only after LoadData has set it.
	 */
	private void FillData() {

		TextView tv_bainhao = findViewById(R.id.tv_bianhao);
		TextView tv_status = findViewById(R.id.tv_status);
		TextView tv_tj_time = findViewById(R.id.tv_tj_time);

		// The bianhao view gets problem_str and the status view gets content, as the code assigns
		// them.
		tv_bainhao.setText(serviceRecord.getProblem_str());
		tv_status.setText(serviceRecord.getContent());
		tv_tj_time.setText(serviceRecord.getCtime());

		List<String> list = new ArrayList<>();

		// Collects each image's wex480_url in the order the server sent them.
		for (int i = 0; i < serviceRecord.getImgs().length; i++) {

			String path = serviceRecord.getImgs()[i].getWex480_url();
			list.add(path);

		}


		ImgAdapter imgAdapter = new ImgAdapter(list, this);
		gridViewNoScroll01.setAdapter(imgAdapter);

		LinearLayout linearLayout = findViewById(R.id.ll_pic);
		View view = findViewById(R.id.view_line);
		// With no images, both the picture section and its divider line are hidden.
		if (list.size() <= 0) {
			linearLayout.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		}

	}

	private void LoadData() {
		PostRequest postRequest = OkHttpUtils.post("Service/detail").params("id", id);

		postRequest.execute(new StringCallback() {
			@Override
			public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {

				if (!StringUtils.isEmpty(t)) {
					L.e("URL", t);
					// Loading is hidden only once a non-empty body arrives.
					mLoading.setVisibility(View.GONE);

					// The anonymous TypeReference keeps the generic type, so data is parsed as
					// ServiceRecord and not as a plain map.
					TResultWrapper<ServiceRecord> service = JSON.parseObject(t, new TypeReference<TResultWrapper<ServiceRecord>>() {
					});

					if (service.getStatus() == 1) {
						if (service.getData()!=null) {
							serviceRecord = service.getData();
							FillData();
						} else {
							// Status 1 with null data still shows the error view, with a fixed
							// text and the refresh option.
							nodata.setVisibility(View.VISIBLE);
							iv_no_network.setVisibility(View.GONE);
							iv_error.setVisibility(View.VISIBLE);
							txtNotData.setText("空值");
							findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
						}
					} else {
						// Any status other than 1 shows the server's message in the error view.
						nodata.setVisibility(View.VISIBLE);
						iv_no_network.setVisibility(View.GONE);
						iv_error.setVisibility(View.VISIBLE);
						txtNotData.setText(service.getMsg());
						findViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
					}

				}
			}

		});
	}


}
