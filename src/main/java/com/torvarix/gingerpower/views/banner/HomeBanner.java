/*
 * Binds one banner entry to a page. updateUI loads the entry's image into img_banner with Glide,
 * then sets a click listener that opens the entry through BannerTarget.open. It uses the Activity
 * passed in when there is one and otherwise the view's own context; isGone is shared with the
 * other banner pages.
 */
package com.torvarix.gingerpower.views.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.AdModel;
import com.torvarix.gingerpower.utils.StringUtils;

/**
 * Page of the home banner (layout_banner): shows the banner image; a tap opens its target.
 */
public class HomeBanner extends Holder<AdModel.DataBean> {

    private final Activity mActivity;
    private ImageView imageView;

    public HomeBanner(View itemView, Activity activity) {
        super(itemView);
        mActivity = activity;
    }

    @Override
    protected void initView(View itemView) {
        imageView = itemView.findViewById(R.id.img_banner);
    }

    @Override
    public void updateUI(final AdModel.DataBean data) {
        // A page built with a null Activity falls back to the item view's context, so it still has
        // one to load with.
        Context context = mActivity != null ? mActivity : itemView.getContext();
        // No image load starts for a finishing or destroyed Activity, but the click listener below
        // is still set.
        if (!isGone(context)) {
            Glide.with(context).load(data.getSrc()).into(imageView);
        }
        // Set again on every updateUI, replacing the old listener, so a reused page opens the
        // entry it shows now.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is dropped when StringUtils.isFastClick() returns true.
                if (StringUtils.isFastClick()) {
                    return;
                }
                BannerTarget.open(mActivity != null ? mActivity : v.getContext(), data);
            }
        });
    }

    /**
     * True only for an Activity that is finishing or destroyed; any other context, including one
     * that is not an Activity, counts as usable.
     */
    static boolean isGone(Context context) {
        return context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }
}
