/*
 * A static shortcut that creates a GetBitmapUtil per call and returns null on any failure.
 */
package com.zenmeza.bwoer.tool;

import android.graphics.Bitmap;

/**
 * 网络图片
 */
public class NetUtil {

	public static Bitmap getBitmap(String url) {
		return new GetBitmapUtil().getBitmapByUrl(url);
	}
}
