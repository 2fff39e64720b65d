/*
 * Renders a list of effect names in which each row's icon is chosen by its adapter position, not
 * by its text. Type 0 uses seven reverb icons, and any other type uses twelve voice-change icons.
 * setSelectPosition records the chosen row, which decides the open or closed icon of row 0 and
 * which row shows the iv_select mark. Rows only reflect a new selection when they are bound again.
 */
package com.torvarix.gingerpower.adapter.viewholder;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvarix.gingerpower.R;

import java.util.List;

public class AudioAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    private Context mContext;
    /**
     * 0 selects the reverb icon set, and every other value selects the voice-change set.
     */
    private int type;
    /**
     * -1 means no selection: no row shows the mark, and row 0 shows its closed icon.
     */
    int Select = -1;//选中位置
    /**
     * This constructor leaves type at 0, so rows use the reverb icons.
     */
    public AudioAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    public AudioAdapter( int layoutResId, @Nullable List<String> data,Context context,int type) {
        super(layoutResId, data);
        this.mContext = context;
        this.type= type;
    }

    /**
     * Only stores the index. The list must be refreshed before rows show the change.
     */
    public void setSelectPosition(int position)
    {
        Select =position;
    }
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.itemView.findViewById(R.id.iv_aduio);
        ImageView iv_select = helper.itemView.findViewById(R.id.iv_select);
        TextView tv_title = helper.itemView.findViewById(R.id.tv_title);
        tv_title.setText(item);
        // Icons follow position, so the data must be in the order these cases expect. A position
        // past the last case sets no icon, which leaves the image the view already had.
        if (type==0)
        {
            switch (helper.getAdapterPosition())
            {
                case 0:
                    // Row 0 is the only row whose icon follows the selection: the open variant
                    // when it is selected, the closed one otherwise.
                    if(Select==0)
                    {
                        imageView.setImageResource(R.drawable.reverb_normal_open);
                    }else
                    {
                        imageView.setImageResource(R.drawable.reverb_normal_close);
                    }
                    break;
                case 1://KTV
                    imageView.setImageResource(R.drawable.reverb_ktv);
                    break;
                case 2://录音棚
                    imageView.setImageResource(R.drawable.reverb_literoom);
                    break;
                case 3://大会堂
                    imageView.setImageResource(R.drawable.reverb_dahuitang);
                    break;
                case 4://低呈
                    imageView.setImageResource(R.drawable.reverb_dicheng);
                    break;
                case 5://洪梁
                    imageView.setImageResource(R.drawable.reverb_hongliang);
                    break;
                case 6://磁心
                    imageView.setImageResource(R.drawable.reverb_cixin);
                    break;
            }
        }else
        {
            // Same scheme for the voice-change set, with cases for positions 0 to 11.
            switch (helper.getAdapterPosition())
            {
                case 0:
                    if(Select==0)
                    {
                        imageView.setImageResource(R.drawable.voicechange_normal_open);
                    }else
                    {
                        imageView.setImageResource(R.drawable.voicechange_normal_close);
                    }
                    break;
                case 1://熊孩子
                    imageView.setImageResource(R.drawable.voicechange_xionghaizi);
                    break;
                case 2://萝莉
                    imageView.setImageResource(R.drawable.voicechange_luoli);
                    break;
                case 3://大叔
                    imageView.setImageResource(R.drawable.voicechange_dashu);
                    break;
                case 4://中金属
                    imageView.setImageResource(R.drawable.voicechang_zhongjinshu);
                    break;
                case 5://感冒
                    imageView.setImageResource(R.drawable.voicechange_ganmao);
                    break;
                case 6://外国
                    imageView.setImageResource(R.drawable.voicechange_waiguo);
                    break;
                case 7://困兽
                    imageView.setImageResource(R.drawable.voicechange_kunshou);
                    break;
                case 8://肥宅
                    imageView.setImageResource(R.drawable.voicechange_feizhai);
                    break;
                case 9://强电流
                    imageView.setImageResource(R.drawable.voicechange_qiangdianliu);
                    break;
                case 10://机械化
                    imageView.setImageResource(R.drawable.voicechange_jixie);
                    break;
                case 11://空灵
                    imageView.setImageResource(R.drawable.voicechange_konglin);
                    break;
            }
        }
        // Selecting row 0 hides every mark, including its own, because row 0 shows its state
        // through the open icon instead. Example: Select 3 marks only row 3, and Select -1 marks
        // none.
        if (Select==0)
        {
            iv_select.setVisibility(View.GONE);
        }else
        {
            if (Select==helper.getAdapterPosition())
            {
                iv_select.setVisibility(View.VISIBLE);
            }else
            {
                iv_select.setVisibility(View.GONE);
            }
        }
    }
}
