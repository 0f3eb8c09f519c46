/*
 * Tests the article search screen against the shared test server, borrowing the more, settle and
 * text helpers from HeadLinePersonActivityTest. The start helper builds the screen, lets settle
 * wait on the getpickedlist requests, and expects the six default rows. Every count is written as
 * 1 + n + 1 because the list has an extra position on each side of its rows. A search types the
 * key into the field and taps the icon, and the key goes to the server as a getpickedlist request.
 */
package com.zenmeza.bwoer.activity;

import static com.zenmeza.bwoer.TestSupport.moreAfterFailures;
import static com.zenmeza.bwoer.TestSupport.nextStarted;
import static com.zenmeza.bwoer.TestSupport.server;
import static com.zenmeza.bwoer.TestSupport.waitFor;
import static com.zenmeza.bwoer.activity.HeadLinePersonActivityTest.more;
import static com.zenmeza.bwoer.activity.HeadLinePersonActivityTest.settle;
import static com.zenmeza.bwoer.activity.HeadLinePersonActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.TestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The article search of the 说客 tab. */
@RunWith(RobolectricTestRunner.class)
public class SearchListActivityTest {

	@BeforeClass
	public static void startServer() {
		TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		TestSupport.stopServer();
	}

	private static void search(SearchListActivity screen, String key) {
		((EditText) screen.findViewById(R.id.edit_search)).setText(key);
		screen.findViewById(R.id.iv_search).performClick();
	}

	/** Starts the screen and waits for its picked rows. */
	private static SearchListActivity start() {
		int asked = server.received("getpickedlist").size();
		SearchListActivity screen = Robolectric.buildActivity(SearchListActivity.class).setup().get();
		settle(SearchListActivity.class, "getpickedlist", asked + 1);
		// The count is 1 + 6 + 1: the extra position before the rows, six picked rows, and the
		// extra position after them.
		assertEquals(1 + 6 + 1, ((ListView) screen.findViewById(R.id.xListView)).getAdapter().getCount());
		return screen;
	}

	@Test
	public void aSearchShowsItsRowsAndARowOpensTheArticle() {
		SearchListActivity screen = start();
		ListView lv = screen.findViewById(R.id.xListView);
		// Paging grows the default list from six to eight rows.
		moreAfterFailures(lv);
		waitFor(() -> lv.getAdapter().getCount() == 1 + 8 + 1);

		int asked = server.received("getpickedlist").size();
		// Even with surrounding spaces, the key " SUV " returns the two matching articles.
		search(screen, " SUV ");
		waitFor(() -> lv.getAdapter().getCount() == 1 + 2 + 1);
		settle(SearchListActivity.class, "getpickedlist", asked + 1);
		assertEquals("紧凑级SUV横评：空间与油耗", text(lv, 1, R.id.tv_title));
		// Position 2 is the second result row; it opens NewsDetailsActivity with infoid 101.
		shadowOf(lv).performItemClick(2);
		Intent article = nextStarted(screen);
		assertEquals(NewsDetailsActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("101", article.getStringExtra("infoid"));
	}

	@Test
	public void blankAndFruitlessSearchesAndTheLastPageAreSaid() {
		SearchListActivity screen = start();
		ListView lv = screen.findViewById(R.id.xListView);
		int asked = server.received("getpickedlist").size();
		// A whitespace-only key only produces the enter-a-keyword toast.
		search(screen, "  ");
		waitFor(() -> "请输入关键字".equals(ShadowToast.getTextOfLatestToast()));
		search(screen, "火星车");
		waitFor(() -> "没有相关内容".equals(ShadowToast.getTextOfLatestToast()));
		// asked was taken before the blank search, and entry asked holds the fruitless key, so the
		// blank search sent no request.
		assertEquals("火星车", server.received("getpickedlist").get(asked).get("key").getAsString());

		search(screen, "云驰");
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1 + 2 + 1);
		// Two results fit on one page, so asking for more only shows the no-more toast and the
		// count stays at 4.
		more(lv);
		waitFor(() -> "没有更多的内容了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1 + 2 + 1, lv.getAdapter().getCount());
	}
}
