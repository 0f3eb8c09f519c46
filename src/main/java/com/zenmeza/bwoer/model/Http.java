/*
 * Sends one JSON body per call over a new HttpURLConnection and returns the whole response body as
 * bytes. Every I/O or HTTP failure propagates to the caller.
 */
package com.zenmeza.bwoer.model;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts HttpData's JSON bodies. When the system property news.server is set (for example
 * http://127.0.0.1:8089), it takes the place of the URL's scheme and host.
 */
public class Http {

	public static byte[] httpPost(String url, String body) throws Exception {
		String server = System.getProperty("news.server");
		if (server != null && server.length() > 0) {
			// getFile keeps both path and query, so /list?p=2 on the original URL becomes the
			// property value followed by /list?p=2.
			url = server + new URL(url).getFile();
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		// Allows ten seconds to connect and ten seconds of waiting between reads.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		// A status other than 2xx throws here, into the caller's catch.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, len);
		}
		in.close();
		conn.disconnect();
		return bytes.toByteArray();
	}
}
