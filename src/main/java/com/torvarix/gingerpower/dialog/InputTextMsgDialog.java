/*
 * The constructor stores the context and the initial text. onCreate builds the bottom-anchored
 * window and wires both send paths to send(), onStart focuses the field and requests the keyboard,
 * and dismiss hides the keyboard before closing. The listener is optional and can be set at any
 * time before sending; without one, a send just closes the dialog.
 */
package com.torvarix.gingerpower.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.utils.ToastUtils;

/**
 * Bottom input bar above the soft keyboard, pre-filled with a text. Send (the button or the
 * keyboard's send action) passes the trimmed text to OnTextSendListener.onTextSend and closes the
 * bar; empty text is refused with a toast. Any close reports OnTextSendListener.dismiss.
 */
public class InputTextMsgDialog extends Dialog {

    /**
     * Kept for the InputMethodManager lookups in onStart and dismiss.
     */
    private final Context mContext;
    private final String mContentText;
    private EditText et_input_message;
    private OnTextSendListener mOnTextSendListener;

    public InputTextMsgDialog(@NonNull Context context, String contentText, int theme) {
        super(context, theme);
        mContext = context;
        mContentText = contentText;
    }

    /**
     * This is the dialog's only link to its caller; a null listener means sends and closes go
     * unreported.
     */
    public void setmOnTextSendListener(OnTextSendListener onTextSendListener) {
        mOnTextSendListener = onTextSendListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_text_msg);
        // A touch outside the window cancels the dialog, and cancel goes through dismiss, so the
        // listener's dismiss is reported in this case too.
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            // The window takes the full width and the content's height and is pinned to the
            // bottom. ADJUST_RESIZE lets it sit above the keyboard, and ALWAYS_VISIBLE opens the
            // keyboard together with the dialog.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        et_input_message = findViewById(R.id.et_input_message);
        TextView confirm_btn = findViewById(R.id.confirm_btn);
        // A null or empty initial text leaves the field blank. Otherwise the cursor is placed at
        // the end, so typing appends to the text.
        if (!TextUtils.isEmpty(mContentText)) {
            et_input_message.setText(mContentText);
            et_input_message.setSelection(et_input_message.getText().length());
        }
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        et_input_message.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the send and done actions and also to an Enter key-down from any
                // keyboard. Key-ups and other actions return false and get the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    send();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so focus and the keyboard are requested each time the dialog
        // appears, not only the first time.
        et_input_message.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(et_input_message, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void send() {
        // Input of only spaces trims to empty and is refused: "  " shows the toast and the dialog
        // stays open.
        String msg = et_input_message.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.show("请输入内容");
            return;
        }
        if (mOnTextSendListener != null) {
            // The listener gets the text before the dialog closes, so onTextSend always runs ahead
            // of the listener's dismiss callback.
            mOnTextSendListener.onTextSend(msg);
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // This is null when dismiss runs before onCreate has inflated the view, and hiding the
        // keyboard is then skipped.
        if (et_input_message != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(et_input_message.getWindowToken(), 0);
            }
        }
        // The listener's dismiss is called after the window closes, for sends and cancels alike.
        super.dismiss();
        if (mOnTextSendListener != null) {
            mOnTextSendListener.dismiss();
        }
    }

    public interface OnTextSendListener {
        void onTextSend(String msg);

        void dismiss();
    }
}
