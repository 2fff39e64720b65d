/*
 * Shows a paged, searchable list of the user's addresses fetched from "User/address", and opens
 * AddressManagerActivity to add a new one. onCreate reads "isEditing" and "address_id" from the
 * launching intent. initNetView then starts the first load if the network is up, and search
 * attaches the Enter-key and text-change listeners. Every load goes through getAddress. It shares
 * the page counter p, the page limit all_p and the search text KeyWord with the refresh,
 * load-more, search and activity-result handlers. A page-1 load builds a fresh adapter, later
 * pages append to it, and a successful save on the add screen reloads page 1.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.AddressAdapter;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.AddressBean;
import com.torvarix.gingerpower.model.AddressModel;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.SearchView;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class AddressActivity extends BaseActivity implements TextWatcher{

    private Titlebar mTitleBar;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Handed to the adapter on every page-1 rebuild; it is true when the launching intent does not
     * carry the extra.
     */
    private boolean isEditing;
    private AddressAdapter mAddressAdapter;
    private List<AddressBean> mList;
    /**
     * p is the last page requested, and all_p holds the pageinfo total from the latest response,
     * which load-more uses as its upper bound.
     */
    private int p=1,all_p;
    private Button btn_submit;
    private SearchView et_search;
    /**
     * Forwarded to each new adapter alongside isEditing.
     */
    private String address_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        et_search=findViewById(R.id.et_search);
        mRecyclerView =  findViewById(R.id.mRecyclerView);
        btn_submit=findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        Intent intent=getIntent();
        if(intent!=null){
            isEditing=intent.getBooleanExtra("isEditing",true);
            address_id=intent.getStringExtra("address_id");
        }
        mTitleBar=findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate(){
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                // Sets result code 101 with "address" = "empty" only when an adapter exists and
                // holds no rows. If the first load has not built an adapter yet, or rows exist,
                // the screen closes with no result set.
                if(mAddressAdapter!=null){
                    if(mAddressAdapter.getData().size()==0){
                        Intent intent=new Intent();
                        intent.putExtra("address","empty");
                        setResult(101,intent);
                    }
                }
                finish();

            }
        });
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes getAddress take its rebuild branch rather than append.
                p=1;
                getAddress(0, p);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next page only while p < all_p. For example, with p=2 and all_p=3
                // it requests page 3; with p=3 it just stops the spinner.
                if(p<all_p){
                    p++;
                    getAddress(0, p);
                }else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });
        initNetView();
        // The key listener set up in search() reads this manager, so it has to be assigned first.
        manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(et_search.getApplicationWindowToken(), 0);
        }
        search();
    }
    InputMethodManager manager;
    /**
     * Sent as the keyword parameter on every request, starting empty until the user types.
     */
    String KeyWord="";
    private void search() {
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // On Enter key-down, hides the keyboard. An empty box shows a toast and consumes
                // the key; otherwise the text becomes KeyWord and page 1 is reloaded. All other
                // keys return false so the field still handles them.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(et_search.getApplicationWindowToken(), 0);
                    }
                    if (et_search.getText().toString().equals("")) {
                        ToastUtils.show("请输入搜索内容");
                        return true;
                    } else {
                        KeyWord=et_search.getText().toString();
                        p=1;
                        getAddress(0,1);


                    }
                }
                return false;
            }
        });
        // The TextWatcher callbacks below also trigger a reload, so each edit of the text sends a
        // request.
        et_search.addTextChangedListener(this);
    }
    /**
     * 网络请求相关初始化
     */
    private void initNetView() {
        mLoading = findViewById(R.id.mloading);
        nodata = findViewById(R.id.nodata);
        iv_no_network = findViewById(R.id.iv_no_network);
        iv_error = findViewById(R.id.iv_error);
        txtNotData = findViewById(R.id.txtNotData);
        findViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button repeats the current page p when the network is back; if it is
                // still down, it re-shows the offline state.
                if (NetworkUtils.isNetworkAvailable(AddressActivity.this)) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    //刷新数据
                    getAddress(0, p);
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
        if (NetworkUtils.isNetworkAvailable(this)) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            getAddress(0, p);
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
        // Request code 102 is the one onActivityResult checks for.
        if(v.getId()==R.id.btn_submit){
            Intent intent=new Intent(this,AddressManagerActivity.class);
            intent.putExtra("is_del",false);
            startActivityForResult(intent,102);
        }
    }

    /**
     * status 1 replaces the existing adapter's data in place. status 0 builds a new adapter for
     * page 1 and appends for any other page. The parameter p shadows the field: the callbacks
     * branch on the requested page, while onError rolls back the field.
     */
    private void getAddress(final int status,final int p) {
        OkHttpUtils.post( "User/address")
                .params("p",p+"")
                .params("keyword",KeyWord)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        L.e("URL",KeyWord+"  "+s);
                        // An empty body is routed to onError so the spinners still stop.
                        if(!StringUtils.isEmpty(s)) {
                            mLoading.setVisibility(View.GONE);
                            AddressModel model = Gsons.Builder().fromJson(s, AddressModel.class);
                            // With no list in the response, only the loader is hidden and nothing
                            // else changes.
                            if(model.getData().getList()==null){

                                return;
                            }
                            mList = model.getData().getList();
                            all_p=model.getData().getPageinfo().getTotal();
                            if(status==1){
                                mAddressAdapter.setNewData(mList);
                            }
                            else {
                                if(p==1){
                                    // Each page-1 load replaces the adapter, copying the current
                                    // isEditing and address_id and attaching the empty-address
                                    // view.
                                    mAddressAdapter=new AddressAdapter(R.layout.item_address,mList,AddressActivity.this);
                                    mAddressAdapter.setEditing(isEditing);
                                    mAddressAdapter.setAddress_id(address_id);
                                    mRecyclerView.setAdapter(mAddressAdapter);
                                    mAddressAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_address,getResources().getString(R.string.empty_address_txt)));
                                    mRefreshLayout.finishRefresh();;
                                }else {
                                    mAddressAdapter.addData(model.getData().getList());
                                    mRefreshLayout.finishLoadMore();
                                }

                            }

                        }else {
                            onError(isFromCache, null, response, null);
                        }

                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        mLoading.setVisibility(View.GONE);
                        if(p==1){
                            mRefreshLayout.finishRefresh();
                        }else {
                            // A failed later page steps the field back. For example, a load-more
                            // that moved p from 2 to 3 and failed leaves p at 2, so the next pull
                            // asks for page 3 again.
                            AddressActivity.this.p--;
                            mRefreshLayout.finishLoadMore();
                        }
                    }
                });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 101 from request 102 reloads. The "status" extra falls back to 1, which
        // sends getAddress down the setNewData path on the existing adapter.
        if(resultCode==101){
            if(requestCode==102){
               int status=data.getIntExtra("status",1);
                p=1;
                getAddress(status,p);
            }

        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every text change stores the text as KeyWord and reloads page 1; both branches request
        // page 1, and an empty box clears KeyWord.
        KeyWord= s.toString();
        p=1;

        if (et_search.getText().toString().equals("")) {
            KeyWord = "";
            getAddress(0,1);
        }else {
            getAddress(0,1);

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
