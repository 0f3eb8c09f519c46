/*
 * Drives FunCarActivity's three pager pages against the stub server: two joke lists, latest and
 * hottest, and a waterfall of picture tiles. The title views switch pages and recolour, the
 * current one in SELECTED and the others black. Loads finish asynchronously, so each step waits
 * with waitFor on row counts, tile titles, toasts or the requests the server logged. The helpers
 * read views by adapter position: list finds a page's ListView, row maps a position to a visible
 * child, and text and texts pull strings out by view id.
 */
package com.zenmeza.bwoer.activity;

import static com.zenmeza.bwoer.TestSupport.find;
import static com.zenmeza.bwoer.TestSupport.answer;
import static com.zenmeza.bwoer.TestSupport.footer;
import static com.zenmeza.bwoer.TestSupport.hold;
import static com.zenmeza.bwoer.TestSupport.moreAfterFailures;
import static com.zenmeza.bwoer.TestSupport.nextStarted;
import static com.zenmeza.bwoer.TestSupport.offline;
import static com.zenmeza.bwoer.TestSupport.online;
import static com.zenmeza.bwoer.TestSupport.pull;
import static com.zenmeza.bwoer.TestSupport.server;
import static com.zenmeza.bwoer.TestSupport.settled;
import static com.zenmeza.bwoer.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbMultiColumnListView;
import com.google.gson.JsonObject;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.TestSupport;
import com.zenmeza.bwoer.bean.Snippet;
import com.zenmeza.bwoer.fragment.JSONUtil;
import com.zenmeza.bwoer.fragment.adapter.SnippetAdapter;
import com.zenmeza.bwoer.imgviewer.ImgViewerActivity;
import com.zenmeza.bwoer.model.HttpData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** The 夜话 tab: latest, hottest and picture pages, ding/cai, comments, pictures, the pen. */
@RunWith(RobolectricTestRunner.class)
public class FunCarActivityTest {
	/**
	 * Text colour of the chosen title; the others are 0xff000000, opaque black.
	 */
	private static final int SELECTED = 0xff23ceb1;

	@BeforeClass
	public static void startServer() {
		TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		TestSupport.stopServer();
	}

	@Test
	public void thePagesSwitchByTheirTitlesAndShowTheServersRows() {
		FunCarActivity fun = Robolectric.buildActivity(FunCarActivity.class).setup().get();
		ViewPager pager = fun.findViewById(R.id.viewpager);
		ListView latest = list(pager, 0);
		// Eight positions: a header at 0, six jokes, and the footer last, which is why getItem(1)
		// is the first joke.
		waitFor(() -> latest.getAdapter().getCount() == 8);
		assertEquals("限号那天，我才发现自己家离公司这么远。", text(row(latest, 1), R.id.tv_content));
		assertEquals("倒车雷达一直响，原来是后座的孩子在学。", text(row(latest, 2), R.id.tv_content));
		TextView snippet = fun.findViewById(R.id.tv_snippet), hottest = fun.findViewById(R.id.tv_hottest);
		TextView pics = fun.findViewById(R.id.tv_pic);
		assertEquals(SELECTED, snippet.getCurrentTextColor());

		hottest.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(SELECTED, hottest.getCurrentTextColor());
		assertEquals(0xff000000, snippet.getCurrentTextColor());
		ListView hot = list(pager, 1);
		waitFor(() -> hot.getAdapter().getCount() == 8);
		assertEquals("导航说前方五百米右转，我数到四百九十九就转了。", text(row(hot, 2), R.id.tv_content));

		pics.performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(SELECTED, pics.getCurrentTextColor());
		assertEquals(0xff000000, hottest.getCurrentTextColor());
		// The picture page's list is found by type inside the pager's child at index 2.
		AbMultiColumnListView waterfall = find(pager.getChildAt(2), AbMultiColumnListView.class);
		waitFor(() -> texts(waterfall, R.id.tv_tvtitle).size() == 6);
		assertTrue(texts(waterfall, R.id.tv_tvtitle).contains("落日与车"));
		// The footer loads a page more that adds a seventh tile. A second tap finds nothing more,
		// toasts, and leaves seven.
		waterfall.getFooterView().performClick();
		waitFor(() -> texts(waterfall, R.id.tv_tvtitle).contains("红色跑车"));
		waterfall.getFooterView().performClick();
		waitFor(() -> "已经没有数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(7, texts(waterfall, R.id.tv_tvtitle).size());
		snippet.performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(SELECTED, snippet.getCurrentTextColor());
	}

	@Test
	public void dingAndCaiCountUpOnceToTheServersCounts() {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // as under a finger: a scrolled list stays put
		FunCarActivity fun = Robolectric.buildActivity(FunCarActivity.class).setup().get();
		ListView latest = list(fun.findViewById(R.id.viewpager), 0);
		waitFor(() -> latest.getAdapter().getCount() > 2);
		View row = row(latest, 1);
		String infoid = ((Snippet) latest.getAdapter().getItem(1)).getInfoid();
		int ding = Integer.parseInt(text(row, R.id.tv_ding)), cai = Integer.parseInt(text(row, R.id.tv_cai));
		tap(row.findViewById(R.id.rl_ding));
		waitFor(() -> text(row, R.id.tv_ding).equals(String.valueOf(ding + 1)));
		tap(row.findViewById(R.id.rl_cai));
		waitFor(() -> text(row, R.id.tv_cai).equals(String.valueOf(cai + 1)));
		latest.getAdapter().getView(1, row, latest); // drawn again: the counts stay, no second vote
		tap(row.findViewById(R.id.rl_ding));
		tap(row.findViewById(R.id.rl_cai));
		// Idling the looper once lets any answer to the repeated taps be applied before the
		// requests are counted.
		waitFor(() -> true);
		// Two requests, one ding and one cai, show that the redrawn row's taps sent nothing.
		assertEquals(2, server.received("setpraiseorstomp").size());
		// The first joke in the server's own page-one list is row 1's joke, and its stored counts
		// must equal the row's.
		Snippet onServer = serverLatest().get(0);
		assertEquals(infoid, onServer.getInfoid());
		assertEquals(onServer.getDing(), text(row, R.id.tv_ding));
		assertEquals(onServer.getCai(), text(row, R.id.tv_cai));

		// a row scrolled off and back for a later joke before its vote's answer shows that joke's count
		View next = row(latest, 2);
		Snippet voted = (Snippet) latest.getAdapter().getItem(2);
		String was = voted.getDing();
		// performClick here, then a scroll one pixel past the row's bottom edge moves the row off
		// the top. The view is then reused for another position before the vote's answer arrives.
		next.findViewById(R.id.rl_ding).performClick();
		latest.scrollListBy(next.getBottom() + 1);
		// This waits until the answer has updated the voted joke's count.
		waitFor(() -> !voted.getDing().equals(was));
		// The reused view must show the count of the joke now at its position, not the voted
		// one's.
		Snippet shown = (Snippet) latest.getAdapter().getItem(latest.getPositionForView(next));
		assertEquals(shown.getDing(), text(next, R.id.tv_ding));
		// drawn for a joke with no writer id, it opens no profile
		((SnippetAdapter) ((HeaderViewListAdapter) latest.getAdapter()).getWrappedAdapter())
				.add(JSONUtil.TransformSnippet("[{\"infoid\":\"9\",\"userid\":\"\",\"ding\":\"0\"}]"));
		latest.getAdapter().getView(7, next, latest).findViewById(R.id.iv_head_pic).performClick();
		assertNull(shadowOf(fun).getNextStartedActivity());
	}

	@Test
	public void thePenAsksForLoginWhenLoggedOutAndOpensTheWriterWhenLoggedIn() {
		FunCarActivity fun = Robolectric.buildActivity(FunCarActivity.class).setup().get();
		fun.findViewById(R.id.iv_write).performClick();
		// Logged out, the pen only toasts. Login is checked at each click, since the same activity
		// opens the writer once logged in.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(fun).getNextStartedActivity());
		TestSupport.login("4", "guid-0004");
		fun.findViewById(R.id.iv_write).performClick();
		assertEquals(WriteSnippetActivity.class.getName(), nextStarted(fun).getComponent().getClassName());
	}

	@Test
	public void aRowOpensItsCommentsAndThePicturesOpenTheirViewers() {
		FunCarActivity fun = Robolectric.buildActivity(FunCarActivity.class).setup().get();
		ViewPager pager = fun.findViewById(R.id.viewpager);
		ListView latest = list(pager, 0);
		waitFor(() -> latest.getAdapter().getCount() == 8);
		row(latest, 1).findViewById(R.id.rl_comments_num).performClick();
		Intent comments = nextStarted(fun);
		assertEquals(PicturesCommentsActivity.class.getName(), comments.getComponent().getClassName());
		// Row 1's joke is 508, and its text travels as the comments page's title.
		assertEquals("508", comments.getStringExtra("id"));
		assertEquals("限号那天，我才发现自己家离公司这么远。", comments.getStringExtra("title"));

		// joke 503, the sixth row, has a picture
		View withPicture = latest.getAdapter().getView(6, null, latest);
		withPicture.findViewById(R.id.iv_pic).performClick();
		Intent pic = nextStarted(fun);
		assertEquals(PicActivity.class.getName(), pic.getComponent().getClassName());
		// The picture's URL is the server's address plus /pic/orange.png, so the stub server
		// serves it.
		assertEquals(server.getAddress() + "/pic/orange.png", pic.getStringExtra("picurl"));
		PicActivity big = Robolectric.buildActivity(PicActivity.class, pic).setup().get();
		big.findViewById(R.id.iv_big_pic).performClick();
		// A tap on the big picture finishes its activity.
		assertTrue(big.isFinishing());

		fun.findViewById(R.id.tv_pic).performClick();
		AbMultiColumnListView waterfall = find(pager.getChildAt(2), AbMultiColumnListView.class);
		waitFor(() -> texts(waterfall, R.id.tv_tvtitle).size() == 6);
		// the first tile is the newest picture, 527
		find(waterfall, com.ab.view.sample.AbScaleImageView.class).performClick();
		Intent viewer = nextStarted(fun);
		assertEquals(ImgViewerActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(server.getAddress() + "/pic/orange.png", viewer.getStringExtra("url"));
		ImgViewerActivity img = Robolectric.buildActivity(ImgViewerActivity.class, viewer).setup().get();
		assertEquals("落日与车", text(img.getWindow().getDecorView(), R.id.tv_img_title));
		img.findViewById(R.id.tv_comments).performClick();
		Intent imgComments = nextStarted(img);
		assertEquals(PicturesCommentsActivity.class.getName(), imgComments.getComponent().getClassName());
		// From the viewer, comments open for picture 527 with its title.
		assertEquals("527", imgComments.getStringExtra("id"));
		assertEquals("落日与车", imgComments.getStringExtra("title"));
	}

	@Test
	public void latestJokesPageOnAndRefreshGoesBackToPageOne() {
		// a finger on the screen puts it in touch mode, where the list's header row shows at its top
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		FunCarActivity fun = Robolectric.buildActivity(FunCarActivity.class).setup().get();
		ListView latest = list(fun.findViewById(R.id.viewpager), 0);
		waitFor(() -> latest.getAdapter().getCount() == 8);
		footer(latest).performClick();
		// The page more brings two jokes at positions 7 and 8, so the footer moves to 9 and the
		// count reaches ten.
		waitFor(() -> latest.getAdapter().getCount() == 10);
		assertEquals("驾校教练：看后视镜！我：看了，我今天挺帅。", ((Snippet) latest.getAdapter().getItem(8)).getText());
		footer(latest).performClick();
		// The second tap asks for type 1, page 3. The next line's single idle lets its answer land
		// before the count, which stays ten because that page adds nothing.
		waitFor(() -> server.received("gethumorpiclist").stream().anyMatch(b -> page(b, "1", "3")));
		waitFor(() -> true);
		assertEquals(10, latest.getAdapter().getCount());
		pull(latest);
		// A pull refreshes back to page one's eight positions. The footer then brings page two
		// again, showing the page counter restarted.
		waitFor(() -> latest.getAdapter().getCount() == 8);
		footer(latest).performClick();
		waitFor(() -> latest.getAdapter().getCount() == 10);
	}

	@Test
	public void failedOrEmptyLoadsStopTheIndicatorsAndAskThatPageAgain() throws IOException {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		ActivityController<FunCarActivity> controller = Robolectric.buildActivity(FunCarActivity.class).setup();
		FunCarActivity fun = controller.get();
		ViewPager pager = fun.findViewById(R.id.viewpager);
		// 最新 and 最热
		for (ListView jokes : new ListView[] { list(pager, 0), list(pager, 1) }) {
			// For each list: a failed pull and a failed page more, then, back online, the same
			// page more brings the two jokes.
			waitFor(() -> jokes.getAdapter().getCount() == 8);
			moreAfterFailures(jokes);
			waitFor(() -> jokes.getAdapter().getCount() == 10);
		}
		// 最新: an answer without its status code stops the footer, and that page is asked again
		ListView latest = list(pager, 0);
		// The next page more goes to a held socket. answer replies with an empty JSON object and
		// points the app back at the stub server.
		ServerSocket held = hold();
		footer(latest).performClick();
		answer(held, "{}");
		waitFor(() -> settled(latest));
		// With ten positions the next page is 3. Its requests are counted so that a second tap can
		// be seen to ask for it again.
		long asked = server.received("gethumorpiclist").stream().filter(b -> page(b, "1", "3")).count();
		footer(latest).performClick();
		waitFor(() -> server.received("gethumorpiclist").stream().filter(b -> page(b, "1", "3")).count() > asked);

		fun.findViewById(R.id.tv_pic).performClick();
		AbMultiColumnListView waterfall = find(pager.getChildAt(2), AbMultiColumnListView.class);
		waitFor(() -> texts(waterfall, R.id.tv_tvtitle).size() == 6);
		offline();
		pull(waterfall);
		// Offline, a pull and then a page more must each leave the header and footer at rest.
		waitFor(() -> rests(waterfall));
		waterfall.getFooterView().performClick();
		waitFor(() -> rests(waterfall));
		online();
		waterfall.getFooterView().performClick();
		waitFor(() -> texts(waterfall, R.id.tv_tvtitle).contains("红色跑车"));
		// ConnectivityManager now reports no active network, and a pull must still come to rest.
		shadowOf((ConnectivityManager) fun.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		pull(waterfall);
		waitFor(() -> rests(waterfall));
		// the screen closes before the answer comes
		offline();
		waterfall.getFooterView().performClick();
		// Counting before the destroy lets the wait see a toast shown after the screen has gone.
		int toasts = ShadowToast.shownToastCount();
		controller.pause().stop().destroy();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		online();
	}

	/**
	 * Works like settled, but reads this list's header and footer views directly.
	 */
	private static boolean rests(AbMultiColumnListView waterfall) {
		return !find(waterfall.getHeaderView(), TextView.class).getText().toString().equals("正在刷新...")
				&& !find(waterfall.getFooterView(), TextView.class).getText().toString().equals("正在加载...");
	}

	private static boolean page(JsonObject body, String type, String page) {
		// Fields are compared as strings; a body without type or page throws.
		return body.get("type").getAsString().equals(type) && body.get("page").getAsString().equals(page);
	}

	private static List<Snippet> serverLatest() {
		// Fetches page one of the latest jokes straight from the server and parses it, independent
		// of the screen.
		return JSONUtil.TransformSnippet(JSONUtil.resolveJson(HttpData.snippetList2("1"), "data"));
	}

	private static ListView list(ViewPager pager, int page) {
		// The child index is taken as the page number, so the pages must sit as children 0, 1 and
		// 2.
		return find(pager.getChildAt(page), ListView.class);
	}

	private static View row(ListView list, int position) {
		// Adapter position minus the first visible one gives the child index. A position off
		// screen gives null or another row.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static List<String> texts(View root, int id) {
		List<String> found = new ArrayList<>();
		// A matching view is cast to TextView, and its children are not searched.
		if (root.getId() == id) {
			found.add(((TextView) root).getText().toString());
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(texts(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return found;
	}

	/** A finger's tap: a click only where the view takes touches. */
	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// Sends down and up at (5, 5), 50 ms apart, to the view itself.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}
}
