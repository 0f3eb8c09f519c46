/*
 * Tests the news screen, a ViewPager whose pages each hold an XListView, selected through the
 * ll_titles strip. The helpers reach a page's list through the pager's ChatAdatper and unwrap the
 * HeaderViewListAdapter, so that row indices count data rows only. They read the server's logged
 * getcolumnlist and newslist4 requests to check which page and key each load asked for. The
 * offline and online calls wrap the loads whose failure paths are tested, and awayAndBack rebuilds
 * a page's view to check that a recreated page still loads and pages. Since the server runs for
 * the whole class, the tests compare request counts taken before an action rather than absolute
 * totals.
 */
package com.zenmeza.bwoer.activity;

import static com.zenmeza.bwoer.TestSupport.failedPull;
import static com.zenmeza.bwoer.TestSupport.find;
import static com.zenmeza.bwoer.TestSupport.footer;
import static com.zenmeza.bwoer.TestSupport.moreAfterFailures;
import static com.zenmeza.bwoer.TestSupport.nextStarted;
import static com.zenmeza.bwoer.TestSupport.offline;
import static com.zenmeza.bwoer.TestSupport.online;
import static com.zenmeza.bwoer.TestSupport.pull;
import static com.zenmeza.bwoer.TestSupport.server;
import static com.zenmeza.bwoer.TestSupport.settled;
import static com.zenmeza.bwoer.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.pultorefreshlist.view.XListView;
import com.google.gson.JsonObject;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.TestSupport;
import com.zenmeza.bwoer.adapter.ChatAdatper;
import com.zenmeza.bwoer.bean.ClientHomeInfo;
import com.zenmeza.bwoer.fragment.adapter.HeadClientInfoAdapter;

import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The news tab, its headline page, keyed pages and column pages. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	@BeforeClass
	public static void startServer() {
		TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		TestSupport.stopServer();
	}

	/** The list of the given page, once it shows rows. */
	private static XListView shown(MessageActivity activity, int page) {
		ViewPager pager = activity.findViewById(R.id.vp_message);
		// A one-element array lets the lambda hand the found list out of waitFor.
		XListView[] lv = new XListView[1];
		waitFor(() -> {
			// The fragment's view is null until the pager has created it, so the lookup is
			// repeated on each poll.
			View view = ((ChatAdatper) pager.getAdapter()).getItem(page).getView();
			lv[0] = view == null ? null : find(view, XListView.class);
			return lv[0] != null && lv[0].getAdapter() != null && rows(lv[0]).getCount() > 0;
		});
		return lv[0];
	}

	private static ListAdapter rows(XListView lv) {
		// Unwrapping drops the headers and footer that the XListView adds around its rows, so
		// index 0 is the first data row.
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private static String[] titles(XListView lv) {
		String[] titles = new String[rows(lv).getCount()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = title(rows(lv).getView(i, null, lv)).getText().toString();
		}
		return titles;
	}

	private static TextView title(View row) {
		return row.findViewById(R.id.item_title);
	}

	/** A field of the last getcolumnlist request. */
	private static String lastSent(String key) {
		List<JsonObject> sent = server.received("getcolumnlist");
		// The last entry is the newest request; if none was sent, get throws.
		return sent.get(sent.size() - 1).get(key).getAsString();
	}

	@Test
	public void headlineRowsOpenTheArticleOrTheSubject() {
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		XListView lv = shown(activity, 0);
		ListAdapter rows = rows(lv);
		assertArrayEquals(new String[] { "专题：夏季新能源车大盘点", "云驰X5上市 售价15万起", "紧凑级SUV横评：空间与油耗",
				"车载智能语音哪家强", "雨季用车注意事项", "云驰发布全新电动平台" }, titles(lv));
		// Row 0 is the subject row, row 1 the row with three pictures, and row 4 a row with no
		// picture.
		View subject = rows.getView(0, null, lv), three = rows.getView(1, null, lv), none = rows.getView(4, null, lv);
		assertEquals(View.VISIBLE, subject.findViewById(R.id.right_image).getVisibility());
		assertEquals(View.GONE, subject.findViewById(R.id.item_image_layout).getVisibility());
		ImageView mark = subject.findViewById(R.id.iv_cornermark);
		assertEquals(R.drawable.img_subject, shadowOf(mark.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, three.findViewById(R.id.item_image_layout).getVisibility());
		assertEquals(View.GONE, three.findViewById(R.id.right_image).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.item_image_layout).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.right_image).getVisibility());
		// a row with no mark, drawn into a view that showed a badge, shows none: no picture, then three
		View reused = rows.getView(1, null, lv);
		ImageView badge = reused.findViewById(R.id.iv_3_cornermark);
		rows.getView(4, reused, lv);
		assertEquals(R.drawable.img_cornermak_invisible, shadowOf(badge.getDrawable()).getCreatedFromResId());
		rows.getView(5, reused, lv);
		((ClientHomeInfo) rows.getItem(5)).setCornermark("0");
		rows.getView(5, reused, lv);
		assertEquals(R.drawable.img_cornermak_invisible, shadowOf(badge.getDrawable()).getCreatedFromResId());
		// Adapter position 1 is the second header, the carousel, with three dots and two pictures.
		View header = lv.getAdapter().getView(1, null, lv);
		assertEquals(3, ((ViewGroup) header.findViewById(R.id.ll_vp_point)).getChildCount());
		assertEquals(2, ((ViewGroup) header.findViewById(R.id.ll_images)).getChildCount());
		assertFalse("a tap on the carousel header is no row tap", lv.getAdapter().isEnabled(1));

		// a row opens its article and stays grey; rows are at position + 2 (two headers)
		lv.performItemClick(three, 3, 3);
		Intent article = nextStarted(activity);
		assertEquals(NewsDetailsActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("113", article.getStringExtra("infoid"));
		assertArrayEquals(new String[] { "云驰", "SUV", "新车" }, article.getStringArrayExtra("labels"));
		// A fresh view of row 1 shows the read colour, and row 2 drawn into that same view turns
		// black again, so the grey does not stick to a reused view.
		View read = rows.getView(1, null, lv);
		assertEquals(Color.GRAY, title(read).getCurrentTextColor());
		assertEquals(Color.BLACK, title(rows.getView(2, read, lv)).getCurrentTextColor());

		// corner mark "3" opens the subject page
		lv.performItemClick(subject, 2, 2);
		Intent subjectPage = nextStarted(activity);
		assertEquals(SubjectActivity.class.getName(), subjectPage.getComponent().getClassName());
		assertEquals("114", subjectPage.getStringExtra("zjid"));

		activity.findViewById(R.id.iv_search).performClick();
		assertEquals(SearchActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void footerAppendsPagesToTheEndAndPullDownReloadsPageOne() {
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		XListView lv = shown(activity, 0);
		ListAdapter rows = rows(lv);
		footer(lv).performClick();
		// Page 2 adds six rows to the first six; page 3 brings 14, so it adds two.
		waitFor(() -> rows.getCount() == 12);
		assertEquals("2", lastSent("page"));
		assertEquals("十万元家用轿车怎么选", titles(lv)[6]);
		footer(lv).performClick();
		waitFor(() -> rows.getCount() == 14);
		// page 4 is past the end ("10000"): nothing is added
		footer(lv).performClick();
		// The wait is on the request for page 4 itself, because the row count does not change.
		waitFor(() -> "4".equals(lastSent("page")));
		assertEquals(14, rows.getCount());

		pull(lv);
		// The pull replaces the rows with page 1's six rather than appending to them.
		waitFor(() -> rows.getCount() == 6);
		assertEquals("1", lastSent("page"));
		assertEquals("专题：夏季新能源车大盘点", titles(lv)[0]);
	}

	@Test
	public void keyedAndColumnPagesShowTheirOwnRows() {
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		LinearLayout titles = activity.findViewById(R.id.ll_titles);
		// The seven titles come from the server, and the pages are addressed by their index in
		// this strip.
		waitFor(() -> titles.getChildCount() == 7);
		assertEquals("用车", ((TextView) titles.getChildAt(6)).getText().toString());

		// 科技 loads its first page twice, both times with its own key
		int sent = server.received("newslist4").size();
		titles.getChildAt(3).performClick();
		XListView technology = shown(activity, 3);
		waitFor(() -> server.received("newslist4").size() >= sent + 2);
		// Only the two requests sent after the tap are checked, both for the 科技 key.
		for (JsonObject request : server.received("newslist4").subList(sent, sent + 2)) {
			assertEquals("科技", request.get("key").getAsString());
		}
		String[] technologyRows = { "车载智能语音哪家强", "云驰发布全新电动平台", "自动驾驶辅助系统实测" };
		// The wait is needed because the second answer may replace the rows after the first has
		// shown.
		waitFor(() -> Arrays.equals(technologyRows, titles(technology)));

		titles.getChildAt(1).performClick();
		XListView recommend = shown(activity, 1);
		assertArrayEquals(new String[] { "云驰X5上市 售价15万起", "紧凑级SUV横评：空间与油耗", "车载智能语音哪家强",
				"雨季用车注意事项", "云驰发布全新电动平台", "十万元家用轿车怎么选" }, titles(recommend));

		// the column 用车 (id 6); its row without pictures opens the article
		titles.getChildAt(6).performClick();
		XListView column = shown(activity, 6);
		assertArrayEquals(new String[] { "云驰X5上市 售价15万起", "雨季用车注意事项", "新手冬季保养指南", "自动驾驶辅助系统实测" },
				titles(column));
		assertEquals("6", lastSent("columnid"));
		column.performItemClick(rows(column).getView(1, null, column), 2, 2);
		Intent article = nextStarted(activity);
		assertEquals("110", article.getStringExtra("infoid"));
		assertFalse(article.hasExtra("picurl"));

		// 导购 (id 5): after page 2, away and back, the cached first page shows and 查看更多 asks for page 2 again
		titles.getChildAt(5).performClick();
		XListView guide = shown(activity, 5);
		footer(guide).performClick();
		waitFor(() -> rows(guide).getCount() == 10);
		titles.getChildAt(6).performClick();
		titles.getChildAt(5).performClick();
		waitFor(() -> rows(guide).getCount() == 6);
		footer(guide).performClick();
		waitFor(() -> rows(guide).getCount() == 10);
		// Page "2" again, not "3", shows that the page counter went back with the cached first
		// page.
		assertEquals("2", lastSent("page"));
	}

	/** The page of the last newslist4 request for the key. */
	private static String lastPage(String key) {
		// reduce keeps the last matching request; get throws if the key was never requested.
		return server.received("newslist4").stream().filter(r -> key.equals(r.get("key").getAsString()))
				.reduce((a, b) -> b).get().get("page").getAsString();
	}

	/** Taps the footer past the last page: it stops, and the next tap asks for that page again. */
	private static void pastTheEnd(XListView lv, String key, String page) {
		footer(lv).performClick();
		waitFor(() -> settled(lv));
		// The second tap only asks for the same page again if the first failure left the page
		// counter unchanged.
		footer(lv).performClick();
		waitFor(() -> settled(lv));
		assertEquals(page, lastPage(key));
	}

	/** Pages away and back as the pager does before the columns come: the page's view is made anew. */
	private static void awayAndBack(MessageActivity activity, int page) {
		ViewPager pager = activity.findViewById(R.id.vp_message);
		waitFor(() -> ((ViewGroup) activity.findViewById(R.id.ll_titles)).getChildCount() == 7);
		// Keeping one page on each side means that a jump three pages away lets the pager destroy
		// the page, so returning creates its view anew.
		pager.setOffscreenPageLimit(1);
		// Passing false switches pages without a smooth scroll, so the change happens at once.
		pager.setCurrentItem(page + 3, false);
		pager.setCurrentItem(page, false);
	}

	@Test
	public void recommendPageWorksWhenShownAgainAndItsIndicatorsStop() {
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		((ViewGroup) activity.findViewById(R.id.ll_titles)).getChildAt(1).performClick();
		shown(activity, 1);
		awayAndBack(activity, 1);
		XListView lv = shown(activity, 1);
		footer(lv).performClick();
		waitFor(() -> rows(lv).getCount() == 8);
		// After page 2 the list holds eight rows, and page 3 is past the end of the 推荐 list.
		pastTheEnd(lv, "推荐", "3");
		failedPull(lv);
	}

	@Test
	public void newCarsPageTriesAFailedFirstLoadAgainAndItsIndicatorsStop() {
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		LinearLayout titles = activity.findViewById(R.id.ll_titles);
		ViewPager pager = activity.findViewById(R.id.vp_message);
		waitFor(() -> titles.getChildCount() == 7);
		// The network is down before 新车 is tapped, so its first load fails.
		offline();
		titles.getChildAt(2).performClick();
		// 推荐 gets its empty list once its own offline load, begun after 新车's, has failed
		titles.getChildAt(1).performClick();
		waitFor(() -> find(((ChatAdatper) pager.getAdapter()).getItem(1).getView(), XListView.class).getAdapter() != null);
		online();
		// The lambda taps on each poll: switching between 新车 and 推荐 repeats until the server logs
		// a 新车 request.
		waitFor(() -> {
			titles.getChildAt(2).performClick();
			titles.getChildAt(1).performClick();
			return server.received("newslist4").stream().anyMatch(r -> "新车".equals(r.get("key").getAsString()));
		});
		titles.getChildAt(2).performClick();
		shown(activity, 2);
		awayAndBack(activity, 2);
		XListView lv = shown(activity, 2);
		// The rebuilt page still carries exactly two headers, so rows are not doubled by the
		// rebuild.
		assertEquals(2, lv.getHeaderViewsCount());
		pastTheEnd(lv, "新车", "2");
		failedPull(lv);
	}

	@Test
	public void technologyPageStopsItsIndicatorsWhenNothingComes() {
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		((LinearLayout) activity.findViewById(R.id.ll_titles)).getChildAt(3).performClick();
		XListView technology = shown(activity, 3);
		pastTheEnd(technology, "科技", "2");
		failedPull(technology);
	}

	@Test
	public void failedLoadsEndTheSpinnersKeepTheCacheAndPageAndAPullRetries() {
		// headline: a failed first load leaves the list ready for a pull, which builds the whole page
		offline();
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ViewPager pager = activity.findViewById(R.id.vp_message);
		XListView lv = find(((ChatAdatper) pager.getAdapter()).getItem(0).getView(), XListView.class);
		// The private mListener field is read to wait until the list has its listener, the
		// readiness the comment above names, before the pull.
		waitFor(() -> ReflectionHelpers.getField(lv, "mListener") != null);
		online();
		pull(lv);
		waitFor(() -> rows(lv).getCount() == 6);
		// The pull rebuilt the carousel header as well, with its three dots.
		assertEquals(3, ((ViewGroup) lv.getAdapter().getView(1, null, lv).findViewById(R.id.ll_vp_point)).getChildCount());
		lv.performItemClick(rows(lv).getView(1, null, lv), 3, 3);
		assertEquals("113", nextStarted(activity).getStringExtra("infoid"));
		// headline, the column 用车 and 行业: nothing comes, the spinners end, the page and the cache stay
		MessageActivity other = Robolectric.buildActivity(MessageActivity.class).setup().get();
		for (XListView list : new XListView[] { lv, column(other, 6), column(other, 4) }) {
			moreAfterFailures(list);
			waitFor(() -> settled(list));
			// A HeadClientInfoAdapter marks a column page, which loads through getcolumnlist; the
			// other pages load through newslist4.
			List<JsonObject> sent = server.received(rows(list) instanceof HeadClientInfoAdapter ? "getcolumnlist" : "newslist4");
			// The last request asked for page 2, so the failed request for more keeps its page for
			// the next try.
			assertEquals("2", sent.get(sent.size() - 1).get("page").getAsString());
		}
		SharedPreferences config = activity.getSharedPreferences("config", 0);
		// The cached first-page answers under the keys "channel_id_0" and "6" are still stored
		// after the failures.
		assertTrue(config.getString("channel_id_0", "").contains("statuses_code"));
		assertTrue(config.getString("6", "").contains("statuses_code"));

		// a fetch of 行业 that ends after the screen is gone
		ActivityController<MessageActivity> gone = Robolectric.buildActivity(MessageActivity.class).setup();
		int before = server.received("newslist4").size();
		((LinearLayout) gone.get().findViewById(R.id.ll_titles)).getChildAt(4).performClick();
		// The screen is destroyed before its fetch ends, and the wait lets both requests reach the
		// server while the screen is gone.
		gone.pause().stop().destroy();
		waitFor(() -> server.received("newslist4").size() >= before + 2);
	}

	/** The list of the page whose title is at the given index, once it shows rows. */
	private static XListView column(MessageActivity activity, int page) {
		LinearLayout titles = activity.findViewById(R.id.ll_titles);
		waitFor(() -> titles.getChildCount() == 7);
		// The tap selects the page whose list shown() then waits for.
		titles.getChildAt(page).performClick();
		return shown(activity, page);
	}
}
