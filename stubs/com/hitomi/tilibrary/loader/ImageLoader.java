// Stand-in for Transferee (com.hitomi.tilibrary), written from the app's one caller
// (utils/TransFereeUtils): a full-screen image viewer; ImageLoader loads one image into a view of the viewer.
package com.hitomi.tilibrary.loader;

import android.widget.ImageView;

public interface ImageLoader {

    /** Told when a load ends. */
    interface SourceCallback {
        void onStart();

        void onDelivered(boolean success);
    }

    void showImage(String imageUrl, ImageView imageView, SourceCallback callback);
}
