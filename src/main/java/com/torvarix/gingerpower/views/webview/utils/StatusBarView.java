/*
 * A bare View with the two standard constructors, so it can be placed from XML layouts or created
 * in code.
 */
package com.torvarix.gingerpower.views.webview.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View{
	public StatusBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StatusBarView(Context context) {
		super(context);
	}
}
