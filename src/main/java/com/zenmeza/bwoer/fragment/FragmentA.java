/*
 * Shows the hottest snippets in a pull-to-refresh list, loaded page by page with
 * HttpData.hottestSnippetList. The first request runs as soon as the view is built; refresh
 * reloads page 1 and load-more fetches the following page and appends it. Each request runs on a
 * new thread, and the reply's "data" part is turned into Snippet objects with JSONUtil, with list
 * changes made on the main thread through mHandler. page and snippetAdapter are shared between
 * those threads.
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

public class FragmentA extends Fragment {
	private Handler mHandler;
	private XListView mListView;
	SnippetAdapter snippetAdapter;

	/**
	 * Number of the last page loaded.
	 */
	int page = 1;

	List<Snippet> snippetList = new LinkedList<Snippet>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.listview_new_cars2, null);
		mListView = (XListView) view.findViewById(R.id.xListView2);
		// Listeners are attached before any data arrives, so a pull can start while the first load
		// is still running.
		mListView.setXListViewListener(xListViewListener);
		mListView.setPullLoadEnable(true);
		// Created here on the main thread, before initListview posts to it.
		mHandler = new Handler();
		initListview();
		return view;
	}

	/**
	 * Requests the current page value, which is 1 on first creation; an empty reply leaves the
	 * list untouched.
	 */
	private void initListview() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = HttpData.hottestSnippetList(page + "");

				if (!TextUtils.isEmpty(result)) {

					// Only the "data" part is taken off the main thread; it is converted into
					// snippets inside the posted task.
					final String data = JSONUtil.resolveJson(result, "data");

					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// The adapter is reused when it already exists, and its data is
							// swapped; a recreated list view gets it too.
							if (snippetAdapter == null) {
								snippetList = JSONUtil.TransformSnippet(data);
								snippetAdapter = new SnippetAdapter(
										mListView.getContext(), snippetList);
								mListView.setAdapter(snippetAdapter);
							} else {
								snippetList = JSONUtil.TransformSnippet(data);
								snippetAdapter.setResult(snippetList);
								snippetAdapter.notifyDataSetChanged();
								mListView.setAdapter(snippetAdapter);
							}
						}
					}, 0);
				}
			}
		}).start();
	}

	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			new Thread(new Runnable() {

				@Override
				public void run() {
					page = 1;
					String result = HttpData.hottestSnippetList(page + "");

					if (!TextUtils.isEmpty(result)) {

						final String data = JSONUtil.resolveJson(result,
								"data");

						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (snippetAdapter == null) {
									snippetList = JSONUtil
											.TransformSnippet(data);
									snippetAdapter = new SnippetAdapter(
											mListView.getContext(), snippetList);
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
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								onLoad();
							}
						});
					}
				}
			}).start();
		}

		@Override
		public void onLoadMore() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// page is advanced before the request, and stepped back when no rows come.
					page++;
					String result = HttpData.hottestSnippetList(page + "");

					// A page counts only with status code "10001" and a non-empty "data" part.
					if (!TextUtils.isEmpty(result)
							&& JSONUtil.resolveJson(result, "statuses_code")
									.equals("10001")) {
						String data = JSONUtil.resolveJson(result, "data");
						if (!TextUtils.isEmpty(data)) {
							final List<Snippet> moreList = JSONUtil
									.TransformSnippet(data);
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									snippetAdapter.add(moreList);
									snippetAdapter.notifyDataSetChanged();
									onLoad();
								}
							}, 0);
							// Returning skips the step-back below, which is for the failure paths.
							return;
						}
					}
					// For example, a failed request for page 3 sets page back to 2, so the next
					// load-more asks for 3 again.
					page--;
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							onLoad();
						}
					});
				}
			}).start();
		}

	};

	/**
	 * Every refresh and load-more path calls this on the main thread to stop both indicators.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
		Log.i("======", "onLoad");
	}

	/**
	 * Counts time on this page under the name "zuire", closed by onPageEnd in onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("zuire"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("zuire");
	}

}
