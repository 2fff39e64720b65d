/*
 * Shows one product picture per banner page. updateUI receives the whole product and uses this
 * page's real position to choose which picture to load with Glide. A tap starts
 * ImageBrowserActivity with the full picture list and that index. getRealPosition() is read at
 * bind time, so the real position has to be set before updateUI; an unset position reads as 0.
 */
package com.torvarix.gingerpower.views.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.model.ProductModel;
import com.torvarix.gingerpower.ui.activity.store.train.ImageBrowserActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Page of the product picture banner (product_banner). Every page gets the whole product; page
 * n shows picture n of getImgs(). A tap opens the pictures full screen at that picture.
 */
public class ProductBanner extends Holder<ProductModel.DataBean> {

    private final Activity mActivity;
    private ImageView imageView;

    public ProductBanner(View itemView, Activity activity) {
        super(itemView);
        mActivity = activity;
    }

    @Override
    protected void initView(View itemView) {
        imageView = itemView.findViewById(R.id.img_banner);
    }

    @Override
    public void updateUI(ProductModel.DataBean data) {
        // A null picture list is treated as empty, so the bounds check below returns at once.
        final List<String> imgs = data.getImgs() == null ? new ArrayList<String>() : data.getImgs();
        final int position = getRealPosition();
        // A page past the last picture is left as it was, with no load and no new listener.
        // Example: with three pictures, positions 0 to 2 load and position 3 returns here.
        if (position >= imgs.size()) {
            return;
        }
        Context context = mActivity != null ? mActivity : itemView.getContext();
        if (!HomeBanner.isGone(context)) {
            Glide.with(context).load(imgs.get(position)).into(imageView);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context c = mActivity != null ? mActivity : v.getContext();
                Intent intent = new Intent(c, ImageBrowserActivity.class);
                intent.putExtra(ImageBrowserActivity.IMAGE_INDEX, position);
                // The list is copied into a new ArrayList because putStringArrayListExtra takes an
                // ArrayList, while getImgs() may be any List.
                intent.putStringArrayListExtra(ImageBrowserActivity.IMAGE_URLS, new ArrayList<>(imgs));
                c.startActivity(intent);
            }
        });
    }
}
