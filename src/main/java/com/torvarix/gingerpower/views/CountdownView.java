package com.torvarix.gingerpower.views;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.torvarix.gingerpower.R;

import java.util.Locale;

/**
 * Countdown text such as "2天 03:04:05". start(ms) counts down from ms milliseconds; at zero the
 * view shows zeros and calls OnCountdownEndListener once. customTimeShow chooses the fields
 * shown; a field that is hidden folds into the next smaller one (no day field gives hours
 * above 24). Until customTimeShow is called the day field shows only while at least a day is
 * left. The count follows the clock, so it stays right while the view is detached (for example a
 * recycled list row), and ticks again once re-attached.
 */
public class CountdownView extends AppCompatTextView {

    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final long HOUR = 60L * 60 * 1000;
    private static final long MINUTE = 60L * 1000;
    private static final long SECOND = 1000L;

    private boolean autoDay = true;
    private boolean showDay;
    private boolean showHour = true;
    private boolean showMinute = true;
    private boolean showSecond = true;
    private boolean showMillisecond;

    /** elapsedRealtime at which the count reaches zero; 0 when not running. */
    private long endTime;
    private long remainTime;
    private boolean running;

    private OnCountdownEndListener endListener;
    private OnCountdownIntervalListener intervalListener;
    private long interval;
    private long lastIntervalStep = -1;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            onTick();
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts (or restarts) the countdown from millis milliseconds. Zero or less shows zeros and
     * does not call the end listener.
     */
    public void start(long millis) {
        removeCallbacks(tick);
        lastIntervalStep = -1;
        if (millis <= 0) {
            running = false;
            remainTime = 0;
            render();
            return;
        }
        endTime = SystemClock.elapsedRealtime() + millis;
        remainTime = millis;
        lastIntervalStep = interval > 0 ? millis / interval : -1;
        running = true;
        render();
        scheduleNext();
    }

    /**
     * Stops counting; the text keeps its last value.
     */
    public void stop() {
        running = false;
        removeCallbacks(tick);
    }

    /**
     * Shows every field as zero.
     */
    public void allShowZero() {
        remainTime = 0;
        render();
    }

    /**
     * Whole days left (the day part of the remaining time).
     */
    public int getDay() {
        return (int) (remainTime / DAY);
    }

    public int getHour() {
        return (int) ((remainTime % DAY) / HOUR);
    }

    public int getMinute() {
        return (int) ((remainTime % HOUR) / MINUTE);
    }

    public int getSecond() {
        return (int) ((remainTime % MINUTE) / SECOND);
    }

    public long getRemainTime() {
        return remainTime;
    }

    /**
     * Chooses the fields shown, from days down to milliseconds, and redraws.
     */
    public void customTimeShow(boolean isShowDay, boolean isShowHour, boolean isShowMinute,
                               boolean isShowSecond, boolean isShowMillisecond) {
        autoDay = false;
        showDay = isShowDay;
        showHour = isShowHour;
        showMinute = isShowMinute;
        showSecond = isShowSecond;
        boolean wasMs = showMillisecond;
        showMillisecond = isShowMillisecond;
        render();
        if (running && wasMs != showMillisecond) {
            removeCallbacks(tick);
            scheduleNext();
        }
    }

    /**
     * Shows the time in the app's highlight colour.
     */
    public void setmTimeTextColor() {
        setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        endListener = listener;
    }

    /**
     * Calls listener each time another interval milliseconds of the count have passed, with the
     * time left.
     */
    public void setOnCountdownIntervalListener(long interval, OnCountdownIntervalListener listener) {
        this.interval = interval;
        this.intervalListener = listener;
        lastIntervalStep = -1;
    }

    private void onTick() {
        if (!running) {
            return;
        }
        remainTime = Math.max(0, endTime - SystemClock.elapsedRealtime());
        if (intervalListener != null && interval > 0 && remainTime > 0) {
            long step = remainTime / interval;
            if (lastIntervalStep != -1 && step != lastIntervalStep) {
                intervalListener.onInterval(this, remainTime);
            }
            lastIntervalStep = step;
        }
        render();
        if (remainTime == 0) {
            running = false;
            if (endListener != null) {
                endListener.onEnd(this);
            }
            return;
        }
        scheduleNext();
    }

    private void scheduleNext() {
        if (!running || !isAttachedToWindow()) {
            return;
        }
        long unit = showMillisecond ? 10 : SECOND;
        long delay = remainTime % unit;
        if (delay == 0) delay = unit;
        postDelayed(tick, delay);
    }

    private void render() {
        long t = remainTime;
        boolean day = autoDay ? t >= DAY : showDay;
        StringBuilder sb = new StringBuilder();
        if (day) {
            sb.append(t / DAY).append("天 ");
            t %= DAY;
        }
        boolean first = true;
        if (showHour) {
            sb.append(String.format(Locale.getDefault(), "%02d", t / HOUR));
            t %= HOUR;
            first = false;
        }
        if (showMinute) {
            if (!first) sb.append(':');
            sb.append(String.format(Locale.getDefault(), "%02d", t / MINUTE));
            t %= MINUTE;
            first = false;
        }
        if (showSecond) {
            if (!first) sb.append(':');
            sb.append(String.format(Locale.getDefault(), "%02d", t / SECOND));
            t %= SECOND;
        }
        if (showMillisecond) {
            sb.append('.').append(String.format(Locale.getDefault(), "%02d", t / 10));
        }
        setText(sb.toString().trim());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            removeCallbacks(tick);
            onTick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public interface OnCountdownIntervalListener {
        void onInterval(CountdownView cv, long remainTime);
    }
}
