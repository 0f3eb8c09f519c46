/*
 * Uses the display metrics for screen width and density conversions, and reads one system file for
 * the wlan0 address.
 */
package com.zenmeza.bwoer.tool;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 屏幕尺寸与单位换算
 */
public class ScreenSizeUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int Px2Dp(Context context, float px) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds half up for non-negative values: 100 px at density 1.5
		// is 66.67, plus 0.5 gives 67.17, which becomes 67.
		return (int) (px / scale + 0.5f);
	}

	public static int Dp2Px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Example: 10 dp at density 1.5 is 15.0, plus 0.5 gives 15.5, which the cast truncates to
		// 15.
		return (int) (dp * scale + 0.5f);
	}

	/* 获取mac, 没有wlan0时为null */
	public static String getMac() {
		String macSerial = null;
		try {
			BufferedReader input = new BufferedReader(new FileReader(
					"/sys/class/net/wlan0/address"));
			String line = input.readLine();
			if (line != null) {
				macSerial = line.trim();// 去空格
			}
			input.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return macSerial;
	}
}
