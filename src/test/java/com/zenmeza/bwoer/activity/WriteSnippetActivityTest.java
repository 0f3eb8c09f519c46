/*
 * Drives the joke writer against the stub server, which TestSupport starts once for the whole
 * class. The first test logs in as user 4 and sends a joke. It waits for the success toast and
 * checks the last addhumor request carried that user id. It then builds FunCarActivity and
 * MySnippetActivity and reads the new joke from each list. The second test logs in as user 99. It
 * checks that blank text gives a toast and sends nothing, and that a text the server refuses
 * leaves the writer open.
 */
package com.zenmeza.bwoer.activity;

import static com.zenmeza.bwoer.TestSupport.find;
import static com.zenmeza.bwoer.TestSupport.server;
import static com.zenmeza.bwoer.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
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

/** Writing a joke (the pen of the 夜话 tab, logged in), then shown in 夜话 and 小扎. */
@RunWith(RobolectricTestRunner.class)
public class WriteSnippetActivityTest {

	@BeforeClass
	public static void startServer() {
		TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		TestSupport.stopServer();
	}

	@Test
	public void aJokeWrittenIsThenFirstInTheLatestJokesAndInMyJokes() {
		TestSupport.login("4", "guid-0004");
		WriteSnippetActivity write = Robolectric.buildActivity(WriteSnippetActivity.class).setup().get();
		((EditText) write.findViewById(R.id.et_snippet)).setText("加油站排队，我排进了洗车房。");
		write.findViewById(R.id.btn_send).performClick();
		// The success toast is waited for, unlike the blank-text toast in the other test, which is
		// read straight after the click; once it shows, the writer must be finishing.
		waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(write.isFinishing());
		// The last addhumor request is read (index size - 1), because the server lives for the
		// whole class and other sends may already be on record.
		int sent = server.received("addhumor").size();
		assertEquals("4", server.received("addhumor").get(sent - 1).get("userid").getAsString());

		FunCarActivity fun = Robolectric.buildActivity(FunCarActivity.class).setup().get();
		ListView latest = find(fun.findViewById(R.id.viewpager), ListView.class);
		// More than two rows are waited for before any row is read, since the list fills only
		// after the server answers.
		waitFor(() -> latest.getAdapter().getCount() > 2);
		// getChildAt counts only the rows on screen, so adapter position 1 is turned into a child
		// index by subtracting the first visible position; at the top that is 1 - 0 = child 1.
		android.view.View first = latest.getChildAt(1 - latest.getFirstVisiblePosition());
		assertEquals("加油站排队，我排进了洗车房。", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("赵小北", ((TextView) first.findViewById(R.id.tv_nickname)).getText().toString());

		// and first among the user's own jokes (小扎)
		MySnippetActivity mine = Robolectric.buildActivity(MySnippetActivity.class).setup().get();
		ListView own = mine.findViewById(R.id.lv_my_snippet);
		// The adapter is tested for null first, so the condition does not throw before the screen
		// has set one.
		waitFor(() -> own.getAdapter() != null && own.getAdapter().getCount() > 2);
		// Child 1 is read with no offset, which takes the freshly built list to be at its top.
		assertEquals("加油站排队，我排进了洗车房。",
				((TextView) own.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
	}

	@Test
	public void blankTextIsRefusedAndARefusalIsSaid() {
		TestSupport.login("99", "guid-0099");
		WriteSnippetActivity write = Robolectric.buildActivity(WriteSnippetActivity.class).setup().get();
		EditText text = write.findViewById(R.id.et_snippet);
		// The count before the click; if the blank text were sent, the count checked below would
		// be one higher.
		int sent = server.received("addhumor").size();
		text.setText("  ");
		write.findViewById(R.id.btn_send).performClick();
		// The refusal toast is read with no wait, so the check of blank (spaces only) text must
		// happen within the click itself.
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		// The waitFor call with a condition that always holds comes between the click and the
		// count comparison.
		waitFor(() -> true);
		assertEquals(sent, server.received("addhumor").size());
		// the server refuses a user it does not know
		text.setText("没人认识我");
		write.findViewById(R.id.btn_send).performClick();
		waitFor(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
		// On a failed send the writer stays open, where a successful one finishes it.
		assertFalse(write.isFinishing());
	}
}
