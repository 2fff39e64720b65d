/*
 * Shows visitor statistics for a range of 7, 30 or 90 days. A tab picks the range, and a POST to
 * data/viewStatics returns totals, a per-item list and two daily series. A line chart draws one
 * series at a time. Tab changes, the retry button and the first view build all go through
 * LoadData, whose callback fills the totals, rebuilds the list adapter and stores both series
 * before calling updateLine. Two clickable panels set Flag to choose visitor counts or views, and
 * updateLine either shows an empty chart or calls initChartView, which sets up the axes and then
 * calls setData.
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
import com.torvarix.gingerpower.adapter.DataVisitorAdapter;
import com.torvarix.gingerpower.app.BaseFragment;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.DataVisitorBean;
import com.torvarix.gingerpower.model.DataVisitorModel;
import com.torvarix.gingerpower.model.DaysView;
import com.torvarix.gingerpower.model.DaysViewNum;
import com.torvarix.gingerpower.model.TabEntity;
import com.torvarix.gingerpower.utils.L;
import com.torvarix.gingerpower.utils.NetworkUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.DayAxisValueFormatter;
import com.torvarix.gingerpower.views.MyMarkerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 访客数据
 */
public class DataVisitorFragment extends BaseFragment {
    /**
     * Tab labels, in the same order as the positions onTabSelect maps to week, month and
     * threeMonth.
     */
    private String[] TITLE = {"7天", "30天", "90天"};
    private CommonTabLayout mTabLayout;
    private RecyclerView mRecyclerView;
    private TextView tv_visitor, tv_views;
    private LineChart chart;
    private RelativeLayout mLoading;
    private List<DataVisitorBean.ViewList> mList;
    private DataVisitorAdapter mAdapter;
    private RelativeLayout nodata;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ImageView iv_no_network, iv_error;

    private FrameLayout fragment_renshu;
    private LinearLayout ll_liulanliang;

    /**
     * Range value of the selected tab, sent as the time parameter. The retry button reuses it, and
     * both callbacks compare their own request's range against it so that answers for an earlier
     * tab are ignored.
     */
    String time = "week";

    /**
     * Highest value in the series being drawn. It is found while the x labels are built and
     * becomes the top of the left axis.
     */
    float maxValue = 0;

    private TextView txtNotData;


    /**
     * Builds the fragment with the given int stored in its arguments under the key id.
     */
    public static DataVisitorFragment newInstance(int day) {
        DataVisitorFragment fragment = new DataVisitorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", day);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Binds the views, sets up the range tabs and the retry button, then starts the first load for
     * the default week range, or shows the offline panel if there is no network.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_data);
        mTabLayout = getViewById(R.id.mTablayout);
        // One tab entity per title, so the number of tabs follows TITLE's length.
        for (int i = 0; i < TITLE.length; i++) {
            mTabEntities.add(new TabEntity(TITLE[i]));
        }
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A position outside 0 to 2 leaves time unchanged, so the current range is
                // reloaded.
                if (position == 0) {
                    time = "week";
                } else if (position == 1) {
                    time = "month";
                } else if (position == 2) {
                    time = "threeMonth";
                }
                // The field is updated before the request, so any response still in flight for
                // another range fails the callback's range check.
                LoadData(time);
            }

            // Tapping the tab that is already selected does not reload.
            @Override
            public void onTabReselect(int position) {

            }
        });

        mRecyclerView = getViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        tv_visitor = getViewById(R.id.tv_visitor);
        tv_views = getViewById(R.id.tv_views);
        chart = getViewById(R.id.chart1);
        mLoading = getViewById(R.id.mloading);
        nodata = getViewById(R.id.nodata);
        iv_no_network = getViewById(R.id.iv_no_network);
        iv_error = getViewById(R.id.iv_error);
        txtNotData = getViewById(R.id.txtNotData);

        getViewById(R.id.tv_refresh_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry is only attempted with a connection: it shows the spinner, hides the
                // panel and the button, and reloads the current range. Without a connection, the
                // offline panel and the button stay visible.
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
        // The fragment itself handles clicks on both series panels in onClick.
        fragment_renshu.setOnClickListener(this);
        ll_liulanliang.setOnClickListener(this);

        ((ImageView) getViewById(R.id.iv_icon)).setBackground(getResources().getDrawable(R.drawable.people));

        // Same network check as the retry button, run once when the view is built so the first
        // range loads without any user action.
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

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onUserVisible() {

    }

    /**
     * Configures the chart for the series chosen by Flag. It builds x labels from the series
     * dates, sets the left axis from zero to the rounded peak, then adds the data. It returns
     * before touching the y axis or the data if the chosen series has not been received.
     */
    private void initChartView() {
        chart.setBackgroundColor(getResources().getColor(R.color.new_bg));
        chart.getDescription().setEnabled(false);
        // With touch disabled the chart ignores gestures, so the drag, scale and pinch settings
        // below do not come into play.
        chart.setTouchEnabled(false);
        chart.setDrawGridBackground(false);

        MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
        mv.setChartView(chart);
        chart.setMarker(mv);

        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(true);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineWidth(1f);
        xAxis.setAxisLineColor(getResources().getColor(R.color.new_text_color03));

        List<String> xValue = new ArrayList<>();

        // maxValue is a field kept between rebuilds, so it is reset here. Without this, a peak
        // from an earlier range or series would stretch the current axis.
        maxValue = 0;
        if (Flag == 0) {
            if (daysVisitnum == null) {
                return;
            }
            // Each date is split on dashes and its second and third parts are kept, so a
            // yyyy-MM-dd value becomes MM-dd. A value with fewer than two dashes throws inside the
            // try and is shown whole. A label's index matches its entry's x position in setData.
            for (int i = 0; i < daysVisitnum.size(); i++) {
                try {
                    String[] date = daysVisitnum.get(i).getDate().split("-");
                    xValue.add(date[1] + "-" + date[2]);
                } catch (ArrayIndexOutOfBoundsException e) {
                    xValue.add(daysVisitnum.get(i).getDate());
                }
                if (maxValue < daysVisitnum.get(i).getVisitnum()) {
                    maxValue = daysVisitnum.get(i).getVisitnum();
                }
            }
            DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(chart, xValue);
            // At most seven x labels: a 30-point series asks for seven, a 5-point series for five.
            if (daysVisitnum.size() >= 7) {
                xAxis.setLabelCount(7);
            } else {
                xAxis.setLabelCount(daysVisitnum.size());
            }
            xAxis.setValueFormatter(xAxisFormatter);

        } else {
            if (daysViews == null) {
                return;
            }
            // Same label and peak logic as above, applied to the views series.
            for (int i = 0; i < daysViews.size(); i++) {
                try {
                    String[] date = daysViews.get(i).getDate().split("-");
                    xValue.add(date[1] + "-" + date[2]);
                } catch (ArrayIndexOutOfBoundsException e) {
                    xValue.add(daysViews.get(i).getDate());
                }
                if (maxValue < daysViews.get(i).getViews()) {
                    maxValue = daysViews.get(i).getViews();
                }
            }
            DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(chart, xValue);
            if (daysViews.size() >= 7) {
                xAxis.setLabelCount(7);
            } else {
                xAxis.setLabelCount(daysViews.size());
            }
            xAxis.setValueFormatter(xAxisFormatter);
        }


        YAxis leftAxis = chart.getAxisLeft();
        YAxis rightAxis = chart.getAxisRight();
        // Only the left axis is drawn.
        rightAxis.setEnabled(false);

        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(getResources().getColor(R.color.gray_6c));
        leftAxis.setAxisLineColor(getResources().getColor(R.color.transparent));
        // The axis top is the peak, raised by one when the peak is odd. A peak of 7 gives a top of
        // 8, while a peak of 6 stays at 6.
        leftAxis.setAxisMaximum(maxValue);
        leftAxis.setAxisMinimum(0f);
        if (maxValue % 2 != 0) {
            leftAxis.setAxisMaximum(maxValue + 1);
        }
        leftAxis.setDrawLimitLinesBehindData(true);
        xAxis.setDrawLimitLinesBehindData(true);

        // setData reads the same series list without checking it again, relying on the null checks
        // above.
        setData();

        chart.animateXY(500, 500);

        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.EMPTY);
    }

    /**
     * Turns the series chosen by Flag into entries whose x is the list index. If the chart still
     * holds a data set, only its values are replaced and the chart is notified, keeping the
     * styling from the first build. After chart.clear the data is gone, so a new styled set is
     * created.
     */
    private void setData() {

        ArrayList<Entry> values = new ArrayList<Entry>();
        if (Flag == 0) {
            for (int i = 0; i < daysVisitnum.size(); i++) {
                values.add(new Entry(i, daysVisitnum.get(i).getVisitnum()));
            }
        } else {
            for (int i = 0; i < daysViews.size(); i++) {
                values.add(new Entry(i, daysViews.get(i).getViews()));
            }
        }
        LineDataSet set1;
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            set1 = (LineDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.notifyDataSetChanged();
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            set1 = new LineDataSet(values, "");
            set1.setDrawIcons(false);
            set1.setColor(getResources().getColor(R.color.main_color));
            set1.setLineWidth(1f);
            set1.setDrawCircles(false);
            set1.setDrawCircleHole(false);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);
            set1.setDrawCircles(false);
            set1.setDrawValues(false);
            set1.setValueTextSize(9f);
            set1.enableDashedHighlightLine(10f, 5f, 0f);

            set1.setDrawFilled(true);
            // The fill runs from the line down to the left axis minimum, which initChartView sets
            // to 0.
            set1.setFillFormatter(new IFillFormatter() {
                @Override
                public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
                    return chart.getAxisLeft().getAxisMinimum();
                }
            });

            // A drawable fill is used from API 18; older versions fall back to a plain black fill
            // colour.
            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.fade_red);
                set1.setFillDrawable(drawable);
            } else {
                set1.setFillColor(Color.BLACK);
            }

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1); // add the datasets

            LineData data = new LineData(dataSets);

            // set data
            chart.setData(data);
        }
    }

    /**
     * Highlights the tapped panel and switches the series: the left panel selects visitor counts
     * (Flag 0), the right one views (Flag 1). The chart is then redrawn from data already loaded,
     * without a new request.
     */
    @Override
    public void onClick(View v) {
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
            default:
                break;
        }
    }

    /**
     * Series to draw: 0 for daily visitor counts, 1 for daily views. It is kept across range
     * changes, so a new load redraws the same series.
     */
    int Flag = 0;

    /**
     * Draws the chart only when the last successful response gave a non-empty item list; otherwise
     * it clears the chart and shows the no-data text. Both Flag branches apply the same test on
     * mList, and initChartView then checks the chosen series itself.
     */
    private void updateLine() {
        if (Flag == 0) {
            if (mList == null) {
                chart.clear();
                chart.setNoDataText("暂无数据");
                chart.setNoDataTextColor(getResources().getColor(R.color.new_text_color01));
                chart.invalidate();
            } else {
                if (mList.size() > 0) {
                    initChartView();
                } else {
                    chart.clear();
                    chart.setNoDataText("暂无数据");
                    chart.setNoDataTextColor(getResources().getColor(R.color.new_text_color01));
                    chart.invalidate();
                }
            }
        } else {
            if (mList == null) {
                chart.clear();
                chart.setNoDataText("暂无数据");
                chart.setNoDataTextColor(getResources().getColor(R.color.new_text_color01));
                chart.invalidate();
            } else {
                if (mList.size() > 0) {
                    initChartView();
                } else {
                    chart.clear();
                    chart.setNoDataText("暂无数据");
                    chart.setNoDataTextColor(getResources().getColor(R.color.new_text_color01));
                    chart.invalidate();
                }
            }
        }
    }

    /**
     * Daily series from the last successful response, read by initChartView and setData; null
     * until a response arrives.
     */
    private List<DaysViewNum> daysVisitnum;
    private List<DaysView> daysViews;

    /**
     * POSTs the range to data/viewStatics. Inside the callback, time is this call's argument while
     * DataVisitorFragment.this.time is the field, so comparing them shows whether the tab changed
     * after the request was sent.
     */
    private void LoadData(String time) {
        PostRequest post = OkHttpUtils.post("data/viewStatics").params("time", time);
        post.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                // Skips the response if the fragment is detached or the range is no longer
                // selected, since an older answer would otherwise overwrite the newer range's
                // view.
                if (getActivity() == null || !time.equals(DataVisitorFragment.this.time)) {
                    return;
                }
                mLoading.setVisibility(View.GONE);
                // An empty body only hides the spinner and leaves the previous content in place.
                if (!StringUtils.isEmpty(t)) {
                    L.e("URL", t);
                    DataVisitorModel mModel = Gsons.Builder().fromJson(t, DataVisitorModel.class);
                    // Status 1 means success. Any other status shows the server message as a toast
                    // and keeps the previous data.
                    if (mModel.getStatus() == 1) {
                        mList = mModel.getData().getViewlist();
                        // A null or empty total is shown as 0.
                        if (mModel.getData().getTotalVisitnum() != null && !mModel.getData().getTotalVisitnum().equals("")) {
                            tv_visitor.setText(mModel.getData().getTotalVisitnum());
                        } else {
                            tv_visitor.setText("0");
                        }
                        if (mModel.getData().getTotalViews() != null && !mModel.getData().getTotalViews().equals
                                ("")) {
                            tv_views.setText(mModel.getData().getTotalViews());
                        } else {
                            tv_views.setText("0");
                        }
                        // Each response builds a new adapter with a fresh header, so headers never
                        // stack on one adapter.
                        mAdapter = new DataVisitorAdapter(R.layout.item_data_visitor, mList);
                        View header = getLayoutInflater().inflate(R.layout.item_data_visitor_head,
                                (ViewGroup) mRecyclerView.getParent(), false);
                        mAdapter.addHeaderView(header);
                        mRecyclerView.setAdapter(mAdapter);

                        // Both series are stored before updateLine, which reads them through
                        // initChartView.
                        daysVisitnum = mModel.getData().getDaysVisitnum();
                        daysViews = mModel.getData().getDaysViews();

                        updateLine();

                    } else {
                        ToastUtils.show(mModel.getMsg());
                    }
                }
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                // A failed load of the current range shows the error panel with the retry button.
                if (getActivity() == null || !time.equals(DataVisitorFragment.this.time)) {
                    return;
                }
                mLoading.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
                // The error image replaces the offline image here, so the panel tells a failed
                // request apart from a lost connection.
                iv_no_network.setVisibility(View.GONE);
                iv_error.setVisibility(View.VISIBLE);
                getViewById(R.id.tv_refresh_data).setVisibility(View.VISIBLE);
            }
        });
    }

}
