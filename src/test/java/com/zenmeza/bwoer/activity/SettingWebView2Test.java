/*
 * Builds the web screen from url and title extras alone, with no server, because Robolectric's
 * WebView shadow only records the URL it is asked to load. It checks that the title shows and the
 * URL is loaded, that a key other than back leaves the screen open, and that the back arrow
 * finishes it.
 */
package com.zenmeza.bwoer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenmeza.bwoer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web screen loads the url it is given under the given title; its arrow closes it. */
@RunWith(RobolectricTestRunner.class)
public class SettingWebView2Test {

	@Test
	public void theUrlLoadsUnderItsTitle() {
		Intent intent = new Intent().putExtra("url", "http://127.0.0.1:9/web/about.html").putExtra("title", "关于我们");
		SettingWebView2 web = Robolectric.buildActivity(SettingWebView2.class, intent).setup().get();
		assertEquals("关于我们", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("http://127.0.0.1:9/web/about.html",
				shadowOf((WebView) web.findViewById(R.id.webview_headline)).getLastLoadedUrl());
		// A volume key must not close the screen; only the back arrow at iv_back does.
		web.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(web.isFinishing());
		web.findViewById(R.id.iv_back).performClick();
		assertTrue(web.isFinishing());
	}
}
