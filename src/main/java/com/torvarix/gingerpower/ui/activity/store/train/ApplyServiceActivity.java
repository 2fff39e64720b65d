/*
 * Runs an after-sales request form. On creation it posts to "Service/ProblemList" and keeps the
 * parsed response in result, the problems in serviceProblems and their labels in strings. Tapping
 * the problem row opens a one-column picker over strings, and the chosen index sets serviceId and
 * the shown title. Tapping a photo grid item opens an AlbumDialog, and the dialog's AlbumUtils
 * must be kept so onActivityResult can pass camera or gallery results back to it. Submit checks
 * the type and the description, gathers the uploaded photo paths, checks the network, then posts
 * to "Service/sub" and on success opens the details screen with the returned id.
 */
package com.torvarix.gingerpower.ui.activity.store.train;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.UpdatePhotoAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.model.ServiceProblem;
import com.torvarix.gingerpower.model.TResultService;
import com.torvarix.gingerpower.model.TResultServiceProlem;
import com.torvarix.gingerpower.model.UpdatePhoto;
import com.torvarix.gingerpower.utils.AlbumUtils;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.utils.UpdatePhotoUtils;
import com.torvarix.gingerpower.views.AlbumDialog;
import com.torvarix.gingerpower.views.GridViewNoScroll;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 申请售后页面
 */
public class ApplyServiceActivity extends BaseActivity {

	private Titlebar mTitleBar;
	private TextView tv_problem_title;
	private EditText et_content;
	private GridViewNoScroll mGridView01;
	private UpdatePhotoAdapter updatePhotoAdapter;
	/**
	 * Grid items. onCreate seeds this list with one "add" placeholder, and UpdatePhotoUtils edits
	 * it in place, so the adapter and the click handler share the same list.
	 */
	private List<UpdatePhoto> photos = new ArrayList<>();
	/**
	 * Null until a grid item is first tapped; after that it holds the utility of the most recently
	 * opened dialog.
	 */
	private AlbumUtils albumUtils;
	private List<String> list;
	/**
	 * Comma-joined paths built on submit; the request itself sends list, not this string.
	 */
	private String upatePhoto01;
	/**
	 * The empty string means no problem type is chosen yet, and submit rejects it with
	 * TextUtils.isEmpty.
	 */
	private String serviceId = "";
	private String content;//问题描述
	private List<ServiceProblem> serviceProblems;
	private OptionsPickerView pvOptions;
	InputMethodManager manager;
	/**
	 * Stays null until the ProblemList response is parsed; the problem row checks it before
	 * opening the picker.
	 */
	private TResultServiceProlem result;
	/**
	 * Filled in the same order as serviceProblems, so a picker index also indexes serviceProblems.
	 */
	List<String> strings = new ArrayList<>();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_applyservice);

		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Keeps the keyboard closed when the screen opens, even though the description field is
		// present.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mTitleBar = findViewById(R.id.mTitleBar);
		mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
			@Override
			public void onClickLeftCtv() {
				super.onClickLeftCtv();
				finish();
			}

			@Override
			public void onClickRightCtv() {
				super.onClickRightCtv();
				startActivity(new Intent(ApplyServiceActivity.this, ApplyServiceRecordActivity.class));

			}
		});

		// Both rows go to this activity's onClick, which tells them apart by view id.
		findViewById(R.id.rl_questioning).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);


		mGridView01 = findViewById(R.id.mGridView01);
		et_content = findViewById(R.id.et_content);
		tv_problem_title = findViewById(R.id.tv_problem_title);

		// The placeholder tile: isAdd set, empty path. It never gets an upload path, so submit
		// skips it.
		UpdatePhoto photo = new UpdatePhoto();
		photo.setAdd(true);
		photo.setPath("");
		photos.add(photo);

		updatePhotoAdapter = new UpdatePhotoAdapter(photos, this);
		mGridView01.setAdapter(updatePhotoAdapter);
		mGridView01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				final UpdatePhoto selectPhoto = photos.get(position);
				AlbumDialog albumDialog = new AlbumDialog(ApplyServiceActivity.this, new AlbumDialog.AlbumListener() {
					@Override
					public void getPhotoUri(Uri selectedImage) {
						// UpdatePhotoUtils gets the tapped item and its position so it can add or
						// replace a photo in photos; the adapter is then refreshed to redraw the
						// grid.
						UpdatePhotoUtils.selectPhoto(photos, selectPhoto, position, selectedImage, ApplyServiceActivity.this);
						updatePhotoAdapter.notifyDataSetChanged();
					}
				});

				albumDialog.show(Gravity.BOTTOM);
				// Saved so onActivityResult can route the picked image back into this dialog's
				// flow.
				albumUtils = albumDialog.getAlbumUtils();

			}
		});

		// Started once here, so strings is filled only once; the problem picker has nothing to
		// show until this response arrives.
		requestData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that arrive before any dialog has been opened are dropped.
		if (albumUtils != null) {
			albumUtils.attachToActivityForResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The fast-click guard covers both submit and the problem row.
		if (StringUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.btn_submit:
				if (TextUtils.isEmpty(serviceId)){
					ToastUtils.show("请选择问题类型");
					return;
				}

				content = et_content.getText().toString();
				if (TextUtils.isEmpty(content)){
					ToastUtils.show("请输入问题描述");
					return;
				}

				// Rebuilt on every submit so repeated taps do not pile up paths. Example: items
				// placeholder, "a", "b" give upatePhoto01 "a,b," and list [a, b].
				list = new ArrayList<>();
				upatePhoto01 = "";
				for (int i = 0; i < photos.size(); i++) {
					if ((photos.get(i).getUpdatePath() != null) && !photos.get(i).getUpdatePath().equals("")) {
						upatePhoto01 = upatePhoto01 + photos.get(i).getUpdatePath() + ",";
						list.add(photos.get(i).getUpdatePath());
					}
				}
				if (!upatePhoto01.equals("")) {
					// Drops the trailing comma, so "a,b," becomes "a,b".
					upatePhoto01 = upatePhoto01.substring(0, upatePhoto01.length() - 1);
				}

				// Checked only after the form is valid, so input errors are reported even when
				// offline.
				if (!NetworkUtils.isNetworkAvailable(this)) {
					ToastUtils.show(getResources().getString(R.string.networkerror));
					return;
				}
				LoadData();
				break;

			case R.id.rl_questioning:

				// Closes the keyboard so it does not cover the picker.
				if (manager.isActive()) {
					manager.hideSoftInputFromWindow(et_content.getApplicationWindowToken(), 0);
				}
				if (result==null||result.equals("")){
					Toast.makeText(ApplyServiceActivity.this,"请检查网络，未请求到数据",Toast.LENGTH_SHORT).show();
					return;
				}
				// Status 1 means the problem list loaded; any other status shows the server
				// message instead of the picker.
				if (result.getStatus()==1){
					selectOption(strings);

				}else {
					Toast.makeText(ApplyServiceActivity.this,result.getMsg(),Toast.LENGTH_SHORT).show();
				}

				break;

		}
	}

	/**
	 * dialog 选择问题类型
	 */
	private void selectOption(List<String> strings) {

		pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {

				// Guards the index against a missing list, for example when the response had no
				// data.
				if (serviceProblems == null || options1 < 0 || options1 >= serviceProblems.size()) {
					return;
				}
				// options1 indexes strings, which were added in serviceProblems order, so it picks
				// the matching problem.
				serviceId = serviceProblems.get(options1).getId();
				tv_problem_title.setText(serviceProblems.get(options1).getTypestr());
			}
		}).setTitleText("").setContentTextSize(20).setDividerColor(0xffCCCCCC)//设置分割线的颜色
				.setSelectOptions(0, 1)//默认选中项
				.setBgColor(getResources().getColor(R.color.white_bg)).setTitleBgColor(getResources().getColor(R.color.white_bg)).setTitleColor(getResources().getColor(R.color.CancelColor)).setCancelColor(getResources().getColor(R.color.CancelColor)).setSubmitColor(getResources().getColor(R.color.main_color)).setTextColorCenter(getResources().getColor(R.color.CancelColor)).isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
				.isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
				.build();

		pvOptions.setPicker(strings);//一级选择器
		pvOptions.show();
	}

	private void LoadData() {

		// Photos go as indexed keys: list [a, b] becomes service_pic[0]=a and service_pic[1]=b.
		Map<String,String> map = new HashMap<>();

		for (int i=0;i<list.size();i++){

			map.put("service_pic["+i+"]",list.get(i));
		}

		PostRequest postRequest = OkHttpUtils.post("Service/sub")
				.params("service_id", serviceId).params("content", content);
		postRequest
				.params(map)
				.execute(new StringCallback() {
					@Override
					public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {

						// An empty body is ignored without any message.
						if (!StringUtils.isEmpty(t)) {
							L.e("URL", t);

							TResultService service = new Gson().fromJson(t, TResultService.class);
							// On success the form is finished after the details screen opens, so
							// Back does not return to a submitted form.
							if (service.getStatus()==1){
								ToastUtils.show(service.getMsg());
								Intent intent = new Intent(ApplyServiceActivity.this, ApplyServiceDetailsActivity.class);
								intent.putExtra("ID", service.getId());
								startActivity(intent);
								finish();
							}else {
								ToastUtils.show(service.getMsg());
							}

						}
					}

				});
	}

	private void requestData() {
		OkHttpUtils
				.post("Service/ProblemList")
				.execute(new StringCallback() {
					@Override
					public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {

						if (!StringUtils.isEmpty(t)) {
							L.e("URL", t);

							// Stored before the status check, so the problem row can later show
							// the server message when the status is not 1.
							result = new Gson().fromJson(t, TResultServiceProlem.class);
							if (result.getStatus() == 1) {

								if (result.getData() == null) return;

								serviceProblems = Arrays.asList(result.getData());

								if (serviceProblems == null) return;

								// Labels are appended in order; this must stay index-aligned with
								// serviceProblems for the picker lookup.
								for (int i=0;i<serviceProblems.size();i++){
									strings.add(serviceProblems.get(i).getTypestr());
								}

							} else {
								ToastUtils.show(result.getMsg());
							}

						}
					}
				});
	}
}
