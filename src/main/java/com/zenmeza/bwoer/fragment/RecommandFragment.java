/*
 * Shows a list of recommended news in an XListView, loaded the first time the fragment becomes
 * visible rather than when its view is made. setUserVisibleHint starts a worker that fetches page
 * 1 of the "推荐" list and then sends SET_NEWSLIST to handler. handler builds the adapter, attaches
 * the pull listeners, creates mHandler and fetches the page again through initListview. Pulling
 * down resets page to 1 and replaces the rows, and pulling up appends the next page when the
 * reply's result is "1". recommendList, recommandAdapter and page are read and written both by
 * worker threads and by main-thread callbacks.
 */
package com.zenmeza.bwoer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.pultorefreshlist.view.XListView;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.bean.News;
import com.zenmeza.bwoer.fragment.adapter.RecommandAdapter;
import com.zenmeza.bwoer.model.HttpData;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 推荐
 */
public class RecommandFragment extends Fragment {
	private static final String TAG = "RecommandFragment";

	// 推荐
	List<News> recommendList = new LinkedList<News>();
	private XListView mListView;
	private Handler mHandler;
	private RecommandAdapter recommandAdapter;
	/**
	 * Message code the visibility worker sends to handler once its first fetch has finished or
	 * failed.
	 */
	public static final int SET_NEWSLIST = 0;
	int page = 1;

	String text;
	int channel_id;

	/**
	 * Kept from onAttach and used by handler to build the adapter.
	 */
	Activity activity;
	boolean flag;

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		// Without arguments, text becomes empty and channel_id becomes 0.
		this.text = args != null ? args.getString("text") : "";
		this.channel_id = args != null ? args.getInt("id", 0) : 0;
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.listview_recommand2, null);

		mListView = (XListView) view.findViewById(R.id.xListView);
		// A view made again (the pager pages away and back) takes the adapter and listeners the
		// first load gave the old one.
		if (recommandAdapter != null) {
			// The listeners are attached only here or in handler, so a view made before the first
			// load finishes has no pull callbacks until SET_NEWSLIST arrives.
			mListView.setAdapter(recommandAdapter);
			mListView.setXListViewListener(xListViewListener);
			mListView.setPullLoadEnable(true);
		}
		return view;
	}

	/**
	 * True until the first visible hint starts the load, so later visibility changes do not fetch
	 * again.
	 */
	boolean flagVisible = true;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser && flagVisible) {
			new Thread(new Runnable() {
				public void run() {
					try {
						// Cleared on the worker thread once it runs.
						flagVisible = false;
						String jsonStr = HttpData.newsList2(String.valueOf(page),
								"推荐", "");
						// A failure in the fetch or in parsing is caught and ignored, and
						// recommendList keeps its earlier value.
						String data = JSONUtil.resolveJson(jsonStr,
								"data");
						recommendList = JSONUtil.TransformNews(data);
					} catch (Exception e) {
					}

					// Sent whether or not the fetch succeeded, so the list always gets an adapter
					// after the first visible hint.
					handler.obtainMessage(SET_NEWSLIST).sendToTarget();
				}
			}).start();
		}

		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Made when the fragment object is built, so its messages run on that thread's looper.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_NEWSLIST:
				// Builds a new adapter from recommendList every time, replacing any adapter set
				// before.
				recommandAdapter = new RecommandAdapter(activity, recommendList);
				mListView.setAdapter(recommandAdapter);
				mListView.setXListViewListener(xListViewListener);
				mListView.setPullLoadEnable(true);
				// mHandler is created only here, so initListview and both pull callbacks depend on
				// SET_NEWSLIST having been handled first.
				mHandler = new Handler();
				// Requests the same page again, and because the adapter now exists, its rows are
				// replaced through setResult.
				initListview();
				break;

			default:
				break;

			}
			super.handleMessage(msg);
		}

	};

	/**
	 * 初始化news_recommend
	 */
	private void initListview() {
		// A null or empty response is ignored; otherwise the "data" field is parsed on the main
		// thread into a new adapter or into new rows for the existing one.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 执行耗时操作
				String news_jsonStr = HttpData.newsList2(String.valueOf(page), "推荐", "");
				if (!TextUtils.isEmpty(news_jsonStr)) {
					final String data = JSONUtil.resolveJson(news_jsonStr,
							"data");
					// 使用Handler的post方法将数据传递过去
					mHandler.post(new Runnable() {
						public void run() {
							if (recommandAdapter == null) {
								recommendList = JSONUtil.TransformNews(data); // 得到新闻列表
								recommandAdapter = new RecommandAdapter(
										getActivity(), recommendList);
								mListView.setAdapter(recommandAdapter);
							} else {
								recommendList = JSONUtil.TransformNews(data);
								recommandAdapter.setResult(recommendList);
								recommandAdapter.notifyDataSetChanged();
							}
						}
					});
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
					String news_jsonStr = HttpData.newsList2(String.valueOf(page),
							"推荐", "");
					// Only a non-empty reply replaces the rows; the else branch below still stops
					// the indicators.
					if (!TextUtils.isEmpty(news_jsonStr)) {
						final String data = JSONUtil.resolveJson(news_jsonStr,
								"data");
						// 使用Handler的post方法将数据传递过去
						mHandler.postDelayed(new Runnable() {
							// 执行的任务
							public void run() {
								// 添加item
								if (recommandAdapter == null) {
									recommendList = JSONUtil
											.TransformNews(data);
									recommandAdapter = new RecommandAdapter(
											getActivity(), recommendList);
									mListView.setAdapter(recommandAdapter);
								} else {
									recommendList = JSONUtil
											.TransformNews(data);
									recommandAdapter.setResult(recommendList);
									recommandAdapter.notifyDataSetChanged();
								}
								onLoad();
							}
						}, 0);
					} else {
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
			// Example: with page at 1, a pull-up requests page 2; when the reply is empty or its
			// result is not "1", page returns to 1.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 执行耗时操作
					page++;
					// page is advanced before the request and stepped back when the response is empty
					// or result is not "1".
					String news_jsonStr = HttpData.newsList2(String.valueOf(page),
							"推荐", "");
					if (!TextUtils.isEmpty(news_jsonStr)) {
						String result = JSONUtil
								.resolveJson(news_jsonStr, "result");
						// Only a result of "1" appends items.
						if ("1".equals(result)) {
							final String data = JSONUtil.resolveJson(
									news_jsonStr, "data");
							final List<News> recommandList = JSONUtil
									.TransformNews(data);
							// 使用Handler的post方法将数据传递过去
							mHandler.postDelayed(new Runnable() {
								// 执行的任务
								public void run() {
									// 添加item
									recommandAdapter.add(recommandList);
									recommandAdapter.notifyDataSetChanged();
									onLoad();
								}
							}, 0);
							// Returning skips the page-- step, so the appended page stays counted.
							return;
						}

					}
					page--;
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
	 * Does the same fetch and update as initListview, but on the calling thread and without
	 * posting, so the caller's thread both waits for the network and changes the list.
	 */
	public void loadData() {
		String news_jsonStr = HttpData.newsList2(String.valueOf(page), "推荐", "");
		// Same test as TextUtils.isEmpty: a null or empty reply leaves the list untouched.
		if (news_jsonStr != null && !news_jsonStr.equals("")) {
			String data = JSONUtil.resolveJson(news_jsonStr, "data");
			if (recommandAdapter == null) {
				recommendList = JSONUtil.TransformNews(data); // 得到新闻列表
				recommandAdapter = new RecommandAdapter(getActivity(),
						recommendList);
				mListView.setAdapter(recommandAdapter);
			} else {
				recommendList = JSONUtil.TransformNews(data);
				recommandAdapter.setResult(recommendList);
				recommandAdapter.notifyDataSetChanged();

			}

		}

	}

	private void onLoad() {
		// Stops both pull indicators and shows the current local time as the refresh time.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
		Log.i("======", "onLoad");
	}

}
