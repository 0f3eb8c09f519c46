/*
 * Shows the industry news channel as a pull-to-refresh list with a picture header. The first time
 * the page becomes visible, a worker thread fetches page 1, keeps the first item's logo and title,
 * downloads that picture, and then sends SET_NEWSLIST to the fragment's handler. That handler adds
 * the header, installs the adapter and refresh listener, creates mHandler and starts initListview.
 * Later refresh and load-more requests run on new threads and post their view updates through
 * mHandler. The page counter and the item list are fields shared by all these threads.
 */
package com.zenmeza.bwoer.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pultorefreshlist.view.XListView;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.adapter.CommonAdapter;
import com.zenmeza.bwoer.bean.News;
import com.zenmeza.bwoer.model.HttpData;
import com.zenmeza.bwoer.tool.NetUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 行业栏目
 *
 */
public class IndustryFragment extends Fragment {

	/**
	 * Replaced by the parsed list on every page-1 fetch, and each replacement is followed by a new
	 * adapter built on it.
	 */
	private List<News> recommendList = new ArrayList<News>();
	// 下拉刷新上拉加载视图
	private XListView mListView;
	// 列表适配器
	private CommonAdapter adapter;
	// 当前页码
	int page = 1;
	/**
	 * Created in the same handler step that attaches the refresh listener, so the posts in
	 * onRefresh, onLoadMore and initListview find it already set.
	 */
	private Handler mHandler;
	/**
	 * Kept from onAttach because the handler and the posted runnables inflate views and build
	 * adapters with it.
	 */
	Activity activity;
	String text;
	int channel_id;
	/**
	 * Cleared by the first fetch thread so that later visibility changes start no new fetch.
	 */
	boolean flagVisible = true;
	/**
	 * 头部图片
	 */
	ImageView topImg;
	View headerView;
	String path;
	String pathti;
	/**
	 * Written by the first fetch thread and read by the handler when it builds the header,
	 * together with path and pathti.
	 */
	Bitmap bitmap;
	private TextView tv_headTitle;

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	// 获得当前栏目的id
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// Missing arguments leave text empty and channel_id at 0.
		text = bundle != null ? bundle.getString("text") : "";
		channel_id = bundle != null ? bundle.getInt("id", 0) : 0;
	 
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the list stays empty until the first visible fetch installs
		// an adapter.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.listview_new_cars2, null);
		mListView = (XListView) view.findViewById(R.id.xListView2);
	 
		return view;
	}

	// 当第一次显示这个 Fragment 的时候执行网络请求 获取该栏目的网络数据
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			if (flagVisible) {
				new Thread(new Runnable() {
					public void run() {
						try {
							flagVisible = false;
							// Any exception below, from the request, the parse or a missing first
							// item, is swallowed and SET_NEWSLIST is still sent, so the header
							// uses whatever pathti and bitmap already held, which is null on the
							// first run.
							String response = HttpData.newsList2(page + "",
									"行业", "");
							String data = JSONUtil.resolveJson(response, "data");
							recommendList = JSONUtil.TransformNews(data);
							path = recommendList.get(0).getLogo();
							pathti = recommendList.get(0).getTitle();
							bitmap = NetUtil.getBitmap(path);
						} catch (Exception e) {
						}
						handler.obtainMessage(SET_NEWSLIST).sendToTarget();
					}
				}).start();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Message code for the first-load result handled below.
	 */
	public static final int SET_NEWSLIST = 0;

	/**
	 * Bound to the looper of the thread that constructs the fragment; all view work for the first
	 * load happens in its handleMessage.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SET_NEWSLIST:
				// 头部 view
				if (headerView == null) {
					// The header is built and added only while headerView is null, so a later
					// SET_NEWSLIST keeps the header already in the list.
					headerView = View.inflate(activity,
							R.layout.top_img_item, null);
					topImg = (ImageView) headerView.findViewById(R.id.iv_img_top);
					tv_headTitle = (TextView) headerView
							.findViewById(R.id.tv_headTitle);

					tv_headTitle.setText(pathti);

					topImg.setImageBitmap(bitmap);

					mListView.addHeaderView(headerView);
				}

				// 设置adapter
				adapter = new CommonAdapter(activity, recommendList);
				mListView.setAdapter(adapter);

				// Refresh and load-more are enabled only here, after the first page has been
				// handled.
				mListView.setXListViewListener(xListViewListener);
				mListView.setPullLoadEnable(true);
				// handler
				mHandler = new Handler();
				// 加载初始数据
				initListview();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 刷新监听
	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			new Thread(new Runnable() {
				public void run() {
					// Reset before the request, so a later load-more asks for page 2.
					page = 1;
					final String response = HttpData.newsList2(page + "", "行业",
							"");
					// On an empty response only onLoad is posted, which ends the refresh indicator.
					if (response == null || response.equals("")) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								onLoad();
							}
						});
					} else {
						String data = JSONUtil.resolveJson(response, "data");
						recommendList = JSONUtil.TransformNews(data);
						// No rows, no header picture.
						String path = recommendList == null || recommendList.isEmpty() ? null
								: recommendList.get(0).getLogo();
						// The picture is downloaded on this worker thread, and only the view
						// update is posted.
						final Bitmap bitmap = NetUtil.getBitmap(path);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								View headerView = View.inflate(activity,
										R.layout.top_img_item, null);
								// topImg and tv_headTitle are repointed at this newly inflated
								// header view.
								topImg = (ImageView) headerView
										.findViewById(R.id.iv_img_top);
								tv_headTitle = (TextView) headerView
										.findViewById(R.id.tv_headTitle);
								topImg.setImageBitmap(bitmap);

								adapter = new CommonAdapter(activity,
										recommendList);
								mListView.setAdapter(adapter);
								// Runs after the new adapter is set, ending the pull-down
								// indicator.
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
				public void run() {
					// Incremented before the request is made, and stepped back when no rows come.
					page++;
					// Worked example: with page at 2 this asks for page 3; an empty reply or a
					// result other than "1" brings page back to 2, so the next pull asks for page
					// 3 again.
					String response = HttpData.newsList2(page + "", "行业", "");
					if (TextUtils.isEmpty(response)) {
					} else {
						// Rows are appended only when "result" is the string "1"; otherwise
						// only onLoad is posted, which ends the footer's loading.
						if ("1".equals(JSONUtil.resolveJson(response, "result"))) {
							String data = JSONUtil.resolveJson(response, "data");
							final List<News> moreList = JSONUtil
									.TransformNews(data);
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									// Runs on mHandler's thread, so the adapter is only changed
									// there.
									adapter.add(moreList);
									adapter.notifyDataSetChanged();
									onLoad();
								}
							});
							// Returning here skips the page step-back below.
							return;
						}
					}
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
	 * Fetches the current page again after the first load and swaps in a new adapter through
	 * mHandler; an empty reply posts nothing and leaves the list as it is.
	 */
	private void initListview() {
		// 获取初始数据

		new Thread(new Runnable() {
			public void run() {
				String response = HttpData
						.newsList2(page + "", "行业", "");
				if (TextUtils.isEmpty(response)) {
				} else {
					String data = JSONUtil.resolveJson(response, "data");
					recommendList = JSONUtil.TransformNews(data);
					// A null or empty parse leaves path null, and that null is passed to
					// NetUtil.getBitmap as is.
					String path = recommendList == null || recommendList.isEmpty() ? null
							: recommendList.get(0).getLogo();
					final Bitmap bitmap = NetUtil.getBitmap(path);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							View headerView = View.inflate(activity,
									R.layout.top_img_item, null);
							topImg = (ImageView) headerView
									.findViewById(R.id.iv_img_top);
							tv_headTitle = (TextView) headerView
									.findViewById(R.id.tv_headTitle);
							topImg.setImageBitmap(bitmap);

							// 设置adapter
							adapter = new CommonAdapter(activity,
									recommendList);
							mListView.setAdapter(adapter);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Resets to the first page and loads it on the calling thread.
	 */
	private void refreshListview() {
		page = 1;
		loadData();
	}

	/**
	 * Performs the request, the parse and the picture download on the calling thread and then sets
	 * the views directly; an empty or null reply shows a timeout toast instead.
	 */
	public void loadData() {
		String response = HttpData.newsList2(page + "", "行业", "");
		if (response != null && !response.equals("")) {
			String data = JSONUtil.resolveJson(response, "data");
			recommendList = JSONUtil.TransformNews(data);

			View headerView = View
					.inflate(getActivity(), R.layout.top_img_item, null);
			topImg = (ImageView) headerView
					.findViewById(R.id.iv_img_top);
			tv_headTitle = (TextView) headerView
					.findViewById(R.id.tv_headTitle);

			// 获取图片路径
			String path = recommendList.get(0).getLogo();
			Bitmap bitmap = NetUtil.getBitmap(path);
			topImg.setImageBitmap(bitmap);

			// 设置adapter
			adapter = new CommonAdapter(getActivity(), recommendList);
			mListView.setAdapter(adapter);

		} else {
			Toast.makeText(getActivity(), "连接超时", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Ends both the pull-down and the footer loading states and stamps the refresh time with the
	 * current local date and time; each refresh and load-more path that finishes posts it.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
		Log.i("======", "onLoad");
	}

	// 获取更多数据
	private void getmoreList() {
		// Steps the page forward with no step-back, unlike onLoadMore, and shows a toast for an
		// empty reply or a result other than "1".
		page++;
		String response = HttpData.newsList2(page + "", "行业", "");
		if (TextUtils.isEmpty(response)) {
			Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_SHORT).show();
		} else {
			if ("1".equals(JSONUtil.resolveJson(response, "result"))) {
				String data = JSONUtil.resolveJson(response, "data");
				List<News> moreList = JSONUtil.TransformNews(data);
				adapter.add(moreList);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
