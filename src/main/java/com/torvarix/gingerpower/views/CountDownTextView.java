package com.torvarix.gingerpower.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * Text button for "get verification code": shows the normal text, and after startCountDown(n)
 * shows prefix + remaining seconds + suffix until the count ends, then the normal text again.
 * <ul>
 * <li>setCountDownClickable(false) disables the view while counting.</li>
 * <li>setShowFormatTime(true) shows mm:ss instead of plain seconds.</li>
 * <li>setCloseKeepCountDown(true) keeps a running count across leaving and re-opening the
 * screen: the end time is stored per screen and view id and resumed when the view is attached
 * again.</li>
 * </ul>
 */
public class CountDownTextView extends AppCompatTextView {

    private static final String PREFS = "count_down_text_view";

    private String normalText = "";
    private String countDownPrefix = "";
    private String countDownSuffix = "";
    private boolean closeKeepCountDown;
    private boolean countDownClickable = true;
    private boolean showFormatTime;
    private OnCountDownFinishListener finishListener;

    private CountDownTimer timer;
    private long countDownEndAt;

    public CountDownTextView(Context context) {
        super(context);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CountDownTextView setNormalText(String text) {
        normalText = text == null ? "" : text;
        if (timer == null) {
            setText(normalText);
        }
        return this;
    }

    public CountDownTextView setCountDownText(String prefix, String suffix) {
        countDownPrefix = prefix == null ? "" : prefix;
        countDownSuffix = suffix == null ? "" : suffix;
        return this;
    }

    public CountDownTextView setCloseKeepCountDown(boolean keep) {
        closeKeepCountDown = keep;
        if (keep && isAttachedToWindow()) {
            resumeStoredCountDown();
        }
        return this;
    }

    public CountDownTextView setCountDownClickable(boolean clickable) {
        countDownClickable = clickable;
        return this;
    }

    public CountDownTextView setShowFormatTime(boolean formatTime) {
        showFormatTime = formatTime;
        return this;
    }

    public CountDownTextView setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        finishListener = listener;
        return this;
    }

    /**
     * Starts counting down from the given number of seconds, replacing a running count.
     */
    public void startCountDown(long seconds) {
        if (seconds <= 0) {
            return;
        }
        long endAt = SystemClock.elapsedRealtime() + seconds * 1000;
        if (closeKeepCountDown) {
            // Stored as wall-clock time so that a later screen, or a new process, can resume it.
            prefs().edit().putLong(storeKey(), System.currentTimeMillis() + seconds * 1000).apply();
        }
        runTimer(endAt - SystemClock.elapsedRealtime());
    }

    /**
     * True while a count is running.
     */
    public boolean isCounting() {
        return timer != null;
    }

    private void runTimer(long millis) {
        cancelTimer();
        if (!countDownClickable) {
            setEnabled(false);
        }
        showRemaining(millis);
        countDownEndAt = SystemClock.elapsedRealtime() + millis;
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showRemaining(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                timer = null;
                finishCountDown();
            }
        };
        timer.start();
    }

    private void showRemaining(long millis) {
        long seconds = (millis + 999) / 1000;
        String time;
        if (showFormatTime) {
            time = String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
        } else {
            time = String.valueOf(seconds);
        }
        setText(countDownPrefix + time + countDownSuffix);
    }

    private void finishCountDown() {
        countDownEndAt = 0;
        if (closeKeepCountDown) {
            prefs().edit().remove(storeKey()).apply();
        }
        setEnabled(true);
        setText(normalText);
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void resumeStoredCountDown() {
        if (timer != null) {
            return;
        }
        long end = prefs().getLong(storeKey(), 0);
        long left = end - System.currentTimeMillis();
        if (left > 0) {
            runTimer(left);
        } else if (end != 0) {
            prefs().edit().remove(storeKey()).apply();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (closeKeepCountDown) {
            resumeStoredCountDown();
        } else if (timer == null && countDownEndAt != 0) {
            long left = countDownEndAt - SystemClock.elapsedRealtime();
            if (left > 0) {
                runTimer(left);
            } else {
                finishCountDown();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The stored end time, if any, lets a later screen resume the count.
        cancelTimer();
        setEnabled(true);
        super.onDetachedFromWindow();
    }

    private SharedPreferences prefs() {
        return getContext().getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String storeKey() {
        return getContext().getClass().getName() + "#" + getId();
    }

    public interface OnCountDownFinishListener {
        void onFinish();
    }
}
