package com.tencent.play;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Tencent super player view (com.tencent.play), the app's course video player with
 * its pay and trial settings. The player is a renderer that is not available here: the view shows
 * the cover and a line of text naming the video and whether it must be bought; it never plays, so
 * the play position stays 0.
 */
public class SuperPlayerView extends FrameLayout {

    /** Full-screen, floating-window and back-button events of the player. */
    public interface OnSuperPlayerViewCallback {

        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();
    }

    private final TextView status;
    private OnSuperPlayerViewCallback callback;
    private SuperPlayerModel model;
    private String needPay;
    private String tryread;
    private String price;
    private String tryreadTime;
    private String isPaid;
    private int startTime;
    private String vodId;
    private Object shareData;

    public SuperPlayerView(Context context) {
        this(context, null);
    }

    public SuperPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        status = new TextView(context);
        status.setTextColor(Color.WHITE);
        status.setGravity(Gravity.CENTER);
        addView(status, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showStatus();
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        this.callback = callback;
    }

    /** Takes the video to play; the stand-in only shows which one it is. */
    public void playWithModel(SuperPlayerModel model) {
        this.model = model;
        showStatus();
    }

    /** Stops and forgets the video. */
    public void resetPlayer() {
        model = null;
        showStatus();
    }

    /** The play position in milliseconds; nothing plays here, so 0. */
    public long getCurrent() {
        return 0;
    }

    /** The cover shown while nothing plays. */
    public void setmBitmap(Drawable cover) {
        setBackground(cover);
    }

    /** "1" when the course must be bought. */
    public void setNeedPay(String needPay) {
        this.needPay = needPay;
        showStatus();
    }

    /** "1" when a trial part may be watched before buying. */
    public void setTryread(String tryread) {
        this.tryread = tryread;
    }

    public void setPrice(String price) {
        this.price = price;
        showStatus();
    }

    /** Length of the trial part. */
    public void setTryreadTime(String tryreadTime) {
        this.tryreadTime = tryreadTime;
    }

    /** "1" when the user has bought the course. */
    public void setIs_paid(String isPaid) {
        this.isPaid = isPaid;
        showStatus();
    }

    /** Where playback would resume, in seconds. */
    public void setStart_time(int startTime) {
        this.startTime = startTime;
    }

    public void setVod_id(String vodId) {
        this.vodId = vodId;
    }

    /** What the player's share button would share. */
    public void setShareData(Object shareData) {
        this.shareData = shareData;
    }

    public OnSuperPlayerViewCallback getPlayerViewCallback() {
        return callback;
    }

    private void showStatus() {
        StringBuilder text = new StringBuilder();
        if (model != null) {
            if (model.videoId != null && model.videoId.fileId != null) {
                text.append("视频 ").append(model.videoId.fileId).append('\n');
            } else if (model.url != null) {
                text.append(model.url).append('\n');
            }
        }
        if ("1".equals(needPay) && !"1".equals(isPaid)) {
            text.append("购买后观看");
            if (price != null) {
                text.append(" ¥").append(price);
            }
            text.append('\n');
        }
        text.append("播放器不可用");
        status.setText(text);
    }
}
