/*
 * Builds WeChat share requests and matches WeChat's answer back to the caller's listener. share()
 * checks configuration and installation on the calling thread. A worker thread then builds the
 * message, loading and shrinking pictures, and posts the send to the main thread. The media and
 * listener of the share just sent wait in shared fields until onWeixinShareResponse takes them, so
 * config() must come before share().
 */
package com.torvarix.gingerpower.library.share.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torvarix.gingerpower.library.share.core.shareparam.BaseShareParam;
import com.torvarix.gingerpower.library.share.core.shareparam.ShareImage;
import com.torvarix.gingerpower.library.share.core.shareparam.ShareParamImage;
import com.torvarix.gingerpower.library.share.core.shareparam.ShareParamWebPage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Shares web pages and pictures to WeChat chats and moments through the WeChat open SDK.
 * Pictures are fetched on a worker thread; the listener is always called on the main thread.
 * WeChat reports the outcome to the app's WXEntryActivity, whose base class hands it back here.
 */
public class Share {

    /** Error codes given to ShareListener.onError besides WeChat's own errCode. */
    private static final int CODE_NOT_CONFIGURED = -101;
    /**
     * With -101 above, these mean: not installed, picture unreadable, and request refused by
     * sendReq. All four are raised by share() itself.
     */
    private static final int CODE_NOT_INSTALLED = -102;
    private static final int CODE_IMAGE_FAILED = -103;
    private static final int CODE_SEND_FAILED = -104;

    /** Longest side of a thumbnail, in pixels. */
    private static final int THUMB_SIZE = 150;
    /** Largest picture, in pixels on its longest side, sent as a shared image. */
    private static final int IMAGE_MAX_SIZE = 1280;

    /**
     * Created lazily under the class lock in global(); every caller then shares one configuration
     * and one pending share.
     */
    private static Share sGlobal;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until config() is called; share() reports CODE_NOT_CONFIGURED while it is null or has
     * no WeChat app id.
     */
    private ShareConfiguration configuration;
    /**
     * Set just before sendReq and cleared on answer or refusal. A newer share overwrites them, so
     * the earlier listener then hears nothing back.
     */
    private SocializeMedia pendingMedia;
    private SocializeListeners.ShareListener pendingListener;

    public static synchronized Share global() {
        if (sGlobal == null) {
            sGlobal = new Share();
        }
        return sGlobal;
    }

    public void config(ShareConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Shares param to media. Without a WeChat app id nothing is sent (onError). Where WeChat is
     * not installed, a toast says so and the listener gets onError.
     */
    public void share(Activity activity, final SocializeMedia media, final BaseShareParam param,
                      final SocializeListeners.ShareListener listener) {
        // These early failures call the listener directly on the calling thread, before onStart.
        if (configuration == null || TextUtils.isEmpty(configuration.getWeixinAppId())) {
            listener.onError(media, CODE_NOT_CONFIGURED, new IllegalStateException("WeChat app id is not configured"));
            return;
        }
        final Context context = activity.getApplicationContext();
        final String appId = configuration.getWeixinAppId();
        final IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "您需要安装微信客户端", Toast.LENGTH_LONG).show();
            listener.onError(media, CODE_NOT_INSTALLED, new IllegalStateException("WeChat is not installed"));
            return;
        }
        // onStart comes on the calling thread before any picture work begins; every later callback
        // is posted to the main thread.
        listener.onStart(media);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final WXMediaMessage message;
                try {
                    // An IOException means the picture was missing or unreadable; it ends the
                    // share with CODE_IMAGE_FAILED and nothing is sent.
                    message = buildMessage(context, media, param, listener);
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(media, CODE_IMAGE_FAILED, e);
                        }
                    });
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The kind of share followed by the current time in milliseconds.
                        req.transaction = (param instanceof ShareParamImage ? "img" : "webpage") + System.currentTimeMillis();
                        req.message = message;
                        // Only WEIXIN_MONMENT goes to moments (the timeline); every other media
                        // value is sent to a chat.
                        req.scene = media == SocializeMedia.WEIXIN_MONMENT
                                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                        pendingMedia = media;
                        pendingListener = listener;
                        // A refused request is forgotten before CODE_SEND_FAILED is reported, so a
                        // later response is not matched to this listener.
                        if (!api.sendReq(req)) {
                            pendingMedia = null;
                            pendingListener = null;
                            listener.onError(media, CODE_SEND_FAILED, new IllegalStateException("WeChat did not take the request"));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * WeChat's answer to the last share, handed over by BaseWXEntryActivity: ERR_OK is a
     * success, ERR_USER_CANCEL a cancel, anything else an error with WeChat's code.
     */
    public void onWeixinShareResponse(SendMessageToWX.Resp resp) {
        // Read and cleared before calling back, so a repeated answer finds nothing and is ignored.
        SocializeListeners.ShareListener listener = pendingListener;
        SocializeMedia media = pendingMedia;
        pendingListener = null;
        pendingMedia = null;
        if (listener == null) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onSuccess(media, resp.errCode);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel(media);
        } else {
            listener.onError(media, resp.errCode, new Exception(resp.errStr));
        }
    }

    /**
     * Runs on the worker thread. A picture share sends the picture shrunk to IMAGE_MAX_SIZE, with
     * a thumbnail made from the unshrunk picture. Any other param becomes a web page of its target
     * URL, with a thumbnail only from a ShareParamWebPage that carries one.
     */
    private WXMediaMessage buildMessage(Context context, final SocializeMedia media, BaseShareParam param,
                                        final SocializeListeners.ShareListener listener) throws IOException {
        WXMediaMessage message;
        if (param instanceof ShareParamImage) {
            postProgress(media, listener, "正在获取图片");
            Bitmap image = loadBitmap(context, ((ShareParamImage) param).getImage());
            Bitmap scaled = scaleDown(image, IMAGE_MAX_SIZE);
            message = new WXMediaMessage(new WXImageObject(scaled));
            message.thumbData = thumbData(image);
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = param.getTargetUrl();
            message = new WXMediaMessage(webpage);
            ShareImage thumb = param instanceof ShareParamWebPage ? ((ShareParamWebPage) param).getThumb() : null;
            if (thumb != null) {
                postProgress(media, listener, "正在获取图片");
                message.thumbData = thumbData(loadBitmap(context, thumb));
            }
        }
        // Cut to the SDK's length limits; a null title or content stays null.
        message.title = limit(param.getTitle(), WXMediaMessage.TITLE_LENGTH_LIMIT);
        message.description = limit(param.getContent(), WXMediaMessage.DESCRIPTION_LENGTH_LIMIT);
        return message;
    }

    /**
     * Progress is raised on the worker thread, so it is posted to keep the listener on the main
     * thread.
     */
    private void postProgress(final SocializeMedia media, final SocializeListeners.ShareListener listener, final String desc) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(media, desc);
            }
        });
    }

    /**
     * Resource pictures are decoded from the app resources; others go through the configured
     * downloader by URL. A null image and an unreadable one both become IOException, which share()
     * reports as CODE_IMAGE_FAILED.
     */
    private Bitmap loadBitmap(Context context, ShareImage image) throws IOException {
        if (image == null) {
            throw new IOException("No picture to share");
        }
        Bitmap bitmap;
        if (image.isResImage()) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), image.getResId());
        } else {
            bitmap = configuration.getImageDownloader().download(image.getNetImageUrl());
        }
        if (bitmap == null) {
            throw new IOException("Picture could not be read");
        }
        return bitmap;
    }

    /**
     * Scales so that the longest side equals maxSide, keeping proportions: 4000 x 3000 with
     * maxSide 1280 gives ratio 0.32 and 1280 x 960. Pictures already small enough come back
     * unchanged, and each side stays at least 1 pixel.
     */
    private static Bitmap scaleDown(Bitmap bitmap, int maxSide) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longest = Math.max(width, height);
        if (longest <= maxSide) {
            return bitmap;
        }
        float ratio = (float) maxSide / longest;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * ratio)),
                Math.max(1, Math.round(height * ratio)), true);
    }

    /** A JPEG thumbnail of at most THUMB_SIZE pixels a side, kept under WeChat's size limit. */
    private static byte[] thumbData(Bitmap bitmap) {
        // Quality falls by 10 from 90 while the JPEG is over THUMB_LENGTH_LIMIT, so there are at
        // most nine tries (90 down to 10). The last try is returned even if it is still too large.
        Bitmap thumb = scaleDown(bitmap, THUMB_SIZE);
        int quality = 90;
        byte[] data;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
            data = out.toByteArray();
            quality -= 10;
        } while (data.length > WXMediaMessage.THUMB_LENGTH_LIMIT && quality > 0);
        return data;
    }

    private static String limit(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength);
    }
}
