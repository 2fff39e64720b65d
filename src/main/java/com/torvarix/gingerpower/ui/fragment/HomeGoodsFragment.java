/*
 * Shows one brand's goods in a two-column grid and opens ProductActivity with the tapped item's
 * goods_id. Every load is a GET to index/goodslist with the brand id taken from the arguments.
 * getGoods serves logged-in users and upGoods serves guests, sending no access-token header;
 * initView and most reload paths pick between them with CommonUtils.isLogin. A first-page response
 * builds a fresh HomeAdapter with its empty view and click listener. EventBus drives reloads:
 * MainUIEvent statuses reset to page 1, and HomeFilterEvent stores tag_id, which later paged loads
 * send and which UpdateGoods applies at once to an existing adapter.
 */
package com.torvarix.gingerpower.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.HomeAdapter;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.HomeFilterEvent;
import com.torvarix.gingerpower.model.HomeModel;
import com.torvarix.gingerpower.model.IndexGoodsModel;
import com.torvarix.gingerpower.model.MainUIEvent;
import com.torvarix.gingerpower.ui.activity.ProductActivity;
import com.torvarix.gingerpower.utils.CommonUtils;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.ObjectUtils;
import com.torvarix.gingerpower.utils.StringUtils;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeGoodsFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private HomeAdapter mHomeAdapter;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Each response replaces this with only the page it fetched, and the click listeners read the
     * field when an item is tapped, so positions are looked up in the most recently fetched list.
     */
    private List<HomeModel> mList;
    /**
     * Brand id from the arguments, sent as brand_id on every goods request.
     */
    private String id;
    /**
     * Null until a HomeFilterEvent arrives; while it is empty the paged requests leave tag_id out,
     * so the whole brand list is fetched.
     */
    private String tag_id;
    /**
     * Page to load; every reload branch in getsData sets it back to 1 before fetching.
     */
    private int p = 1;
    /**
     * Updated only when a response carries pageinfo; otherwise it keeps its previous value.
     */
    private int all_p;
    /**
     * Passed unchanged into each HomeAdapter built on a first-page load.
     */
    private String url;

    /**
     * The arguments bundle carries id and url so they are still there when the system recreates
     * the fragment; onCreate reads them back.
     */
    public static HomeGoodsFragment newInstance(String id,String url) {
        HomeGoodsFragment homeGoodsFragment = new HomeGoodsFragment();
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putString("url",url);
        homeGoodsFragment.setArguments(args);
        return homeGoodsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an attached activity, onCreate returns before reading the arguments and before
        // registering with EventBus, so this instance then receives no events.
        if (getActivity() == null) {
            return;
        }
        id = (getArguments() != null ? getArguments().getString("id") : null);
        url = (getArguments() != null ? getArguments().getString("url") : null);
        // Paired with the unregister in onDestroy; getsData and upData run on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_home_goods);
        mRecyclerView = getViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRefreshLayout = getViewById(R.id.mRefreshLayout);
        mRefreshLayout.setEnableNestedScroll(false);
        // Logged-in users load through getGoods, which keeps the default headers; guests load
        // through upGoods, which removes access-token.
        if(CommonUtils.isLogin()){
            getGoods(p);
        }else{
            upGoods(p);
        }
    }
    //刷新
    private void getGoods(final int p) {
        HttpParams params = new HttpParams();
        params.put("brand_id", id);
        params.put("p", p);
        if(!StringUtils.isEmpty(tag_id)){
            params.put("tag_id",tag_id);
        }
        params.put("from", "index");
        OkHttpUtils
                .get("index/goodslist")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        L.e("URL",s);
                        if (!StringUtils.isEmpty(s)) {
                            IndexGoodsModel model = Gsons.Builder().fromJson(s, IndexGoodsModel.class);
                            // pageinfo may be missing, so all_p changes only when it is present.
                            if(!ObjectUtils.isEmpty(model.getData().getPageinfo())){
                                all_p = model.getData().getPageinfo().getTotal();
                            }
                            mList = model.getData().getList();
                            if (p == 1) {
                                mHomeAdapter = new HomeAdapter(R.layout.item_home, mList,url);
                                mRecyclerView.setAdapter(mHomeAdapter);
                                // getEmptyView needs the activity's resources, so the empty
                                // placeholder is set only while the fragment is attached.
                                if(isAdded()){
                                    mHomeAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_goods, getActivity().getResources().getString(R.string.empty_goods_txt)));
                                }
                                mHomeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        Intent intent = new Intent(getActivity(), ProductActivity.class);
                                        // mList is read when the item is tapped, not when the
                                        // listener is created.
                                        HomeModel data = mList.get(position);
                                        intent.putExtra("goods_id", data.getMain_goods_id());
                                        startActivity(intent);
                                    }
                                });
                                // Ends any pull-to-refresh animation once the first page is shown.
                                mRefreshLayout.finishRefresh();
                            }
                        }
                    }
                });

    }

    /**
     * Tag-filter reload that sends only brand_id and tag_id, with no p or from. It swaps the new
     * list into the existing adapter through setNewData, so mHomeAdapter must already exist;
     * upData checks this before calling.
     */
    private void UpdateGoods(String tag_id){
        HttpParams params = new HttpParams();
        params.put("brand_id", id);
        params.put("tag_id", tag_id);
        OkHttpUtils
                .get("index/goodslist")
                .params(params)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        L.e("22222----");
                        if (!StringUtils.isEmpty(s)) {
                            IndexGoodsModel model = Gsons.Builder().fromJson(s, IndexGoodsModel.class);
                            mList = model.getData().getList();
                            mHomeAdapter.setNewData(mList);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery to the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Statuses 1000, 2002 and 3000 all go back to page 1 and reload through the login-dependent
     * path. Status 1001 goes back to page 1 and always reloads through upGoods, without the token.
     * Other statuses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getsData(MainUIEvent event) {
        if (event == null) return;
        if (event.getStatus() == 1000) {
            p = 1;
            if(CommonUtils.isLogin()){
                getGoods(p);
            }else{
                upGoods(p);
            }

        }else if(event.getStatus() == 1001){
            p = 1;
            upGoods(p);
        }else if(event.getStatus() == 2002){
            p = 1;
            if(CommonUtils.isLogin()){
                getGoods(p);
            }else{
                upGoods(p);
            }
        }else if(event.getStatus() == 3000){
            p = 1;
            if(CommonUtils.isLogin()){
                getGoods(p);
            }else{
                upGoods(p);
            }
        }
    }

    /**
     * The home page's tag picker (HomeFilterEvent): this brand's page shows the picked tag's
     * goods; a page not loaded yet takes the tag into its first load. Only the tag is used, since
     * each page keeps its own brand.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upData(HomeFilterEvent event) {
        if (event == null) return;
        tag_id = event.getId();
        if (mHomeAdapter != null) {
            UpdateGoods(tag_id);
        }
    }

    /**
     * Guest variant of getGoods: it sends the same parameters but removes the access-token header.
     * Page 1 rebuilds the adapter; later pages are appended with addData and end the load-more
     * animation.
     */
    private void upGoods(int page){
        HttpParams params = new HttpParams();
        params.put("brand_id", id);
        params.put("p", page);
        if(!StringUtils.isEmpty(tag_id)){
            params.put("tag_id",tag_id);
        }
        params.put("from", "index");
        OkHttpUtils
                .get("index/goodslist")
                .params(params)
                .removeHeader("access-token")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean b, String s, Request request, @Nullable Response response) {
                        // Drops the response once the fragment is detached, because getResources
                        // below requires an attached fragment.
                        if(!isAdded()) return;
                        L.e("---22222---"+s);
                        if (!StringUtils.isEmpty(s)) {
                            IndexGoodsModel model = Gsons.Builder().fromJson(s, IndexGoodsModel.class);
                            if(!ObjectUtils.isEmpty(model.getData().getPageinfo())){
                                all_p = model.getData().getPageinfo().getTotal();
                            }
                            mList = model.getData().getList();
                            if (page == 1) {
                                mHomeAdapter = new HomeAdapter(R.layout.item_home, mList,url);
                                mRecyclerView.setAdapter(mHomeAdapter);
                                mHomeAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_goods, getResources().getString(R.string.empty_goods_txt)));
                                mHomeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        Intent intent = new Intent(getActivity(), ProductActivity.class);
                                        HomeModel data = mList.get(position);
                                        intent.putExtra("goods_id", data.getMain_goods_id());
                                        startActivity(intent);
                                    }
                                });
                                mRefreshLayout.finishRefresh();
                            } else {
                                // mList now holds only this page, and addData appends it after the
                                // items already shown.
                                mHomeAdapter.addData(mList);
                                mRefreshLayout.finishLoadMore();
                            }
                        }
                    }
                });
    }
}
