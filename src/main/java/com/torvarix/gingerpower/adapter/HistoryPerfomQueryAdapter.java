/*
 * Fills each history row with four values from a HistoryAssessmentListBean: its time, achievement,
 * achievement standard and percent, each on its own view by id.
 */
package com.torvarix.gingerpower.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.HistoryPerformanQueryBean;

import java.util.List;

public class HistoryPerfomQueryAdapter extends BaseQuickAdapter<HistoryPerformanQueryBean.DataBean.HistoryAssessmentListBean, BaseViewHolder> {

    public HistoryPerfomQueryAdapter(int layoutResId, @Nullable List<HistoryPerformanQueryBean.DataBean.HistoryAssessmentListBean> data) {
        super(layoutResId, data);
    }

    /**
     * Values go to setText as returned, with no formatting, so any formatting has to happen in the
     * bean.
     */
    @Override
    protected void convert(BaseViewHolder helper, HistoryPerformanQueryBean.DataBean.HistoryAssessmentListBean item) {
        helper.setText(R.id.tv_date, item.getTime());
        helper.setText(R.id.tv_yeji, item.getAchievement());
        helper.setText(R.id.tv_standard, item.getAchievement_standard());
        helper.setText(R.id.tv_complet, item.getPercent());
    }
}
