/*
 * Fetches the 推荐 page's answer through HttpData.newsList2 from the stub server, which is started
 * once for the class. It checks that JSONUtil.resolveJson gives top-level values as strings and
 * gives null for a key the answer lacks. It also checks that TransformNews turns the data part
 * into six News rows.
 */
package com.zenmeza.bwoer.fragment;

import static com.zenmeza.bwoer.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenmeza.bwoer.TestSupport;
import com.zenmeza.bwoer.bean.News;
import com.zenmeza.bwoer.model.HttpData;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** resolveJson and TransformNews on the 推荐 page's answer of the stub server. */
@RunWith(RobolectricTestRunner.class)
public class JSONUtilTest {

	@BeforeClass
	public static void startServer() {
		TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		TestSupport.stopServer();
	}

	@Test
	public void resolveJsonAndTransformNewsGiveWhatTheKeyedPagesShow() {
		String answer = HttpData.newsList2("1", "推荐", "");
		// Numeric-looking values such as statuses_code come back as strings, so they are compared
		// with "10001" and "1".
		assertEquals("10001", JSONUtil.resolveJson(answer, "statuses_code"));
		assertEquals("1", JSONUtil.resolveJson(answer, "result"));
		assertNull(JSONUtil.resolveJson(answer, "brandname"));

		List<News> rows = JSONUtil.TransformNews(JSONUtil.resolveJson(answer, "data"));
		assertEquals(6, rows.size());
		// Row 0 is a row with three pictures and row 3 a row with none, so both the filled and the
		// empty picture cases are checked.
		News three = rows.get(0), none = rows.get(3);
		// Picture addresses are checked against the stub server's own address, since that is where
		// its answer points them, e.g. base + "/pic/red.png".
		String base = server.getAddress();
		assertEquals("云驰X5上市 售价15万起", three.getTitle());
		assertEquals("2024-05-13 09:00", three.getTime());
		assertEquals("1", three.getTypeid());
		assertEquals("7", three.getPingno());
		assertEquals("3", three.getListtype());
		assertEquals("1", three.getTtno());
		assertEquals(base + "/pic/red.png", three.getLogo());
		assertEquals(3, three.getImagelist().size());
		assertEquals(base + "/pic/blue.png", three.getImagelist().get(2).getLogo());
		assertEquals("雨季用车注意事项", none.getTitle());
		assertEquals("2", none.getListtype());
		// A row without a picture gives an empty logo string and an empty image list, not null.
		assertEquals("", none.getLogo());
		assertEquals(0, none.getImagelist().size());
	}
}
