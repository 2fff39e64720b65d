/*
 * Compresses bitmaps to JPEG under a size limit, writes them into the shared images collection
 * through MediaStore, decodes bitmaps from a file path, a content Uri or a network URL, and
 * reports a bitmap's memory use in whole megabytes. Callers reach the methods through the single
 * lazily created instance returned by getInstance. Apart from that instance, the methods share no
 * state. getBitmap calls getBitmapSize only to build its log lines.
 */
package com.torvarix.gingerpower.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 该类为图片相关工具类
 */
public class BitmapUtils {
    /**
     * Null until the first getInstance call, and the same object after that.
     */
    private static BitmapUtils instance;

    /**
     * The outer check skips locking once the instance exists. The inner check, under the class
     * lock, stops two threads that both passed the first check from each creating an instance.
     */
    public static BitmapUtils getInstance() {
        if (instance == null) {
            synchronized (BitmapUtils.class) {
                if (instance == null) {
                    instance = new BitmapUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 先以质量100通过compress(CompressFormat format, int quality, OutputStream stream)进行压缩，这样不会改变图片的宽高尺寸
     * 然后循环：如果压缩后的大小依然大于needKB，则质量减10后重新压缩。
     *
     * @param bitmap 需要压缩的图片
     * @param needKB 目标大小（KB），小于等于0时使用400
     * @return 压缩后的JPEG数据，失败时为null
     */
    public byte[] compressBitmap(Bitmap bitmap, int needKB) {
        if (bitmap == null) {
            return null;
        }
        byte[] bitmapData = null;
        // A zero or negative target falls back to 400 KB.
        if (needKB <= 0) {
            needKB = 400;
        }
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            // Integer division rounds the size down to whole KB, so with needKB 400 a 409,599-byte
            // result (399 KB) ends the loop. Quality steps 100, 90, 80 and so on, down to 0.
            while (byteArrayOutputStream.toByteArray().length / 1024 > needKB && quality > 0) {
                // Reset is needed because compress appends to the stream, so without it each pass
                // would measure the old and new bytes together.
                byteArrayOutputStream.reset();
                quality -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            }
            // When quality has reached 0 and the data is still above needKB, the loop stops anyway
            // and these larger bytes are returned.
            bitmapData = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        } catch (Exception e) {
            // If an exception is thrown before the bytes are copied out, bitmapData stays null and
            // null is returned.
            e.printStackTrace();
        }
        return bitmapData;
    }

    /**
     * 压缩后保存图片到系统相册
     *
     * @param context
     * @param bmp
     */
    public Uri saveBitmapCompress(Context context, Bitmap bmp, int needKB) {
        try {
            // Inserting empty ContentValues creates a new image entry, and the returned uri is
            // where the JPEG bytes are written.
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int quality = 100;
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            // needKB is used as given here. With 0, the loop keeps lowering quality while the
            // output is at least 1024 bytes, down to quality 0.
            while (byteArrayOutputStream.toByteArray().length / 1024 > needKB && quality > 0) {
                byteArrayOutputStream.reset();
                quality -= 10;
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
            }
            //以找到的质量写入相册
            boolean saved = bmp.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.close();
            // The uri is returned even when compress reports failure; only the broadcasts depend
            // on success.
            if (saved) {
                // Two broadcasts go out for the same uri: one carrying only the uri with no
                // action, and one with the media scanner scan action.
                Intent intent = new Intent();
                intent.setData(uri);
                context.sendBroadcast(intent);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
            return uri;
        } catch (Exception e) {
            // An exception at any step, from insert to close, is printed and leads to a null
            // result.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存图片到系统相册
     *
     * @param context
     * @param productBitmap
     */
    public Uri saveImageAutoUrl(Context context, Bitmap productBitmap) {
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
            // Writes at full quality straight to the entry, with no size search.
            boolean saved = productBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
            if (saved) {
                Intent intent = new Intent();
                intent.setData(uri);
                context.sendBroadcast(intent);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
            return uri;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据路径获取BitMap（一般获取的是根据ContentResolver获取的Cursor.getString(index)）
     * 图片在SD卡的路径地址
     */
    public Bitmap getBitmapByPath(String sdCardPath) {
        //根据SD卡中的地址获取BitMap，只要地址正确，一般都能获取到
        Bitmap bitmap = null;
        try {
            // A null or empty path returns null before any file access.
            if (TextUtils.isEmpty(sdCardPath)) {
                return null;
            }
            File file = new File(sdCardPath);
            // If the file is missing, bitmap stays null.
            if (file.exists()) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                //仅仅只是读取图片大小与类型等，不会读取像素，图片无内存分配
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getPath(), opts);
                //设定完成后，重新获取一遍
                opts.inJustDecodeBounds = false;
                // Only the bounds flag changes between the two decodes, so this decode is at full
                // size with the default sample size.
                bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 根据URI，获取BitMap，Uri一般从系统相册（无法获得SD卡路径）（注：Uri是File的封装后地址，可以用作函数返回等）
     */
    public Bitmap getBitmapByUri(Context context, Uri uri) {
        //根据Uri中的地址获取BitMap
        Bitmap bitmap = null;
        try {
            ContentResolver contentResolverContext = context.getContentResolver();
            try {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                // A FileNotFoundException from opening the uri is caught by the inner handler; any
                // other exception is caught by the outer one.
                InputStream inputStream = contentResolverContext.openInputStream(uri);
                // Decodes at full size. The new Rect only receives the image's padding, if it has
                // any.
                bitmap = BitmapFactory.decodeStream(inputStream, new Rect(), opts);
                inputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 从网络地址加载图片，并打印不同配置下图片占用的内存大小，始终返回null
     *
     * @param urlPath
     * @return
     */
    public Bitmap getBitmap(String urlPath) {
        //参数一：输入流
        //参数二：限定的矩形框
        //参数三：根据指定参数更改图片（例如：限定图片占内存大小、是否复用、图片大小等）
        //实例化图片参数
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        try {
            // This first download decodes the whole image only so that outWidth and outHeight get
            // filled in.
            BitmapFactory.decodeStream(new URL(urlPath).openStream(), new Rect(), opts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //单位（px）
        int width = opts.outWidth;
        int height = opts.outHeight;
        Log.d("test_img", "图片宽=" + width + "图片高=" + height);
        //首先初始化Bitmap的格式，格式的最佳匹配：需要根据该图片的格式而定
        //查看：Bitmap.Config类，可以看到更详细的配置类型
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inJustDecodeBounds = false;
        //原本的尺寸 缩小2的n次幂倍
        opts.inSampleSize = 2;
        Bitmap bitmap = null;
        try {
            // Each decode opens a new connection to the URL, so the image is downloaded three
            // times.
            bitmap = BitmapFactory.decodeStream(new URL(urlPath).openStream(), new Rect(), opts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            // The size is already truncated to whole MB, so a 5.9 MB bitmap logs as 5.0.
            Log.d("test_img", "压缩后：图片占内存大小" + (float) getBitmapSize(bitmap) + "MB / 宽度=" + bitmap.getWidth() + "高度=" + bitmap.getHeight());
        }
        // New options reset inSampleSize to its default of 1. RGB_565 uses 2 bytes per pixel
        // instead of the 4 used by ARGB_8888.
        opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inJustDecodeBounds = false;
        try {
            bitmap = BitmapFactory.decodeStream(new URL(urlPath).openStream(), new Rect(), opts);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        if (bitmap != null) {
            Log.d("test_img", "压缩后：图片占内存大小" + (float) getBitmapSize(bitmap) + "MB / 宽度=" + bitmap.getWidth() + "高度=" + bitmap.getHeight());
        }
        // The decoded bitmaps are only logged, and the method returns null in every case.
        return null;
    }

    /**
     * 获取图片的占用内存大小
     *
     * @param bitmap
     * @return 占用内存大小（MB）
     */
    public int getBitmapSize(Bitmap bitmap) {
        // Integer division truncates the result: a 1000x1000 ARGB_8888 bitmap is 4,000,000 bytes
        // and yields 3, and anything under 1 MB yields 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //计算此bitmap在内存中分配的字节数
            return bitmap.getAllocationByteCount() / 1024 / 1024;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            //getByteCount实际大小
            return bitmap.getByteCount() / 1024 / 1024;
        }
        //在低版本中用行数乘以每行的字节数
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024 / 1024;
    }
}
