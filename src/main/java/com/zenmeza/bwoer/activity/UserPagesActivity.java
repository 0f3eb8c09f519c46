/*
 * Keeps one page counter shared by refresh and load-more: refresh resets it to 1 and loads with
 * FIRST_PAGE, and load-more increments it and loads with MORE_PAGE. Each load runs the subclass's
 * request on a worker thread and posts the raw answer, tagged with that what code, to a
 * main-thread handler. The handler stops the list's spinners, then appends the rows for MORE_PAGE.
 * For a first page it creates the adapter once and on later refreshes replaces its rows.
 */
package com.zenmeza.bwoer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.pultorefreshlist.view.XListView;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.fragment.JSONUtil;
import com.zenmeza.bwoer.tool.ToastTools;

import java.util.Date;
import java.util.List;

/**
 * The logged-in user's rows (小扎, 我的短信), paged: pull down reloads page 1, the footer appends
 * the next page. A screen names its layout (with tv_back and the XListView), its request, how the
 * rows are read and the adapter that shows them.
 */
public abstract class UserPagesActivity<T> extends Activity implements View.OnClickListener {
	private XListView mListView;
	BaseAdapter adapter;
	String userid = "";
	/**
	 * The page being asked for; the worker thread reads it when it builds the request.
	 */
	int page = 1;
	protected static final int FIRST_PAGE = 0;
	protected static final int MORE_PAGE = 1;

	abstract int layoutId();

	abstract int listId();

	/** The server's answer for this user's page. */
	abstract String request(String userid, String page);

	abstract List<T> rows(String data);

	abstract BaseAdapter newAdapter(List<T> rows);

	abstract void addRows(List<T> rows);

	abstract void replaceRows(List<T> rows);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId());
		SharedPreferences prefs = getSharedPreferences("loginmsg", Context.MODE_PRIVATE);
		userid = prefs.getString("id", userid);
		((TextView) findViewById(R.id.tv_back)).setOnClickListener(this);
		mListView = (XListView) findViewById(listId());
		mListView.setXListViewListener(xListViewListener);
		// The first load uses page 1 and the FIRST_PAGE path, which creates the adapter.
		loadData(FIRST_PAGE);
	}

	/** Fetches the current page; the answer goes to handler under what. */
	private void loadData(final int what) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// page is read when the thread runs, not when loadData was called.
				String result = request(userid, page + "");
				handler.sendMessage(handler.obtainMessage(what, result));
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			// Runs first on every answer, so the spinners stop even when the answer is empty or a
			// failure.
			onLoad();
			if (TextUtils.isEmpty(result)) {
				ToastTools.showToast(UserPagesActivity.this, "网络连接超时");
			} else if (!"10001".equals(JSONUtil.resolveJson(result, "statuses_code"))) {
				ToastTools.showToast(UserPagesActivity.this, "已经没有数据了");
			} else {
				List<T> list = rows(JSONUtil.resolveJson(result, "data"));
				// A MORE_PAGE answer relies on a first page having created the adapter; the footer
				// is enabled only after that happens.
				if (msg.what == MORE_PAGE) {
					addRows(list);
				} else if (adapter == null) {
					adapter = newAdapter(list);
					mListView.setAdapter(adapter);
					// The footer asks for more only once a first page is shown.
					mListView.setPullLoadEnable(true);
				} else {
					replaceRows(list);
				}
				adapter.notifyDataSetChanged();
			}
		}
	};

	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		public void onRefresh() {
			page = 1;
			loadData(FIRST_PAGE);
		}

		public void onLoadMore() {
			// For example, after page 1, two load-more pulls ask for page 2 and then page 3.
			page++;
			loadData(MORE_PAGE);
		}
	};

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		}
	}
}
