/*
 * Shows a bottom sheet for filtering account surplus records. It loads the filter options from
 * "Account/filterMap": an earliest record time, plus income and outcome event names with their
 * type keys. The event names appear as selectable tags, and a date picker fills the start and end
 * dates. The caller passes "last_index" and a set of tag positions to preselect in "type".
 * Confirming turns each selected position into its type flag, posts a SurPlusEvent on EventBus and
 * closes the sheet. Resetting clears the dates, the flags and the tag selection without closing.
 */
package com.torvarix.gingerpower.ui.activity.store.account;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.torvarix.gingerpower.library.gson.Gsons;
import com.torvarix.gingerpower.model.SurPlusEvent;
import com.torvarix.gingerpower.model.SurplusFilterModel;
import com.torvarix.gingerpower.utils.DateUtils;
import com.torvarix.gingerpower.utils.ObjectUtils;
import com.torvarix.gingerpower.utils.StringUtils;
import com.torvarix.gingerpower.views.FlowLayout.FlowLayout;
import com.torvarix.gingerpower.views.FlowLayout.TagAdapter;
import com.torvarix.gingerpower.views.FlowLayout.TagFlowLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Shown as a plain Activity anchored to the bottom of the window, so it sits over the caller's
 * screen.
 */
public class SurplusFilterActivity extends Activity implements View.OnClickListener {
    private ImageView img_back;
    private TextView tv_start_date;
    private TextView tv_end_date;
    /**
     * Dates picked in the picker, as yyyy-MM-dd. They are null until picked and become "" after
     * reset. Either value is sent unchanged in the event.
     */
    private String start_date  ;
    private String end_date ;
    /**
     * Defaults restored by reset: the server's begintime, formatted, and today's date.
     */
    private String start_date_init ;
    private String end_date_init;
    /**
     * Earliest record time from the server, in the unit DateUtils.formatStringDate expects. It is
     * the lower bound of the date picker.
     */
    private long begintime;

    /**
     * One 0/1 flag per known event type. A flag becomes 1 when a selected tag carries that type at
     * confirm. Reset sets them all back to 0.
     */
    private int orderdown=0;
    private int syscharge=0;
    private int dotransfer=0;
    private int receivetransfer=0;
    private int charge=0;
    private int docharge=0;
    private int receivecharge=0;

    private Button btn_n;
    private Button btn_p;

    private TagFlowLayout mFlowLayout;
    /**
     * list_tag holds the names shown as tags and list_type the type key at the same index. Tag
     * positions from the layout index into both lists.
     */
    private List<String> list_tag;
    private List<String> list_type;
    /**
     * Positions of the selected tags. It arrives from the intent, is reapplied to the adapter
     * after loading, and is rebuilt on confirm.
     */
    private Set<Integer> mList_type_I;
    private TagAdapter mTagAdapter;


    /**
     * Rebuilt on every tap of a date field, so each picker reflects the current begintime and
     * field.
     */
    private TimePickerView pv_time;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surplus_filter);
        // Bottom gravity together with resize() makes the window a full-width sheet that hugs the
        // screen bottom.
        getWindow().setGravity(Gravity.BOTTOM);
        resize();

        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        mFlowLayout = findViewById(R.id.mFlowLayout);
        tv_start_date = findViewById(R.id.tv_start_date);
        tv_start_date.setOnClickListener(this);
        tv_end_date = findViewById(R.id.tv_end_date);
        tv_end_date.setOnClickListener(this);
        btn_n = findViewById(R.id.btn_n);
        btn_n.setOnClickListener(this);
        btn_p = findViewById(R.id.btn_p);
        btn_p.setOnClickListener(this);
        // The end date defaults to today.
        Calendar calendar= Calendar.getInstance();
        end_date_init  = getTime(calendar.getTime());
        tv_end_date.setText(end_date_init);

        // Read before LoadData, because the response handler uses it to decide which event lists
        // become tags.
        last_index=getIntent().getIntExtra("last_index",0);
        mList_type_I=new HashSet<>();
        if (mList_type_I!=null){
            // The caller's set replaces the empty set created just above.
            mList_type_I= (Set<Integer>) getIntent().getSerializableExtra("type");
        }
        LoadData();
    }

    private int last_index;

    /**
     * Full width, height wrapped to the content.
     */
    public void resize() {
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation, and the exit animation slides the sheet out.
        overridePendingTransition(0, R.anim.push_up_out);
    }

    private void LoadData() {
        // Sends no parameters. The tags appear only after this asynchronous response arrives, so
        // mTagAdapter and list_type stay null until then.
        OkHttpUtils.post("Account/filterMap")
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(boolean isFromCache, String s, Request request
                            , @Nullable Response response) {
                        // An empty body leaves the start date blank and shows no tags.
                        if (!StringUtils.isEmpty(s)) {
                            SurplusFilterModel model = Gsons.Builder()
                                    .fromJson(s, SurplusFilterModel.class);

                            // When present, begintime becomes both the picker's lower bound and
                            // the start date shown by default.
                            if (!ObjectUtils.isEmpty(model.getData().getBegintime())){
                                begintime=model.getData().getBegintime();
                                start_date_init=DateUtils.formatStringDate(begintime);
                                tv_start_date.setText(start_date_init);
                            }

                            list_tag=new ArrayList<>();
                            list_type=new ArrayList<>();

                            // Ordering decides tag positions. With last_index 0, 3 income and 2
                            // outcome events give positions 0–2 for income and 3–4 for outcome.
                            // Value 1 keeps only income, and any other value keeps only outcome.
                            if (last_index==0){
                                for (int i=0;i<model.getData().getIncome().size();i++){
                                    list_tag.add(model.getData().getIncome().get(i).getEvent());
                                    list_type.add(model.getData().getIncome().get(i).getType());
                                }
                                for (int i=0;i<model.getData().getOutcome().size();i++){
                                    list_tag.add(model.getData().getOutcome().get(i).getEvent());
                                    list_type.add(model.getData().getOutcome().get(i).getType());
                                }
                            }
                            else {
                                if (last_index==1){
                                    for (int i=0;i<model.getData().getIncome().size();i++){
                                        list_tag.add(model.getData().getIncome().get(i).getEvent());
                                        list_type.add(model.getData().getIncome().get(i).getType());
                                    }
                                }
                                else {
                                    for (int i=0;i<model.getData().getOutcome().size();i++){
                                        list_tag.add(model.getData().getOutcome().get(i).getEvent());
                                        list_type.add(model.getData().getOutcome().get(i).getType());
                                    }
                                }
                            }


                            // Allowing as many selections as there are tags means any combination
                            // of tags can be picked.
                            String[] tagStrings=list_tag.toArray(new String[list_tag.size()]);
                            mFlowLayout.setMaxSelectCount(list_tag.size());
                            // Each tag is a TextView inflated from item_filter_tag holding the
                            // event name.
                            mTagAdapter=new TagAdapter<String>(tagStrings) {
                                @Override
                                public View getView(FlowLayout parent, int position,String s) {
                                    TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_filter_tag,
                                            mFlowLayout, false);
                                    tv.setText(s);
                                    return tv;
                                }
                            };
                            mFlowLayout.setAdapter(mTagAdapter);
                            // Restores the earlier selection. The stored positions match only if
                            // the same last_index produced the same ordering.
                            mTagAdapter.setSelectedList(mList_type_I);
                        }
                    }
                });
    }

    /**
     * Opens a year-month-day picker. index 0 edits the start date and any other value edits the
     * end date. The range runs from begintime's day, when known, up to today. The start picker
     * opens on begintime, and the end picker opens on today.
     */
    private void initTime(String title,int index) {
        final Calendar selectedDate=Calendar.getInstance();
        final Calendar startDate = Calendar.getInstance();
        final Calendar endDate = Calendar.getInstance();

        if (!ObjectUtils.isEmpty(begintime)){
            // Expects the formatted date to split into year, month and day parts. For "2020-03-15"
            // this gives y=2020, m=2 and d=15, since Calendar months count from 0.
            String[] time=DateUtils.formatStringDate(begintime).split("-");
            int y = 1990, m = 1, d = 1;
            for (int i = 0; i < time.length; i++) {
                y = Integer.parseInt(time[0]);
                m = Integer.parseInt(time[1]) - 1;
                d = Integer.parseInt(time[2]);
            }
            startDate.set(y, m, d);
            if (index==0){
                selectedDate.set(y, m, d);
            }
        }

        pv_time = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The selected date is written both to the matching field and to its label. The
                // picker captures index when it is built.
                if (index==0){
                    start_date=getTime(date);
                    tv_start_date.setText(start_date);
                }
                else {
                    end_date=getTime(date);
                    tv_end_date.setText(end_date);
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setTitleText(title)
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleSize(17)
                .setOutSideCancelable(false)
                .isCyclic(false)
                .setDate(selectedDate)
                .setRangDate(startDate,endDate)
                .setContentTextSize(16)
                .setDividerColor(0xffcccccc)
                .setBgColor(getResources().getColor(R.color.white_bg))
                .setTitleBgColor(getResources().getColor(R.color.white_bg))
                .setTitleColor(getResources().getColor(R.color.CancelColor))
                .setCancelColor(getResources().getColor(R.color.CancelColor))
                .setSubmitColor(getResources().getColor(R.color.main_color))
                .setTextColorCenter(getResources().getColor(R.color.CancelColor))
                .setSubCalSize(15)
                .isCenterLabel(false)
                .setOutSideCancelable(true)
                .build();
        pv_time.show();
    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeated taps, which would otherwise open duplicate pickers or post the
        // event twice.
        if (StringUtils.isFastClick())
            return;
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_start_date:
                initTime("起始时间",0);
                break;
            case R.id.tv_end_date:
                initTime("结束时间",1);
                break;

            case R.id.btn_n:
                // The fields are cleared to "", but the labels go back to the defaults below. The
                // shown dates therefore differ from what would be sent until a new date is picked.
                start_date="";
                end_date="";

                orderdown =0;
                syscharge = 0;
                dotransfer =0;
                receivetransfer =0;
                charge =0;
                docharge =0;
                receivecharge =0;

                // Both the layout's selection and the adapter's selected set are cleared. The
                // adapter is null when the filter map never loaded.
                mFlowLayout.clear();
                if (mTagAdapter != null) {
                    mTagAdapter.setSelectedList(new HashSet<Integer>());
                }

                tv_start_date.setText(start_date_init);
                tv_end_date.setText(end_date_init);
                break;

            case R.id.btn_p:
                mList_type_I=new HashSet<>();
                // Each selected position is looked up in list_type. Positions whose type matches
                // none of the seven keys set no flag and are left out of mList_type_I.
                for (int i:mFlowLayout.getSelectedList()){
                    if (list_type.get(i).equals("syscharge")){
                        syscharge =1;
                        mList_type_I.add(i);
                    }
                    else if (list_type.get(i).equals("receivetransfer")){
                        receivetransfer =1;
                        mList_type_I.add(i);
                    }
                    else if (list_type.get(i).equals("charge")){
                        charge =1;
                        mList_type_I.add(i);
                    }
                    else if (list_type.get(i).equals("receivecharge")){
                        receivecharge =1;
                        mList_type_I.add(i);
                    }
                    else if (list_type.get(i).equals("orderdown")){
                        orderdown =1;
                        mList_type_I.add(i);
                    }
                    else if (list_type.get(i).equals("dotransfer")){
                        dotransfer =1;
                        mList_type_I.add(i);
                    }
                    else if (list_type.get(i).equals("docharge")){
                        docharge =1;
                        mList_type_I.add(i);
                    }
                }        

                // The event carries last_index, the raw date strings, the seven flags and the kept
                // positions, so the caller can reopen this sheet with the same selection.
                EventBus.getDefault().post(new SurPlusEvent(last_index,start_date,end_date, orderdown, syscharge
                        , dotransfer, receivetransfer, charge, docharge, receivecharge,mList_type_I));
                finish();
                break;
        }
    }

    /**
     * Formats with the device's default locale. A new formatter is made per call, so nothing is
     * shared between threads.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
