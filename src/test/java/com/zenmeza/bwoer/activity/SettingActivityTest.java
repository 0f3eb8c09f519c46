/*
 * Drives the settings screen against the shared test server. It covers the cache size shown for a
 * directory on external storage and its cleaning, the update check against the server's version,
 * and the popup and the three web-page rows. It also covers feedback through the opinion screen
 * and logging out of a QZone platform login. forgetAccount runs after every test and drops the
 * QZone account the logout test sets up, so no test starts with a platform login left over. write
 * makes any missing parent directories and fills a file with a given number of zero bytes.
 */
package com.zenmeza.bwoer.activity;

import static com.zenmeza.bwoer.TestSupport.nextStarted;
import static com.zenmeza.bwoer.TestSupport.server;
import static com.zenmeza.bwoer.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import com.google.gson.JsonObject;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.TestSupport;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.List;

/** Settings (cache, update check, popup, feedback, web pages, log out). */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	@BeforeClass
	public static void startServer() {
		TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		TestSupport.stopServer();
	}

	@After
	public void forgetAccount() {
		ShareSDK.getPlatform(null, QZone.NAME).removeAccount();
		Platform.offerAccount(QZone.NAME, null, null, null);
	}

	private static SettingActivity open() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	private static File write(File file, int size) throws IOException {
		// The parent directories are needed for the nested "Cache/b" file.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[size]);
		}
		return file;
	}

	@Test
	public void theCacheSizeIsShownAndCleaned() throws IOException {
		File cache = new File(Environment.getExternalStorageDirectory(), "qctt");
		// 2048 + 1024 bytes across two directory levels show as "3 KB" (3072 / 1024), so nested
		// files count toward the size.
		File a = write(new File(cache, "a"), 2048), b = write(new File(cache, "Cache/b"), 1024);
		SettingActivity setting = open();
		TextView size = setting.findViewById(R.id.tv_cache);
		assertEquals("3 KB", size.getText().toString());
		setting.findViewById(R.id.rl_clean).performClick();
		// The label and toast change at once, but the files are only waited for, so the deletion
		// may finish later.
		assertEquals("0 MB", size.getText().toString());
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
		waitFor(() -> !a.exists() && !b.exists());
	}

	@Test
	public void theUpdateCheckComparesTheServersVersion() throws IOException {
		SettingActivity setting = open();
		// With the server at "1.0" the check shows the up-to-date toast and opens no dialog.
		server.setVersion("1.0");
		setting.findViewById(R.id.rl_check_update).performClick();
		waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(ShadowDialog.getLatestDialog());

		// a slow version server: the tap returns at once, the answer comes later
		ServerSocket held = TestSupport.hold();
		setting.findViewById(R.id.rl_check_update).performClick();
		TestSupport.answer(held, "{\"version\":\"1.0\",\"url\":\"\"}");
		waitFor(() -> ShadowToast.shownToastCount() == 2);

		// A server version of "2.0" brings up the upgrade dialog, and its positive button starts a
		// VIEW intent for the server's download page.
		server.setVersion("2.0");
		setting.findViewById(R.id.rl_check_update).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("软件升级", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so the work posted by the button runs before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = nextStarted(setting);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(server.getAddress() + "/web/download.html", download.getDataString());
	}

	@Test
	public void theRowsOpenThePopupAndTheWebPages() {
		SettingActivity setting = open();
		setting.findViewById(R.id.rl_story).performClick();
		// The popup is read through the activity's menuWindow field; picking the photo button
		// closes it.
		assertTrue(setting.menuWindow.isShowing());
		setting.menuWindow.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		assertFalse(setting.menuWindow.isShowing());

		int[] rows = {R.id.rl_about, R.id.rl_media_platform, R.id.rl_statement};
		// These rows open fixed addresses that do not depend on the test server.
		String[] urls = {"http://www.portal.example/about.html", "http://m.portal.example/jieshao.html",
				"http://m.portal.example/mianzhe.html"};
		for (int i = 0; i < rows.length; i++) {
			setting.findViewById(rows[i]).performClick();
			Intent page = nextStarted(setting);
			assertEquals(SettingWebView2.class.getName(), page.getComponent().getClassName());
			assertEquals(urls[i], page.getStringExtra("url"));
			// Building each page confirms that SettingWebView2 loads exactly the url extra it
			// receives.
			SettingWebView2 web = Robolectric.buildActivity(SettingWebView2.class, page).setup().get();
			assertEquals(urls[i], shadowOf((android.webkit.WebView) web.findViewById(R.id.webview_headline))
					.getLastLoadedUrl());
		}
	}

	@Test
	public void feedbackIsRefusedWhenBlankAndOtherwiseReachesTheServer() {
		SettingActivity setting = open();
		setting.findViewById(R.id.rl_idea).performClick();
		OpinionActivity opinion = Robolectric.buildActivity(OpinionActivity.class, nextStarted(setting)).setup().get();
		// Baseline taken before the blank submit, which must send nothing.
		int sent = server.received("userfeedback").size();
		opinion.findViewById(R.id.btn_submit_opinion).performClick();
		assertEquals("意见不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) opinion.findViewById(R.id.et_opinion)).setText("字体再大一点");
		opinion.findViewById(R.id.btn_submit_opinion).performClick();
		// A successful submit finishes the opinion screen, so the test waits for that before
		// checking the toast and the request.
		waitFor(opinion::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		List<JsonObject> all = server.received("userfeedback");
		assertEquals(sent + 1, all.size());
		assertEquals("字体再大一点", all.get(sent).get("text").getAsString());
	}

	@Test
	public void logoutClearsTheLoginAndHidesItself() {
		// With nobody logged in, the exit row is hidden.
		assertEquals(View.GONE, open().findViewById(R.id.ll_exit_login).getVisibility());

		// logged in with QQ, as the Mine tab leaves it
		Context app = RuntimeEnvironment.getApplication();
		TestSupport.login("4", "guid-0004");
		app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("platform", "2").commit();
		Platform qq = ShareSDK.getPlatform(app, QZone.NAME);
		Platform.offerAccount(QZone.NAME, "qq-2001", "老张", null);
		// The listener does nothing, because the test waits on isValid rather than on a callback.
		qq.setPlatformActionListener(new PlatformActionListener() {
			public void onComplete(Platform p, int action, HashMap<String, Object> res) {
			}

			public void onError(Platform p, int action, Throwable t) {
			}

			public void onCancel(Platform p, int action) {
			}
		});
		qq.showUser(null);
		waitFor(qq::isValid);

		SettingActivity setting = open();
		View exit = setting.findViewById(R.id.ll_exit_login);
		assertEquals(View.VISIBLE, exit.getVisibility());
		exit.performClick();
		assertEquals(View.GONE, exit.getVisibility());
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		// Logging out empties the stored id in "loginmsg" and invalidates the platform account.
		assertEquals("", app.getSharedPreferences("loginmsg", Context.MODE_PRIVATE).getString("id", ""));
		assertFalse(qq.isValid());
	}
}
