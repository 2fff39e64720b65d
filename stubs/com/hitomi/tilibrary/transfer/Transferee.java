// Stand-in for Transferee (com.hitomi.tilibrary), written from the app's one caller
// (utils/TransFereeUtils): a full-screen image viewer; Transferee shows the configured images full screen, one page each, in a Dialog.
package com.hitomi.tilibrary.transfer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hitomi.tilibrary.loader.ImageLoader;

/**
 * apply(config) then show() opens a full-screen pager of the configured images, starting at
 * the config's now-thumbnail index. A tap closes it; a long press calls the config's long-click
 * listener with the page's image view, URL and index.
 */
public class Transferee {

    private final Context context;
    private TransferConfig config;
    private Dialog dialog;
    private ViewPager pager;
    private OnTransfereeStateChangeListener stateListener;

    private Transferee(Context context) {
        this.context = context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    public Transferee apply(TransferConfig config) {
        this.config = config;
        return this;
    }

    public void setOnTransfereeStateChangeListener(OnTransfereeStateChangeListener listener) {
        this.stateListener = listener;
    }

    public boolean isShown() {
        return dialog != null && dialog.isShowing();
    }

    public void show() {
        if (config == null) {
            throw new IllegalStateException("call apply(TransferConfig) before show()");
        }
        if (isShown()) {
            return;
        }
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        pager.setOffscreenPageLimit(Math.max(1, config.offscreenPageLimit));
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final int count = config.sourceUrlList.size();
        pager.setAdapter(new ImagePagerAdapter());
        if (config.indexIndicator != null) {
            config.indexIndicator.attach(root);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (config != null && config.indexIndicator != null) {
                    config.indexIndicator.onPageSelected(position, count);
                }
            }
        });
        int start = Math.max(0, Math.min(config.nowThumbnailIndex, count - 1));
        pager.setCurrentItem(start, false);
        if (config.indexIndicator != null) {
            config.indexIndicator.onPageSelected(start, count);
            if (count <= 1) {
                config.indexIndicator.hide();
            }
        }

        // The stub opens the dialog at once, with no animation from the thumbnail over
        // config.duration as the library runs.
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (stateListener != null) {
                    stateListener.onDismiss();
                }
            }
        });
        dialog.show();
        if (stateListener != null) {
            stateListener.onShow();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Closes the viewer without notifying the listener and drops the config. */
    public void destroy() {
        stateListener = null;
        Dialog d = dialog;
        dialog = null;
        if (d != null && d.isShowing()) {
            d.dismiss();
        }
        pager = null;
        config = null;
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return config == null ? 0 : config.sourceUrlList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            FrameLayout page = new FrameLayout(container.getContext());
            final ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            final String url = config.sourceUrlList.get(position);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (config != null && config.longClickListener != null) {
                        config.longClickListener.onLongClick(imageView, url, position);
                        return true;
                    }
                    return false;
                }
            });
            if (config.progressIndicator != null) {
                config.progressIndicator.attach(position, page);
            }
            if (config.imageLoader != null) {
                final TransferConfig current = config;
                // Every page the pager creates loads its image here, because the stub ignores
                // justLoadHitPage, which in the library limits loading to the page on screen.
                config.imageLoader.showImage(url, imageView, new ImageLoader.SourceCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onDelivered(boolean success) {
                        if (current.progressIndicator != null) {
                            current.progressIndicator.onFinish(position);
                        }
                    }
                });
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    public interface OnTransfereeLongClickListener {
        void onLongClick(ImageView imageView, String imageUri, int pos);
    }

    public interface OnTransfereeStateChangeListener {
        void onShow();

        void onDismiss();
    }
}
