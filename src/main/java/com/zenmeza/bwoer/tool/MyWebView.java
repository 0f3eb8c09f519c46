/*
 * Adds nothing to WebView; layout inflation calls this two-argument constructor.
 */
package com.zenmeza.bwoer.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 布局中使用的WebView
 */
public class MyWebView extends WebView {

	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
