/*
 * Drives the contributor tab and the screens it opens under Robolectric, against a local test
 * server that is started once for the class and stopped after it. Each test builds an activity and
 * waits for its background loads to reach the list adapter. It then taps views and checks the
 * intent of the next started activity, the loaded web address or the toast text. Counts such as 2
 * + 6 + 1 are adapter positions: header rows, data rows and the footer. A change in the header
 * count therefore shifts every position the tests tap. The settle helper here is also used by
 * MineActivityTest to wait until a screen's worker threads have ended.
 */
package com.zenmeza.bwoer.activity;

import static com.zenmeza.bwoer.TestSupport.failedPull;
import static com.zenmeza.bwoer.TestSupport.footer;
import static com.zenmeza.bwoer.TestSupport.login;
import static com.zenmeza.bwoer.TestSupport.moreAfterFailures;
import static com.zenmeza.bwoer.TestSupport.nextStarted;
import static com.zenmeza.bwoer.TestSupport.server;
import static com.zenmeza.bwoer.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.TestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The 说客 tab, its carousel and rows, the rank, the requests and submitting. */
@RunWith(RobolectricTestRunner.class)
public class HeadLinePersonActivityTest {

	@BeforeClass
	public static void startServer() {
		TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		TestSupport.stopServer();
	}

	/** The text of a view in the list's row at the position (the list's own rows included). */
	static String text(ListView lv, int position, int id) {
		// A null convertView makes the adapter inflate a fresh row on every call, so the read does
		// not depend on which rows the list has laid out; the position counts the list's header
		// rows.
		View row = lv.getAdapter().getView(position, null, lv);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps the list's footer, which asks for the next page. */
	static void more(ListView lv) {
		footer(lv).performClick();
	}

	/**
	 * Waits until the server got the count of cmd and the screen's workers ended with their answers
	 * shown (some screens fetch page 1 twice, the second answer replacing the rows).
	 */
	public static void settle(Class<?> screen, String cmd, int count) {
		// All three conditions must hold at once. The request count must match exactly, not merely
		// reach the number. No live thread may run code of the screen's nested or anonymous
		// classes, whose names start with the screen's name followed by '$'. The main looper must
		// be idle, so that answers posted to the UI have been applied.
		waitFor(() -> server.received(cmd).size() == count
				&& Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
						.anyMatch(frame -> frame.getClassName().startsWith(screen.getName() + "$")))
				&& shadowOf(Looper.getMainLooper()).isIdle());
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Checking the target first makes a wrong intent fail with both class names, instead of
		// building the wrong screen.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup() drives the activity through create, start and resume, so its loads begin before
		// the activity is returned.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void theTabShowsTheCarouselAndRowsAndOpensRankRequestsAndPicked() {
		HeadLinePersonActivity home = Robolectric.buildActivity(HeadLinePersonActivity.class).setup().get();
		ListView lv = home.findViewById(R.id.xListView);
		ViewGroup dots = home.headerView.findViewById(R.id.ll_vp_point);
		// Nine adapter items means two headers, six rows and the footer; the header's dot row must
		// also hold two children before any row is read.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2 + 6 + 1 && dots.getChildCount() == 2);
		assertEquals("自驾川藏线用车经验", text(lv, 2, R.id.tv_title));
		assertEquals("老张说车", text(lv, 2, R.id.tv_name));
		failedPull(lv);

		// a carousel picture opens its page
		ViewGroup pager = home.findViewById(R.id.vp_guanggao);
		waitFor(() -> pager.getChildCount() > 0);
		// Only the pager child whose picture is tagged with the server's red.png address is
		// clicked, so the page it opens can be checked against a known web address.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View picture = pager.getChildAt(i).findViewById(R.id.image);
			if ((server.getAddress() + "/pic/red.png").equals(picture.getTag())) {
				picture.performClick();
			}
		}
		assertEquals(server.getAddress() + "/web/ttke-home-1.html",
				open(SettingWebView2.class, nextStarted(home)).getIntent().getStringExtra("url"));

		// a row opens its page
		shadowOf(lv).performItemClick(2);
		SupplyDetailsActivity details = open(SupplyDetailsActivity.class, nextStarted(home));
		assertEquals("自驾川藏线用车经验", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(server.getAddress() + "/web/ttke-307.html",
				shadowOf((WebView) details.findViewById(R.id.webview_headline)).getLastLoadedUrl());

		// the rank, and a contributor's page from it
		home.findViewById(R.id.iv_client_top).performClick();
		RankActivity rank = open(RankActivity.class, nextStarted(home));
		ListView rows = rank.findViewById(R.id.xListView);
		// One header, three contributors and the footer; position 2 is the second contributor,
		// whose ttkeid is "2".
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1 + 3 + 1);
		assertEquals("老张说车", text(rows, 1, R.id.tv_name));
		assertEquals("强哥聊行业", text(rows, 3, R.id.tv_name));
		shadowOf(rows).performItemClick(2);
		assertEquals("2", nextStarted(rank).getStringExtra("ttkeid"));
		failedPull(rows);

		// the requests, and one request's page
		home.findViewById(R.id.ll_qiugao).performClick();
		SupplyArticlesActivity supply = open(SupplyArticlesActivity.class, nextStarted(home));
		ListView asks = supply.findViewById(R.id.xListView);
		waitFor(() -> asks.getAdapter() != null && asks.getAdapter().getCount() == 1 + 6 + 1);
		// Position 1 is the first request row, after the list's single header.
		shadowOf(asks).performItemClick(1);
		Intent ask = nextStarted(supply);
		assertEquals(SupplyDetailsActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals(server.getAddress() + "/web/ttke-317.html", ask.getStringExtra("info_open_url"));

		home.findViewById(R.id.ll_articles).performClick();
		assertEquals(GoodArticlesActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		home.findViewById(R.id.edit_search).performClick();
		assertEquals(SearchListActivity.class.getName(), nextStarted(home).getComponent().getClassName());
	}

	@Test
	public void submittingAndAskingNeedALogin() {
		HeadLinePersonActivity home = Robolectric.buildActivity(HeadLinePersonActivity.class).setup().get();
		home.findViewById(R.id.ll_tougao).performClick();
		// With no stored login, the tap only shows a toast and starts nothing.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());
		SupplyArticlesActivity supply = Robolectric.buildActivity(SupplyArticlesActivity.class).setup().get();
		supply.findViewById(R.id.ll_qiugao).performClick();
		// Toasts add up within a test, so a count of two means the requests screen also showed its
		// own toast.
		assertEquals(2, ShadowToast.shownToastCount());
		assertNull(shadowOf(supply).getNextStartedActivity());

		// The screens are built again after the login, so the new ones are created with the stored
		// user.
		login("4", "guid-0004");
		home = Robolectric.buildActivity(HeadLinePersonActivity.class).setup().get();
		home.findViewById(R.id.ll_tougao).performClick();
		SubmitArticlesActivity page = open(SubmitArticlesActivity.class, nextStarted(home));
		String url = shadowOf((WebView) page.findViewById(R.id.webview_headline)).getLastLoadedUrl();
		// The submit page's address carries the user id and guidkey given to login.
		assertTrue(url, url.endsWith("submit_ajax.ashx?action=user_loginapi&userid=4&guidkey=guid-0004&pagename=usersubmitapi"));
		supply = Robolectric.buildActivity(SupplyArticlesActivity.class).setup().get();
		supply.findViewById(R.id.ll_qiugao).performClick();
		SupplyArticle asking = open(SupplyArticle.class, nextStarted(supply));
		url = shadowOf((WebView) asking.findViewById(R.id.webview_headline)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("&userid=4&guidkey=guid-0004&pagename=usersupplyapi"));
	}

	@Test
	public void theRequestsLoadPageAfterPageToTheEnd() {
		// The server's request log is shared by every test in the class, so the count before this
		// screen opens is the base for the wait below.
		int asked = server.received("getttkelist").size();
		SupplyArticlesActivity supply = Robolectric.buildActivity(SupplyArticlesActivity.class).setup().get();
		ListView asks = supply.findViewById(R.id.xListView);
		// Two new getttkelist requests are expected from this screen before its rows are counted.
		settle(SupplyArticlesActivity.class, "getttkelist", asked + 2);
		assertEquals(1 + 6 + 1, asks.getAdapter().getCount());
		moreAfterFailures(asks);
		// One more data row, 1 + 7 + 1, shows that page 2 was appended once the earlier failures
		// were over.
		waitFor(() -> asks.getAdapter().getCount() == 1 + 7 + 1);
		assertEquals("爆料：某品牌新车谍照", text(asks, 7, R.id.tv_title));
		more(asks);
		// The next tap past the last page only shows the end-of-data toast.
		waitFor(() -> "已经没有数据了".equals(ShadowToast.getTextOfLatestToast()));
	}
}
