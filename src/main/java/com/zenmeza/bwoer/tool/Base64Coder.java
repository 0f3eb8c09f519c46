/*
 * Android's DEFAULT flag splits the output into lines and ends it with a newline.
 */
package com.zenmeza.bwoer.tool;

import android.util.Base64;

/**
 * Base64编码, 按行输出
 */
public class Base64Coder {

	public static char[] encodeLines(byte[] in) {
		return Base64.encodeToString(in, Base64.DEFAULT).toCharArray();
	}
}
