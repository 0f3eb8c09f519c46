/*
 * Covers search from the hot-word grid and from the typed field through to the results screen,
 * Search_in_Activity2, against the shared test server. The open helper first checks that the
 * intent carries the expected keyWord and notes how many searchlist requests the server has seen.
 * It then builds the screen, waits for an adapter and a new request, and checks that the new
 * request's key is the word, so requests from earlier tests never interfere. The results XListView
 * adds a header at position 0 and a footer after the data. Every row count therefore subtracts 2,
 * and the first data row sits at position 1.
 */
package com.zenmeza.bwoer.activity;

import static com.zenmeza.bwoer.TestSupport.footer;
import static com.zenmeza.bwoer.TestSupport.moreAfterFailures;
import static com.zenmeza.bwoer.TestSupport.nextStarted;
import static com.zenmeza.bwoer.TestSupport.offline;
import static com.zenmeza.bwoer.TestSupport.online;
import static com.zenmeza.bwoer.TestSupport.server;
import static com.zenmeza.bwoer.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.pultorefreshlist.view.XListView;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.TestSupport;
import com.zenmeza.bwoer.bean.ClientHomeInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Hot words, a word's results, the brand bar, subject and article rows, pages and no results. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@BeforeClass
	public static void startServer() {
		TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		TestSupport.stopServer();
	}

	@Test
	public void aHotWordShowsItsResultsWithTheBrandBar() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		GridView words = search.findViewById(R.id.gridView_search);
		waitFor(() -> words.getAdapter() != null);
		String[] hot = {"云驰", "SUV", "新能源", "保养", "自动驾驶"};
		// The grid holds exactly the five hot words, in server order.
		assertEquals(hot.length, words.getAdapter().getCount());
		for (int i = 0; i < hot.length; i++) {
			assertEquals(hot[i], words.getAdapter().getItem(i));
		}
		shadowOf(words).performItemClick(0);
		// Tapping a word only records an intent; open builds the results screen from it and checks
		// its keyWord.
		Search_in_Activity2 results = open(nextStarted(search), "云驰");

		assertEquals("云驰", ((TextView) results.findViewById(R.id.textView1)).getText().toString());
		// The brand bar appears for a word that names a brand; for "新能源" it stays GONE.
		assertEquals(View.VISIBLE, results.findViewById(R.id.item_layout).getVisibility());
		assertEquals("云驰", ((TextView) results.findViewById(R.id.tv_brand_name)).getText().toString());
		ListAdapter rows = list(results).getAdapter();
		assertEquals(2, rows.getCount() - 2);
		assertEquals("云驰X5上市 售价15万起", ((ClientHomeInfo) rows.getItem(1)).getTitle());
		assertEquals("云驰发布全新电动平台", ((ClientHomeInfo) rows.getItem(2)).getTitle());

		results.findViewById(R.id.ll_brand).performClick();
		Intent brand = nextStarted(results);
		assertEquals(SettingWebView2.class.getName(), brand.getComponent().getClassName());
		// The brand page URL is built from the test server's address, so the check follows
		// whatever port the server got.
		assertEquals(server.getAddress() + "/web/brand-yunchi.html", brand.getStringExtra("url"));
		assertEquals("云驰", brand.getStringExtra("title"));

		// Position 2 is the second data row, article 109, which opens the article screen.
		shadowOf(list(results)).performItemClick(2);
		Intent article = nextStarted(results);
		assertEquals(NewsDetailsActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("109", article.getStringExtra("infoid"));
	}

	@Test
	public void aTypedWordFindsASubjectRowAndItsPages() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.edit_search)).setText("新能源");
		search.findViewById(R.id.iv_sear).performClick();
		Search_in_Activity2 results = open(nextStarted(search), "新能源");
		assertEquals(View.GONE, results.findViewById(R.id.item_layout).getVisibility());
		// The first row for this word is a subject row, so it opens SubjectActivity with a zjid
		// instead of an article.
		shadowOf(list(results)).performItemClick(1);
		Intent subject = nextStarted(results);
		assertEquals(SubjectActivity.class.getName(), subject.getComponent().getClassName());
		assertEquals("114", subject.getStringExtra("zjid"));

		// "车" finds eight articles: six, then two more, then the end of the pages.
		results = open(new Intent().putExtra("keyWord", "车"), "车");
		XListView lv = list(results);
		assertEquals(6, lv.getAdapter().getCount() - 2);
		// Helper-driven paging: afterwards the list grows from six to eight articles.
		moreAfterFailures(lv);
		waitFor(() -> lv.getAdapter().getCount() - 2 == 8);
		// A third page request finds nothing, so the screen shows a toast and keeps the 8 rows.
		loadMore(lv);
		waitFor(() -> "已经没有数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(8, lv.getAdapter().getCount() - 2);

		// no answer at all: the loading dialog goes
		offline();
		Robolectric.buildActivity(Search_in_Activity2.class, new Intent().putExtra("keyWord", "车")).setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		online();
	}

	@Test
	public void aWordThatFindsNothingSaysSo() {
		Search_in_Activity2 results = open(new Intent().putExtra("keyWord", "火星车"), "火星车");
		assertEquals("未找到相关内容", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, results.findViewById(R.id.item_layout).getVisibility());
		XListView lv = list(results);
		assertEquals(0, lv.getAdapter().getCount() - 2);
		// No rows: the footer that asks for the next page stays hidden.
		View footer = lv.getAdapter().getView(1, null, lv);
		assertEquals(View.GONE, ((ViewGroup) footer).getChildAt(0).getVisibility());
	}

	/** Starts the results screen from the intent and waits for the server's first page. */
	private static Search_in_Activity2 open(Intent intent, String word) {
		assertEquals(word, intent.getStringExtra("keyWord"));
		// The count taken before the build makes get(before) the request sent by this screen.
		int before = server.received("searchlist").size();
		Search_in_Activity2 results = Robolectric.buildActivity(Search_in_Activity2.class, intent).setup().get();
		waitFor(() -> list(results).getAdapter() != null && server.received("searchlist").size() > before);
		assertEquals(word, server.received("searchlist").get(before).get("key").getAsString());
		return results;
	}

	private static XListView list(Search_in_Activity2 results) {
		return results.findViewById(R.id.xListView);
	}

	private static void loadMore(XListView lv) {
		footer(lv).performClick();
	}
}
