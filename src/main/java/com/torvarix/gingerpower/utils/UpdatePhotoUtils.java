/*
 * Keeps a list of photo entries in which an entry flagged isAdd serves as the add slot. Picking
 * the add slot appends a new photo entry, drops add-slot entries from the list, then puts one add
 * slot back at the end while the list is under the limit. Picking an existing entry swaps its
 * local path in place. Every picked image is handed to UploadImageUtils, whose callback later
 * fills in the entry's uploaded path. The two overloads differ only in the limit: a fixed 4, or
 * maxSize.
 */
package com.torvarix.gingerpower.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.torvarix.gingerpower.model.UpLoadImageBean;
import com.torvarix.gingerpower.model.UpdatePhoto;

import java.util.List;

public class UpdatePhotoUtils {
    /**
     * Four-slot variant; the same steps as the overload below with maxSize fixed at 4.
     */
    public static void selectPhoto(List<UpdatePhoto> photos, UpdatePhoto model, int position, Uri imagePath,Context context) {
        if (model.isAdd()) {
            UpdatePhoto photo = new UpdatePhoto();
            photo.setAdd(false);
            photo.setPath(imagePath.getPath());
            // The constructor starts the upload itself. Its callback writes the server path into
            // this photo object, so the value lands on the right entry wherever it sits in the
            // list by then.
            new UploadImageUtils(context, imagePath, new UploadImageUtils.UploadImageListener() {
                @Override
                public void getImageBean(UpLoadImageBean imageBean) {
                    photo.setUpdatePath(imageBean.getPath());
                }
            });
            photos.add(photo);
            for (int i = 0; i < photos.size(); i++) {
                if (photos.get(i).isAdd()) photos.remove(i);
            }
            // Worked case with limit 4: [p1, p2, add] becomes [p1, p2, add, p3], then [p1, p2,
            // p3], and size 3 < 4 adds a slot, giving [p1, p2, p3, add]. From [p1, p2, p3, add]
            // the result is [p1, p2, p3, p4], and no slot comes back.
            if (photos.size() < 4) {
                UpdatePhoto addPhoto = new UpdatePhoto();
                addPhoto.setAdd(true);
                addPhoto.setPath("");
                photos.add(addPhoto);
            }
        } else {
            // Replacing an existing photo changes the local path right away. The uploaded path is
            // written when the callback arrives, to whatever entry is at this position at that
            // time, provided that entry still shows the image that was uploaded.
            photos.get(position).setPath(imagePath.getPath());
            new UploadImageUtils(context, imagePath, new UploadImageUtils.UploadImageListener() {
                @Override
                public void getImageBean(UpLoadImageBean imageBean) {
                    if (TextUtils.equals(imagePath.getPath(), photos.get(position).getPath()))
                        photos.get(position).setUpdatePath(imageBean.getPath());
                }
            });
        }
    }

    public static void selectPhoto(List<UpdatePhoto> photos, UpdatePhoto model, int position, Uri imagePath, Context context, int maxSize) {
        if (model.isAdd()) {
            UpdatePhoto photo = new UpdatePhoto();
            photo.setAdd(false);
            photo.setPath(imagePath.getPath());
            new UploadImageUtils(context, imagePath, new UploadImageUtils.UploadImageListener() {
                @Override
                public void getImageBean(UpLoadImageBean imageBean) {
                    photo.setUpdatePath(imageBean.getPath());
                }
            });
            photos.add(photo);
            for (int i = 0; i < photos.size(); i++) {
                if (photos.get(i).isAdd()) photos.remove(i);
            }
            if (photos.size() < maxSize) {
                UpdatePhoto addPhoto = new UpdatePhoto();
                addPhoto.setAdd(true);
                addPhoto.setPath("");
                photos.add(addPhoto);
            }
        } else {
            photos.get(position).setPath(imagePath.getPath());
            new UploadImageUtils(context, imagePath, new UploadImageUtils.UploadImageListener() {
                @Override
                public void getImageBean(UpLoadImageBean imageBean) {
                    // The path captured at call time is compared with the entry's current path. If
                    // the entry went from image A to image B before A's reply arrived, A's late
                    // reply is dropped and B's uploaded path is not overwritten.
                    if (TextUtils.equals(imagePath.getPath(), photos.get(position).getPath()))
                        photos.get(position).setUpdatePath(imageBean.getPath());
                }
            });
        }
    }
}
