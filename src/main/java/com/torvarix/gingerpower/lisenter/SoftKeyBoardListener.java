package com.torvarix.gingerpower.lisenter;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard opening and closing, by comparing the
 * visible height of the decor view on each layout. Reports the height difference in pixels.
 * Setting a null listener stops the reports and detaches from the window.
 */
public class SoftKeyBoardListener {

    /** Height changes smaller than this are not treated as the keyboard (e.g. a status bar). */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View rootView;
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public SoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        rootView = activity.getWindow().getDecorView();
        listener = onSoftKeyBoardChangeListener;
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                int diff = rootViewVisibleHeight - visibleHeight;
                if (diff > MIN_KEYBOARD_HEIGHT) {
                    rootViewVisibleHeight = visibleHeight;
                    if (listener != null) listener.keyBoardShow(diff);
                } else if (-diff > MIN_KEYBOARD_HEIGHT) {
                    rootViewVisibleHeight = visibleHeight;
                    if (listener != null) listener.keyBoardHide(-diff);
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        listener = onSoftKeyBoardChangeListener;
        if (onSoftKeyBoardChangeListener == null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
