// Stand-in for the Transferee image-loader module (com.vansz.universalimageloader), written from
// the app's one caller (utils/TransFereeUtils): loads the viewer's images with Glide.
package com.vansz.universalimageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hitomi.tilibrary.loader.ImageLoader;

public class UniversalImageLoader implements ImageLoader {

    private final Context context;

    private UniversalImageLoader(Context context) {
        this.context = context;
    }

    public static UniversalImageLoader with(Context context) {
        return new UniversalImageLoader(context);
    }

    @Override
    public void showImage(String imageUrl, ImageView imageView, final SourceCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        // Loads with Glide, whereas the real module of this package loads images through Universal
        // Image Loader.
        Glide.with(context)
                .load(imageUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        if (callback != null) {
                            callback.onDelivered(false);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        if (callback != null) {
                            callback.onDelivered(true);
                        }
                        return false;
                    }
                })
                .into(imageView);
    }
}
