/*
 * Drives the article screen under Robolectric against a test server that is started once for the
 * whole class. The first test checks three things: the title and labels come from the intent, the
 * web body comes from the server, and the star changes the server's collect state in both
 * directions. It then posts a comment through the comment screen that the article opens. Helpers
 * build the screen from an intent shaped like the one the news lists send, read the star's
 * drawable resource, ask the server directly for the collect state, and poll for toasts because
 * requests answer off the main thread. The second test expects no logged-in user, so collecting
 * and a blank comment must both be refused before any request is sent.
 */
package com.zenmeza.bwoer.activity;

import static com.zenmeza.bwoer.TestSupport.login;
import static com.zenmeza.bwoer.TestSupport.nextStarted;
import static com.zenmeza.bwoer.TestSupport.server;
import static com.zenmeza.bwoer.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.TestSupport;
import com.zenmeza.bwoer.model.HttpData;
import com.zenmeza.bwoer.util.json.JsonTools;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The article, collect and uncollect, and a comment written from it. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailsActivityTest {

	@BeforeClass
	public static void startServer() {
		// The server lives for the whole class, so its received-request lists keep growing across
		// tests; checks compare against counts or positions taken before acting.
		TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		TestSupport.stopServer();
	}

	/** The article as the news lists open it. */
	private static NewsDetailsActivity open(String infoid, String title, String... labels) {
		// The labels travel as a String array extra, and the title and labels are shown from the
		// intent alone, before any server answer.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class)
				.putExtra("infoid", infoid).putExtra("title", title).putExtra("labels", labels);
		return Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
	}

	private static int star(NewsDetailsActivity activity) {
		// Compares the resource id the drawable was created from, so the check matches the
		// android.R star drawables exactly instead of comparing pixels.
		return shadowOf(((ImageView) activity.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId();
	}

	/** "10001" when the user has collected the article on the server, "10000" when not. */
	private static String collected(String infoid, String userid) {
		return JsonTools.resultCode(HttpData.isCollect(infoid, userid));
	}

	private static void toastSays(String text) {
		// Polls because the collect and comment requests reply asynchronously, and each toast only
		// appears after the reply.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static CommentActivity comment(NewsDetailsActivity article, String text) {
		article.findViewById(R.id.iv_comment).performClick();
		// The click only records a started intent; the comment screen is built by hand from that
		// intent, so it receives exactly the extras the article screen supplied.
		CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, nextStarted(article)).setup().get();
		((EditText) activity.findViewById(R.id.et_comment)).setText(text);
		activity.findViewById(R.id.iv_submit).performClick();
		return activity;
	}

	@Test
	public void articleCollectUncollectAndComment() {
		login("4", "guid-0004");
		NewsDetailsActivity activity = open("112", "紧凑级SUV横评：空间与油耗", "SUV", "评测");
		assertEquals("紧凑级SUV横评：空间与油耗", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		LinearLayout labels = activity.findViewById(R.id.ll_labels);
		// Child 1 holds the second label passed to open, so the labels are laid out in intent
		// order.
		assertEquals("评测", ((TextView) labels.getChildAt(1)).getText().toString());
		WebView web = activity.findViewById(R.id.webview_details);
		// The body arrives through loadDataWithBaseURL only after the server answers, so the test
		// waits until a load has been recorded.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("四款紧凑级SUV的空间与油耗实测"));
		// user 4 has collected 112: the star is on, a tap takes it off, another puts it back
		waitFor(() -> star(activity) == android.R.drawable.btn_star_big_on);
		activity.findViewById(R.id.iv_collect).performClick();
		toastSays("已取消收藏");
		assertEquals(android.R.drawable.btn_star_big_off, star(activity));
		// Checks the server's state as well as the icon, so a screen that flipped the star without
		// sending a request would fail here.
		assertEquals("10000", collected("112", "4"));
		activity.findViewById(R.id.iv_collect).performClick();
		toastSays("收藏成功");
		assertEquals("10001", collected("112", "4"));

		CommentActivity write = comment(activity, "空间确实大");
		toastSays("评论成功");
		// Every addcomment body is recorded, and earlier tests may have posted too, so the last
		// entry is the one this click sent.
		List<JsonObject> sent = server.received("addcomment");
		JsonObject last = sent.get(sent.size() - 1);
		assertEquals("112", last.get("infoid").getAsString());
		assertEquals("4", last.get("userid").getAsString());
		assertEquals("空间确实大", last.get("text").getAsString());
		// A successful submit empties the comment input.
		assertEquals("", ((EditText) write.findViewById(R.id.et_comment)).getText().toString());
	}

	@Test
	public void loggedOutCollectAsksForLoginAndABlankCommentIsRefused() {
		NewsDetailsActivity activity = open("113", "云驰X5上市 售价15万起");
		// Both favorite endpoints are summed before the tap, so an unchanged sum afterwards proves
		// that no request of either kind was sent.
		int favorites = server.received("addfavorite").size() + server.received("delfavorite").size();
		activity.findViewById(R.id.iv_collect).performClick();
		// No wait is needed here: the refusal comes at once, without network.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(favorites, server.received("addfavorite").size() + server.received("delfavorite").size());

		int comments = server.received("addcomment").size();
		// Whitespace-only text counts as blank.
		CommentActivity write = comment(activity, "   ");
		// With nobody logged in, the comment screen receives the userid "0".
		assertEquals("0", write.getIntent().getStringExtra("userid"));
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(comments, server.received("addcomment").size());
	}
}
