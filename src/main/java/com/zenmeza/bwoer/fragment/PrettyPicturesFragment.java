/*
 * Shows a paged list of pictures in a pull-to-refresh XListView. Each page is fetched on a new
 * worker thread, and the parsed Snippet list is handed back to the main thread through mHandler.
 * onCreateView wires the list, resets page to 1 and starts the first load. Pulling down reloads
 * page 1 and replaces the rows, while pulling up requests the next page and appends it. page,
 * snippetList and picturesAdapter are shared by these paths, and a tapped row opens
 * ImgViewerActivity with that item's id, picture URL and text.
 */
package com.zenmeza.bwoer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.example.pultorefreshlist.view.XListView;
import com.umeng.analytics.MobclickAgent;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.bean.Snippet;
import com.zenmeza.bwoer.fragment.adapter.PrettyPicturesAdapter;
import com.zenmeza.bwoer.imgviewer.ImgViewerActivity;
import com.zenmeza.bwoer.model.HttpData;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class PrettyPicturesFragment extends Fragment {
	private XListView mListView;
	/**
	 * Created in onCreateView on the main thread, so runnables posted to it from worker threads
	 * run where the list may be changed.
	 */
	private Handler mHandler;
	/**
	 * 1-based page number, passed to HttpData.picList as a string; onCreateView and onRefresh set
	 * it to 1 and onLoadMore raises it.
	 */
	int page = 1;
	// 小片段

	List<Snippet> snippetList = new LinkedList<Snippet>();
	/**
	 * Null until the first non-empty response; after that it outlives view recreation and takes
	 * new rows through setResult or add.
	 */
	PrettyPicturesAdapter picturesAdapter;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View
				.inflate(getActivity(), R.layout.listview_new_cars2, null);
		mListView = (XListView) view.findViewById(R.id.xListView2);
		mListView.setXListViewListener(xListViewListener);
		mListView.setPullLoadEnable(true);
		// Must exist before initListview below starts, because that thread posts its result to
		// this handler.
		mHandler = new Handler();
		// A view made again (the pager pages away and back) takes the adapter at once, and page 1
		// loads again from the start.
		if (picturesAdapter != null) {
			mListView.setAdapter(picturesAdapter);
		}
		page = 1;
		initListview();
		clickItem();
		return view;
	}

	/**
	 * Requests the current page off the main thread; a null or empty response changes nothing,
	 * otherwise the "data" field is parsed on the main thread and either builds the adapter or
	 * replaces its rows.
	 */
	private void initListview() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 执行耗时操作
				String news_jsonStr = HttpData.picList(String.valueOf(page));
				if (!TextUtils.isEmpty(news_jsonStr)) {
					final String data = JSONUtil.resolveJson(news_jsonStr,
							"data");
					// 使用Handler的post方法将数据传递过去
					mHandler.postDelayed(new Runnable() {
						// 执行的任务
						public void run() {
							// 添加item

							if (picturesAdapter == null) {
								// The field is reassigned, so the click handler reads the list
								// that was just shown.
								snippetList = JSONUtil.TransformSnippet(data);
								picturesAdapter = new PrettyPicturesAdapter(
										getActivity(), snippetList);
								mListView.setAdapter(picturesAdapter);
							} else {
								snippetList = JSONUtil.TransformSnippet(data);
								picturesAdapter.setResult(snippetList);
								picturesAdapter.notifyDataSetChanged();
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
					// page is reset on the worker thread, just before the request that uses it.
					String news_jsonStr = HttpData.picList(String.valueOf(page));
					if (!TextUtils.isEmpty(news_jsonStr)) {
						final String data = JSONUtil.resolveJson(news_jsonStr,
								"data");
						// 使用Handler的post方法将数据传递过去
						mHandler.postDelayed(new Runnable() {
							// 执行的任务
							public void run() {
								// 添加item

								if (picturesAdapter == null) {
									snippetList = JSONUtil.TransformSnippet(data);
									picturesAdapter = new PrettyPicturesAdapter(
											getActivity(), snippetList);
									mListView.setAdapter(picturesAdapter);
								} else {
									snippetList = JSONUtil.TransformSnippet(data);
									picturesAdapter.setResult(snippetList);
									picturesAdapter.notifyDataSetChanged();
								}
								// Runs after either branch, so the pull-down header stops even
								// when the adapter was only just made.
								onLoad();
							}
						}, 0);
					} else {
						// A null or empty reply still stops the indicators, leaving the old rows
						// in place.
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
			// Example: with page at 2, a pull-up requests page 3; if the reply is empty or its
			// status is not "10001", page goes back to 2 and the next pull asks for 3 again.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// 执行耗时操作
					page++;
					// page is advanced before this request and stepped back when the response is
					// empty or the status is not "10001".
					String news_jsonStr = HttpData.picList(String.valueOf(page));
					if (!TextUtils.isEmpty(news_jsonStr)) {
						String statuses_code = JSONUtil.resolveJson(
								news_jsonStr, "statuses_code");
						// Only a statuses_code of "10001" appends items.
						if ("10001".equals(statuses_code)) {
							final String data = JSONUtil.resolveJson(
									news_jsonStr, "data");
							final List<Snippet> snippetList = JSONUtil
									.TransformSnippet(data);
							// 使用Handler的post方法将数据传递过去
							mHandler.postDelayed(new Runnable() {
								// 执行的任务
								public void run() {
									// 添加item
									picturesAdapter.add(snippetList);
									picturesAdapter.notifyDataSetChanged();
									onLoad();
								}
							}, 0);
							// Returning here skips the page-- below, so a page that was appended
							// stays counted.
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
	 * 停止加载，重置footer和header
	 */
	private void onLoad() {
		// Stops both the pull-down and pull-up indicators and stamps the header with the current
		// local time.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
	}

	private void clickItem() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(getActivity(),
						ImgViewerActivity.class);
				// position counts the list's header row, so item 0 of snippetList is at position
				// 1.
				String infoid = snippetList.get(position - 1).getInfoid();
				intent.putExtra("id", infoid);
				String url = snippetList.get(position - 1).getPic_url();
				System.out.println("----------\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd-------" + url);
				intent.putExtra("url", url);
				String title = snippetList.get(position - 1).getText();
				intent.putExtra("title", title);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getActivity().startActivity(intent);
			}
		});
	}
	public void onResume() {
		super.onResume();
		 // Paired with onPageEnd in onPause, so analytics time the page only while the fragment is
		 // resumed.
		 MobclickAgent.onPageStart("meitu");
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("meitu");
	}
}
