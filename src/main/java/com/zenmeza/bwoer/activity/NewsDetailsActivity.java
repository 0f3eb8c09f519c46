/*
 * Loads an article's details, and for a logged-in user whether it is already collected, each on
 * its own worker thread that posts to a main-thread handler. The handler turns the first element
 * of the answer's "data" array into the title and the WebView's HTML. It also keeps isCollect and
 * the star icon in step. The collect click chooses between collecting and removing from isCollect;
 * the flag and the star flip only when that request answers "10001".
 */
package com.zenmeza.bwoer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.fragment.JSONUtil;
import com.zenmeza.bwoer.model.HttpData;
import com.zenmeza.bwoer.tool.ToastTools;
import com.zenmeza.bwoer.util.json.JsonTools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One article, chosen by the "infoid" extra. The "title" extra shows until the details come;
 * "labels" are shown one per view. The collect icon needs a login, the comment icon does not.
 */
public class NewsDetailsActivity extends Activity implements View.OnClickListener {

	private TextView tv_title;
	private WebView webview_details;
	private ImageView iv_collect;
	/**
	 * Read from the intent in onCreate; every request this screen makes sends it.
	 */
	String infoid;
	// 登录用户id，未登录为空
	String id;
	/**
	 * Starts false and becomes true only through IS_COLLECT or a confirmed toggle; collect() uses
	 * it to choose which request to send.
	 */
	boolean isCollect = false;
	protected static final int DETAILS_SUCCESS = 200;
	protected static final int IS_COLLECT = 201;
	protected static final int COLLECT_SUCCESS = 202;
	protected static final int COLLECT_FAILED = 203;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DETAILS_SUCCESS:
				try {
					// Only the first element of "data" is used; an empty array throws
					// JSONException, which is caught, and the title from the intent stays shown.
					JSONObject info = new JSONArray(JSONUtil.resolveJson(
							(String) msg.obj, "data")).getJSONObject(0);
					tv_title.setText(info.optString("title"));
					// With a null base URL the HTML is loaded as given, and relative links resolve
					// against about:blank.
					webview_details.loadDataWithBaseURL(null,
							info.optString("content"), "text/html", "utf-8", null);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case IS_COLLECT:
				isCollect = true;
				iv_collect.setImageResource(android.R.drawable.btn_star_big_on);
				break;
			case COLLECT_SUCCESS:
				// Flipped only after the server confirmed, so a failed request leaves both the
				// flag and the icon as they were.
				isCollect = !isCollect;
				iv_collect.setImageResource(isCollect ? android.R.drawable.btn_star_big_on
						: android.R.drawable.btn_star_big_off);
				ToastTools.showToast(NewsDetailsActivity.this, isCollect ? "收藏成功" : "已取消收藏");
				break;
			case COLLECT_FAILED:
				ToastTools.showToast(NewsDetailsActivity.this, "操作失败");
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);
		Intent intent = getIntent();
		infoid = intent.getStringExtra("infoid");
		SharedPreferences prefs = getApplicationContext().getSharedPreferences(
				"loginmsg", Context.MODE_PRIVATE);
		// Empty when not logged in; onCreate and onClick use that emptiness to skip the requests
		// that need a login.
		id = prefs.getString("id", "");

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(intent.getStringExtra("title"));
		webview_details = (WebView) findViewById(R.id.webview_details);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);
		iv_collect.setOnClickListener(this);
		findViewById(R.id.iv_comment).setOnClickListener(this);
		findViewById(R.id.tv_back).setOnClickListener(this);

		// 标签以空格分开，没有标签时不传
		String[] labels = intent.getStringArrayExtra("labels");
		if (labels != null) {
			LinearLayout ll_labels = (LinearLayout) findViewById(R.id.ll_labels);
			for (String label : labels) {
				TextView tv_label = new TextView(this);
				tv_label.setText(label);
				tv_label.setPadding(0, 0, 20, 0);
				ll_labels.addView(tv_label);
			}
		}
		// Details are fetched for every visitor, the collect state only when an id is stored.
		requestDetails();
		if (!TextUtils.isEmpty(id)) {
			requestIsCollect();
		}
	}

	private void requestDetails() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = HttpData.requestDetails(infoid);
				// A failed details request sends nothing, so the screen keeps the intent's title
				// and an empty page.
				if (!TextUtils.isEmpty(result)
						&& JsonTools.resultCode(result).equals("10001")) {
					Message msg = new Message();
					msg.what = DETAILS_SUCCESS;
					msg.obj = result;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	// "10001" 表示已收藏
	private void requestIsCollect() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = HttpData.isCollect(infoid, id);
				// Any other answer leaves isCollect false and the star unchanged.
				if (!TextUtils.isEmpty(result)
						&& JsonTools.resultCode(result).equals("10001")) {
					handler.sendEmptyMessage(IS_COLLECT);
				}
			}
		}).start();
	}

	// 已收藏时取消收藏，否则收藏
	private void collect() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The choice follows the flag as it stands when the thread runs.
				String result = isCollect ? HttpData.delCollectArticles(infoid, id)
						: HttpData.collectArticles(infoid, id);
				if (!TextUtils.isEmpty(result)
						&& JsonTools.resultCode(result).equals("10001")) {
					handler.sendEmptyMessage(COLLECT_SUCCESS);
				} else {
					handler.sendEmptyMessage(COLLECT_FAILED);
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.iv_collect:
			if (TextUtils.isEmpty(id)) {
				ToastTools.showToast(this, "请先登录");
			} else {
				collect();
			}
			break;
		case R.id.iv_comment:
			// 未登录时以 "0" 评论
			Intent commentIntent = new Intent(this, CommentActivity.class);
			commentIntent.putExtra("infoid", infoid);
			// A visitor is passed as "0", so CommentActivity receives a user id even without a
			// login.
			commentIntent.putExtra("userid", TextUtils.isEmpty(id) ? "0" : id);
			startActivity(commentIntent);
			break;
		default:
			break;
		}
	}
}
