/*
 * Shows a bottom-anchored, full-width window where the user picks a start and end day and then
 * asks the server for performance totals over that range. onCreate fills the start label from the
 * "beginTime" extra and the end label with today. Tapping either label builds a fresh day picker
 * via initTime, which writes the choice back into start_date or end_date. The submit button passes
 * those two strings and the "agent_id" extra to LoadData. On a non-zero status it broadcasts a
 * TimeEvent carrying the amount and a range label over EventBus and closes itself.
 */
package com.torvarix.gingerpower.ui.activity.store.branch;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.http.OkHttpUtils;
import com.torvarix.gingerpower.http.callback.StringCallback;
import com.torvarix.gingerpower.http.request.PostRequest;
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.TimeEvent;
import com.torvarix.gingerpower.model.YejiTimeModel;
import com.torvarix.gingerpower.utils.DateUtils;
import com.torvarix.gingerpower.utils.ObjectUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.views.FlowLayout.TagAdapter;
import com.torvarix.gingerpower.views.FlowLayout.TagFlowLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class YejiFilterActivityDialog extends Activity implements View.OnClickListener {
    private ImageView img_back;
    private TagFlowLayout mFlowLayout;
    private TextView tv_start_date;
    private TextView tv_end_date;
    private Button btn_n;
    private Button btn_p;
    /**
     * Current range as yyyy-MM-dd strings; the picker callback overwrites them and the submit
     * button sends them unchanged.
     */
    private String start_date;
    private String end_date;
    private TimePickerView pv_time;
    private List<String> list_type;
    private int last_index;

    private int orderdown = 0;
    private int syscharge = 0;
    private int dotransfer = 0;
    private int receivetransfer = 0;
    private int charge = 0;
    private int docharge = 0;
    private int receivecharge = 0;
    private List<String> list_tag;
    private Set<Integer> mList_type_I;
    private TagAdapter mTagAdapter;
    private String agent_id;
    private long beginTime;
    /**
     * Values captured once in onCreate and never reassigned, so each picker opens with the same
     * lower bound however often the user reselects.
     */
    private String start_date_init;
    private String end_date_init;
    private long begintime;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeji_dialog);
        // Gravity and the MATCH_PARENT × WRAP_CONTENT layout set in resize make the activity sit
        // along the bottom edge like a sheet.
        getWindow().setGravity(Gravity.BOTTOM);
        resize();
        img_back        = findViewById(R.id.img_back);
        img_back.        setOnClickListener(this);
        mFlowLayout     = findViewById(R.id.mFlowLayout);
        tv_start_date   = findViewById(R.id.tv_start_date);
        tv_start_date.   setOnClickListener(this);
        tv_end_date     = findViewById(R.id.tv_end_date);
        tv_end_date.     setOnClickListener(this);
        btn_n           = findViewById(R.id.btn_n);
        btn_n.           setOnClickListener(this);
        btn_p           = findViewById(R.id.btn_p);
        btn_p.           setOnClickListener(this);
         // The end day defaults to today, formatted with getTime so it matches what the picker
         // later writes.
         Calendar calendar = Calendar.getInstance();
        end_date_init =   getTime(calendar.getTime());
        end_date = end_date_init;
        tv_end_date.setText(end_date_init);

        agent_id = getIntent().getStringExtra("agent_id");
        // A missing extra yields 0, which DateUtils.stampToDate then converts like any other
        // stamp.
        beginTime = getIntent().getLongExtra("beginTime",0);
        start_date_init = DateUtils.stampToDate(beginTime);
        tv_start_date.setText( start_date_init);
        start_date = start_date_init;



    }

    public void resize() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so the push_up_out exit animation replaces the default one;
        // every close path, including the back icon and a successful load, goes through here.
        overridePendingTransition(0, R.anim.push_up_out);
    }

    /**
     * Builds and shows a new year/month/day picker each call; index 0 edits the start day and any
     * other value edits the end day.
     */
    private void initTime(String title, final int index) {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        if(!ObjectUtils.isEmpty( start_date_init)){
            // Assumes start_date_init is dash-separated year, month and day; fewer than three
            // parts would throw on strings[2], and non-numeric parts would throw in parseInt.
            String[] strings =   start_date_init.split("-");
            String startY="",startM="",startD="";
            int mstartY=0,mstartM=0,mstartD=0;
            // Every pass reads the same three elements, so the result equals a single parse of
            // parts 0, 1 and 2.
            for (int i = 0; i < strings.length; i++) {
                startY=strings[0];
                startM=strings[1];
                startD=strings[2];
                mstartY = Integer.parseInt(startY);
                // Calendar months are zero-based, so text "03" becomes month index 2.
                mstartM = Integer.parseInt(startM)-1;
                mstartD = Integer.parseInt(startD);
            }
            startDate.set(mstartY,mstartM,mstartD);
            // The start picker opens on the initial start day; the end picker keeps selectedDate
            // at the current moment.
            if(index==0){
                selectedDate.set(mstartY,mstartM,mstartD);
            }
        }
         pv_time = new TimePickerBuilder(this, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Both branches format with getTime, so the stored strings always have the
                // yyyy-MM-dd shape LoadData sends.
                if (index != 0) {
                    end_date = getTime(date);
                    tv_end_date.setText(end_date);
                } else {
                    start_date = getTime(date);
                    tv_start_date.setText(start_date);
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setTitleText(title)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(17)//标题文字大小
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate,endDate)//起始终止年月日设定
                .setContentTextSize(16)
                .setDividerColor(0xffcccccc)
                .setSubCalSize(15)//确定和取消文字大小
                .setBgColor(getResources().getColor(R.color.white_bg))//滚轮背景颜色
                .setTitleBgColor(getResources().getColor(R.color.white_bg))//标题背景颜色
                .setTitleColor(getResources().getColor(R.color.CancelColor))//标题文字颜色
                .setCancelColor(getResources().getColor(R.color.CancelColor))//取消按钮文字颜色
                .setSubmitColor(getResources().getColor(R.color.main_color))//确定按钮文字颜色
                .setTextColorCenter(getResources().getColor( R.color.CancelColor))//滚轮文字的颜色
                .isCenterLabel(false)
                .setOutSideCancelable(true)//点击外部dismiss
                .build();
        // pv_time is reassigned on each call; only the newest picker is referenced by the field.
        pv_time.show();

    }

    @Override
    public void onClick(View v) {
        // A click that StringUtils.isFastClick() flags is dropped, so a rapid double tap does not
        // open two pickers or send two requests.
        if (StringUtils.isFastClick())
            return;
        switch (v.getId()) {

            case R.id.img_back:
                finish();
                break;

            case R.id.tv_start_date:
                initTime("起始时间", 0);
                break;

            case R.id.tv_end_date:
                initTime("结束时间", 1);
                break;
            case R.id.btn_n:
                break;

            case R.id.btn_p:
                // Sends whatever range the fields hold at the moment of the tap, which is the
                // initial range if the user never picked.
                LoadData(start_date, end_date);
                break;


        }
    }


    /**
     * A new SimpleDateFormat per call in the default locale and time zone; for example a Date on
     * the seventh of March is rendered with month and day zero-padded as "-03-07".
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * The parameters shadow the fields of the same names; only agent_id is read from the field.
     */
    private void LoadData(String start_date, String end_date) {
        PostRequest request = OkHttpUtils
                .post("Agent/getAgentachievementByDay")
                .params("begintime", start_date)
                .params("endtime", end_date)
                .params("agent_id", agent_id);
        request.execute(new StringCallback() {
            @Override
            public void onResponse(boolean isFromCache, String data, Request request, @Nullable Response response) {
                // The raw body is parsed with Gson into YejiTimeModel before any status check,
                // then logged.
                YejiTimeModel model = Gsons.Builder().fromJson(data, YejiTimeModel.class);
                Log.e("URL", data);
                // Status 0 means the server refused; its message is toasted and the window stays
                // open so the user can adjust the range.
                if (model.getStatus() == 0) {
                    ToastUtils.show(model.getMsg());
                } else {
                    String money = model.getData().getMoney();
                    // The label joins the server's returned begin and end times, not the locally
                    // chosen strings, e.g. begin "A" and end "B" give "A至B业绩".
                    String time = model.getData().getBegintime() + "至" + model.getData().getEndtime()+"业绩";
                    // Subscribers receive the constant first argument 2026 together with the
                    // amount and label; the receiving screen must match that value.
                    EventBus.getDefault().post(new TimeEvent(2026, money,time));
                    YejiFilterActivityDialog.this.finish();
                }
            }
        });
    }

}
