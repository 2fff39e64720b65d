/*
 * Dialog that shows one card's name, point cost and image, with cancel and confirm buttons. The
 * card can arrive before or after the layout exists: setData stores it and calls bind, and
 * onCreate calls bind again once the views are found. Confirm hands the card id, as a string, to
 * the registered listener and then closes the dialog in every case.
 */
package com.torvarix.gingerpower.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.UnusedCard;
import com.torvarix.gingerpower.utils.GRequestOptions;

/**
 * Confirms exchanging points for a card: shows the card and the points it needs. Confirm passes
 * the card's id to JifenDialogListener.onFinish and closes; the exchange itself happens where
 * the caller uses that id.
 */
public class JifenDialog extends Dialog implements View.OnClickListener {

    private final Context mContext;
    private UnusedCard card;
    private JifenDialogListener listener;

    private ImageView iv_imgs;
    private TextView tv_title;
    private TextView tv_jifen_number;

    public JifenDialog(@NonNull Context context) {
        super(context, R.style.ShareDialog2);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_jifen);
        // Spans the screen width and takes the height of its content, centred.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
        iv_imgs = findViewById(R.id.iv_imgs);
        tv_title = findViewById(R.id.tv_title);
        tv_jifen_number = findViewById(R.id.tv_jifen_number);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        bind();
    }

    /**
     * The card to exchange. May be called before or after show().
     */
    public void setData(UnusedCard card) {
        this.card = card;
        bind();
    }

    public void setListenerFinsh(JifenDialogListener listener) {
        this.listener = listener;
    }

    private void bind() {
        // Skips until onCreate has found the views; tv_title stands for all three because they are
        // found together.
        if (card == null || tv_title == null) {
            return;
        }
        tv_title.setText(card.getGoods_name());
        // The prompt text includes the card's getAmount value.
        tv_jifen_number.setText("需" + card.getAmount() + "积分兑换");
        Glide.with(mContext).load(card.getImgs()).apply(new GRequestOptions(1)).into(iv_imgs);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_ok) {
            // With no card or no listener, confirm only closes the dialog and reports nothing.
            if (card != null && listener != null) {
                listener.onFinish(String.valueOf(card.getId()));
            }
            dismiss();
        }
    }

    public interface JifenDialogListener {
        void onFinish(String data);
    }
}
