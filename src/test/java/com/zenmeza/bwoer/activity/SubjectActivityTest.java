/*
 * Checks the subject page for zjid 114 against the shared test server, using native graphics so
 * the header bitmap's pixels can be read. It waits for the list adapter and the server's header
 * picture, then checks the request's sc_infoid, the description, the first point's text and the
 * two news rows. It also checks the intent a row click sends, the share text shown as a toast, and
 * the back button.
 */
package com.zenmeza.bwoer.activity;

import static com.zenmeza.bwoer.TestSupport.nextStarted;
import static com.zenmeza.bwoer.TestSupport.server;
import static com.zenmeza.bwoer.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.TestSupport;
import com.zenmeza.bwoer.bean.ClientHomeInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The subject page (picture, text, first point and its news, a row, share). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubjectActivityTest {

	@BeforeClass
	public static void startServer() {
		TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		TestSupport.stopServer();
	}

	@Test
	public void showsTheSubjectOpensARowAndShares() {
		SubjectActivity subject = Robolectric.buildActivity(SubjectActivity.class,
				new Intent().putExtra("zjid", "114")).setup().get();
		ImageView top = subject.findViewById(R.id.img_top);
		ListView list = subject.findViewById(R.id.xListView);
		// Both conditions are needed because the list and the header picture arrive separately.
		waitFor(() -> list.getAdapter() != null && isServerPicture(top.getDrawable()));
		assertEquals("114", server.received("specialcoverage").get(0).get("sc_infoid").getAsString());
		assertEquals("今夏新能源车型集中上市，本专题汇总纯电与混动新车。",
				((TextView) subject.findViewById(R.id.tv_description)).getText().toString());
		assertEquals("纯电车型：续航与快充是看点", ((TextView) subject.findViewById(R.id.tv_info)).getText().toString());
		ListAdapter rows = list.getAdapter();
		// This list has no extra positions, so the count is exactly the two rows and indexes start
		// at 0.
		assertEquals(2, rows.getCount());
		assertEquals("云驰X5上市 售价15万起", ((ClientHomeInfo) rows.getItem(0)).getTitle());
		assertEquals("云驰发布全新电动平台", ((ClientHomeInfo) rows.getItem(1)).getTitle());

		// The click goes straight to the ListView with the row's view, position 1 and id 1, which
		// is the second news row.
		list.performItemClick(rows.getView(1, null, list), 1, 1);
		Intent article = nextStarted(subject);
		assertEquals(NewsDetailsActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("109", article.getStringExtra("infoid"));
		assertEquals("云驰发布全新电动平台", article.getStringExtra("title"));
		// picurl is built from the server address, so the check follows the server's port.
		assertEquals("{base}/pic/blue.png".replace("{base}", server.getAddress()), article.getStringExtra("picurl"));
		assertEquals("行业", article.getStringArrayExtra("labels")[2]);

		subject.findViewById(R.id.iv_share).performClick();
		// The share text is a name line, then the description and the subject's web URL run
		// together, all shown as a toast.
		assertEquals("被窝儿\n今夏新能源车型集中上市，本专题汇总纯电与混动新车。" + server.getAddress() + "/web/subject-114.html",
				ShadowToast.getTextOfLatestToast());
		TestSupport.find(subject.findViewById(android.R.id.content), Button.class).performClick();
		assertTrue(subject.isFinishing());
	}

	/** The header shows the server's orange picture, not the layout's placeholder. */
	private static boolean isServerPicture(Drawable d) {
		// The width of 120 and one pixel's colour tell the loaded bitmap apart from the
		// placeholder; reading real pixels relies on the class's NATIVE graphics mode.
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 120
				&& ((BitmapDrawable) d).getBitmap().getPixel(60, 40) == 0xFFF09628;
	}
}
