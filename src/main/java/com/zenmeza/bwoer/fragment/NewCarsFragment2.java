/*
 * Shows a news list for a second fixed category in an XListView through a RecommandAdapter. The
 * first visible hint fetches page 1 on a new thread and always sends SET_NEWSLIST, even when the
 * request throws. Handling that message builds and attaches the adapter, attaches the pull
 * listener, creates mHandler and calls initListview, which fetches again and either creates the
 * adapter or swaps its list. Refresh resets page to 1 and replaces the list, while load-more
 * fetches page+1 and appends it. Network work stays on background threads, and view changes are
 * posted to the main thread.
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

public class NewCarsFragment2 extends Fragment {
	private static final String TAG = "RecommandFragment";
	boolean flag;
	String text;
	private XListView mListView;
	private RecommandAdapter recommandAdapter;
	/**
	 * Starts empty, so an adapter built after a failed first fetch shows no rows.
	 */
	List<News> recommendList = new LinkedList<News>();
	int page = 1;
	public static final int SET_NEWSLIST = 0;
	Activity activity;
	Handler mHandler;
	int channel_id;
	boolean flagVisible = true;

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		text = bundle != null ? bundle.getString("text") : "";
		channel_id = bundle != null ? bundle.getInt("id", 0) : 0;

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.listview_recommand2, null);
		mListView = (XListView) view.findViewById(R.id.xListView);
		// A view made again (the pager pages away and back) takes the adapter and listeners the
		// first load gave the old one.
		if (recommandAdapter != null) {
			mListView.setAdapter(recommandAdapter);
			mListView.setXListViewListener(xListViewListener);
			mListView.setPullLoadEnable(true);
		}
		return view;
	}

	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// flagVisible is cleared when the fetch starts and is not set again in this class, so only
		// the first visible hint fetches.
		if (isVisibleToUser == true &&flagVisible == true) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						flagVisible = false;
						String result = HttpData.newsList2(page + "", "推荐", "");
						String data = JSONUtil.resolveJson(result,"data");
						recommendList = JSONUtil.TransformNews(data);
					} catch (Exception e) {
					}
					// The message is sent even after an exception, and recommendList then keeps
					// its previous value.
					handler.obtainMessage(SET_NEWSLIST).sendToTarget();
				}
			}).start();
		}super.setUserVisibleHint(isVisibleToUser);
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_NEWSLIST:
				// 第一步new adapter
				recommandAdapter = new RecommandAdapter(activity,
						recommendList);
				// 第二步set adapter
				mListView.setAdapter(recommandAdapter);
				// 第五步，监听listview的上下滑动
				mListView.setXListViewListener(xListViewListener);
				// 第三步，设置能够上拉(true)
				mListView.setPullLoadEnable(true);
				// 初始化
				mHandler = new Handler();
				// 预览时，先展示数据
				initListview();
				break;

			}

			super.handleMessage(msg);
		}

	};
	
	private void initListview() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 加载数据
				String result = HttpData.newsList2(page + "", "推荐", "");
				// When the result is empty, the adapter from the first load stays as it is.
				if (!TextUtils.isEmpty(result)) {
					final String data = JSONUtil.resolveJson(result, "data");
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// 第一步new adapter
							if(recommandAdapter==null){
								// The JSON is parsed on the main thread inside the posted task.
								recommendList = JSONUtil.TransformNews(data);
								recommandAdapter = new RecommandAdapter(
										getActivity(), recommendList);
								// 第二步set adapter
								mListView.setAdapter(recommandAdapter);
							}else{
								recommendList = JSONUtil.TransformNews(data);
								// setResult swaps the adapter's list, and the notify call redraws
								// the rows.
								recommandAdapter.setResult(recommendList);
								recommandAdapter.notifyDataSetChanged();
							}
							
							
						}
					});
				}
			}
		}).start();
	}

	// onrefresh onloadmore
	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Resetting to 1 makes the next load-more ask for page 2.
					page = 1;
					// 加载数据
					String result = HttpData.newsList2(page + "", "推荐", "");
					if (!TextUtils.isEmpty(result)) {
						final String data = JSONUtil.resolveJson(result, "data");
						// A delay of 0 queues the task just like post.
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// 第一步new adapter
								if(recommandAdapter==null){
									recommendList = JSONUtil.TransformNews(data);
									recommandAdapter = new RecommandAdapter(
											getActivity(), recommendList);
									// 第二步set adapter
									mListView.setAdapter(recommandAdapter);
								}else{
									recommendList = JSONUtil.TransformNews(data);
									recommandAdapter.setResult(recommendList);
									recommandAdapter.notifyDataSetChanged();
								}
								// onLoad runs after the list is updated, so the refresh indicator
								// stops once the data is in place.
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
			// page is incremented before the request and stepped back when the request fails or
			// brings no page, so that page is asked for again next time.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// page加1
					page++;
					// 加载数据
					String result = HttpData.newsList2(page + "", "推荐", "");
					if (!TextUtils.isEmpty(result)) {
						// A page counts only when the response's "result" field is "1".
						if ("1".equals(JSONUtil.resolveJson(result, "result"))) {
							String data = JSONUtil
									.resolveJson(result, "data");
							final List<News> moreList = JSONUtil
									.TransformNews(data);
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									// recommandAdapter exists here, because the listener is
									// attached only after the adapter is set.
									recommandAdapter.add(moreList);
									recommandAdapter.notifyDataSetChanged();
									onLoad();
								}
							}, 0);
							// The return skips the page-- below, so a successful load keeps the
							// new page number.
							return;
						}
					}
					// A failed or rejected load steps page back; for example, a failure on page 3
					// returns page to 2.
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

	// 用于更新数据的方法
	public void loadData() {
		// The request and the view updates both run on the calling thread; an empty result changes
		// nothing and shows no message.
		String result = HttpData.newsList2(page + "", "推荐", "");
		if (result != null && !result.equals("")) {
			String data = JSONUtil.resolveJson(result, "data");
			if(recommandAdapter==null){
				recommendList = JSONUtil.TransformNews(data);
				recommandAdapter = new RecommandAdapter(
						getActivity(), recommendList);
				// 第二步set adapter
				mListView.setAdapter(recommandAdapter);
			}else{
				recommendList = JSONUtil.TransformNews(data);
				recommandAdapter.setResult(recommendList);
				recommandAdapter.notifyDataSetChanged();
			}
		}
	}

	private void onLoad() {
		// Both indicators are stopped, so one method can end either a refresh or a load-more.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
		Log.i("======", "onLoad");
	}

}
