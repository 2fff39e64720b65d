// Stand-in for the countdown view of CountdownView (cn.iwgang.countdownview), as the app uses it
// under the name MyCountdownView: a text view counting a time span down on the main looper.
// Written from the app's callers.
package cn.iwgang.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the remaining time as HH:mm:ss (prefixed with "N天" while a day or more is left),
 * refreshed each second. When the time runs out it shows zeros and calls
 * OnCountdownEndListener.onEnd.
 */
public class MyCountdownView extends TextView {

    private static final long TICK = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long endAt;
    private long remainTime;
    private boolean running;
    private OnCountdownEndListener endListener;
    private OnCountdownIntervalListener intervalListener;
    private long interval;
    private long lastIntervalRemain;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            long remain = endAt - SystemClock.elapsedRealtime();
            if (remain <= 0) {
                running = false;
                remainTime = 0;
                allShowZero();
                if (endListener != null) {
                    endListener.onEnd(MyCountdownView.this);
                }
                return;
            }
            remainTime = remain;
            updateShow(remain);
            if (intervalListener != null && interval > 0 && lastIntervalRemain - remain >= interval) {
                lastIntervalRemain = remain;
                intervalListener.onInterval(MyCountdownView.this, remain);
            }
            long delay = remain % TICK;
            handler.postDelayed(this, delay == 0 ? TICK : delay);
        }
    };

    public MyCountdownView(Context context) {
        this(context, null);
    }

    public MyCountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Counts down millisecond ms from now; a value of 0 or less is ignored. */
    public void start(long millisecond) {
        if (millisecond <= 0) {
            return;
        }
        handler.removeCallbacks(ticker);
        remainTime = millisecond;
        lastIntervalRemain = millisecond;
        endAt = SystemClock.elapsedRealtime() + millisecond;
        running = true;
        updateShow(millisecond);
        long delay = millisecond % TICK;
        handler.postDelayed(ticker, delay == 0 ? TICK : delay);
    }

    /** Stops counting; the shown time stays. */
    public void stop() {
        running = false;
        handler.removeCallbacks(ticker);
    }

    /** Stops counting and keeps the remaining time for restart(). */
    public void pause() {
        if (running) {
            remainTime = Math.max(0, endAt - SystemClock.elapsedRealtime());
        }
        stop();
    }

    /** Continues after pause(). */
    public void restart() {
        if (!running && remainTime > 0) {
            start(remainTime);
        }
    }

    /** Shows all zeros. */
    public void allShowZero() {
        updateShow(0);
    }

    /** Shows ms as the remaining time without counting. */
    public void updateShow(long ms) {
        long totalSeconds = Math.max(0, ms) / 1000;
        long days = totalSeconds / 86400;
        long hours = (totalSeconds % 86400) / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        String time = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        setText(days > 0 ? days + "天" + time : time);
    }

    public long getRemainTime() {
        if (running) {
            return Math.max(0, endAt - SystemClock.elapsedRealtime());
        }
        return remainTime;
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.endListener = listener;
    }

    /** Calls listener every interval ms while counting. */
    public void setOnCountdownIntervalListener(long interval, OnCountdownIntervalListener listener) {
        this.interval = interval;
        this.intervalListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // keep counting by time: the next attach shows the right remaining time
        handler.removeCallbacks(ticker);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            handler.removeCallbacks(ticker);
            handler.post(ticker);
        }
    }

    public interface OnCountdownEndListener {
        void onEnd(MyCountdownView cv);
    }

    public interface OnCountdownIntervalListener {
        void onInterval(MyCountdownView cv, long remainTime);
    }
}
