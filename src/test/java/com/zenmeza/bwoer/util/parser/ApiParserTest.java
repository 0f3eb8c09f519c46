/*
 * Fetches the headline column answer once through HttpData.getcolumnlist and parses that same
 * string twice. ApiParser.parseClientHome gives the list rows, and parseNewsList gives the
 * carousel and the middle menu. The checks cover row fields, picture counts, and picture and page
 * addresses built on the stub server's address.
 */
package com.zenmeza.bwoer.util.parser;

import static com.zenmeza.bwoer.TestSupport.server;
import static org.junit.Assert.assertEquals;

import com.zenmeza.bwoer.TestSupport;
import com.zenmeza.bwoer.bean.ClientHome;
import com.zenmeza.bwoer.bean.ClientHomeInfo;
import com.zenmeza.bwoer.bean.NewsHome;
import com.zenmeza.bwoer.bean.ScrollImage;
import com.zenmeza.bwoer.model.HttpData;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The headline answer of the stub server, parsed into the beans its adapters read. */
@RunWith(RobolectricTestRunner.class)
public class ApiParserTest {

	@BeforeClass
	public static void startServer() {
		TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		TestSupport.stopServer();
	}

	@Test
	public void headlinePageFillsRowsPicturesCarouselAndMenu() {
		String answer = HttpData.getcolumnlist("0", "0", "", "", "720", "1");
		String base = server.getAddress();

		ClientHome home = ApiParser.parseClientHome(answer);
		assertEquals("10001", home.getStatuses_code());
		assertEquals(6, home.getData().size());
		// Rows 0, 1 and 4 are picked as a corner-marked row with one picture, a row with three
		// pictures and a row with none.
		ClientHomeInfo subject = home.getData().get(0), three = home.getData().get(1), none = home.getData().get(4);
		assertEquals("114", subject.getInfoid());
		assertEquals("3", subject.getCornermark());
		assertEquals("专题：夏季新能源车大盘点", subject.getTitle());
		assertEquals("2024-05-14 09:00", subject.getCreate_time());
		assertEquals("专题 新能源", subject.getLabel());
		assertEquals(1, subject.getTitle_pic().size());
		assertEquals(base + "/pic/orange.png", subject.getTitle_pic().get(0).getPic_url());
		assertEquals(3, three.getTitle_pic().size());
		assertEquals(base + "/pic/blue.png", three.getTitle_pic().get(2).getPic_url());
		assertEquals("7", three.getComments_count());
		assertEquals("110", none.getInfoid());
		// A row without pictures gives an empty title_pic list, not null.
		assertEquals(0, none.getTitle_pic().size());

		// parseNewsList is checked only on the carousel and the menu.
		NewsHome news = ApiParser.parseNewsList(answer);
		assertEquals(3, news.getHeader_pic_list().size());
		ScrollImage top = news.getHeader_pic_list().get(0);
		assertEquals("113", top.getInfoid());
		assertEquals(base + "/pic/red.png", top.getPic_url());
		assertEquals("云驰X5上市 售价15万起", top.getTitle());
		assertEquals("云驰 SUV 新车", top.getLabel());
		// The third carousel entry holds a web page address in its infoid, so that field is not
		// always a numeric id like the "113" above.
		assertEquals(base + "/web/event.html", news.getHeader_pic_list().get(2).getInfoid());
		assertEquals(2, news.getCenter_menu_list().size());
		// Menu entries carry both a web address and a picture address, both based on the stub
		// server.
		assertEquals(base + "/web/menu-dealer.html", news.getCenter_menu_list().get(1).getMenu_weburl());
		assertEquals(base + "/pic/gray.png", news.getCenter_menu_list().get(1).getPic_url());
	}
}
