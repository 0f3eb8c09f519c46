/*
 * Starts the stub server once for the class and takes the welcome screen through to the main tabs.
 * The first test sets the server version to 1.0 and taps two interest tiles. It clicks btn_intr3
 * and follows the started intent into MainTabActivity. Along the way it checks the sukiadd request
 * and that no dialog follows the version check. It also checks each of the four tabs' title, icon
 * and screen. The second test sets version 2.0 and expects the 软件升级 dialog. It then holds the
 * version request unanswered to show that the tabs are built before the dialog comes.
 */
package com.zenmeza.bwoer.welcome;

import static com.zenmeza.bwoer.TestSupport.answer;
import static com.zenmeza.bwoer.TestSupport.hold;
import static com.zenmeza.bwoer.TestSupport.nextStarted;
import static com.zenmeza.bwoer.TestSupport.server;
import static com.zenmeza.bwoer.TestSupport.waitFor;
import static com.zenmeza.bwoer.activity.HeadLinePersonActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.TestSupport;
import com.zenmeza.bwoer.activity.FunCarActivity;
import com.zenmeza.bwoer.activity.HeadLinePersonActivity;
import com.zenmeza.bwoer.activity.MainTabActivity;
import com.zenmeza.bwoer.activity.MessageActivity;
import com.zenmeza.bwoer.activity.MineActivity;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

/** The welcome screen, the interests sent, the main tabs and the version check. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectFunActivityTest {

	@BeforeClass
	public static void startServer() {
		TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		TestSupport.stopServer();
	}

	@Test
	public void tappedTilesAreSentAndTheMainTabsOpen() {
		// 1.0 is the version for which the main screen must show no dialog, as asserted after
		// settle; the other test's 2.0 brings the dialog.
		server.setVersion("1.0");
		SelectFunActivity welcome = Robolectric.buildActivity(SelectFunActivity.class).setup().get();
		ImageView tile = welcome.findViewById(R.id.imageView);
		Bitmap before = ((BitmapDrawable) tile.getDrawable()).getBitmap();
		// The centre pixel is compared; the class's native graphics mode gives Robolectric bitmaps
		// real pixels to read.
		int x = before.getWidth() / 2, y = before.getHeight() / 2;
		int plain = before.getPixel(x, y);
		tile.performClick();
		welcome.findViewById(R.id.imageView5).performClick();
		// The drawable is read again after the taps rather than reusing before, since the tap may
		// put a different bitmap in the view.
		assertTrue(plain != ((BitmapDrawable) tile.getDrawable()).getBitmap().getPixel(x, y));

		welcome.findViewById(R.id.btn_intr3).performClick();
		Intent next = nextStarted(welcome);
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		waitFor(() -> !server.received("sukiadd").isEmpty());
		// Two tapped tiles give two names, each followed by a comma, the last one included.
		assertEquals("经济车,SUV,", server.received("sukiadd").get(0).get("suki").getAsString());

		// The version request count before the tabs open, so asked + 1 is the count once this
		// MainTabActivity has made its own request.
		int asked = server.received("version").size();
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
		settle(MainTabActivity.class, "version", asked + 1);
		assertNull(ShadowDialog.getLatestDialog());
		ShadowTabHost tabs = shadowOf(main.getTabHost());
		String[] titles = {"资讯", "说客", "夜话", "我的"};
		int[] icons = {R.drawable.img_message_normal, R.drawable.img_platform, R.drawable.img_fun_car,
				R.drawable.img_mine};
		Class<?>[] screens = {MessageActivity.class, HeadLinePersonActivity.class, FunCarActivity.class,
				MineActivity.class};
		for (int i = 0; i < 4; i++) {
			TabHost.TabSpec spec = tabs.getSpecByTag(titles[i]);
			assertNotNull(titles[i], spec);
			android.view.View indicator = shadowOf(spec).getIndicatorAsView();
			assertEquals(titles[i], ((TextView) indicator.findViewById(R.id.tvTitle)).getText().toString());
			ImageView icon = indicator.findViewById(R.id.ivIcon);
			// getCreatedFromResId gives the resource id the drawable was loaded from, which is
			// compared with the icon expected for that tab.
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
			// Each tab's content is an Intent, and its component names the screen the tab shows.
			assertEquals(screens[i].getName(), shadowOf(spec).getContentAsIntent().getComponent().getClassName());
		}
		// The tab shown first is 资讯.
		assertEquals("资讯", tabs.getCurrentTabSpec().getTag());
	}

	@Test
	public void aHigherServerVersionShowsTheUpgradeDialog() throws IOException {
		server.setVersion("2.0");
		Robolectric.buildActivity(MainTabActivity.class).setup();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("软件升级", shadowOf(dialog).getTitle().toString());
		assertFalse(server.received("version").isEmpty());

		// a slow version server: the tabs come up first, the dialog when it answers
		ServerSocket held = hold();
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// The 我的 tab exists while the version request still has no answer.
		assertNotNull(shadowOf(main.getTabHost()).getSpecByTag("我的"));
		answer(held, "{\"version\":\"3.0\",\"url\":\"\"}");
		// A new dialog is waited for by comparing with the one shown for 2.0, which stays the
		// latest until the 3.0 answer brings another.
		waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
	}
}
