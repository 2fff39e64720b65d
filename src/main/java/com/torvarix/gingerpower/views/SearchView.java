/*
 * init, which runs from every constructor, sets the input mode, loads the clear icon once and adds
 * a TextWatcher. updateClearIcon is the one place that adds or removes the icon. It runs after
 * each text change, after each focus change and once at startup. onTouchEvent treats an ACTION_UP
 * inside the icon's strip as a tap on the icon and consumes it.
 */
package com.torvarix.gingerpower.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

/**
 * Single-line search box. The keyboard shows a search key; without an editor-action listener
 * the system delivers it as an Enter key, which the screens' OnKeyListener handles. A clear icon
 * at the right end appears while the box has focus and text; tapping it empties the box. A left
 * icon set in the layout is kept.
 */
public class SearchView extends AppCompatEditText {

    private Drawable clearDrawable;

    public SearchView(Context context) {
        super(context);
        init();
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setInputType(InputType.TYPE_CLASS_TEXT);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // If this drawable cannot be loaded, updateClearIcon returns at once, so the icon never
        // appears.
        clearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        if (clearDrawable != null) {
            // setCompoundDrawables uses these bounds as they are, so the icon is 1.2 times the
            // text size; 20px text gives a 24px icon.
            int size = (int) (getTextSize() * 1.2f);
            clearDrawable.setBounds(0, 0, size, size);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
            }
        });
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (clearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable right = show ? clearDrawable : null;
        // The drawables are replaced only when the icon actually changes, so most keystrokes make
        // no call. The other three drawables are passed back unchanged.
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        if (right != null && event.getAction() == MotionEvent.ACTION_UP) {
            // The tap area starts at the icon's left edge: for example, 600 width minus 16 right
            // padding minus a 24 icon gives 560, so any x of 560 or more clears the box.
            int start = getWidth() - getPaddingRight() - right.getBounds().width();
            if (event.getX() >= start) {
                // Clearing the text fires the TextWatcher, which removes the icon again. Returning
                // true keeps this ACTION_UP from reaching EditText.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
