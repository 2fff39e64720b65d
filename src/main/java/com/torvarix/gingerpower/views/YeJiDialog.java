/*
 * A dialog showing an agent's head image and performance amounts by month, with one tab per month.
 * setData must follow the first show, because the views are found in onCreate; it loads the image,
 * stores the per-month entries and builds the tabs. Selecting a tab shows that entry's amount and
 * restores the indicator color. The calendar icon opens YejiFilterActivityDialog for a result,
 * passing the stored agent_id and beginTime. setSelcetData shows an amount and period supplied
 * from outside and makes the indicator transparent.
 */
package com.torvarix.gingerpower.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.ReleationAdapter;
import com.torvarix.gingerpower.model.AgentRelationModel;
import com.torvarix.gingerpower.model.Agentachievement;
import com.torvarix.gingerpower.model.Chievement;
import com.torvarix.gingerpower.model.TabEntity;
import com.torvarix.gingerpower.ui.activity.store.branch.YejiFilterActivityDialog;
import com.torvarix.gingerpower.utils.GRequestOptions;
import com.torvarix.gingerpower.views.imageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class YeJiDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private RecyclerView mRecyclerView;
    private ReleationAdapter mAdapter;
    private CircleImageView circleImageView;
    private TextView tv_money;
    private CommonTabLayout mTablayout;
    private CustomViewPager mViewPager;
    private List<AgentRelationModel.DataBean> branchStores = new ArrayList<>();
    /**
     * Tab titles; set only when setData gets exactly three entries, otherwise left at their prior
     * value, which starts empty.
     */
    private String[] TITLE = {};
    /**
     * Per-month entries; the index matches the tab position, which onTabSelect relies on.
     */
    private Chievement[] chievements;
    /**
     * Only ever appended to, so each setData call adds tabs after those from earlier calls.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private Activity mActivity;
    private TextView tv_money_info;
    private String agent_id;
    private long beginTime;

    public YeJiDialog(@NonNull Context context) {
        super(context,R.style.ShareDialog2);
        this.mContext = context;
        // The context must be an Activity: it is cast here and later used for resources and
        // startActivityForResult.
        mActivity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_yeji);
        resize();
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        circleImageView = findViewById(R.id.iv_headimg);
        tv_money = findViewById(R.id.tv_money);
        mTablayout = findViewById(R.id.mTablayout);
        tv_money_info = findViewById(R.id.tv_money_info);

        mTablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Restores the visible indicator that setSelcetData made transparent.
                mTablayout.setIndicatorColor(mActivity.getResources().getColor(R.color.main_color));
                // The tab position indexes chievements directly, so tab 1 shows chievements[1]'s
                // money; the period text is cleared.
                tv_money.setText(chievements[position].getMoney());
                tv_money_info.setText("");
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        findViewById(R.id.iv_rili).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, YejiFilterActivityDialog.class);
                intent.putExtra("agent_id", agent_id);
                intent.putExtra("beginTime", beginTime);
                // The result goes to the hosting Activity's onActivityResult under request code
                // 102, not to this dialog.
                mActivity.startActivityForResult(intent, 102);

            }
        });
    }

    public void setSelcetData(String money,String time){
        tv_money.setText(money);
        tv_money_info.setText(time);
        // A transparent indicator marks that no month tab matches the amount shown.
        mTablayout.setIndicatorColor(mActivity.getResources().getColor(R.color.transparent));
    }

    public void setData(Agentachievement agentachievement,String agent_id){
        String img = agentachievement.getData().getHeadimgurl();
        chievements = agentachievement.getData().getList();
        this.agent_id = agent_id;
        beginTime = agentachievement.getData().getBeginTime();
        // The head image is loaded only when a URL is present; otherwise the view keeps what it
        // showed before.
        if(img!=null){
            Glide.with(mContext).load(img).apply(new GRequestOptions(1)).into(circleImageView);
        }


        if(chievements!=null){
            // Only a three-entry list sets the titles and the initial amount from chievements[0].
            // Any other length reuses the previous TITLE, so on a first call the tab data is
            // empty.
            if(chievements.length==3){
                TITLE = new String[]{chievements[0].getMonth(),chievements[1].getMonth(),chievements[2].getMonth()};
                tv_money.setText(chievements[0].getMoney());
            }
            for (int i = 0; i < TITLE.length; i++) {
                mTabEntities.add(new TabEntity(TITLE[i]));
            }
            mTablayout.setTabData(mTabEntities);
        }
    }

    public void resize(){
        getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
    }


    /**
     * Sets the window gravity before showing, so the first display already uses it.
     */
    public void show(int gravity){
        getWindow().setGravity(gravity);
        show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.tv_ok:
                dismiss();
                break;
        }
    }
}
