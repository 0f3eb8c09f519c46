/*
 * Static helpers only: each call builds a new Toast with Toast.makeText and shows it, so calls
 * made in quick succession queue up instead of replacing each other.
 */
package com.zenmeza.bwoer.tool;

import android.content.Context;
import android.widget.Toast;

public class ToastTools extends Toast {

	/**
	 * Compile-time constant. While it stays true, showShort and showLong always display, and
	 * setting it to false silences only those two methods.
	 */
	private static final boolean isShow = true;

	/**
	 * Only forwards to the Toast constructor; the static helpers never create a ToastTools.
	 */
	public ToastTools(Context context) {
		super(context);
	}

	/**
	 * 短时间显示Toast【默认】
	 * 
	 * @param context
	 * @param message
	 */
	public static void showToast(Context context, String message) {
		// Shows every time, because this method does not check isShow.
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}



	/**
	 * 短时间显示Toast
	 * 
	 * @param context
	 * @param message
	 */
	public static void showShort(Context context, String message) {
		if (isShow)
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 长时间显示Toast
	 * 
	 * @param context
	 * @param message
	 */
	public static void showLong(Context context, String message) {
		// LENGTH_LONG keeps the message on screen longer than the LENGTH_SHORT of showShort.
		if (isShow)
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

}
