package com.zenmeza.bwoer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.pultorefreshlist.view.XListView;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.bean.Snippet;
import com.zenmeza.bwoer.fragment.JSONUtil;
import com.zenmeza.bwoer.fragment.adapter.SnippetAdapter;
import com.zenmeza.bwoer.model.HttpData;
import com.zenmeza.bwoer.tool.ToastTools;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 小扎: the jokes of the logged-in user, paged. Pull down reloads page 1, the footer appends the
 * next page.
 */
public class MySnippetActivity extends Activity implements View.OnClickListener {
	private XListView mListView;
	SnippetAdapter snippetAdapter;
	List<Snippet> snippetList = new LinkedList<Snippet>();
	String userid = "";
	int page = 1;
	protected static final int FIRST_PAGE = 0;
	protected static final int MORE_PAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_snippet);
		SharedPreferences prefs = getSharedPreferences("loginmsg", Context.MODE_PRIVATE);
		userid = prefs.getString("id", userid);
		((TextView) findViewById(R.id.tv_back)).setOnClickListener(this);
		mListView = (XListView) findViewById(R.id.lv_my_snippet);
		mListView.setXListViewListener(xListViewListener);
		loadData(FIRST_PAGE);
	}

	/** Fetches the current page; the answer goes to handler under what. */
	private void loadData(final int what) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = HttpData.returnmytext(userid, page + "");
				handler.sendMessage(handler.obtainMessage(what, result));
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			onLoad();
			if (TextUtils.isEmpty(result)) {
				ToastTools.showToast(MySnippetActivity.this, "网络连接超时");
			} else if (!"10001".equals(JSONUtil.resolveJson(result, "statuses_code"))) {
				ToastTools.showToast(MySnippetActivity.this, "已经没有数据了");
			} else {
				List<Snippet> list = JSONUtil.TransformSnippet(JSONUtil.resolveJson(result, "data"));
				if (msg.what == MORE_PAGE) {
					snippetAdapter.add(list);
				} else if (snippetAdapter == null) {
					snippetList = list;
					snippetAdapter = new SnippetAdapter(MySnippetActivity.this, snippetList);
					mListView.setAdapter(snippetAdapter);
					// The footer asks for more only once a first page is shown.
					mListView.setPullLoadEnable(true);
				} else {
					snippetList = list;
					snippetAdapter.setResult(snippetList);
				}
				snippetAdapter.notifyDataSetChanged();
			}
		}
	};

	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		public void onRefresh() {
			page = 1;
			loadData(FIRST_PAGE);
		}

		public void onLoadMore() {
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
