/*
 * Shows a pull-to-refresh list of snippets fetched page by page from snippetList2 on worker
 * threads. The results are applied through a Handler that getView creates. getView must be called
 * first: it sets the list view and the Handler that the posted tasks use, then starts the
 * first-page fetch. Refresh sets the page to 1 and replaces the adapter's data, and load-more
 * steps the page forward and appends. Both end in onLoad, and rows have no click handling here.
 */
package com.zenmeza.bwoer.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.example.pultorefreshlist.view.XListView;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.bean.Snippet;
import com.zenmeza.bwoer.fragment.JSONUtil;
import com.zenmeza.bwoer.fragment.adapter.SnippetAdapter;
import com.zenmeza.bwoer.model.HttpData;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class SnippetView extends View {

	private Context context;
	/**
	 * Null until the first successful fetch, after which every path updates this same adapter
	 * instead of making a new one.
	 */
	SnippetAdapter snippetAdapter;
	private Handler mHandler;
	private XListView mListView;
	/**
	 * Last page shown; sent as text to snippetList2.
	 */
	int page = 1;
	List<Snippet> snippetList = new LinkedList<Snippet>();

	public SnippetView(Context context) {
		super(context);
		this.context = context;
	}

	public View getView() {
		View view = View.inflate(context, R.layout.listview_new_cars2, null);
		mListView = (XListView) view.findViewById(R.id.xListView2);
		// 设置监听器
		mListView.setXListViewListener(xListViewListener);
		mListView.setPullLoadEnable(true);
		// Bound to the thread calling getView, so every posted adapter update and onLoad run
		// there.
		mHandler = new Handler();

		initListview();
		return view;
	}

	/**
	 * 获得数据
	 * 
	 */
	private void initListview() {
		// An empty result posts nothing, and unlike refresh no onLoad follows.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = HttpData.snippetList2(page + "");
				if (!TextUtils.isEmpty(result)) {
					final String data = JSONUtil.resolveJson(result, "data");

					mHandler.postDelayed(new Runnable() {
						public void run() {
							// The first data builds and attaches the adapter; after that,
							// setResult swaps in the newly parsed list.
							if (snippetAdapter == null) {
								snippetList = JSONUtil
										.TransformSnippet(data);
								snippetAdapter = new SnippetAdapter(
										context, snippetList);
								mListView.setAdapter(snippetAdapter);
							} else {
								snippetList = JSONUtil
										.TransformSnippet(data);
								snippetAdapter.setResult(snippetList);
								snippetAdapter.notifyDataSetChanged();
							}

						}
					}, 0);

				}
			}
		}).start();
	}

	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		public void onRefresh() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Starts over so that the next load-more asks for page 2.
					page = 1;
					String result = HttpData.snippetList2(page + "");
					if (!TextUtils.isEmpty(result)) {
						final String data = JSONUtil
								.resolveJson(result, "data");
						mHandler.postDelayed(new Runnable() {
							public void run() {
								if (snippetAdapter == null) {
									snippetList = JSONUtil
											.TransformSnippet(data);
									snippetAdapter = new SnippetAdapter(
											context, snippetList);
									mListView.setAdapter(snippetAdapter);
								} else {
									snippetList = JSONUtil
											.TransformSnippet(data);
									snippetAdapter.setResult(snippetList);
									snippetAdapter.notifyDataSetChanged();
								}
								onLoad();
							}
						}, 0);
					} else {
						// Posted even on failure so the pull-down state is still ended.
						mHandler.postDelayed(new Runnable() {
							public void run() {
								onLoad();
							}
						}, 0);
					}
				}
			}).start();
		}

		public void onLoadMore() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Moved forward before the request, e.g. 2 becomes 3.
					page++;
					String result = HttpData.snippetList2(page + "");
					if (!TextUtils.isEmpty(result)) {
						// Appends only when statuses_code is "10001" and data is non-empty.
						// Otherwise the page steps back and only onLoad is posted.
						if ("10001".equals(JSONUtil.resolveJson(result,
								"statuses_code"))) {
							final String data = JSONUtil.resolveJson(result,
									"data");
							if (!TextUtils.isEmpty(data)) {
								final List<Snippet> moreList = JSONUtil
										.TransformSnippet(data);
								mHandler.postDelayed(new Runnable() {
									public void run() {
										if (snippetAdapter == null) {
											snippetAdapter = new SnippetAdapter(
													context, snippetList);
											mListView.setAdapter(snippetAdapter);
										}
										snippetAdapter
												.add(moreList);
										snippetAdapter.notifyDataSetChanged();
										onLoad();
									}
								}, 0);
								// The return skips the shared failure steps below, which every
								// other outcome reaches.
								return;
							}
						}
					}
					// Reached when the result is empty, the code is not 10001 or data is empty.
					// For example, a failed page 3 puts page back to 2, so the next pull asks for
					// 3 again.
					page--;
					mHandler.postDelayed(new Runnable() {
						public void run() {
							onLoad();
						}
					}, 0);
				}
			}).start();

		}
	};

	/**
	 * Ends both the refresh and load-more states and stamps the current time, whichever action
	 * called it.
	 */
	private void onLoad() {
		// 需要3个步骤。xListview的三个方法
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
		Log.i("======", "onLoad");
	}
}
