/*
 * Binds quiz questions, each with up to four answer choices in a RadioGroup, and stores the picked
 * answer on the item as a letter A–D and a choice number 1–4. Options C and D are hidden when null
 * or empty. On each bind the group's listener is removed, the group is cleared and re-checked from
 * the item's saved choice, and then the listener is put back, so scrolling restores answers
 * without writing them to the wrong item.
 */
package com.torvarix.gingerpower.adapter;

import android.content.Context;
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

public class ClassTestAdapter extends BaseQuickAdapter<ClassTestModel.DataBean, BaseViewHolder> {

    private Context mContext;

    public ClassTestAdapter(int layoutResId, @Nullable List<ClassTestModel.DataBean> data) {
        super(layoutResId, data);
    }

    public ClassTestAdapter(int layoutResId, @Nullable List<ClassTestModel.DataBean> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, final ClassTestModel.DataBean item) {

        TextView tv_question = holder.itemView.findViewById(R.id.tv_question);
        RadioButton rb_answer01 = holder.itemView.findViewById(R.id.rb_answer01);
        RadioButton rb_answer02 = holder.itemView.findViewById(R.id.rb_answer02);
        RadioButton rb_answer03 = holder.itemView.findViewById(R.id.rb_answer03);
        RadioButton rb_answer04 = holder.itemView.findViewById(R.id.rb_answer04);
        TextView tv_right_answer = holder.itemView.findViewById(R.id.tv_right_answer);
        TextView tv_right_answer_detail = holder.itemView.findViewById(R.id.tv_right_answer_detail);
        View view_line = holder.itemView.findViewById(R.id.view_line);
        RadioGroup rb_group = holder.itemView.findViewById(R.id.rb_group);
        rb_answer01.setText("A. "+item.getOptions().getA());
        rb_answer02.setText("B. "+item.getOptions().getB());
        if(item.getOptions().getC()!=null&&!item.getOptions().getC().equals("")){
            rb_answer03.setVisibility(View.VISIBLE);
            rb_answer03.setText("C. "+item.getOptions().getC());
        }else{
            rb_answer03.setVisibility(View.GONE);
        }
        if(item.getOptions().getD()!=null&&!item.getOptions().getD().equals("")){
            rb_answer04.setVisibility(View.VISIBLE);
            rb_answer04.setText("D. "+item.getOptions().getD());
        }else{
            rb_answer04.setVisibility(View.GONE);
        }
        // The question number is the adapter position plus one, so the first row reads "1. "
        // followed by the title.
        tv_question.setText((holder.getAdapterPosition()+1)+". "+item.getTitle());
        // The last row hides its divider and every other row shows it.
        if(getData().size()-1==holder.getAdapterPosition()){
            view_line.setVisibility(View.GONE);
        }else{
            view_line.setVisibility(View.VISIBLE);
        }
        // Removing the listener first stops clearCheck and check below from triggering it.
        // Otherwise the listener left from the row's previous item would receive those calls and
        // overwrite that item's answer.
        rb_group.setOnCheckedChangeListener(null);
        // Clearing is needed because a recycled row may still show another question's choice, and
        // a checked value of 0 or anything outside 1–4 matches no case below.
        rb_group.clearCheck();

        switch (item.getChecked()){
            case 1:
                rb_group.check(R.id.rb_answer01);
                break;
            case 2:
                rb_group.check(R.id.rb_answer02);
                break;
            case 3:
                rb_group.check(R.id.rb_answer03);
                break;
            case 4:
                rb_group.check(R.id.rb_answer04);
                break;
        }

        rb_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Maps the checked button id to a letter and a number. Any other id, such as -1
                // from a cleared group, leaves the item unchanged.
                switch (i){
                    case R.id.rb_answer01:
                        item.setAnswers("A");
                        item.setChecked(1);
                        break;
                    case R.id.rb_answer02:
                        item.setAnswers("B");
                        item.setChecked(2);
                        break;
                    case R.id.rb_answer03:
                        item.setAnswers("C");
                        item.setChecked(3);
                        break;
                    case R.id.rb_answer04:
                        item.setAnswers("D");
                        item.setChecked(4);
                        break;
                }
            }
        });


    }


}
