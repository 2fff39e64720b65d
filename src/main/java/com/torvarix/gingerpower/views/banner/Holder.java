package com.torvarix.gingerpower.views.banner;

import android.view.View;

/**
 * One page of a ConvenientBanner: finds its views in initView and shows one item in updateUI.
 */
public abstract class Holder<T> {

    protected final View itemView;
    private int realPosition;

    public Holder(View itemView) {
        this.itemView = itemView;
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);

    /**
     * Index of the shown item in the banner's list (also while the banner loops).
     */
    public int getRealPosition() {
        return realPosition;
    }

    void setRealPosition(int realPosition) {
        this.realPosition = realPosition;
    }

    public View getItemView() {
        return itemView;
    }
}
