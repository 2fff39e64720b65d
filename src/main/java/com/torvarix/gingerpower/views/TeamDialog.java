/*
 * A dialog holding a member list and an OK button that closes it. setData copies the rows into
 * members, the list the adapter was built over, and then refreshes the adapter. Before onCreate
 * has built the views, setData only stores the rows; the adapter created later picks them up, but
 * the height cap is not applied.
 */
package com.torvarix.gingerpower.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.adapter.ReleationAdapter;
import com.torvarix.gingerpower.model.AgentRelationModel;
import com.torvarix.gingerpower.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an agent's team chain (Agent/agentRelation): one row per member with level, name and
 * avatar. With more than four rows the list is capped at 300dp and scrolls.
 */
public class TeamDialog extends Dialog implements View.OnClickListener {

    private final Context mContext;
    private RecyclerView mRecyclerView;
    private ReleationAdapter mAdapter;
    /**
     * Cleared and refilled but never reassigned, so this dialog and the adapter keep sharing one
     * list.
     */
    private final List<AgentRelationModel.DataBean> members = new ArrayList<>();

    public TeamDialog(@NonNull Context context) {
        super(context, R.style.ShareDialog2);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_team);
        // Called after setContentView, so the window spans the full width and fits its content's
        // height.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        // The only click listener; onClick dismisses the dialog on it.
        findViewById(R.id.tv_ok).setOnClickListener(this);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter keeps this list, so setData refills it in place.
        mAdapter = new ReleationAdapter(R.layout.item_releation, members);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void show(int gravity) {
        // getWindow() already exists at this point, so the position can be set, for example to
        // Gravity.BOTTOM, before show().
        getWindow().setGravity(gravity);
        show();
    }

    /**
     * Call after show(). A null array shows an empty list.
     */
    public void setData(AgentRelationModel.DataBean[] data) {
        members.clear();
        if (data != null) {
            for (AgentRelationModel.DataBean bean : data) {
                members.add(bean);
            }
        }
        // Before onCreate runs there are no views, so the rows are only stored.
        if (mRecyclerView == null) {
            return;
        }
        // Five or more rows get a fixed 300dp height, converted to px for this screen, and the
        // list scrolls. Four or fewer rows keep the layout's own height.
        if (members.size() > 4) {
            mRecyclerView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(mContext, 300)));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            dismiss();
        }
    }
}
