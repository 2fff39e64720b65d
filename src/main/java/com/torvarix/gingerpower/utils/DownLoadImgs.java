/*
 * Downloads an image over HTTP into a Bitmap, writes a Bitmap to a timestamp-named file in a
 * directory, and copies that file into the shared MediaStore image collection. SavaImage drives
 * the save path: it writes the file, then insertImage creates a MediaStore row. writeFile streams
 * the file's bytes into that row, marks it as not pending and deletes the source file. insertImage
 * and writeFile share one ContentValues object, so the IS_PENDING value that writeFile adds is
 * also sent by insertImage's final update.
 */
package com.torvarix.gingerpower.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okio.BufferedSource;
import okio.Okio;
import okio.Sink;

public class DownLoadImgs {
    /**
     * Returns null when the URL is invalid, the connection fails or does not connect within 6
     * seconds, or the stream cannot be decoded; exceptions are printed, not thrown.
     */
    public static Bitmap GetImageInputStream(String imageurl) {
        URL url;
        HttpURLConnection connection = null;
        Bitmap bitmap = null;
        try {
            url = new URL(imageurl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(6000); //超时设置
            connection.setDoInput(true);
            connection.setUseCaches(false); //设置不使用缓存
            InputStream inputStream = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * @param bitmap 传递来的要保存的图片
     * @param path   你要保存的本地磁盘的路径
     * @param context 上下文
     * @return false when nothing was saved (no bitmap, or the file could not be written)
     */
    public static boolean SavaImage(Bitmap bitmap, String path, Context context) {
        if (bitmap == null) return false;
        L.e("URL","路径 "+path);
        File file = new File(path);
        // File.mkdir creates only the last directory level, so the parent of path has to exist
        // already.
        if (!file.exists()){
            L.e("URL","路径不存在 ");
            file.mkdir();
        }else {
            L.e("URL","路径存在 ");
        }
        try {
            String name = System.currentTimeMillis() + ".png";
            // The stream is closed by try-with-resources before insertImage reads the file back.
            try (FileOutputStream fos = new FileOutputStream(path + "/" + name)) {
                // 把位图输出到指定的文件中
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
            //插入到系统相册，使之在系统图库中显示
            insertImage(path + "/" + name, context);
            // IOExceptions during the media copy are caught inside writeFile, so the method still
            // returns true when they occur.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 插入数据到媒体库
     * 参数url：要插入的图片文件路径
     */
    public static void insertImage(String url, Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "IMG1024.JPG");
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        ContentResolver resolver = context.getContentResolver();
        // Every insert uses the same display name and a JPEG MIME type; the row is created before
        // any bytes are written.
        Uri uri = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
        writeFile(url, values, resolver, uri, context);
        resolver.update(uri, values, null, null);
    }


    public static void writeFile(String messages, ContentValues contentValues, ContentResolver resolver, Uri uri, Context context) {
        try (OutputStream outputStream = resolver.openOutputStream(uri, "rw")) {
            Sink sink = Okio.sink(outputStream);
            try (BufferedSource bufferedSource = Okio.buffer(Okio.source(new File(messages)))) {
                bufferedSource.readAll(sink);
            }

            contentValues.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
            resolver.update(uri, contentValues, null, null);
            // The source file is deleted only after its bytes have reached the media row; if an
            // IOException is thrown before this point, the file stays.
            new File(messages).delete();

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                Cursor cur = context.getContentResolver().query(uri, null, null, null);
                if (cur != null) {
                    Log.e("writeFile", "writeFile result :" + cur.getCount());
                    cur.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
