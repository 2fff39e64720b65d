/*
 * Shows a read-only review of answered quiz questions. Each row shows the question with its
 * number, options A to D (C and D are hidden when empty), the correct answer and its explanation.
 * Each bind first resets all four options to the unchecked style. It then compares the learner's
 * answer with the right one: a correct pick gets only the check icon, while a wrong pick gets the
 * error icon and the right option gets the check. The divider under the last row is hidden.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.ClassTestModel;

import java.util.List;

public class ClassTestDetailsAdapter extends BaseQuickAdapter<ClassTestModel.DataBean, BaseViewHolder> {

    /**
     * Source of the drawables and colors that convert loads; only the three-argument constructor
     * assigns it.
     */
    private Context mContext;

    public ClassTestDetailsAdapter(int layoutResId, @Nullable List<ClassTestModel.DataBean> data) {
        super(layoutResId, data);
    }

    /**
     * Binding rows needs this constructor's context, because convert reads every icon and color
     * through mContext.
     */
    public ClassTestDetailsAdapter(int layoutResId, @Nullable List<ClassTestModel.DataBean> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassTestModel.DataBean item) {

        TextView tv_question = helper.itemView.findViewById(R.id.tv_question);
        RadioButton rb_answer01 = helper.itemView.findViewById(R.id.rb_answer01);
        RadioButton rb_answer02 = helper.itemView.findViewById(R.id.rb_answer02);
        RadioButton rb_answer03 = helper.itemView.findViewById(R.id.rb_answer03);
        RadioButton rb_answer04 = helper.itemView.findViewById(R.id.rb_answer04);
        TextView tv_right_answer = helper.itemView.findViewById(R.id.tv_right_answer);
        TextView tv_right_answer_detail = helper.itemView.findViewById(R.id.tv_right_answer_detail);
        View view_line = helper.itemView.findViewById(R.id.view_line);
        RadioGroup rb_group = helper.itemView.findViewById(R.id.rb_group);
        // Shows the stored right-answer letter after a fixed label, whatever the learner chose.
        tv_right_answer.setText("正确答案: " + item.getRight_answer());
        tv_right_answer_detail.setText(item.getRight_description());
        rb_answer01.setText("A. " + item.getOptions().getA());
        rb_answer02.setText("B. " + item.getOptions().getB());

        // Option C is optional: null or empty hides its button. Otherwise the button is made
        // visible again, since a recycled row may have hidden it for an earlier question.
        if (item.getOptions().getC() == null || item.getOptions().getC().equals("")) {
            rb_answer03.setVisibility(View.GONE);
        } else {
            rb_answer03.setVisibility(View.VISIBLE);
            rb_answer03.setText("C. " + item.getOptions().getC());
        }

        // Option D follows the same hide-or-show rule as C.
        if (item.getOptions().getD() == null || item.getOptions().getD().equals("")) {
            rb_answer04.setVisibility(View.GONE);
        } else {
            rb_answer04.setVisibility(View.VISIBLE);
            rb_answer04.setText("D. " + item.getOptions().getD());
        }

        // Numbers questions from the adapter position plus one, so position 0 shows "1. " followed
        // by the title.
        tv_question.setText((helper.getAdapterPosition() + 1) + ". " + item.getTitle());

        // Hides the separator only under the final row; with 5 items, position 4 has no line and
        // positions 0 to 3 do.
        if (getData().size() - 1 == helper.getAdapterPosition()) {
            view_line.setVisibility(View.GONE);
        } else {
            view_line.setVisibility(View.VISIBLE);
        }

        // Loads three icons on every bind: a check for the right option, an error mark for a wrong
        // pick, and an empty box for the rest.
        Drawable select_drawable = mContext.getResources().getDrawable(R.drawable.ic_checked);
        Drawable select_wrong_drawable = mContext.getResources().getDrawable(R.drawable.error_dati);
        Drawable select_no_drawable = mContext.getResources().getDrawable(R.drawable.ic_check);

        // Compares answer letters as strings, so getAnswer must not be null here; any value
        // outside A to D highlights nothing.
        if (item.getAnswer().equals(item.getRight_answer())) {

            // Every option first goes back to the empty box and default color, so styling left on
            // recycled buttons from another question does not carry over.
            rb_answer01.setCompoundDrawablesWithIntrinsicBounds(select_no_drawable, null, null, null);
            rb_answer01.setTextColor(mContext.getResources().getColor(R.color.new_text_color02));
            rb_answer02.setCompoundDrawablesWithIntrinsicBounds(select_no_drawable, null, null, null);
            rb_answer02.setTextColor(mContext.getResources().getColor(R.color.new_text_color02));
            rb_answer03.setCompoundDrawablesWithIntrinsicBounds(select_no_drawable, null, null, null);
            rb_answer03.setTextColor(mContext.getResources().getColor(R.color.new_text_color02));
            rb_answer04.setCompoundDrawablesWithIntrinsicBounds(select_no_drawable, null, null, null);
            rb_answer04.setTextColor(mContext.getResources().getColor(R.color.new_text_color02));

            // The pick equals the right answer here, so checking the picked letter also marks the
            // correct option.
            if (item.getAnswer().equals("A")) {
                rb_answer01.setCompoundDrawablesWithIntrinsicBounds(select_drawable, null, null, null);
                rb_answer01.setTextColor(mContext.getResources().getColor(R.color.main_color));
            } else if (item.getAnswer().equals("B")) {
                rb_answer02.setCompoundDrawablesWithIntrinsicBounds(select_drawable, null, null, null);
                rb_answer02.setTextColor(mContext.getResources().getColor(R.color.main_color));
            } else if (item.getAnswer().equals("C")) {
                rb_answer03.setCompoundDrawablesWithIntrinsicBounds(select_drawable, null, null, null);
                rb_answer03.setTextColor(mContext.getResources().getColor(R.color.main_color));
            } else if (item.getAnswer().equals("D")) {
                rb_answer04.setCompoundDrawablesWithIntrinsicBounds(select_drawable, null, null, null);
                rb_answer04.setTextColor(mContext.getResources().getColor(R.color.main_color));
            }

        } else {

            // Same reset as the correct branch, so only the two marks applied below stand out.
            rb_answer01.setCompoundDrawablesWithIntrinsicBounds(select_no_drawable, null, null, null);
            rb_answer01.setTextColor(mContext.getResources().getColor(R.color.new_text_color02));
            rb_answer02.setCompoundDrawablesWithIntrinsicBounds(select_no_drawable, null, null, null);
            rb_answer02.setTextColor(mContext.getResources().getColor(R.color.new_text_color02));
            rb_answer03.setCompoundDrawablesWithIntrinsicBounds(select_no_drawable, null, null, null);
            rb_answer03.setTextColor(mContext.getResources().getColor(R.color.new_text_color02));
            rb_answer04.setCompoundDrawablesWithIntrinsicBounds(select_no_drawable, null, null, null);
            rb_answer04.setTextColor(mContext.getResources().getColor(R.color.new_text_color02));

            // Marks the learner's own choice as wrong, with the error icon and warning color.
            if (item.getAnswer().equals("A")) {
                rb_answer01.setCompoundDrawablesWithIntrinsicBounds(select_wrong_drawable, null, null, null);
                rb_answer01.setTextColor(mContext.getResources().getColor(R.color.yellow_tishi));
            } else if (item.getAnswer().equals("B")) {
                rb_answer02.setCompoundDrawablesWithIntrinsicBounds(select_wrong_drawable, null, null, null);
                rb_answer02.setTextColor(mContext.getResources().getColor(R.color.yellow_tishi));
            } else if (item.getAnswer().equals("C")) {
                rb_answer03.setCompoundDrawablesWithIntrinsicBounds(select_wrong_drawable, null, null, null);
                rb_answer03.setTextColor(mContext.getResources().getColor(R.color.yellow_tishi));
            } else if (item.getAnswer().equals("D")) {
                rb_answer04.setCompoundDrawablesWithIntrinsicBounds(select_wrong_drawable, null, null, null);
                rb_answer04.setTextColor(mContext.getResources().getColor(R.color.yellow_tishi));
            }

            // Applied after the wrong mark. Both letters differ in this branch, so no button gets
            // both. For example, answer "B" with right answer "D" marks B wrong, D checked, and
            // leaves A and C plain.
            if (item.getRight_answer().equals("A")) {
                rb_answer01.setCompoundDrawablesWithIntrinsicBounds(select_drawable, null, null, null);
                rb_answer01.setTextColor(mContext.getResources().getColor(R.color.main_color));
            } else if (item.getRight_answer().equals("B")) {
                rb_answer02.setCompoundDrawablesWithIntrinsicBounds(select_drawable, null, null, null);
                rb_answer02.setTextColor(mContext.getResources().getColor(R.color.main_color));
            } else if (item.getRight_answer().equals("C")) {
                rb_answer03.setCompoundDrawablesWithIntrinsicBounds(select_drawable, null, null, null);
                rb_answer03.setTextColor(mContext.getResources().getColor(R.color.main_color));
            } else if (item.getRight_answer().equals("D")) {
                rb_answer04.setCompoundDrawablesWithIntrinsicBounds(select_drawable, null, null, null);
                rb_answer04.setTextColor(mContext.getResources().getColor(R.color.main_color));
            }

        }

    }
}
