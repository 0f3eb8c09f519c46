/*
 * Opens a contributor's page by the ttkeid extra and checks the profile, the article rows and the
 * subscribe label. The label follows the server: each click sends a subttke request, and the text
 * changes only when the answer arrives. Logged out, a click only toasts.
 */
package com.zenmeza.bwoer.activity;

import static com.zenmeza.bwoer.TestSupport.login;
import static com.zenmeza.bwoer.TestSupport.moreAfterFailures;
import static com.zenmeza.bwoer.TestSupport.nextStarted;
import static com.zenmeza.bwoer.TestSupport.server;
import static com.zenmeza.bwoer.TestSupport.settled;
import static com.zenmeza.bwoer.TestSupport.waitFor;
import static com.zenmeza.bwoer.activity.HeadLinePersonActivityTest.more;
import static com.zenmeza.bwoer.activity.HeadLinePersonActivityTest.settle;
import static com.zenmeza.bwoer.activity.HeadLinePersonActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.TestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A contributor's page, its articles and subscribing. */
@RunWith(RobolectricTestRunner.class)
public class HeadClientInfoActivityTest {

	@BeforeClass
	public static void startServer() {
		TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		TestSupport.stopServer();
	}

	private static HeadClientInfoActivity open(String ttkeid) {
		Intent intent = new Intent().putExtra("ttkeid", ttkeid);
		return Robolectric.buildActivity(HeadClientInfoActivity.class, intent).setup().get();
	}

	@Test
	public void theProfileAndRowsShowAndTheLabelFollowsTheServer() {
		login("4", "guid-0004");
		HeadClientInfoActivity page = open("2");
		ListView lv = page.findViewById(R.id.lv_my_read_details);
		TextView label = page.findViewById(R.id.tv_dingyue);
		// The adapter is null until the first load, so it is checked first. Five positions: two
		// before the articles, two articles and the footer.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2 + 2 + 1);
		assertEquals("李娜看车", ((TextView) page.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("用车生活家", ((TextView) page.findViewById(R.id.tv_introduce)).getText().toString());
		assertEquals("已订阅", label.getText().toString());
		assertEquals("车载智能语音哪家强", text(lv, 2, R.id.item_title));
		// Position 3 is the second article, 107.
		shadowOf(lv).performItemClick(3);
		Intent article = nextStarted(page);
		assertEquals(NewsDetailsActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("107", article.getStringExtra("infoid"));

		// Counted first because the server is shared across the class; the two clicks must add
		// exactly two.
		int before = server.received("subttke").size();
		label.performClick();
		waitFor(() -> label.getText().toString().equals("订阅"));
		label.performClick();
		waitFor(() -> label.getText().toString().equals("已订阅"));
		List<JsonObject> sent = server.received("subttke").subList(before, before + 2);
		// The first click, on a subscribed label, sends subtype 0, and the second sends 1 together
		// with the user and contributor ids.
		assertEquals("0", sent.get(0).get("subtype").getAsString());
		assertEquals("1", sent.get(1).get("subtype").getAsString());
		assertEquals("4", sent.get(1).get("userid").getAsString());
		assertEquals("2", sent.get(1).get("ttkeid").getAsString());
	}

	@Test
	public void loggedOutSubscribingAsksForALoginAndPagesEnd() {
		// Both counts are taken before opening: settle is given the ttkeinfo total to reach, and
		// subscribing must add nothing.
		int before = server.received("subttke").size(), asked = server.received("ttkeinfo").size();
		HeadClientInfoActivity page = open("1");
		ListView lv = page.findViewById(R.id.lv_my_read_details);
		settle(HeadClientInfoActivity.class, "ttkeinfo", asked + 2);
		// Contributor 1 has six articles between the two leading positions and the footer.
		assertEquals(2 + 6 + 1, lv.getAdapter().getCount());
		page.findViewById(R.id.tv_dingyue).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		// with the network down a refresh and a page more end, and the page more is asked again
		moreAfterFailures(lv);
		// Back online, the page more adds one article, the seventh, at position 8.
		waitFor(() -> lv.getAdapter().getCount() == 2 + 7 + 1);
		assertEquals("入门级SUV推荐", text(lv, 8, R.id.item_title));
		more(lv);
		// A further page more finds nothing, so the toast shows and the list comes to rest.
		waitFor(() -> "已经没有数据了".equals(ShadowToast.getTextOfLatestToast()) && settled(lv));
		assertEquals(before, server.received("subttke").size());
	}
}
