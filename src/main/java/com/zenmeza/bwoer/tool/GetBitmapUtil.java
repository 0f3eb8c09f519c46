/*
 * Fetches the address with a default GET and decodes the stream straight into a Bitmap. Any
 * exception is printed and the method returns null.
 */
package com.zenmeza.bwoer.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 从网络地址下载图片, 失败时返回null
 */
public class GetBitmapUtil {

	public Bitmap getBitmapByUrl(String url) {
		Bitmap bitmap = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			InputStream is = conn.getInputStream();
			// decodeStream also returns null when the bytes are not a decodable image.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
