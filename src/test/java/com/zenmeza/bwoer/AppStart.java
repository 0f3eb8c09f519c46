/*
 * Runs the whole start in one Robolectric method, building each screen from the intent the
 * previous one started. The only outputs are the printed lines and the picture file, and the
 * server is stopped at the end.
 */
package com.zenmeza.bwoer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TabHost;

import com.example.pultorefreshlist.view.XListView;
import com.zenmeza.bwoer.activity.MainTabActivity;
import com.zenmeza.bwoer.bean.ClientHomeInfo;
import com.zenmeza.bwoer.welcome.SelectFunActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTabHost;

/**
 * The app's start in its host (not a test; it asserts nothing): starts the stub news server, opens
 * the launcher, taps two interest tiles and enter, lets MainTabActivity come up on the news tab, prints
 * the first rows and writes target/app-start.png. Robolectric records the tabs without hosting them,
 * so this plays the host's part: it starts the current tab's activity from the tab's content intent
 * and puts the tab indicators and that activity's content into the TabHost before drawing.
 * Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void run() throws Exception {
		TestSupport.startServer();
		System.out.println("news server: " + TestSupport.server.getAddress());
		// setup drives the launcher through create, start and resume, so its views exist before
		// the clicks.
		SelectFunActivity welcome = Robolectric.buildActivity(SelectFunActivity.class).setup().get();
		welcome.findViewById(R.id.imageView).performClick();
		welcome.findViewById(R.id.imageView5).performClick();
		welcome.findViewById(R.id.btn_intr3).performClick();
		// This is the intent that entering started; MainTabActivity is built from it so it sees
		// the same extras.
		Intent main = shadowOf(welcome).getNextStartedActivity();
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, main).setup().get();

		TabHost tabHost = tabs.getTabHost();
		ShadowTabHost shadowTabs = shadowOf(tabHost);
		for (String tag : new String[] {"资讯", "说客", "夜话", "我的"}) {
			// Each indicator already has a parent, and a view may have only one, so it is detached
			// before being added to the tab widget.
			View indicator = shadowOf(shadowTabs.getSpecByTag(tag)).getIndicatorAsView();
			((ViewGroup) indicator.getParent()).removeView(indicator);
			// Width 0 with weight 1 gives the four tabs equal shares; the -1 height is
			// MATCH_PARENT.
			indicator.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1f));
			tabHost.getTabWidget().addView(indicator);
		}
		Intent tabIntent = shadowOf(shadowTabs.getCurrentTabSpec()).getContentAsIntent();
		// The content intent names its activity by class name, so that class is loaded and built
		// with the same intent.
		Activity news = Robolectric.buildActivity(
				Class.forName(tabIntent.getComponent().getClassName()).asSubclass(Activity.class), tabIntent)
				.setup().get();
		XListView list = TestSupport.find(news.getWindow().getDecorView(), XListView.class);
		// Rows arrive only after the stub server answers, so this waits until the adapter reports
		// more than two positions.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		ListAdapter rows = list.getAdapter();
		System.out.println("news tab, first rows:");
		// Position 0 is skipped and at most positions 1 to 6 are printed; items that are not
		// ClientHomeInfo print nothing.
		for (int i = 1; i < Math.min(rows.getCount(), 7); i++) {
			Object item = rows.getItem(i);
			if (item instanceof ClientHomeInfo) {
				System.out.println("  " + ((ClientHomeInfo) item).getTitle());
			}
		}

		ViewGroup content = news.findViewById(android.R.id.content);
		View page = content.getChildAt(0);
		// The page must leave the news activity's content first, because it cannot join tabcontent
		// while it still has a parent.
		content.removeView(page);
		FrameLayout tabContent = tabs.findViewById(android.R.id.tabcontent);
		tabContent.addView(page, new FrameLayout.LayoutParams(-1, -1));
		View screen = tabs.getWindow().getDecorView();
		// An exact 480 by 800 measure and layout give the draw a fixed screen size that matches
		// the bitmap.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/app-start.png");
		// try-with-resources closes the file even if compress fails; PNG is lossless, so the
		// quality of 100 has no effect.
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png.getAbsolutePath());
		TestSupport.stopServer();
	}

	public static void main(String[] args) {
		// Lets the class run outside Maven through JUnit's console runner.
		JUnitCore.main(AppStart.class.getName());
	}
}
