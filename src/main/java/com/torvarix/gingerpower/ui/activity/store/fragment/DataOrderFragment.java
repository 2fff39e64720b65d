/*
 * Shows a store's order statistics. A tab bar picks a time window (week, month or three months),
 * and LoadData posts that window to data/orderStatics. A successful response fills a RecyclerView
 * of orders, two total fields and a line chart. The chart plots either daily order counts or daily
 * amounts, depending on Flag, which the two header panels toggle through onClick. updateLine
 * chooses between drawing and a no-data message. initChartView sets up the axes from the chosen
 * series and then calls setData, which reuses the chart's existing dataset once one exists.
 */
package com.torvarix.gingerpower.ui.activity.store.fragment;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.DataAdapter;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.DataOrderBean;
import com.torvarix.gingerpower.model.DataOrderModel;
import com.torvarix.gingerpower.model.DaysMoney;
import com.torvarix.gingerpower.model.DaysOrder;
import com.torvarix.gingerpower.model.TabEntity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.DayAxisValueFormatter;
import com.torvarix.gingerpower.views.MyMarkerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class DataOrderFragment extends BaseFragment {

    private CommonTabLayout mTabLayout;
    private RecyclerView mRecyclerView;
    TextView tv_visitor;//成交订单
    TextView tv_visitor_num;
    TextView tv_views;//总业绩
    TextView tv_views_num;
    LineChart chart;
    /**
     * The order of these titles fixes the tab positions that onTabSelect maps to the request
     * values "week", "month" and "threeMonth".
     */
    private String[] TITLE = {"7天", "30天", "90天"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private DataAdapter mAdapter;
    /**
     * Null until the first successful response. updateLine looks only at whether this list is null
     * or empty to decide whether to draw, not at daysOrder or daysMoney.
     */
    private List<DataOrderBean.OrderList> mList;
    /**
     * Holds the window currently requested. It starts as "week" to match tab 0, and the response
     * callback compares against it to drop replies to an earlier tab.
     */
    String time = "week";
    private RelativeLayout mLoading, nodata;
    /**
     * Per-day series from the latest response. initChartView returns early while the one chosen by
     * Flag is still null.
     */
    private List<DaysMoney> daysMoney;
    private List<DaysOrder> daysOrder;
    ImageView iv_no_network, iv_error;
    TextView txtNotData;
    private FrameLayout fragment_renshu;
    private LinearLayout ll_liulanliang;
    /**
     * The value the current series peaks at, either an order count or an amount.
     */
    float maxValue = 0;//最大订单
    // 0: 订单数曲线, 1: 金额曲线
    int Flag = 0;

    /**
     * Stores typeId in the arguments under the key "id". Nothing in this class reads it back.
     */
    public static DataOrderFragment newInstance(int typeId) {
        DataOrderFragment dataOrderFragment = new DataOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", typeId);
        dataOrderFragment.setArguments(bundle);
        return dataOrderFragment;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The layout must be set before any getViewById lookup below, since every lookup searches
        // this content view.
        setContentView(R.layout.fragment_data);
        mTabLayout = getViewById(R.id.mTablayout);
        // One TabEntity is built per title, so a tab's position equals its index in TITLE.
        for (int i = 0; i < TITLE.length; i++) {
            mTabEntities.add(new TabEntity(TITLE[i]));
        }
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Positions outside 0 to 2 leave time unchanged but still trigger a reload of the
                // current window.
                if (position == 0) {
                    //周营业额数据
                    time = "week";

                } else if (position == 1) {
                    //月营业额数据
                    time = "month";
                } else if (position == 2) {
                    //三个月营业额数据
                    time = "threeMonth";
                }
                // Reloads on every selection without showing mLoading. Replies still in flight for
                // the previous window are discarded by the times/time check in LoadData.
                LoadData(time);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mRecyclerView = getViewById(R.id.mRecyclerView);
        tv_visitor = getViewById(R.id.tv_visitor);
        tv_views = getViewById(R.id.tv_views);


        tv_visitor_num = getViewById(R.id.tv_visitor_num);
        tv_visitor_num.setText("成交订单(个)");
        tv_views_num = getViewById(R.id.tv_views_num);
        tv_views_num.setText("总业绩(元)");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        chart = getViewById(R.id.chart1);
        ImageView img = getViewById(R.id.iv_icon);
        img.setBackground(getResources().getDrawable(R.drawable.ic_data_rmb));

        mLoading = getViewById(R.id.mloading);
        nodata = getViewById(R.id.nodata);
        iv_no_network = getViewById(R.id.iv_no_network);
        iv_error = getViewById(R.id.iv_error);
        txtNotData = getViewById(R.id.txtNotData);
        // Retry button: when the network is back, it shows the spinner and reloads the current
        // window; otherwise it keeps the no-network image and message visible.
        getViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    mLoading.setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.GONE);
                    LoadData(time);
                    getViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
                } else {
                    getViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
                    nodata.setVisibility(View.VISIBLE);
                    iv_no_network.setVisibility(View.VISIBLE);
                    iv_error.setVisibility(View.GONE);
                    txtNotData.setText("网络君已失联，点击重试~");
                }
            }
        });

        fragment_renshu = getViewById(R.id.fragment_renshu);
        ll_liulanliang = getViewById(R.id.ll_liulanliang);
        // The fragment itself is the listener. onClick tells the two panels apart by view id to
        // switch between the order-count and amount curves.
        fragment_renshu.setOnClickListener(this);
        ll_liulanliang.setOnClickListener(this);

        // The first load follows the same rules as the retry button. Without a network, no request
        // is sent until the user taps retry or changes tab.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            mLoading.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
            LoadData(time);
            getViewById(R.id.tv_refresh_data).setVisibility(View.GONE);
        } else {
            getViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            nodata.setVisibility(View.VISIBLE);
            iv_no_network.setVisibility(View.VISIBLE);
            iv_error.setVisibility(View.GONE);
            txtNotData.setText("网络君已失联，点击重试~");
        }
    }

    /**
     * Called only from updateLine, and only after a response with a non-empty order list has been
     * stored. It returns early if the series chosen by Flag was null in that response.
     */
    private void initChartView() {
        chart.setBackgroundColor(getResources().getColor(R.color.new_bg));
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDrawGridBackground(false);
        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
        // set the marker to the chart
        mv.setChartView(chart);
        chart.setMarker(mv);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        // force pinch zoom along both axis
        chart.setPinchZoom(true);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(getResources().getColor(R.color.new_text_color03));

        //集合
        List<String> dateList = new ArrayList<>();

        //设置Y轴最大值最小值
        maxValue = 0;
        // Flag picks the series: 0 plots daysOrder counts, 1 plots daysMoney amounts. maxValue,
        // reset just above, collects the largest value of that series to use as the Y-axis top. If
        // the chosen list has not arrived yet, the method returns before touching data, legend or
        // animation.
        if (Flag == 0) {
            if (daysOrder == null) {
                return;
            }
            //设置X轴值
            for (int i = 0; i < daysOrder.size(); i++) {
                // A date with three dash-separated parts keeps only the second and third, joined
                // by a dash. A value with fewer parts makes split[1] or split[2] throw, and the
                // full string is used as the label instead.
                try {
                    String date = daysOrder.get(i).getDate();
                    String[] split = date.split("-");
                    String result = split[1] + "-" + split[2];
                    dateList.add(result);
                } catch (ArrayIndexOutOfBoundsException e) {
                    dateList.add(daysOrder.get(i).getDate());
                }

                if (maxValue < daysOrder.get(i).getOrdernum()) {
                    maxValue = daysOrder.get(i).getOrdernum();
                }
            }
            DayAxisValueFormatter formatter = new DayAxisValueFormatter(chart, dateList);
            // At most seven x labels are shown. A 30-day series gets 7 labels, while a 5-point
            // series gets 5.
            if (daysOrder.size() >= 7) {
                xAxis.setLabelCount(7);
            } else {
                xAxis.setLabelCount(daysOrder.size());
            }
            xAxis.setValueFormatter(formatter);
        } else {
            if (daysMoney == null) {
                return;
            }
            //设置X轴值
            for (int i = 0; i < daysMoney.size(); i++) {
                // Same label and peak logic as the order branch, applied to the amount series.
                try {
                    String date = daysMoney.get(i).getDate();
                    String[] split = date.split("-");
                    String result = split[1] + "-" + split[2];
                    dateList.add(result);
                } catch (ArrayIndexOutOfBoundsException e) {
                    dateList.add(daysMoney.get(i).getDate());
                }
                if (maxValue < daysMoney.get(i).getMoney()) {
                    maxValue = daysMoney.get(i).getMoney();
                }
            }
            DayAxisValueFormatter formatter = new DayAxisValueFormatter(chart, dateList);
            // Same seven-label cap as the order branch.
            if (daysMoney.size() >= 7) {
                xAxis.setLabelCount(7);
            } else {
                xAxis.setLabelCount(daysMoney.size());
            }
            xAxis.setValueFormatter(formatter);
        }

        YAxis leftAxis = chart.getAxisLeft();

        //防止Y轴左右两侧都有刻度线
        YAxis rightAxis = chart.getAxisRight();
        // The right axis is hidden so that ticks appear only on the left.
        rightAxis.setEnabled(false);
        //打开坐标轴的辅助线
        leftAxis.setDrawGridLines(true);
        //设置辅助线的颜色
        leftAxis.setGridColor(getResources().getColor(R.color.gray_6c));
        leftAxis.setAxisLineColor(getResources().getColor(R.color.transparent));

        // The axis top is the series peak, raised by one when the peak is not a multiple of 2. For
        // example, 7 becomes 8, 12.5 becomes 13.5 (since 12.5 % 2 is 0.5), 10 stays 10, and an
        // all-zero series gives a 0 to 0 axis.
        leftAxis.setAxisMaximum(maxValue);
        leftAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)
        if (maxValue % 2 != 0) {
            leftAxis.setAxisMaximum(maxValue + 1);
        }
        leftAxis.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);
        // add data
        setData();
        chart.animateXY(500, 500);
        // get the legend (only possible after setting data)
        Legend l = chart.getLegend();
        // With an EMPTY form and the dataset's empty label, the legend shows no swatch.
        l.setForm(Legend.LegendForm.EMPTY);


    }

    /**
     * Builds one entry per day, with x as the list index. It relies on initChartView having
     * already returned early when the list chosen by Flag is null.
     */
    private void setData() {
        ArrayList<Entry> values = new ArrayList<Entry>();
        if (Flag == 0) {
            for (int i = 0; i < daysOrder.size(); i++) {
                values.add(new Entry(i, daysOrder.get(i).getOrdernum()));
            }
        } else {
            for (int i = 0; i < daysMoney.size(); i++) {
                values.add(new Entry(i, daysMoney.get(i).getMoney()));
            }
        }

        LineDataSet set1;
        // When the chart already has a dataset, only its values are replaced. The styling below is
        // applied just once, when the dataset is first created. The notify calls make the chart
        // recompute its ranges for the new values.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(values, "");

            set1.setDrawIcons(false);

            set1.setColor(getResources().getColor(R.color.main_color));

            set1.setLineWidth(1f);
            set1.setDrawCircles(false);
            set1.setDrawCircleHole(false);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);
            //设置绘制圆
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setValueTextSize(9f);
            // draw selection line as dashed
            set1.enableDashedHighlightLine(10f, 5f, 0f);

            // set the filled area
            set1.setDrawFilled(true);
            // The shaded area under the line is filled down to the left axis minimum, which
            // initChartView sets to 0.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return chart.getAxisLeft().getAxisMinimum();
                }
            });

            // set color of filled area
            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // drawables only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_red);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1); // add the datasets

            // create a data object with the datasets
            LineData data = new LineData(dataSets);

            // set data
            chart.setData(data);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onClick(View v) {
        // Swaps the pressed and normal backgrounds of the two panels, sets Flag, and redraws.
        // Tapping before any data has arrived shows the no-data message, because mList is still
        // null.
        switch (v.getId()) {
            case R.id.fragment_renshu:
                fragment_renshu.setBackground(getResources().getDrawable(R.drawable.data_left_press));
                ll_liulanliang.setBackground(getResources().getDrawable(R.drawable.data_right_normal));
                Flag = 0;
                updateLine();
                break;
            case R.id.ll_liulanliang:
                fragment_renshu.setBackground(getResources().getDrawable(R.drawable.data_left_normal));
                ll_liulanliang.setBackground(getResources().getDrawable(R.drawable.data_right_press));
                Flag = 1;
                updateLine();
                break;
        }
    }

    /**
     * Both Flag branches run the same steps. Flag itself is read later, in initChartView and
     * setData, to pick the series.
     */
    private void updateLine() {
        if (Flag == 0) {
            if (mList == null) {
                // Clearing removes the chart data so the no-data text is drawn. invalidate forces
                // the redraw.
                chart.clear();
                chart.setNoDataText("暂无数据");
                chart.setNoDataTextColor(getResources().getColor(R.color.new_text_color01));
                chart.invalidate();
                return;
            } else if (mList.size() > 0) {
                initChartView();
                return;
            } else {
                chart.clear();
                chart.setNoDataText("暂无数据");
                chart.setNoDataTextColor(getResources().getColor(R.color.new_text_color01));
                chart.invalidate();
                return;
            }
        } else {
            if (mList == null) {
                chart.clear();
                chart.setNoDataText("暂无数据");
                chart.setNoDataTextColor(getResources().getColor(R.color.new_text_color01));
                chart.invalidate();
                return;
            } else if (mList.size() > 0) {
                initChartView();
                return;
            } else {
                chart.clear();
                chart.setNoDataText("暂无数据");
                chart.setNoDataTextColor(getResources().getColor(R.color.new_text_color01));
                chart.invalidate();
                return;
            }
        }

    }

    /**
     * times is captured when the request is made and compared against the live time field once the
     * reply arrives.
     */
    private void LoadData(final String times) {

        PostRequest post = OkHttpUtils.post("data/orderStatics")
                .params("time", times);
        post.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String s, Request request, @Nullable Response response) {
                // With no activity, views and resources can't be used. If times no longer equals
                // time, the user has switched tabs and a newer request owns the display.
                if (getActivity() == null || !times.equals(time)) {
                    return;
                }
                // The spinner is hidden before parsing. An empty body leaves the list, totals and
                // chart as they were.
                mLoading.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(s)) {
                    L.e("URL", s);
                    DataOrderModel model = Gsons.Builder().fromJson(s, DataOrderModel.class);
                    // A status of 1 means success. Any other status only shows the server's
                    // message in a toast and keeps the old data on screen.
                    if (model.getStatus() == 1) {
                        mList = model.getData().getOrderlist();

                        // A new adapter is created for every response, so the header view added
                        // below is attached only once per adapter.
                        mAdapter = new DataAdapter(R.layout.item_data_order, mList);
                        //在此处完成对头布局的引入
                        if (model.getData().getOrderNums() != null && !model.getData().getOrderNums().equals("")) {
                            tv_visitor.setText(model.getData().getOrderNums());
                        } else {
                            tv_visitor.setText("0");
                        }
                        if (model.getData().getTotalMoney() != null && !model.getData().getTotalMoney().equals("")) {
                            tv_views.setText(model.getData().getTotalMoney());
                        } else {
                            tv_views.setText("0");
                        }

                        // The RecyclerView's parent is passed so the header gets matching layout
                        // params, but the header is not attached here; the adapter adds it.
                        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_data_order_head, (ViewGroup) mRecyclerView.getParent(), false);
                        mAdapter.addHeaderView(headerView);
                        mRecyclerView.setAdapter(mAdapter);

                        // The series must be stored before updateLine, because initChartView and
                        // setData read these fields rather than the model.
                        daysOrder = model.getData().getDaysOrder();
                        daysMoney = model.getData().getDaysMoney();

                        updateLine();
                    } else {
                        ToastUtils.show(model.getMsg());
                    }

                }
            }
        });

    }
}
