/*
 * Shows the latest snippets in a pull-to-refresh XListView, with each page fetched from
 * HttpData.snippetList2 on a new worker thread and posted back through mHandler. Each time the
 * view is made, onCreateView wires the listeners, resets page to 1 and loads that page. Pulling
 * down replaces the rows with page 1. Pulling up appends the next page only when the reply's
 * statuses_code is "10001" and its data is not empty. page can never step back below 1, and
 * load-more does nothing while no adapter exists. Analytics page timing runs under "zuixin"
 * between onResume and onPause.
 */
package com.zenmeza.bwoer.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.pultorefreshlist.view.XListView;
import com.umeng.analytics.MobclickAgent;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.bean.Snippet;
import com.zenmeza.bwoer.fragment.adapter.SnippetAdapter;
import com.zenmeza.bwoer.model.HttpData;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class SnippetFragment extends Fragment{
	private XListView mListView;
	/**
	 * Created in onCreateView on the main thread; every worker posts its list updates here.
	 */
	private Handler mHandler;

	/**
	 * 1-based page number sent as a string; set to 1 by onCreateView and onRefresh, and raised by
	 * onLoadMore.
	 */
	int page = 1;
	// 小片段

	List<Snippet> snippetList = new LinkedList<Snippet>();
	/**
	 * Null until the first non-empty reply; it survives view recreation and then takes new rows
	 * through setResult or add.
	 */
	SnippetAdapter snippetAdapter;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.listview_new_cars2, null);
		mListView = (XListView) view.findViewById(R.id.xListView2);
		// A view made again shows the rows loaded so far until the reload of page 1 below replaces
		// them.
		if (snippetAdapter != null) {
			mListView.setAdapter(snippetAdapter);
		}
		page = 1;
		mListView.setXListViewListener(xListViewListener);
		mListView.setPullLoadEnable(true);
		// Must be set before initListview starts its thread, which posts to it.
		mHandler = new Handler();
		initListview();
		return view;
	}

	/**
	 * A null or empty response changes nothing; otherwise the "data" field is parsed on the main
	 * thread and either creates the adapter or replaces its rows.
	 */
	private void initListview() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 执行耗时操作
				String news_jsonStr = HttpData.snippetList2(String.valueOf(page));
				if (!TextUtils.isEmpty(news_jsonStr)) {
					final String data = JSONUtil.resolveJson(news_jsonStr,
							"data");
					// 使用Handler的post方法将数据传递过去
					mHandler.postDelayed(new Runnable() {
						// 执行的任务
						public void run() {
							// 添加item

							if (snippetAdapter == null) {
								snippetList = JSONUtil.TransformSnippet(data);
								snippetAdapter = new SnippetAdapter(
										getActivity(), snippetList);
								mListView.setAdapter(snippetAdapter);
							} else {
								snippetList = JSONUtil.TransformSnippet(data);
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
		/******** 刷新 ***********/
		public void onRefresh() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 执行耗时操作
					page = 1;
					// page is reset on the worker thread just before this request.
					String news_jsonStr = HttpData.snippetList2(String.valueOf(page));
					if (!TextUtils.isEmpty(news_jsonStr)) {
						final String data = JSONUtil.resolveJson(news_jsonStr,
								"data");
						// 使用Handler的post方法将数据传递过去
						mHandler.postDelayed(new Runnable() {
							// 执行的任务
							public void run() {
								// 添加item
								if (snippetAdapter == null) {
									snippetList = JSONUtil.TransformSnippet(data);
									snippetAdapter = new SnippetAdapter(
											getActivity(), snippetList);
									mListView.setAdapter(snippetAdapter);
								} else {
									snippetList = JSONUtil.TransformSnippet(data);
									snippetAdapter.setResult(snippetList);
									snippetAdapter.notifyDataSetChanged();
								}
								
								// Called in both branches, so the header stops whether the adapter
								// was created or updated.
								onLoad();
							}
						}, 0);
					} else {
						// A null or empty response only stops the pull indicators.
						mHandler.post(new Runnable() {
							public void run() {
								onLoad();
							}
						});
					}
				}
			}).start();

		}

		/********* 刷新更多 ************/
		public void onLoadMore() {
			// Example: with page at 2, a pull-up requests page 3; if the reply fails any check,
			// page goes back to 2, but if a refresh has set it to 1 meanwhile, it stays 1.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 执行耗时操作
					page++;
					// page is advanced before the request and steps back when nothing is
					// appended.
					String news_jsonStr = HttpData.snippetList2(String.valueOf(page));
					if (!TextUtils.isEmpty(news_jsonStr)) {
						String statuses_code = JSONUtil.resolveJson(
								news_jsonStr, "statuses_code");
						if ("10001".equals(statuses_code)) {
							final String data = JSONUtil.resolveJson(
									news_jsonStr, "data");
							// Items are appended only for a statuses_code of "10001" with
							// non-empty data. In every other case only onLoad is posted.
							if(!TextUtils.isEmpty(data)){
								final List<Snippet> snippetList = JSONUtil
										.TransformSnippet(data);
								// 使用Handler的post方法将数据传递过去
								mHandler.postDelayed(new Runnable() {
									// 执行的任务
									public void run() {
										// 添加item
										if (snippetAdapter == null) {
											// No first page shows yet: this page is asked again after it.
											page--;
											onLoad();
											return;
										}
										snippetAdapter.add(snippetList);
										snippetAdapter.notifyDataSetChanged();
										onLoad();
									}
								}, 0);
								// Returning skips the step back below, so an appended page stays
								// counted.
								return;
							}
							
						}

					}
					// A refresh that set page 1 meanwhile keeps it.
					if (page > 1) {
						page--;
					}
					mHandler.post(new Runnable() {
						public void run() {
							onLoad();
						}
					});
				}
			}).start();

		}
	};
	/**
	 * 停止加载，重置footer和header
	 */
	private void onLoad() {
		// Stops both pull indicators and stamps the header with the current local time.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
		Log.i("======", "onLoad");
	}
	public void onResume() {
			super.onResume();
			 // Paired with onPageEnd in onPause, so this page is timed only while the fragment is
			 // resumed.
			 MobclickAgent.onPageStart("zuixin");
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("zuixin");
	}
}
