/*
 * Shows one channel's news list in a pull-to-refresh list, fetched with HttpData and cached in the
 * "config" preferences under the channel id as key. Requests run on new worker threads, and
 * results reach the main thread through the handler field, which parses the JSON with ApiParser
 * and builds or updates the HeadClientInfoAdapter. The refresh and load-more listener and the item
 * clicks are attached only once a first list arrives as a SET_NEWSLIST message. page and
 * commonList are shared between the worker threads, the handler and the click listener.
 */
package com.zenmeza.bwoer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.pultorefreshlist.view.XListView;
import com.umeng.analytics.MobclickAgent;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.activity.NewsDetailsActivity;
import com.zenmeza.bwoer.activity.SubjectActivity;
import com.zenmeza.bwoer.bean.ClientHome;
import com.zenmeza.bwoer.bean.ClientHomeInfo;
import com.zenmeza.bwoer.bean.Pics;
import com.zenmeza.bwoer.fragment.adapter.HeadClientInfoAdapter;
import com.zenmeza.bwoer.model.HttpData;
import com.zenmeza.bwoer.tool.ScreenSizeUtil;
import com.zenmeza.bwoer.util.parser.ApiParser;
import com.zenmeza.bwoer.util.viewpager.AsyncImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import m.framework.ui.widget.viewpager.ViewPagerAdapter;

public class CommonFragment extends Fragment {
	private static final String TAG = "CommonFragment";

	// ==================================================================
	View headerView;
	private XListView mListView;
	private ViewPager mViewPager;
	private HeadClientInfoAdapter recommandAdapter;
	private ArrayList<ImageView> images;
	private ViewPagerAdapter adapter;
	int screenWidth;
	Bitmap defaultbmp;
	LayoutInflater inflater;
	boolean flag;
	Handler mHandler;
	/**
	 * Entries the click listener reads, replaced wholesale by the first load and by refresh.
	 */
	List<ClientHomeInfo> commonList = new ArrayList<ClientHomeInfo>();
	int page = 1;
	/**
	 * Taken from the "text" argument, or empty when there are no arguments.
	 */
	String text;
	public static final int SET_NEWSLIST = 0;
	/**
	 * From the "id" argument, 0 without arguments; its decimal string is both the request's
	 * channel parameter and the preferences key.
	 */
	int channel_id;
	List<Pics> picsList;
	Activity activity;
	SharedPreferences sp;
	boolean flagVisible = true;
	AsyncImageLoader asyncImageLoader;

	// ====================================================================
	@Override
	public void onAttach(Activity activity) {
		// Kept so the handler can build the adapter with this activity.
		this.activity = activity;
		super.onAttach(activity);
	}

	public void onCreate(Bundle savedInstanceState) {
		// Sent as a string with the first-page request in setUserVisibleHint.
		screenWidth = ScreenSizeUtil.getScreenWidth(getActivity());
		Bundle bundle = getArguments();
		text = bundle != null ? bundle.getString("text") : "";
		channel_id = bundle != null ? bundle.getInt("id", 0) : 0;
		super.onCreate(savedInstanceState);
		sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.listview_recommand2, null);
		// Only the list view is kept here; its data arrives later through setUserVisibleHint.
		mListView = (XListView) view.findViewById(R.id.xListView);
		return view;
	}

	/**
	 * Each time this page turns visible a new worker thread loads the channel, so showing it again
	 * reloads from the cache when a valid cached string exists.
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Any exception in this block is dropped and the list stays as it was. A
					// cached string counts only if it contains "statuses_code", so an empty one
					// goes to the network.
					try {
						// Use the cached list for this channel if there is one
						if (!TextUtils.isEmpty(sp.getString(channel_id
								+ "", ""))
								&& sp
										.getString(channel_id + "", "")
										.contains("statuses_code")) {
							Message msg = new Message();
							msg.what = SET_NEWSLIST;
							msg.obj = sp
									.getString(channel_id + "", "");

							// handleMessage then runs on the handler's thread, where the views can
							// be changed.
							handler.sendMessage(msg);
						} else {
							// Asks for page 1 with the screen width; when the reply lacks
							// "statuses_code" nothing is cached or posted.
							String result = HttpData.getcolumnlist(
									"0", channel_id + "", "", "", screenWidth
											+ "", 1 + "");
							if (result.contains("statuses_code")) {

								SharedPreferences.Editor editor = sp.edit();
								editor
										.putString(channel_id + "", result);
								// Written on this worker thread before the message is sent, so the
								// next visit finds it.
								editor.commit();

								Message msg = new Message();
								msg.what = SET_NEWSLIST;
								msg.obj = result;
								handler.sendMessage(msg);
							}
						}
					} catch (Exception e) {
					}
				}
			}).start();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Stops both the refresh and load-more indicators and stamps the current time; every refresh
	 * and load-more path calls it on the main thread, with or without new data.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
		Log.i("======", "onLoad");
	}

	/**
	 * Created with no looper, so it binds to the looper of the thread constructing the fragment.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_NEWSLIST:
				String jsonStr = (String) msg.obj;
				ClientHome clientHome = ApiParser.parseClientHome(jsonStr);
				commonList = clientHome.getData();
				// This message always carries a first-page reply, cached or fetched, so paging
				// restarts at 1.
				page = 1;
				// A new adapter is built on every message, so revisiting the page rebuilds the
				// list from the cache.
				recommandAdapter = new HeadClientInfoAdapter(activity,
						commonList);
				mListView.setAdapter(recommandAdapter);

				// Pull actions work only from here on, since the listener is attached only on this
				// path.
				mListView.setXListViewListener(xListViewListener);
				mListView.setPullLoadEnable(true);
				clickItem();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Refresh restarts paging and overwrites this channel's cached page with the
					// new response, when one came.
					page = 1;
					// Unlike the first load, the width argument is empty here.
					String result = HttpData.getcolumnlist(
							"0", channel_id + "", "", "", "", page + "");

					// Any non-empty reply is cached, even one without "statuses_code", which
					// setUserVisibleHint's cache check then passes over.
					if (!TextUtils.isEmpty(result)) {
						SharedPreferences.Editor editor = sp.edit();
						editor.putString(channel_id + "", result);
						editor.commit();

						final ClientHome clientHome = ApiParser
								.parseClientHome(result);

						// A zero delay just queues the update on the handler's thread.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (recommandAdapter == null) {
									commonList = clientHome.getData();
									recommandAdapter = new HeadClientInfoAdapter(
											getActivity(), commonList);
									mListView.setAdapter(recommandAdapter);
								} else {
									commonList = clientHome.getData();
									recommandAdapter.setResult(commonList);
									recommandAdapter.notifyDataSetChanged();
								}
								onLoad();
							}
						}, 0);
					} else {
						// With no reply the list is left alone, but the indicators still stop.
						handler.post(new Runnable() {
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
					// page counts pages shown. It starts at 1, so after two load-mores that brought
					// a page it is 3.
					page++;
					String result = HttpData.getcolumnlist(
							"0", channel_id + "", "", "", "", page + "");
					// A page counts only with status code "10001"; any other value takes the else
					// branch and steps page back.
					if (!TextUtils.isEmpty(result)
							&& JSONUtil.resolveJson(result, "statuses_code")
									.equals("10001")) {
						final ClientHome clientHome = ApiParser
								.parseClientHome(result);
						final List<ClientHomeInfo> moreList = clientHome
								.getData();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// New rows are appended to the adapter after those already shown.
								recommandAdapter.add(moreList);
								recommandAdapter.notifyDataSetChanged();
								onLoad();
							}
						}, 0);
					} else {
						// No page came: the next load-more asks for this page again.
						page--;
						handler.post(new Runnable() {
							@Override
							public void run() {
								onLoad();
							}
						});
					}
				}
			}).start();
		}
	};

	/**
	 * Positions are read with an offset of one: tapping position 1 opens commonList entry 0.
	 */
	private void clickItem() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Corner mark "3" marks a subject entry
				if (commonList.get(position - 1).getCornermark().equals("3")) {
					Intent subjectintent = new Intent(getActivity(),
							SubjectActivity.class);
					// The entry's infoid is passed as the subject id under "zjid".
					subjectintent.putExtra("zjid", commonList.get(position - 1)
							.getInfoid());
					startActivity(subjectintent);
				} else {
					Intent intent = new Intent(getActivity(),
							NewsDetailsActivity.class);
					intent.putExtra("infoid", commonList.get(position - 1)
							.getInfoid());
					System.out.println("commonList.get(position-1).getTitle()"
							+ commonList.get(position - 1).getTitle());
					intent.putExtra("title", commonList.get(position - 1)
							.getTitle());
					// The first title picture's URL is passed on when the entry has one.
					if (commonList.get(position - 1).getTitle_pic().size() > 0) {
					intent.putExtra("picurl", commonList
							.get(position - 1).getTitle_pic().get(0)
							.getPic_url());
					}

					// The label goes on whole as "newslabel" and, when not null, split on single
					// spaces as "labels"; for example "car suv" gives ["car", "suv"].
					String label = commonList.get(position - 1).getLabel();
					System.out.println("------------label" + label);
					intent.putExtra("newslabel", label);
					if (label != null) {
						String[] labels = label.split(" ");
						intent.putExtra("labels", labels);
					}

					startActivity(intent);
				}

			}
		});
	}

	/**
	 * onPageStart here and onPageEnd in onPause bracket the time this page is in the foreground
	 * for Umeng statistics.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("CommonFragment"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("CommonFragment");
	}

}
