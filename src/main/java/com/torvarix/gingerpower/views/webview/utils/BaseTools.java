/*
 * Static helpers: copy trimmed text to the clipboard through the application context, open a web
 * link in an outside viewer, and share plain text through the system chooser.
 */
package com.torvarix.gingerpower.views.webview.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.torvarix.gingerpower.app.JlApplication;

public class BaseTools {

	/**
	 * 复制文字
	 */
	@SuppressWarnings("deprecation")
	public static void copy(String string){
		ClipboardManager clipboard = (ClipboardManager) JlApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard!=null){
			clipboard.setText(string.trim());
		}
	}

	/**
	 * 打开链接
	 */
	public static void openLink(Context context, String url){
		if (!TextUtils.isEmpty(url)&&(url.startsWith("http"))){
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}


	/**
	 * 分享
	 * @param context
	 * @param info
	 */
	public static void share(Context context,String info){
		  //通过Intent启动新的Activity并设置标题即可弹出分享列表弹窗
		  Intent intent = new Intent(Intent.ACTION_SEND);
		  // The "text/plain" type limits the chooser to apps that accept shared text, and the
		  // new-task flag allows a caller context that is not an activity.
		  intent.setType("text/plain");
		  intent.putExtra(Intent.EXTRA_SUBJECT,"分享");
		  intent.putExtra(Intent.EXTRA_TEXT,info);
		  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		  context.startActivity(Intent.createChooser(intent,"分享"));
	}

	
}
