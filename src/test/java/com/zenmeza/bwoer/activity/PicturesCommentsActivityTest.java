/*
 * Exercises the comment screen for a joke or picture against the shared test server. It covers the
 * first page, later pages loaded from the list footer, the end-of-pages toast, and a page
 * delivered late through a held socket. It also covers publishing a trimmed comment, which then
 * heads the list and raises the count label, and the refusals for blank input and for an item with
 * no comments. Helpers start the screen from the id and title extras, read an adapter item as a
 * Comment, and read a TextView's text.
 */
package com.zenmeza.bwoer.activity;

import static com.zenmeza.bwoer.TestSupport.footer;
import static com.zenmeza.bwoer.TestSupport.server;
import static com.zenmeza.bwoer.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.TestSupport;
import com.zenmeza.bwoer.bean.Comment;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A joke's or picture's comments: the list, its pages, publishing, the refusals. */
@RunWith(RobolectricTestRunner.class)
public class PicturesCommentsActivityTest {

	@BeforeClass
	public static void startServer() {
		TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		TestSupport.stopServer();
	}

	@Test
	public void listsTheCommentsPageByPageAndPublishesOne() throws IOException {
		TestSupport.login("4", "guid-0004");
		PicturesCommentsActivity screen = start("113", "云驰新车上市");
		ListView list = screen.findViewById(R.id.xListView);
		// The adapter reports one more position than the count label shows (8 positions against
		// "7"), and the comments are read from position 1 onward.
		waitFor(() -> list.getAdapter().getCount() == 8);
		assertEquals("云驰新车上市", text(screen, R.id.tv_picture_name));
		assertEquals("7", text(screen, R.id.tv_comments_count));
		assertEquals("这次配置给得很足。", comment(list, 1).getText());
		footer(list).performClick();
		// The second page adds a single comment, taking the adapter from 8 to 9.
		waitFor(() -> list.getAdapter().getCount() == 9);
		assertEquals("外观不错，等试驾。", comment(list, 7).getText());
		footer(list).performClick();
		waitFor(() -> "没有更多的评论了".equals(ShadowToast.getTextOfLatestToast()));
		// An empty page only produces the toast and leaves the count at 9.
		assertEquals(9, list.getAdapter().getCount());
		// a slow server: the tap returns at once, the page comes when it answers
		ServerSocket held = TestSupport.hold();
		footer(list).performClick();
		TestSupport.answer(held, "{\"statuses_code\":\"10001\",\"data\":\"[{\\\"text\\\":\\\"慢了点。\\\"}]\"}");
		waitFor(() -> list.getAdapter().getCount() == 10);

		((EditText) screen.findViewById(R.id.et_comments)).setText("  试驾过了，很稳。 ");
		screen.findViewById(R.id.iv_publish_click).performClick();
		waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(screen, R.id.et_comments));
		// Index 0 works because this class's other test never posts a comment, so this is the only
		// addcomment the server sees.
		assertEquals("4", server.received("addcomment").get(0).get("userid").getAsString());
		// After publishing, the count label rises from 7 to 8.
		waitFor(() -> "8".equals(text(screen, R.id.tv_comments_count)));
		assertEquals("试驾过了，很稳。", comment(list, 1).getText());
		assertEquals("赵小北", comment(list, 1).getUsername());
		// The back control is the only Button under the content view, and clicking it finishes the
		// screen.
		TestSupport.find(screen.findViewById(android.R.id.content), Button.class).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void blankIsRefusedAndNoCommentsIsSaid() {
		PicturesCommentsActivity screen = start("501", "驾校教练");
		waitFor(() -> "没有相关评论".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", text(screen, R.id.tv_comments_count));
		((EditText) screen.findViewById(R.id.et_comments)).setText("   ");
		screen.findViewById(R.id.iv_publish_click).performClick();
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		// A single wait with an always-true condition lets pending work run before the check that
		// nothing for item 501 was posted.
		waitFor(() -> true);
		assertTrue(server.received("addcomment").stream().noneMatch(b -> b.get("infoid").getAsString().equals("501")));
	}

	private static PicturesCommentsActivity start(String id, String title) {
		// The screen reads its item and header from the "id" and "title" extras.
		Intent intent = new Intent().putExtra("id", id).putExtra("title", title);
		return Robolectric.buildActivity(PicturesCommentsActivity.class, intent).setup().get();
	}

	private static Comment comment(ListView list, int position) {
		return (Comment) list.getAdapter().getItem(position);
	}

	private static String text(PicturesCommentsActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
