// Stand-in for Transferee (com.hitomi.tilibrary), written from the app's one caller
// (utils/TransFereeUtils): a full-screen image viewer; TransferConfig holds what to show and how.
package com.hitomi.tilibrary.transfer;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.hitomi.tilibrary.loader.ImageLoader;
import com.hitomi.tilibrary.style.IIndexIndicator;
import com.hitomi.tilibrary.style.IProgressIndicator;

import java.util.ArrayList;
import java.util.List;

public class TransferConfig {

    List<String> sourceUrlList = new ArrayList<>();
    IProgressIndicator progressIndicator;
    IIndexIndicator indexIndicator;
    ImageLoader imageLoader;
    boolean justLoadHitPage;
    boolean hideThumb;
    boolean dragHide;
    boolean dragClose;
    boolean scrollingWithPageChange;
    /**
     * In this stub Transferee never reads duration, the drag flags, hideThumb or
     * scrollingWithPageChange, so they change nothing; in the library duration sets the length of
     * the open and close animation.
     */
    long duration = 300;
    int offscreenPageLimit = 1;
    Transferee.OnTransfereeLongClickListener longClickListener;
    /**
     * Transferee here never reads the bound ImageView or RecyclerView or the thumbnail indexes
     * other than nowThumbnailIndex, so the viewer opens without the library's transition from the
     * thumbnail.
     */
    ImageView imageView;
    RecyclerView recyclerView;
    int imageId;
    int nowThumbnailIndex;
    int firstThumbnailIndex;
    boolean recycleViewFlag;

    private TransferConfig() {
    }

    public static Builder build() {
        return new Builder();
    }

    /** The image shown first. */
    public void setNowThumbnailIndex(int index) {
        this.nowThumbnailIndex = index;
    }

    public int getNowThumbnailIndex() {
        return nowThumbnailIndex;
    }

    public void setFirstThumbnailIndex(int index) {
        this.firstThumbnailIndex = index;
    }

    /** True when the thumbnails are items of the bound RecyclerView. */
    public void setRecycleViewFlag(boolean flag) {
        this.recycleViewFlag = flag;
    }

    public List<String> getSourceUrlList() {
        return sourceUrlList;
    }

    public static class Builder {
        private final TransferConfig config = new TransferConfig();

        public Builder setSourceUrlList(List<String> sourceUrlList) {
            config.sourceUrlList = sourceUrlList == null ? new ArrayList<String>() : sourceUrlList;
            return this;
        }

        public Builder setProgressIndicator(IProgressIndicator indicator) {
            config.progressIndicator = indicator;
            return this;
        }

        public Builder setIndexIndicator(IIndexIndicator indicator) {
            config.indexIndicator = indicator;
            return this;
        }

        public Builder setImageLoader(ImageLoader imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        public Builder enableJustLoadHitPage(boolean enable) {
            config.justLoadHitPage = enable;
            return this;
        }

        public Builder enableHideThumb(boolean enable) {
            config.hideThumb = enable;
            return this;
        }

        public Builder enableDragHide(boolean enable) {
            config.dragHide = enable;
            return this;
        }

        public Builder enableDragClose(boolean enable) {
            config.dragClose = enable;
            return this;
        }

        public Builder enableScrollingWithPageChange(boolean enable) {
            config.scrollingWithPageChange = enable;
            return this;
        }

        public Builder setDuration(long duration) {
            config.duration = duration;
            return this;
        }

        public Builder setOffscreenPageLimit(int limit) {
            config.offscreenPageLimit = limit;
            return this;
        }

        public Builder setOnLongClickListener(Transferee.OnTransfereeLongClickListener listener) {
            config.longClickListener = listener;
            return this;
        }

        /** The thumbnail is this single ImageView. */
        public TransferConfig bindImageView(ImageView imageView) {
            config.imageView = imageView;
            return config;
        }

        /** The thumbnails are the views with imageId inside the RecyclerView's items. */
        public TransferConfig bindRecyclerView(RecyclerView recyclerView, int imageId) {
            config.recyclerView = recyclerView;
            config.imageId = imageId;
            return config;
        }
    }
}
