/*
 * Opens GoodArticlesActivity against the stub server and lets it settle. It then checks the rows,
 * a page more after network failures, and the article a row opens.
 */
package com.zenmeza.bwoer.activity;

import static com.zenmeza.bwoer.TestSupport.moreAfterFailures;
import static com.zenmeza.bwoer.TestSupport.nextStarted;
import static com.zenmeza.bwoer.TestSupport.server;
import static com.zenmeza.bwoer.TestSupport.waitFor;
import static com.zenmeza.bwoer.activity.HeadLinePersonActivityTest.settle;
import static com.zenmeza.bwoer.activity.HeadLinePersonActivityTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.TestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The picked articles, a page more, a row opens its article. */
@RunWith(RobolectricTestRunner.class)
public class GoodArticlesActivityTest {

	@BeforeClass
	public static void startServer() {
		TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		TestSupport.stopServer();
	}

	@Test
	public void pickedRowsLoadMoreAndOpenTheArticle() {
		// Counted first because the server is shared across the class, so settle is given the
		// total to reach.
		int asked = server.received("getpickedlist").size();
		GoodArticlesActivity picked = Robolectric.buildActivity(GoodArticlesActivity.class).setup().get();
		ListView lv = picked.findViewById(R.id.xListView);
		settle(GoodArticlesActivity.class, "getpickedlist", asked + 2);
		// A header, six picked rows and a footer.
		assertEquals(1 + 6 + 1, lv.getAdapter().getCount());
		// Position 1 holds the first picked article's title and writer's name.
		assertEquals("云驰X5上市 售价15万起", text(lv, 1, R.id.tv_title));
		assertEquals("老张说车", text(lv, 1, R.id.tv_name));
		// with the network down a refresh and a page more end, and the page more is asked again
		moreAfterFailures(lv);
		// The page more after going online adds two rows, so the last one sits at position 8.
		waitFor(() -> lv.getAdapter().getCount() == 1 + 8 + 1);
		assertEquals("入门级SUV推荐", text(lv, 8, R.id.tv_title));
		// A click on position 8 opens that article, passing its infoid, title and label array.
		shadowOf(lv).performItemClick(8);
		Intent article = nextStarted(picked);
		assertEquals(NewsDetailsActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("101", article.getStringExtra("infoid"));
		assertEquals("入门级SUV推荐", article.getStringExtra("title"));
		assertArrayEquals(new String[] {"SUV", "导购"}, article.getStringArrayExtra("labels"));
	}
}
