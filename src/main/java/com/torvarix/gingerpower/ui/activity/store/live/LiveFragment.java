/*
 * Lists live videos of one type in a paged RecyclerView that is the scroll target of the host
 * activity's ScrollableLayout. getGoods fetches a page from live/indexVodList with type and p.
 * Page 1 replaces the adapter, and later pages are appended on load-more while p < all_p. The type
 * starts unset; a LiveListEvent with load 1 sets it and reloads page 1. The fragment is registered
 * on EventBus from onCreate to onDestroy.
 */
package com.torvarix.gingerpower.ui.activity.store.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.LiveGoodsAdapter;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.model.HttpParams;
import com.torvarix.gingerpower.http.request.GetRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.LiveIndexVodModel;
import com.torvarix.gingerpower.model.LiveVodListBean;
import com.torvarix.gingerpower.utils.ObjectUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.ScrollableHelper;
import com.torvarix.gingerpower.views.ScrollableLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private LiveGoodsAdapter mGoodsAdapter;

    private String id;
    private String tag_id;

    private List<LiveVodListBean> mList;
    private LiveIndexActivity mActivity;

    /**
     * tag_id is stored under the key "url", and onCreate reads it back from that key. The list is
     * cast to Serializable, so its implementation must be serializable or the cast throws.
     */
    public static LiveFragment newInstance(String id,String tag_id,List<LiveVodListBean> list) {
        LiveFragment liveFragment = new LiveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        bundle.putString("url",tag_id);
        bundle.putSerializable("list", (Serializable) list);

        liveFragment.setArguments(bundle);
        return liveFragment;


    }

    public LiveFragment newInstance(LiveIndexActivity activity) {
        LiveFragment liveFragment = new LiveFragment();
        mActivity = activity;
        return liveFragment;
    }


    private int p = 1;
    private int all_p;
    private SmartRefreshLayout mRefreshLayout;
    private String type;





    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Without arguments, id and tag_id stay null; id is later sent as cate_id by the ll_bottom
        // click.
        if (getArguments() != null) {
            id = getArguments().getString("id");
            tag_id = getArguments().getString("url");
        }




    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_live_goods);

        mRecyclerView = getViewById(R.id.id_stickynavlayout_innerscrollview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRefreshLayout = getViewById(R.id.mRefreshLayout);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: with all_p 4 and p 2, load-more requests page 3; once p reaches 4 it
                // only closes the indicator.
                if (p < all_p) {
                    p++;
                    getGoods(p,type);
                } else {
                    mRefreshLayout.finishLoadMore();
                }
            }
        });

        // The host activity's layout must contain a ScrollableLayout with id mStickyNavLayout;
        // without it this reference is null.
        ScrollableLayout mLayout = (ScrollableLayout) getActivity().findViewById(R.id.mStickyNavLayout);
        //和ScrollableLayout配合时请调用 ScrollableHelper#setCurrentScrollableContainer(ScrollableHelper.ScrollableContainer scrollableContainer)
        //告诉ScrollableLayout 当前需要滚动的视图是哪个
        mLayout.getHelper().setCurrentScrollableContainer(new ScrollableHelper.ScrollableContainer() {
            @Override
            public View getScrollableView() {
                return mRecyclerView;
            }
        });

        // type is still null here unless a LiveListEvent arrived before initView; the event later
        // reloads page 1 with a real type.
        getGoods(1,type);



    }



    /**
     * The final parameter p shadows the field, so both callbacks see the page this request was
     * made for, not later changes to the field.
     */
    private void getGoods(final int p, String type) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("type",type);
        httpParams.put("p",p);
        GetRequest mGetRequest = OkHttpUtils.get("live/indexVodList")
                .params(httpParams);
                mGetRequest.execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                        if (!StringUtils.isEmpty(s)) {
                            LiveIndexVodModel mModel = Gsons.Builder().fromJson(s,LiveIndexVodModel.class);
                            // all_p is updated only when pageinfo is present; otherwise the
                            // previous total still limits load-more.
                            if (! ObjectUtils.isEmpty(mModel.getData().getPageinfo())) {
                                all_p = mModel.getData().getPageinfo().getTotal();
                            }
                            mList = new ArrayList<>();
                            mList= mModel.getData().getList();




                            // Page 1 builds a new adapter, discarding the rows shown before. Later
                            // pages append and close the load-more indicator.
                            if (p == 1) {
                                mGoodsAdapter = new LiveGoodsAdapter(R.layout.item_live_good_list,mList,getActivity());
                                if (isAdded()) {
                                    mGoodsAdapter.setEmptyView(getEmptyView(R.drawable.ic_empty_goods,getActivity().getResources().getString(R.string.empty_goods_txt)));

                                }
                                mRecyclerView.setAdapter(mGoodsAdapter);


                            } else {
                                mGoodsAdapter.addData(mList);
                                mRefreshLayout.finishLoadMore();



                            }

                        } else {
                            // An empty body only closes the load-more indicator.
                            mRefreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // A failed page above 1 sets p to one less than that page, so the next
                        // load-more retries it. Example: page 3 fails and p becomes 2. A failed
                        // page 1 leaves p untouched.
                        if (p > 1) {
                            LiveFragment.this.p = p - 1;
                        }
                        mRefreshLayout.finishLoadMore();
                    }
                });

    }

    @Override
    protected void initData() {




    }


    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }



    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.ll_bottom:
                // Opens the full list for this fragment's category, passing the id argument as
                // cate_id.
                Intent mIntent = new Intent(getActivity(), LiveVodListActivity.class);
                mIntent.putExtra("cate_id", id);
                startActivity(mIntent);
                break;

            default:
                break;
        }

    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void loadDataEvent(LiveListEvent mEvent) {
        int tag = mEvent.getLoad();
        // Only load 1 acts: paging restarts at page 1 with the event's type, which later load-more
        // requests also use.
        if (tag == 1) {
            p = 1;
            type = mEvent.getType();
            getGoods(p,type);
        }
    }

    @Override
    protected void onUserVisible() {

    }






}
