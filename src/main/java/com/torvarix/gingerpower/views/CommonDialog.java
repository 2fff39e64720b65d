/*
 * Builds a dialog in code: title, message, a content slot and two equal-width buttons stacked
 * vertically. Each part starts hidden or empty, and the setters reveal it. Setters can be called
 * before or after show(), because they change views that already exist.
 */
package com.torvarix.gingerpower.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A prompt: title, message or a content view, and up to two buttons. The buttons don't close
 * it by themselves; their listeners call dismiss().
 */
public class CommonDialog {

    /**
     * Used for dp conversion, string resources and inflating content layouts.
     */
    private final Context context;
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout contentView;
    private final Button negativeButton;
    private final Button positiveButton;

    public CommonDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        // 16dp converted to pixels for the current density, e.g. 32 px at density 2.0; the message
        // uses half of it as vertical padding.
        int padding = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(padding, padding, padding, padding);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        // Hidden until setTitle; the message and both buttons start hidden the same way.
        titleView.setVisibility(View.GONE);
        root.addView(titleView);

        messageView = new TextView(context);
        messageView.setTextColor(Color.parseColor("#666666"));
        messageView.setPadding(0, padding / 2, 0, padding / 2);
        messageView.setVisibility(View.GONE);
        root.addView(messageView);

        // Always in the layout; it takes no space until setContentView fills it.
        contentView = new FrameLayout(context);
        root.addView(contentView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeButton = new Button(context);
        negativeButton.setVisibility(View.GONE);
        positiveButton = new Button(context);
        positiveButton.setVisibility(View.GONE);
        // Zero width with weight 1 makes the visible buttons share the row equally; a GONE button
        // takes no room, so a single button fills the row.
        buttons.addView(negativeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(positiveButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is added.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
    }

    /**
     * The cast truncates, e.g. 15dp at density 1.5 (22.5 px) gives 22.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public void setTitle(String title) {
        titleView.setText(title);
        // Unlike setMessage, a title is shown even when it is null or empty.
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // A null or empty message hides the view, so it leaves no gap.
        messageView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setMessage(int resId) {
        setMessage(context.getString(resId));
    }

    /** Puts a view between the message and the buttons. */
    public void setContentView(View view) {
        // Replaces any earlier content rather than stacking views.
        contentView.removeAllViews();
        contentView.addView(view);
    }

    public void setContentView(int layoutResId) {
        // Inflated with contentView as parent for layout params only, without attaching;
        // setContentView then adds it.
        setContentView(LayoutInflater.from(context).inflate(layoutResId, contentView, false));
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        positiveButton.setText(text);
        // The listener replaces any earlier one; clicks don't dismiss the dialog unless the
        // listener calls dismiss().
        positiveButton.setOnClickListener(listener);
        positiveButton.setVisibility(View.VISIBLE);
    }

    public void setPositiveButton(int textResId, View.OnClickListener listener) {
        setPositiveButton(context.getString(textResId), listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(listener);
        negativeButton.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(int textResId, View.OnClickListener listener) {
        setNegativeButton(context.getString(textResId), listener);
    }

    public Button getNegativeButton() {
        return negativeButton;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
