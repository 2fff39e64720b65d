/*
 * Builds one checkable wrapper per adapter item and keeps the selected positions in mSelectedView.
 * Positions match child indexes because changeAdapter adds exactly one wrapper per position, in
 * order. Taps go through doSelect, which applies the selection limit, updates the wrapper's
 * checked state and the adapter's onSelected/unSelected callbacks, and reports a copy of the
 * selection. Every adapter change (notifyDataChanged, setSelectedList) reaches onChanged, which
 * drops the selection and rebuilds all views, applying again the adapter's pre-checked positions
 * and setSelected answers.
 */
package com.torvarix.gingerpower.views.FlowLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * FlowLayout of selectable tags from a TagAdapter. Each tag view is wrapped in a checkable frame
 * and takes its checked state (state_checked) from it, so a selector background shows the
 * selection. Tapping a tag toggles it. By default one tag can be selected, and tapping another
 * moves the selection; setMaxSelectCount raises the limit (0 or less: no limit).
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    /**
     * Raw type: items are handled as Object and passed back to the adapter unchecked.
     */
    private TagAdapter mTagAdapter;
    /**
     * 1 means single choice where a tap moves the selection; 0 or less means no limit.
     */
    private int mSelectedMax = 1;
    private final Set<Integer> mSelectedView = new HashSet<>();
    private OnSelectListener mOnSelectListener;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    /**
     * The adapter must not be null, as it is used at once; registering here makes its later
     * notifyDataChanged calls rebuild this layout.
     */
    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        mSelectedView.clear();
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    /**
     * Most tags that may be selected at once; a selection above the new limit is cleared.
     */
    public void setMaxSelectCount(int count) {
        // Example: three tags selected and count 2 clears all three; count 0 never clears.
        if (count > 0 && mSelectedView.size() > count) {
            clear();
        }
        mSelectedMax = count;
    }

    /**
     * Positions of the selected tags.
     */
    public Set<Integer> getSelectedList() {
        // A copy, so callers cannot change the internal set.
        return new HashSet<>(mSelectedView);
    }

    /**
     * Unselects every tag (unSelected is reported for each).
     */
    public void clear() {
        // The iterator's remove drops entries during the walk; positions equal child indexes, so
        // getChildAt finds each wrapper. OnSelectListener is not called.
        Iterator<Integer> it = mSelectedView.iterator();
        while (it.hasNext()) {
            int pos = it.next();
            TagView tagView = (TagView) getChildAt(pos);
            if (tagView != null) {
                setChildChecked(pos, tagView, false);
            }
            it.remove();
        }
    }

    @Override
    public void onChanged() {
        // The selection is rebuilt from the adapter alone, so taps made since the last build are
        // lost on any data change.
        mSelectedView.clear();
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        if (mTagAdapter == null) {
            return;
        }
        // The adapter's own set, not a copy; positions at or beyond getCount never match.
        HashSet<Integer> preChecked = mTagAdapter.getPreCheckedList();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            Object item = mTagAdapter.getItem(i);
            View tag = mTagAdapter.getView(this, i, item);
            TagView tagView = new TagView(getContext());
            // Lets the tag view take the wrapper's drawable state, including state_checked, so its
            // selector follows the wrapper.
            tag.setDuplicateParentStateEnabled(true);
            // The tag keeps its own size inside the wrapper; its margins move to the wrapper,
            // which is what the flow layout places.
            LayoutParams tagLp = tag.getLayoutParams();
            // A view from getView that has no parent yet may carry no layout params; wrap content
            // is used then.
            int width = tagLp != null ? tagLp.width : LayoutParams.WRAP_CONTENT;
            int height = tagLp != null ? tagLp.height : LayoutParams.WRAP_CONTENT;
            MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (tagLp instanceof MarginLayoutParams) {
                MarginLayoutParams m = (MarginLayoutParams) tagLp;
                lp.setMargins(m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin);
            }
            tagView.addView(tag, new FrameLayout.LayoutParams(width, height));
            addView(tagView, lp);

            // Pre-checked tags are not limited by mSelectedMax and do not reach OnSelectListener,
            // but they do get the adapter's onSelected callback.
            if (preChecked.contains(i) || mTagAdapter.setSelected(i, item)) {
                setChildChecked(i, tagView, true);
                mSelectedView.add(i);
            }
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection runs before the click listener, and the listener's return value is
                    // ignored, so it cannot stop the toggle.
                    doSelect((TagView) v, position);
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    private void doSelect(TagView child, int position) {
        if (!child.isChecked()) {
            // Example: tag 2 selected, tap tag 5: tag 2 is unchecked and removed, then tag 5 is
            // checked, and the listener receives {5}.
            if (mSelectedMax == 1 && mSelectedView.size() == 1) {
                // Single choice: the selection moves to the tapped tag.
                Integer pre = mSelectedView.iterator().next();
                TagView preView = (TagView) getChildAt(pre);
                if (preView != null) {
                    setChildChecked(pre, preView, false);
                }
                mSelectedView.remove(pre);
            } else if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
                return;
            }
            setChildChecked(position, child, true);
            mSelectedView.add(position);
        } else {
            setChildChecked(position, child, false);
            mSelectedView.remove(position);
        }
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelected(new HashSet<>(mSelectedView));
        }
    }

    /**
     * Keeps the wrapper state and the adapter callbacks together; the adapter receives the inner
     * tag view, not the wrapper.
     */
    private void setChildChecked(int position, TagView view, boolean checked) {
        view.setChecked(checked);
        if (checked) {
            mTagAdapter.onSelected(position, view.getTagView());
        } else {
            mTagAdapter.unSelected(position, view.getTagView());
        }
    }

    /**
     * Checkable wrapper around one tag view.
     */
    static class TagView extends FrameLayout implements Checkable {

        private static final int[] CHECK_STATE = new int[]{android.R.attr.state_checked};
        private boolean isChecked;

        TagView(Context context) {
            super(context);
        }

        View getTagView() {
            return getChildAt(0);
        }

        @Override
        public int[] onCreateDrawableState(int extraSpace) {
            // Reserves one slot so that merging state_checked fits into the array.
            int[] states = super.onCreateDrawableState(extraSpace + 1);
            if (isChecked()) {
                mergeDrawableStates(states, CHECK_STATE);
            }
            return states;
        }

        @Override
        public void setChecked(boolean checked) {
            // Refreshes the drawables only when the state really changes.
            if (isChecked != checked) {
                isChecked = checked;
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return isChecked;
        }

        @Override
        public void toggle() {
            setChecked(!isChecked);
        }
    }
}
