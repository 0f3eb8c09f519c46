/*
 * Shows and posts comments for one picture whose title and id arrive in the launching Intent.
 * Comment pages are fetched with HttpData.getcommentlist on background threads. loadData hands the
 * raw JSON to mHandler as message 200, which fills the comment count and either creates the
 * CommentAdapter or replaces its data, while onLoadMore appends the next page to that same
 * adapter. Posting goes through startThread, whose outcome reaches the separate handler as
 * COMMENT_SUCCESS or COMMENT_FAILED; success resets to page 1 and reloads. The shared page counter
 * decides which page each request asks for, and mHandler must exist before any load, which
 * initView ensures by creating it before its first loadData call.
 */
package com.zenmeza.bwoer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pultorefreshlist.view.XListView;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.adapter.CommentAdapter;
import com.zenmeza.bwoer.bean.Comment;
import com.zenmeza.bwoer.fragment.JSONUtil;
import com.zenmeza.bwoer.model.HttpData;
import com.zenmeza.bwoer.tool.ToastTools;

import java.lang.ref.SoftReference;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class PicturesCommentsActivity extends Activity {
	private XListView mListView;
	private ImageView iv_publish_click;
	private TextView tv_picture_name, tv_comments_count;
	private EditText et_comments;
	Context context;
	private String title, id;
	private Handler mHandler;
	List<Comment> commentList = new LinkedList<Comment>();
	CommentAdapter latestCommentsAdapter;
	private HashMap<String, SoftReference<Bitmap>> hashMap = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * One-based page index shared by refresh, load-more and reload; refresh and a successful post
	 * set it back to 1, while load-more raises it before requesting.
	 */
	int page = 1;
	private SharedPreferences prefs;
	String userid = "";
	String resultCode;
	/**
	 * Message codes for the post outcome, handled by handler rather than mHandler.
	 */
	protected static final int COMMENT_SUCCESS = 10;
	protected static final int COMMENT_FAILED = 11;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getApplicationContext().getSharedPreferences("loginmsg",
				MODE_PRIVATE);
		// A missing or empty stored id becomes "0", so publishComment always receives a non-empty
		// user id.
		userid = prefs.getString("id", userid);
		if (TextUtils.isEmpty(userid))
			userid = "0";
		context = this;
		setContentView(R.layout.activity_pictures_comments);
		init();
	}

	private void init() {
		tv_picture_name = (TextView) findViewById(R.id.tv_picture_name);
		tv_comments_count = (TextView) findViewById(R.id.tv_comments_count);
		et_comments = (EditText) findViewById(R.id.et_comments);
		iv_publish_click = (ImageView) findViewById(R.id.iv_publish_click);
		et_comments = (EditText) findViewById(R.id.et_comments);
		mListView = (XListView) findViewById(R.id.xListView);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		// The picture id sent with every list request and every post.
		id = intent.getStringExtra("id");
		tv_picture_name.setText(title);
		iv_publish_click.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startThread();
			}
		});
		initView();
	}

	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

		public void onRefresh() {
			// A zero delay runs the reset on mHandler's thread; loadData still fetches on its own
			// thread, so onLoad here ends the refresh indicator as soon as the request has
			// started.
			mHandler.postDelayed(new Runnable() {

				public void run() {
					page = 1;
					loadData();
					onLoad();
				}
			}, 0);
		}

		public void onLoadMore() {
			// Raised before the fetch and rolled back on an empty reply, so the next attempt asks
			// for the same page; for example, with page 1 shown, the request asks for page 2, and
			// an empty reply sets page back to 1.
			page++;
			// The request runs on its own thread, as in loadData; the result handling is posted
			// to mHandler.
			new Thread(new Runnable() {
				public void run() {
					final String result = HttpData.getcommentlist(String.valueOf(page), id);
					mHandler.postDelayed(new Runnable() {

						public void run() {
							System.out.println("-----------------列表resultresult" + result);
							if (TextUtils.isEmpty(result)) {
								page--;
								ToastTools.showToast(context, "没有更多的评论了");
							} else {
								// 获取到服务器上数据时
								String resultCode = JSONUtil.resolveJson(result,
										"statuses_code");
								// "10000" is the server's no-more-comments code.
								if (resultCode.equals("10000")) {
									Toast.makeText(context, "没有更多的评论了", Toast.LENGTH_SHORT).show();
									onLoad();
									return;
								} else {
									String data = JSONUtil.resolveJson(result, "data");
									List<Comment> commentList = JSONUtil
											.TransformComment(data);
									// Appends the new page to the adapter's existing rows instead
									// of replacing them.
									latestCommentsAdapter.add(commentList);
									latestCommentsAdapter.notifyDataSetChanged();
								}
							}
							onLoad();
						}
					}, 0);
				}
			}).start();
		}
	};
	/**
	 * Created when the activity is built, so it runs its messages on the main thread and may touch
	 * views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case COMMENT_SUCCESS:
				// 评论成功
				showToast(context, "评论成功");
				et_comments.setText("");
				// Reloads from page 1 through loadData and mHandler, which replaces the adapter's
				// data.
				refreshListview();
				break;
			case COMMENT_FAILED:
				// 评论失败
				showToast(context, "评论失败");
				et_comments.setText("");
				break;
			default:
				break;
			}
		}
	};

	private void initView() {
		mListView.setXListViewListener(xListViewListener);
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 200:
					String result = (String) msg.obj;
					String comment_count;
					System.out.println("------pingnlunleibiao" + result
							+ "imfoid" + id);
					if (result != null && !result.equals("")) {
						// 获取到服务器上数据时
						String resultCode = JSONUtil.resolveJson(result,
								"statuses_code");
						comment_count = JSONUtil.resolveJson(result,
								"comment_count");
						// The count is shown before the status check, so it updates even when the
						// server reports no comments.
						tv_comments_count.setText(comment_count);
						if (resultCode.equals("10000")) {
							Toast.makeText(context, "没有相关评论", Toast.LENGTH_SHORT).show();
						} else {
							String data = JSONUtil.resolveJson(result, "data");
							commentList = JSONUtil.TransformComment(data);
							// Pull-to-load-more is switched on only when the first page holds more
							// than five comments: six comments enable it, while five leave it as
							// it was.
							if (commentList.size() > 5) {
								mListView.setPullLoadEnable(true);
							}
							// The first successful load creates and attaches the adapter; later
							// loads, from refresh or after posting, replace its data with the new
							// first page.
							if (latestCommentsAdapter == null) {
								latestCommentsAdapter = new CommentAdapter(
										context, commentList);
								mListView.setAdapter(latestCommentsAdapter);
							} else {
								latestCommentsAdapter.setResult(commentList);
								latestCommentsAdapter.notifyDataSetChanged();
							}
						}
					} else {
						Toast.makeText(context, "网络连接超时", Toast.LENGTH_LONG).show();
					}
					break;
				}
			}
		};

		loadData();

	}

	private void refreshListview() {
		page = 1;
		loadData();
	}

	/**
	 * Fetches the current page off the UI thread and passes the raw reply, which may be null or
	 * empty, to mHandler as message 200; there it always replaces the list rather than appending.
	 */
	public void loadData() {
		new Thread(new Runnable() {
			public void run() {
				String jsonStr = HttpData.getcommentlist(String.valueOf(page), id);
				Message msg = new Message();
				msg.what = 200;
				msg.obj = jsonStr;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Ends both pull indicators and stamps the header with the local time of this load.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
	}

	private void getmoreList() {

		page++;
		String result = HttpData.getcommentlist(String.valueOf(page), id);
		if (result == null || result.equals("")) {
			Toast.makeText(context, "网络连接超时", Toast.LENGTH_LONG).show();
		}
	}

	public void btnBack(View view) {
		finish();
	}

	/**
	 * 发布评论
	 * */
	private void startThread() {
		// Trimmed first, so a comment of only spaces counts as empty and is not sent.
		final String comment = et_comments.getText().toString().trim();
		if (TextUtils.isEmpty(comment)) {
			Toast.makeText(context, "评论不能为空", Toast.LENGTH_SHORT).show();
		} else {
			new Thread(new Runnable() {

				public void run() {
					// 网络访问
					String result = HttpData.publishComment(id, userid, comment);
					System.out.println("----pinglun" + result + "id" + id);
					// "10001" is the success code; any other value is reported as a failed post.
					resultCode = JSONUtil.resolveJson(result, "statuses_code");
					if (resultCode.equals("10001")) {
						// 发布成功
						Message msg = new Message();
						msg.what = COMMENT_SUCCESS;
						handler.sendMessage(msg);
					} else {
						// 发布失败
						Message msg = new Message();
						msg.what = COMMENT_FAILED;
						handler.sendMessage(msg);
					}
				}
			}).start();
		}
	}

	public void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
