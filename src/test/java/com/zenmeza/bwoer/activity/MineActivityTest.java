/*
 * Tests the Mine tab and the screens that its rows open, with and without a stored login, against
 * a local test server that runs for the whole class. QQ login goes through the QZone platform: a
 * test offers an account, taps the QQ icon, and then reads the user data that the server returned.
 * forgetAccount runs before and after every test, so an offered or stored account never carries
 * into the next test. Lists are read by flattening every TextView of every adapter item into one
 * '|'-joined string, so that the checks are substring tests. Paging tests switch the network off
 * and on and use settled and the shared settle to wait for the screens to finish.
 */
package com.zenmeza.bwoer.activity;

import static com.zenmeza.bwoer.TestSupport.footer;
import static com.zenmeza.bwoer.TestSupport.login;
import static com.zenmeza.bwoer.TestSupport.moreAfterFailures;
import static com.zenmeza.bwoer.TestSupport.nextStarted;
import static com.zenmeza.bwoer.TestSupport.offline;
import static com.zenmeza.bwoer.TestSupport.online;
import static com.zenmeza.bwoer.TestSupport.pull;
import static com.zenmeza.bwoer.TestSupport.server;
import static com.zenmeza.bwoer.TestSupport.settled;
import static com.zenmeza.bwoer.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qzone.QZone;

import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.TestSupport;
import com.zenmeza.bwoer.model.HttpData;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Mine tab, its login, and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

	@BeforeClass
	public static void startServer() {
		TestSupport.startServer();
	}

	@AfterClass
	public static void stopServer() {
		TestSupport.stopServer();
	}

	@Before
	@After
	public void forgetAccount() {
		// Both the stored account and the offered one are cleared, so a QQ tap without a new offer
		// has no account to use.
		new QZone(RuntimeEnvironment.getApplication()).removeAccount();
		Platform.offerAccount(QZone.NAME, null, null, null);
	}

	private static MineActivity mine() {
		return Robolectric.buildActivity(MineActivity.class).setup().get();
	}

	/** Taps the row and starts the screen it asked for. */
	private static <T extends Activity> T open(Activity from, int row, Class<T> type) {
		from.findViewById(row).performClick();
		Intent intent = nextStarted(from);
		// Checking the target class before building makes a wrong row fail with both names;
		// building from that intent passes its extras on.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts that the list's adapter shows, all rows joined. */
	private static String rows(ListView lv) {
		StringBuilder b = new StringBuilder();
		// A null adapter ends the loop at once, giving an empty string, so waits with contains can
		// poll before the list is set.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			texts(lv.getAdapter().getView(i, null, lv), b);
		}
		return b.toString();
	}

	private static void texts(View v, StringBuilder b) {
		if (v instanceof TextView) {
			// Each text is followed by '|', in depth-first child order; the app list's three rows
			// give exactly "车价查询|违章助手|加油记账|".
			b.append(((TextView) v).getText()).append('|');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), b);
			}
		}
	}

	@Test
	public void loggedOutEachLockedRowAsksForLogin() {
		MineActivity mine = mine();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_before_login).getVisibility());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_qq).getVisibility());
		int[] locked = { R.id.ll_collect, R.id.ll_snippet, R.id.ll_info, R.id.ll_jifen, R.id.ll_dingyue,
				R.id.rl_headline_guest };
		for (int row : locked) {
			// The toast is reset on each pass, so the latest toast must come from this row's tap.
			ShadowToast.reset();
			mine.findViewById(row).performClick();
			assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(mine).getNextStartedActivity());
		}
		// games, share and settings need no login
		SettingWebView2 games = open(mine, R.id.rl_game, SettingWebView2.class);
		assertEquals("游戏", games.getIntent().getStringExtra("title"));
		mine.findViewById(R.id.rl_share_app).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("掌上阅读\n"));
		mine.findViewById(R.id.rl_setting).performClick();
		assertEquals(SettingActivity.class.getName(), nextStarted(mine).getComponent().getClassName());
	}

	@Test
	public void qqLoginStoresTheUserAndShowsTheServersInfo() {
		// The offered nickname is "小北" while the wait is for "赵小北", so the shown name must come
		// from the server's answer.
		Platform.offerAccount(QZone.NAME, "qq-2001", "小北", server.getAddress() + "/pic/orange.png");
		MineActivity mine = mine();
		mine.findViewById(R.id.iv_qq).performClick();
		waitFor(() -> "赵小北".equals(text(mine, R.id.tv_user)));
		assertEquals("1", text(mine, R.id.tv_focus_count));
		assertEquals(View.GONE, mine.findViewById(R.id.ll_qq).getVisibility());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_apply_client).getVisibility());
		Context app = RuntimeEnvironment.getApplication();
		// The login stores the server's user id and guidkey in the "loginmsg" preferences.
		assertEquals("4", app.getSharedPreferences("loginmsg", 0).getString("id", ""));
		assertEquals("guid-0004", app.getSharedPreferences("loginmsg", 0).getString("guidkey", ""));
		assertEquals("qq", server.received("oauthlogin").get(0).get("open_name").getAsString());
	}

	@Test
	public void collectionSubscriptionsAndPointsOfTheUser() {
		login("4", "guid-0004");
		MineActivity mine = mine();
		CollectActivity collect = open(mine, R.id.ll_collect, CollectActivity.class);
		ListView lv = collect.findViewById(R.id.lV_collect);
		waitFor(() -> rows(lv).contains("紧凑级SUV横评：空间与油耗"));
		lv.performItemClick(null, 1, 0);
		assertEquals("112", nextStarted(collect).getStringExtra("infoid"));

		MyReadActivity read = open(mine, R.id.ll_dingyue, MyReadActivity.class);
		ListView subs = read.findViewById(R.id.lv_my_read);
		waitFor(() -> rows(subs).contains("李娜看车|用车生活家"));
		subs.performItemClick(null, 1, 0);
		Intent client = nextStarted(read);
		assertEquals(HeadClientInfoActivity.class.getName(), client.getComponent().getClassName());
		assertEquals("2", client.getStringExtra("ttkeid"));

		SettingWebView2 points = open(mine, R.id.ll_jifen, SettingWebView2.class);
		assertEquals("我的积分", points.getIntent().getStringExtra("title"));
		assertTrue(points.getIntent().getStringExtra("url").contains("userid=4&guidkey=guid-0004"));
	}

	@Test
	public void theListsLoadPageAfterPageToTheEnd() {
		// Seven collect calls for user "5" (ids 101 to 107) fill one page of six plus one more.
		for (int infoid = 101; infoid <= 107; infoid++) {
			HttpData.collectArticles(String.valueOf(infoid), "5");
		}
		login("5", "guid-0005");
		MineActivity mine = mine();
		ListView lv = open(mine, R.id.ll_collect, CollectActivity.class).findViewById(R.id.lV_collect);
		// Six rows plus two items of the list that are not rows.
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 6 + 2);
		// with the network down a refresh and a page more end, and the page more is asked again
		moreAfterFailures(lv);
		waitFor(() -> lv.getAdapter().getCount() == 7 + 2);
		footer(lv).performClick();
		// Once the seventh row is in, the next page is empty and only the end toast shows.
		waitFor(() -> "已经没有收藏的文章了".equals(ShadowToast.getTextOfLatestToast()));

		ListView subs = open(mine, R.id.ll_dingyue, MyReadActivity.class).findViewById(R.id.lv_my_read);
		waitFor(() -> rows(subs).contains("老张说车"));
		footer(subs).performClick();
		waitFor(() -> "已经没有数据了".equals(ShadowToast.getTextOfLatestToast()));
		// With the network down, both the pull and the request for more must still end their
		// indicators.
		offline();
		pull(subs);
		waitFor(() -> settled(subs));
		footer(subs).performClick();
		waitFor(() -> settled(subs));

		// the first page lost, a pull brings the rows, and a row opens its page
		MyReadActivity read = Robolectric.buildActivity(MyReadActivity.class).setup().get();
		ListView again = read.findViewById(R.id.lv_my_read);
		// While offline no mysub request reaches the server, so the count stays unchanged, and the
		// wait is only for the new screen's workers to end.
		HeadLinePersonActivityTest.settle(MyReadActivity.class, "mysub", server.received("mysub").size());
		online();
		pull(again);
		waitFor(() -> rows(again).contains("老张说车"));
		again.performItemClick(null, 1, 0);
		assertEquals("1", nextStarted(read).getStringExtra("ttkeid"));

		login("3", "guid-0003"); // no subscriptions: the server says "10000" to a pull
		ListView none = Robolectric.buildActivity(MyReadActivity.class).setup().get().findViewById(R.id.lv_my_read);
		waitFor(() -> none.getAdapter() != null);
		pull(none);
		waitFor(() -> settled(none));
	}

	@Test
	public void myJokesAndTheCommentsLeftOnThem() {
		login("4", "guid-0004");
		MineActivity mine = mine();
		MySnippetActivity jokes = open(mine, R.id.ll_snippet, MySnippetActivity.class);
		ListView lv = jokes.findViewById(R.id.lv_my_snippet);
		waitFor(() -> rows(lv).contains("你先下车再说") && rows(lv).contains("四百九十九"));
		// Only the user's own jokes are listed, so 驾校教练 must be absent.
		assertFalse(rows(lv).contains("驾校教练"));

		MySmsActivity sms = open(mine, R.id.ll_info, MySmsActivity.class);
		ListView notes = sms.findViewById(R.id.lv_my_sms);
		waitFor(() -> rows(notes).contains("哈哈，求生欲很强。") && rows(notes).contains("下车再说，笑死。"));
		assertFalse(rows(notes).contains("颜色真正。"));
	}

	@Test
	public void applyingAsContributorShowsTheContributorsName() {
		Platform.offerAccount(QZone.NAME, "qq-9001", "路人甲", server.getAddress() + "/pic/gray.png");
		MineActivity mine = mine();
		mine.findViewById(R.id.iv_qq).performClick();
		waitFor(() -> "路人甲".equals(text(mine, R.id.tv_user)));
		ApplyHeadClientActivity apply = open(mine, R.id.rl_headline_guest, ApplyHeadClientActivity.class);
		apply.findViewById(R.id.btn_apply).performClick();
		assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
		// The empty name is refused before any myedit request is sent.
		assertTrue(server.received("myedit").isEmpty());

		((EditText) apply.findViewById(R.id.et_client_name)).setText("路人说车");
		apply.findViewById(R.id.btn_apply).performClick();
		waitFor(apply::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
		// The result is handed back with the intent that mine started, which matches its request,
		// so mine runs its result handling and shows the new name.
		shadowOf(mine).receiveResult(apply.getIntent(), Activity.RESULT_OK, null);
		waitFor(() -> "路人说车".equals(text(mine, R.id.tv_m_name)));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_used_apply).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.tv_apply_client).getVisibility());
	}

	@Test
	public void appRecommendationsListTheServersAppsAndATapViewsTheAddress() {
		AppRecommendActivity apps = open(mine(), R.id.rl_recommend, AppRecommendActivity.class);
		ListView lv = apps.findViewById(R.id.lv_app_recommend);
		waitFor(() -> rows(lv).equals("车价查询|违章助手|加油记账|"));
		// Position 1 is the second app, whose tap views its address on the server.
		lv.performItemClick(null, 1, 1);
		Intent view = nextStarted(apps);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(server.getAddress() + "/web/app-traffic.html", view.getDataString());
	}
}
