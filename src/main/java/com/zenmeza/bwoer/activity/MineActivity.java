/*
 * Shows the user's personal page: it restores a cached login from the "loginmsg" preferences on
 * every resume, offers QQ, Tencent Weibo and Sina Weibo sign-in through ShareSDK, and routes taps
 * on the menu rows to other screens, most of which need a stored user id. A sign-in starts with a
 * click, passes through a start method that records a platform code in the "config" preferences,
 * then through authorize and the ThirdPartyLogin callback, which posts the server's login reply to
 * handler as message 10. Message 10 stores the returned user id and key and starts getUserInfo,
 * whose reply comes back as message 200 to cache the profile and redraw the views. The handler
 * writes through editor, which exists only after onResume has called initLogin.
 */
package com.zenmeza.bwoer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.fragment.JSONUtil;
import com.zenmeza.bwoer.model.HttpData;
import com.zenmeza.bwoer.sharesdk.OnekeyShare;
import com.zenmeza.bwoer.sharesdk.ShareContentCustomizeDemo;
import com.zenmeza.bwoer.tool.Constants;
import com.zenmeza.bwoer.tool.OptionsCircle;
import com.zenmeza.bwoer.tool.ToastTools;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.HashMap;

public class MineActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "MineActivity";
	private TextView tv_before_login;
	private TextView tv_sina;
	private LinearLayout ll_used_apply;
	private RelativeLayout rl_person_info; // 个人信息
	private RelativeLayout rl_headline_guest; // 申请头条客户端
	private LinearLayout ll_collect; // 我的收藏
	private LinearLayout ll_snippet; // 小扎
	private LinearLayout ll_info; // 我的短信
	private LinearLayout ll_jifen; // 我的积分
	private LinearLayout ll_dingyue; // 我的订阅
	private TextView tv_apply_client; // 申请投稿
	private RelativeLayout rl_recommend; // 应用推荐
	private RelativeLayout rl_game; // 游戏
	private RelativeLayout rl_share_app; // 分享软件
	private RelativeLayout rl_setting; // 设置
	// -------------第三方登录
	private LinearLayout ll_qq, ll_user, ll_tecent_weibo, ll_sina;
	private ImageView iv_qq, iv_tecent_weibo, iv_sina, iv_user, iv_edit_account;
	private TextView tv_user, tv_focus_count, tv_fans_count; // 用户名
	private TextView tv_m_name, tv_sub_count;// 投稿名称;
	private ImageView iv_m_headpic;
	// 判断各自用户登陆情况的变量
	private Boolean flag = false;
	private Boolean flagLogin = false;
	private Context context;
	/**
	 * Server user id of the signed-in user. An empty string means nobody is signed in, which
	 * blocks most menu rows and selects the logged-out layout in initLogin.
	 */
	private String id;
	private String sbid;

	private String headpic, nickname;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	/**
	 * Key that comes back with a successful login reply; it is stored next to the id and appended
	 * with it to the points page URL.
	 */
	String guidkey;

	private static final String QQ_STRING = "qq";
	private static final String SINAWEIBO_STRING = "sinaweibo";
	private static final String QQWEIBO_STRING = "qqweibo";

	String m_headpic, m_nick_name, subcount, follow, fans; // 投稿信息
	DisplayImageOptions options;
	SharedPreferences sp;
	private Bitmap m_bitmapPic; // 头像
	private long mExitTime;
	/**
	 * Platform type string, one of the three constants above, sent to the server by
	 * HttpData.oauthLogin. The start methods set it, and the platform callback saves it to
	 * "config" so onActivityResult can recover it.
	 */
	private String oname; // 判断是那种登录类型
	String platName;
	private String sex;
	/**
	 * Holds the platform's user id rather than a token; it is saved under "oauth_access_token" in
	 * "config" so a later re-login can reuse it.
	 */
	private String oauth_access_token; // 用户id

	private Bitmap bitmapPic; // 头像
	/**
	 * Request code used when opening the headline application screen; onActivityResult reacts only
	 * to this code paired with RESULT_OK.
	 */
	public static final int REQUSET = 1;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);
		
		// The same display options are used for every avatar this page loads.
		options = OptionsCircle.getListOptions();
		
		// "config" holds the chosen platform code, the platform user id and oname; login and
		// profile data live separately in "loginmsg", which initLogin opens.
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		context = getApplicationContext();

		initView();

	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		// Runs on every resume rather than once in onCreate, so preference changes made while
		// another screen was in front show when this page returns.
		initLogin();

	}

	/**
	 * Rebuilds the page from the "loginmsg" preferences. The contributor block depends on the
	 * cached contributor name and picture, and the rest of the layout depends on whether a user id
	 * is stored. It also creates editor, which the handler later writes through, so it must run
	 * before any login reply arrives.
	 */
	private void initLogin() {
		ShareSDK.initSDK(context); // 必须调用初始化SDK方法
		prefs = getApplicationContext().getSharedPreferences("loginmsg", Context.MODE_PRIVATE);
		editor = prefs.edit();
		// The current field values act as defaults, so a missing key keeps whatever is already in
		// memory.
		flag = prefs.getBoolean("flag", flag);
		flagLogin = prefs.getBoolean("flagLogin", flagLogin);
		id = prefs.getString("id", "");
		System.out.println("----woshi用户id" + id);
		nickname = prefs.getString("nickname", nickname);
		headpic = prefs.getString("headpic", headpic);
		guidkey=prefs.getString("guidkey", "");
		System.out.println(nickname + ":nickname");
		System.out.println(headpic + ":headpic");

		m_nick_name = prefs.getString("m_nick_name", "");
		m_headpic = prefs.getString("m_headpic", "");
		subcount = prefs.getString("subcount", "");

		
		System.out.println(m_nick_name + ":m_nick_name");
		System.out.println(m_headpic + ":m_headpic");

		
		// The contributor block is shown when either contributor value is non-empty; for example,
		// a stored name with an empty picture still shows the contributor views.
		if (TextUtils.isEmpty(m_nick_name) && TextUtils.isEmpty(m_headpic)) {
			tv_apply_client.setVisibility(View.VISIBLE);
			ll_used_apply.setVisibility(View.GONE);
		} else {
			tv_apply_client.setVisibility(View.GONE);
			ll_used_apply.setVisibility(View.VISIBLE);
		
		
		System.out.println(m_headpic + ":m_headpic");
		tv_m_name.setText(m_nick_name);
		tv_sub_count.setText(subcount);
		// Any exception from the image loader is printed, and the remaining views are still set
		// up.
		try {
			imageLoader.displayImage(m_headpic, iv_m_headpic, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		
		// Re-read with an empty default, which replaces the value read above; when the name is
		// empty, tv_user keeps its current text at this point.
		nickname = prefs.getString("nickname", "");
		fans = prefs.getString("fans", "");
		follow = prefs.getString("follow", "");
		if (!TextUtils.isEmpty(nickname)) {
			tv_user.setText(nickname);
		}
		tv_focus_count.setText(follow);
		tv_fans_count.setText(fans);
		// A non-empty id alone decides the signed-in layout, even when the cached nickname or
		// avatar is empty.
		if (!TextUtils.isEmpty(id)) {
			try {
				tv_before_login.setVisibility(View.GONE);
				rl_person_info.setVisibility(View.VISIBLE);
				imageLoader.displayImage(headpic, iv_user, options);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ll_tecent_weibo.setVisibility(View.GONE); // 第三方登录按钮不可见
			ll_qq.setVisibility(View.GONE);
			ll_sina.setVisibility(View.GONE);
			ll_user.setVisibility(View.VISIBLE); // 用户头像可见
			tv_user.setText(nickname);
		} else {
			tv_before_login.setVisibility(View.VISIBLE);
			rl_person_info.setVisibility(View.GONE);
			iv_edit_account.setVisibility(View.GONE);
			ll_tecent_weibo.setVisibility(View.VISIBLE); // 第三方登录按钮可见
			ll_qq.setVisibility(View.VISIBLE);
			ll_sina.setVisibility(View.VISIBLE);
			ll_user.setVisibility(View.GONE); // 用户头像不可见
		}
	}

	/**
	 * When a user is signed in and the stored platform code is "2", the code startQQZone writes,
	 * the QQ authorization is started again.
	 */
	private void initApplyClient() {
		id = prefs.getString("id", "");
		if (!TextUtils.isEmpty(id)) {
			if (sp.getString("platform", "").equals("2")) {
				oname = QQ_STRING;
				Toast.makeText(MineActivity.this, "进入登录", Toast.LENGTH_SHORT)
						.show();
				startQQZone();
			}
		}

	}

	/* 找到相应id的布局 */
	private void initView() {
		rl_person_info = (RelativeLayout) findViewById(R.id.rl_person_info);
		tv_before_login = (TextView) findViewById(R.id.tv_before_login);
		rl_headline_guest = (RelativeLayout) findViewById(R.id.rl_headline_guest);
		tv_fans_count = (TextView) findViewById(R.id.tv_fans_count);
		tv_focus_count = (TextView) findViewById(R.id.tv_focus_count);// 关注数量
		tv_sub_count = (TextView) findViewById(R.id.tv_sub_count);
		tv_m_name = (TextView) findViewById(R.id.tv_m_name); // 昵称
		iv_m_headpic = (ImageView) findViewById(R.id.iv_m_headpic);

		ll_used_apply = (LinearLayout) findViewById(R.id.ll_used_apply);
		iv_edit_account = (ImageView) findViewById(R.id.iv_edit_account);
		ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
		ll_user = (LinearLayout) findViewById(R.id.ll_user);
		ll_tecent_weibo = (LinearLayout) findViewById(R.id.ll_tecent_weibo);
		tv_sina = (TextView) findViewById(R.id.tv_sina);
		iv_qq = (ImageView) findViewById(R.id.iv_qq);
		iv_tecent_weibo = (ImageView) findViewById(R.id.iv_tecent_weibo);
		iv_sina = (ImageView) findViewById(R.id.iv_sina);
		iv_user = (ImageView) findViewById(R.id.iv_user);
		tv_user = (TextView) findViewById(R.id.tv_user);
		ll_collect = (LinearLayout) findViewById(R.id.ll_collect); // 我的收藏
		ll_sina = (LinearLayout) findViewById(R.id.ll_sina);
		ll_snippet = (LinearLayout) findViewById(R.id.ll_snippet); // 小扎
		ll_info = (LinearLayout) findViewById(R.id.ll_info); // 我的信息
		ll_jifen = (LinearLayout) findViewById(R.id.ll_jifen); // 我的积分
		ll_dingyue = (LinearLayout) findViewById(R.id.ll_dingyue); // 我的订阅
		tv_apply_client = (TextView) findViewById(R.id.tv_apply_client); // 申请投稿
		rl_recommend = (RelativeLayout) findViewById(R.id.rl_recommend); // 应用推荐
		rl_game = (RelativeLayout) findViewById(R.id.rl_game); // 游戏
		rl_share_app = (RelativeLayout) findViewById(R.id.rl_share_app); // 分享软件
		rl_setting = (RelativeLayout) findViewById(R.id.rl_setting); // 设置
		// Every clickable view registers this activity as its listener, so onClick dispatches on
		// the view id.
		iv_qq.setOnClickListener(this);
		iv_tecent_weibo.setOnClickListener(this);
		iv_sina.setOnClickListener(this);
		ll_collect.setOnClickListener(this);
		ll_snippet.setOnClickListener(this);
		ll_info.setOnClickListener(this);
		ll_jifen.setOnClickListener(this);
		ll_dingyue.setOnClickListener(this);
		tv_apply_client.setOnClickListener(this);
		rl_recommend.setOnClickListener(this);
		rl_game.setOnClickListener(this);
		rl_share_app.setOnClickListener(this);
		rl_setting.setOnClickListener(this);
		iv_user.setOnClickListener(this);
		rl_headline_guest.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Rows that need an account check id, which is non-empty only after a login reply or a
		// cached login restored in initLogin.
		switch (v.getId()) {
		case R.id.iv_sina:
			// Sina sign-in is gated on id, while the QQ and Tencent Weibo cases check flag
			// instead.
			if (TextUtils.isEmpty(id)) {
				oname = SINAWEIBO_STRING;
				startSinaWeibo();
			}
			break;
		case R.id.iv_user: // 账户信息
			Intent accountIntent = new Intent(MineActivity.this,
					AccountActivity.class);
			// Passes the nickname field, which holds the value last read from preferences or from
			// the platform callback.
			accountIntent.putExtra("nickname", nickname);
			startActivity(accountIntent);
			break;
		case R.id.iv_tecent_weibo:
			if (!flag) {
				oname = QQWEIBO_STRING;
				startQQWeibo();
			}
			break;
		case R.id.iv_qq:
			if (!flag) {
				oname = QQ_STRING;
				startQQZone();
			}
			break;
		// 我的收藏
		case R.id.ll_collect:
			if (TextUtils.isEmpty(id)) {
				ToastTools.showToast(MineActivity.this, "请先登录");
			} else {
				Intent collectIntent = new Intent(MineActivity.this,
						CollectActivity.class);
				startActivity(collectIntent);
			}

			break;
		case R.id.ll_snippet: // 小扎
			if (TextUtils.isEmpty(id)) {
				ToastTools.showToast(MineActivity.this, "请先登录");
			} else {
				Intent snippetIntent = new Intent(MineActivity.this,
						MySnippetActivity.class);
				startActivity(snippetIntent);
			}
			break;
		case R.id.ll_info: // 我的短信
			if (TextUtils.isEmpty(id)) {
				ToastTools.showToast(MineActivity.this, "请先登录");
			} else {
				Intent smsIntent = new Intent(MineActivity.this,
						MySmsActivity.class);
				startActivity(smsIntent);
			}
			break;
		case R.id.ll_jifen:
			// 我的积分
			if (TextUtils.isEmpty(id)) {
				ToastTools.showToast(MineActivity.this, "请先登录");
			} else {
				// The points page is a web view whose URL carries the user id and guidkey; both
				// come from the last login reply, either directly or through the "loginmsg" cache.
				Intent jifenIntent = new Intent(MineActivity.this,
						SettingWebView2.class);
				jifenIntent.putExtra("title", "我的积分");
				jifenIntent.putExtra("url", Constants.WEBURL
						+ "submit_ajax.ashx?action=user_loginapi&userid=" + id
						+ "&guidkey=" + guidkey + "&pagename=userpointapi");
				startActivity(jifenIntent);
			}

			break;
		case R.id.ll_dingyue: // 栏目订阅
			if (TextUtils.isEmpty(id)) {
				ToastTools.showToast(MineActivity.this, "请先登录");
			} else {
				Intent readIntent = new Intent(MineActivity.this,
						MyReadActivity.class);
				startActivity(readIntent);
			}
			break;
		case R.id.rl_headline_guest:
			// Connectivity is checked before id, so an offline tap reports the network error even
			// when nobody is signed in.
			boolean isConection = isNetworkAvailable(getApplicationContext());
			if (isConection) {
				if (TextUtils.isEmpty(id)) {
					ToastTools.showToast(MineActivity.this, "请先登录");
				} else {
					Intent applyIntent = new Intent(MineActivity.this,
							ApplyHeadClientActivity.class);
					// Started for a result so that a successful application triggers
					// onActivityResult, which refreshes the login and then the profile.
					startActivityForResult(applyIntent, REQUSET);
				}
			}else{
				ToastTools.showToast(getApplicationContext(), "网络访问异常");
			}
			
			break;
		case R.id.rl_recommend:
			// 应用推荐
			Intent appIntent = new Intent(MineActivity.this,
					AppRecommendActivity.class);
			startActivity(appIntent);
			break;
		case R.id.rl_game: // 游戏
			if (TextUtils.isEmpty(id)) {
				id = "0"; // 未登录时
			}
			Intent gameIntent = new Intent(MineActivity.this,
					SettingWebView2.class);
			gameIntent.putExtra("url", "http://m.appsite.example/usergame_listapi.html");
			gameIntent.putExtra("title", "游戏");
			startActivity(gameIntent);
			break;
		case R.id.rl_share_app: // 分享软件
			// Not silent and no fixed platform, so the share dialog lets the user pick a target.
			showShare(false, null, false);

			break;
		case R.id.rl_setting: // 设置
			Intent intent = new Intent(MineActivity.this, SettingActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println(requestCode + ":" + resultCode);
		// Only a successful return from the application screen refreshes data; other results are
		// ignored.
		if (requestCode == REQUSET && resultCode == Activity.RESULT_OK) {
			// 更新服务器我的投稿信息
			new Thread(new Runnable() {

				@Override
				public void run() {
					// These fields are filled only by a sign-in during this activity's lifetime;
					// otherwise the values the platform callback saved in "config" are used.
					if (TextUtils.isEmpty(oauth_access_token)) {
						oauth_access_token = sp.getString("oauth_access_token",
								"");
					}
					if (TextUtils.isEmpty(oname)) {
						oname = sp.getString("oname", "");
					}
					// Runs on the worker thread because it is a network call. The reply goes to
					// the handler as message 10, the same path a fresh sign-in takes, so the
					// profile is fetched again afterwards.
					String result = HttpData.oauthLogin(getMac(),
							oauth_access_token, oname, nickname, headpic, "0");
					System.out.println("登录信息" + result);
					Message resultMsg = new Message();
					resultMsg.what = 10;
					resultMsg.obj = result;
					handler.sendMessage(resultMsg);
				}
			}).start();

		}
	}

	/**
	 * 分享应用内容
	 */
	private void showShare(boolean silent, String platform, boolean captureView) {
		final OnekeyShare oks = new OnekeyShare();
		String url = "http://www.appsite.example/appdownload.html";
		oks.setNotification(R.drawable.icon, getApplication().getString(
				R.string.app_name));
		oks.setAddress("YOUR_SHARESDK_APPKEY");
		oks.setTitle("掌上阅读");
		oks.setTitleUrl(url);
		oks.setText(url + "");
		oks.setImageUrl("http://www.appsite.example/images/226x170.jpg");
		oks.setUrl("http://www.appsite.example");
		oks.setSiteUrl("http://www.appsite.example");

		oks.setSilent(silent);
		// With platform null, nothing is preselected and the user chooses in the dialog.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// 令编辑页面显示为Dialog模式
		oks.setDialogMode();
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.show(getApplicationContext());
	}

	/** 腾讯微博第三方登录 */
	private void startQQWeibo() {
		// Each start method records a platform code in "config" before authorizing: "1" for
		// Tencent Weibo here, "2" for QQ and "3" for Sina.
		SharedPreferences.Editor spEditor = sp.edit();
		spEditor.putString("platform", "1");
		spEditor.commit();
		oname = QQWEIBO_STRING;
		authorize(new TencentWeibo(context));
	}

	/** 新浪微博第三方登录 */
	private void startSinaWeibo() {
		SharedPreferences.Editor spEditor = sp.edit();
		spEditor.putString("platform", "3");
		spEditor.commit();
		// Sina uses authorizeSina, which differs from authorize only in its SSO setting and in not
		// recording mPlat.
		authorizeSina(new SinaWeibo(context));
	}

	private void authorizeSina(Platform plat) {
		if (plat == null) {
			return;
		}

		// If the platform already holds a user id, the tap only removes that stored account and
		// returns; a second tap then starts a fresh authorization.
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(userId)) {
				plat.removeAccount();
				return;
			}
		}
		plat.setPlatformActionListener(new ThirdPartyLogin());
		plat.SSOSetting(true); // true不使用SSO授权，false使用SSO授权
		// Asks for the authorized user's own profile; the outcome arrives in the ThirdPartyLogin
		// listener set just above.
		plat.showUser(null);
	}

	/** QQ第三方登录 */
	private void startQQZone() {
		SharedPreferences.Editor spEditor = sp.edit();
		spEditor.putString("platform", "2");
		spEditor.commit();
		oname = QQ_STRING;
		authorize(new QZone(context));
	}

	/**
	 * Maps the stored platform code to a ShareSDK platform name and falls back to Sina for any
	 * other value, including an empty one.
	 */
	private String getPlatform() {
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		String platFlag = sp.getString("platform", "");
		String platform;
		if (platFlag.equals("1")) {
			platform = QZone.NAME;
		} else if (platFlag.equals("2")) {
			platform = TencentWeibo.NAME;
		} else {
			platform = SinaWeibo.NAME;
		}
		return platform;
	}

	/**
	 * Last platform passed to authorize; Sina sign-ins go through authorizeSina and do not update
	 * it.
	 */
	Platform mPlat;

	/** 通用授权方法 */
	private void authorize(Platform plat) {
		// Assigned before the null check, so a null platform also clears it.
		mPlat = plat;
		if (plat == null) {
			return;
		}

		// Same rule as authorizeSina: an already authorized platform has its stored account
		// removed, and the method stops there.
		if (plat.isValid()) {
			String userid = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(userid)) { // 第三方已经登陆
				plat.removeAccount();
				Log.i(TAG, "由执行");
				return;
			}
		}
		plat.setPlatformActionListener(new ThirdPartyLogin());
		plat.SSOSetting(false); // true不使用SSO授权，false使用SSO授权
		plat.showUser(null);
	}

	/**
	 * 第三方登录接口回调
	 */
	class ThirdPartyLogin implements Handler.Callback, View.OnClickListener,
			PlatformActionListener {

		/**
		 * Called by ShareSDK when the platform returns the profile. It copies the platform's
		 * nickname, avatar and user id into the fields and saves the user id. It then calls the
		 * server login on the thread that delivered the callback and posts the reply to handler as
		 * message 10.
		 */
		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			nickname = platform.getDb().get("nickname");
			headpic = platform.getDb().getUserIcon();
			oauth_access_token = platform.getDb().getUserId();
			SharedPreferences.Editor spEditor = sp.edit();
			spEditor.putString("oauth_access_token", oauth_access_token);// 第三方登录时保持用户id保存
			spEditor.commit();
			Message msg = new Message();
			msg.arg1 = 1;
			msg.arg2 = action;
			msg.obj = platform;
			// This message goes to this object's handleMessage, which returns false and does
			// nothing else with it.
			UIHandler.sendMessage(msg, this);
			System.out.println("----------headpic" + headpic);
			String result = HttpData.oauthLogin(getMac(),
					oauth_access_token, oname, nickname, headpic, "0");
			// Saved so that onActivityResult can repeat the same login request when the oname
			// field is empty.
			spEditor.putString("oname", oname); // 保存第三方登陆类型
			spEditor.commit();
			System.out.println("--------------dneglu" + result);
			Message resultMsg = new Message();
			resultMsg.what = 10;
			resultMsg.obj = result;
			handler.sendMessage(resultMsg);

		}

		@Override
		public boolean handleMessage(Message msg) {
			return false;
		}

		@Override
		public void onClick(View v) {

		}

		@Override
		public void onError(Platform platform, int action, Throwable t) {
			t.printStackTrace();
		}

		@Override
		public void onCancel(Platform platform, int action) {
			// 取消
		}
	}

	/** 获取用户信息 */
	private void getUserInfo() {
		// Fetches the profile for the current id off the main thread and hands the raw JSON to
		// handler as message 200.
		new Thread(new Runnable() {

			@Override
			public void run() {
				System.out.println("---------用户id" + id);
				String jsonStr = HttpData.getUserInfo(id);
				System.out.println("------用户信息" + jsonStr);
				Message msg = new Message();
				msg.what = 200;
				msg.obj = jsonStr;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 用于数据处理的handler
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) { // handle message
			// Message 10 carries a login reply and message 200 a profile reply; 10 leads to 200
			// through getUserInfo, and both run on the main thread, where views may be touched.
			switch (msg.what) {
			case 200: // 获取用户信息
				String str = (String) msg.obj;
				// The nick name is kept in a local variable and only cached under "nickname"; the
				// nickname field keeps the platform's value until the next initLogin reads the
				// cache.
				String nickName = JSONUtil.resolveJson(str, "nick_name");
				headpic = JSONUtil.resolveJson(str, "headpic");
				m_headpic = JSONUtil.resolveJson(str, "m_headpic");
				m_nick_name = JSONUtil.resolveJson(str, "m_name");
				subcount = JSONUtil.resolveJson(str, "subcount"); // 累计投稿
				follow = JSONUtil.resolveJson(str, "follow"); // 关注
				fans = JSONUtil.resolveJson(str, "fans"); // 粉丝
				// All profile values are committed together so the next onResume can redraw the
				// same page without another request.
				editor.putString("subcount", subcount);
				editor.putString("follow", follow);
				editor.putString("fans", fans);

				editor.putString("headpic", headpic);
				editor.putString("nickname", nickName);
				editor.putString("m_nick_name", m_nick_name);
				editor.putString("m_headpic", m_headpic);
				editor.commit();
				tv_before_login.setVisibility(View.GONE);
				rl_person_info.setVisibility(View.VISIBLE);
				tv_fans_count.setText(fans);
				tv_focus_count.setText(follow);
				tv_user.setText(nickName); // 用户昵称
				iv_edit_account.setVisibility(View.GONE); // 隐藏编辑头像按钮

				imageLoader.displayImage(headpic, iv_user, options);
				ll_tecent_weibo.setVisibility(View.GONE); // 第三方登录按钮不可见
				ll_qq.setVisibility(View.GONE);
				ll_sina.setVisibility(View.GONE);
				ll_user.setVisibility(View.VISIBLE); // 用户头像可见
				// Same rule as initLogin: either contributor value being non-empty shows the
				// contributor block.
				if (TextUtils.isEmpty(m_nick_name)
						&& TextUtils.isEmpty(m_headpic)) { // 未申请
					tv_apply_client.setVisibility(View.VISIBLE); // 显示未申请投稿页面
					ll_used_apply.setVisibility(View.GONE); // 隐藏已申请投稿者页面
				} else { // 是投稿者
					tv_apply_client.setVisibility(View.GONE);
					ll_used_apply.setVisibility(View.VISIBLE);

					tv_m_name.setText(m_nick_name);
					tv_sub_count.setText(subcount);
					try {
						imageLoader.displayImage(m_headpic, iv_m_headpic,options);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				break;
			case 10:
				String resultSucLogin = (String) msg.obj;
				// Only the code "10001" takes the success branch; any other code shows a failure
				// toast and leaves id unchanged.
				if (JSONUtil.resolveJson(resultSucLogin, "statuses_code")
						.equals("10001")) {
					// 登录成功
					id = JSONUtil.resolveJson(resultSucLogin, "userid");// 获取用户id
					guidkey=JSONUtil.resolveJson(resultSucLogin, "guidkey");
					editor.putString("id", id);
					editor.putString("guidkey", guidkey);
					editor.commit();
					System.out.println("获取用户信息");
					// 获取用户信息
					if (!TextUtils.isEmpty(id)) {
						getUserInfo();
					} else {
						System.out.println("没有登录");
					}

				} else {
					Toast.makeText(context, "未登录成功", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
	};

	/* 获取mac */
	private String getMac() {
		// Reads the first line of the wlan0 address file through a shell cat and returns it
		// trimmed; the result is null when the command gives no output or reading throws
		// IOException.
		String macSerial = null;
		String str = "";
		try {
			Process pp = Runtime.getRuntime().exec(
					"cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			// str starts as an empty string only so the loop body runs; the loop stops at the
			// first non-null line or at the end of the stream.
			for (; null != str;) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();// 去空格
					break;
				}
			}
			input.close();
			pp.destroy();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return macSerial;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back needs two presses within 2000 ms. With mExitTime at 0, the first press always
			// shows the toast and records the time; a press 1500 ms later finishes the activity,
			// while one 2500 ms later only shows the toast again.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the page start and resume calls in onResume, using the same page name.
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
	
	 /**
	 * 判断网络是否可用
	 * @param context
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
			// Returns true as soon as any network reports CONNECTED; a missing service or an empty
			// or null list counts as offline.
			ConnectivityManager mgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mgr == null) {
				Log.i("NetWorkState", "Unavailabel");
				return false;
			} else {
				//如何判断网络是否连接   获取网络信息列表
				NetworkInfo[] info = mgr.getAllNetworkInfo();
				if (info != null) {
					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							Log.i("NetWorkState", "Availabel");
							return true;
						}
					}
				}
			}
			return false;
		}
}
