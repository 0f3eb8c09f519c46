/*
 * Loads a news list for one fixed category from HttpData.newsList2, parses it with JSONUtil and
 * shows it in an XListView through a CommonAdapter, with a header image and title taken from the
 * first item. Each request runs on a new thread, and the results reach the views on the main
 * thread through the anonymous handler or mHandler.post. The first visible hint fetches page 1 and
 * sends SET_NEWSLIST; handling it builds the header and adapter, attaches the pull listener,
 * creates mHandler and calls initListview, which fetches the same page again and replaces the
 * adapter. Pull-to-refresh resets page to 1, and load-more appends the next page.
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

public class NewCarsFragment extends Fragment  {
	protected static final String TAG = "NewCarsFragment";
	private XListView mListView;
	private CommonAdapter adapter;
	public static final int SET_NEWSLIST = 0;
	/**
	 * Each parse replaces this list with a new one; load-more appends to the adapter instead.
	 */
	private List<News> newCarsList = new ArrayList<News>();
	/**
	 * One-based page number, sent to the server as a string; refresh sets it back to 1.
	 */
	int page = 1;
	ImageView topImg;
	private TextView tv_headTitle;
	private Handler mHandler;
	Activity activity;
	String text;
	int channel_id;
	View headerView;
	Bitmap bitmap;
	String path,pathti;
	/**
	 * Cleared when a visible fetch starts and set again when it fails, so a visible hint loads data
	 * until one first load succeeds.
	 */
	boolean flagVisible = true;
	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {


		Bundle bundle = getArguments();
		// With no arguments, text becomes empty and channel_id becomes 0.
		text = bundle != null ? bundle.getString("text") : "";
		channel_id = bundle != null ? bundle.getInt("id", 0) : 0;

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.listview_new_cars2, null);
		mListView = (XListView) view.findViewById(R.id.xListView2);
		// A view made again (the pager pages away and back) takes the header, adapter and
		// listeners the first load gave the old one.
		if (adapter != null) {
			mListView.addHeaderView(headerView);
			mListView.setAdapter(adapter);
			mListView.setXListViewListener(xListViewListener);
			mListView.setPullLoadEnable(true);
		}
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The fetch starts only when the page becomes visible and no earlier load has succeeded;
		// super is called in every case.
		if(isVisibleToUser==true&&flagVisible==true){
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Cleared before the request and set again below when it fails or is empty,
						// so a later visible hint tries again.
						flagVisible = false;
						//从服务器获取json数据
						String result=HttpData.newsList2(page+"", "新车", "");
						if(result!=null){
							String data=JSONUtil.resolveJson(result,"data");
							//转换成列表
							newCarsList=JSONUtil.TransformNews(data);
							// An empty list makes get(0) throw into the catch. No message is sent.
							path = newCarsList.get(0).getLogo();
							pathti = newCarsList.get(0).getTitle();
							// The bitmap is fetched on this background thread, so the handler only
							// has to set it on the view.
							bitmap = NetUtil.getBitmap(path);
							// The Handler was built when the fragment was constructed, so the
							// message is handled on that thread's looper.
							handler.obtainMessage(SET_NEWSLIST).sendToTarget();
						} else {
							flagVisible = true;
						}
					} catch (Exception e) {
						flagVisible = true;
					}
				}
			}).start();
		}super.setUserVisibleHint(isVisibleToUser);
	}

	
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_NEWSLIST:
				// The header is inflated and added once; later SET_NEWSLIST messages keep it, so
				// the list never gets two headers.
				if(headerView==null){// 加到header中
					headerView = View.inflate(getActivity(), R.layout.top_img_item, null);
					topImg = (ImageView) headerView.findViewById(R.id.iv_img_top);
					tv_headTitle = (TextView) headerView
							.findViewById(R.id.tv_headTitle);
					
					tv_headTitle.setText(pathti);
					topImg.setImageBitmap(bitmap);
					mListView.addHeaderView(headerView); 
				}adapter = new CommonAdapter(getActivity(), newCarsList); 
				mListView.setAdapter(adapter);
				mListView.setXListViewListener(xListViewListener);
				mListView.setPullLoadEnable(true);
				// mHandler is made here because refresh, load-more and initListview all post to
				// it; the listener was attached just above in the same main-thread call, so no
				// gesture can fire before mHandler exists.
				mHandler = new Handler();
				// This fetches the current page a second time, and its result replaces the adapter
				// that was just set.
				initListview();
				
				
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 列表的上下拉刷新
	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Resetting to 1 makes the next load-more ask for page 2.
					page = 1;
					String result = HttpData.newsList2(page + "", "新车", "");
					// An empty string is handled like null, and only onLoad is posted.
					if (result != null&& !result.equals("")) {
						String data = JSONUtil.resolveJson(result, "data");
						newCarsList = JSONUtil.TransformNews(data);
						// An empty list gives a null path, so NetUtil.getBitmap receives null.
						String path = newCarsList.isEmpty() ? null : newCarsList.get(0).getLogo();
						final Bitmap bitmap = NetUtil.getBitmap(path);					
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								View headerView = View.inflate(getActivity(), R.layout.top_img_item, null);
								
								 topImg = (ImageView) headerView.findViewById(R.id.iv_img_top);
								 tv_headTitle=(TextView) headerView.findViewById(R.id.tv_headTitle);

								// 设置图片
								topImg.setImageBitmap(bitmap);
								 // The new adapter drops rows that earlier load-more calls
								 // appended, so the list starts again at page 1.
								 adapter = new CommonAdapter(getActivity(),
								 newCarsList); 
								mListView.setAdapter(adapter);
								// onLoad runs after the adapter is swapped, so the refresh
								// indicator stops only once the new rows are shown.
								onLoad();
							}
						});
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
					// Incremented before the request and stepped back when it fails or brings no
					// page, so the next load-more asks for that page again.
					page++;
					String result = HttpData.newsList2(page + "", "新车", "");
					// A page counts only when the response's "result" field is "1"; for example,
					// if page 2 returns "0", page goes back to 1.
					if (!TextUtils.isEmpty(result)
							&& "1".equals(JSONUtil.resolveJson(result, "result"))) {
						String data = JSONUtil.resolveJson(result, "data");
						final List<News> moreList = JSONUtil
								.TransformNews(data);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								// 加到总的列表中
								adapter.add(moreList);
								adapter.notifyDataSetChanged();
								onLoad();
							}
						});
					} else {
						page--;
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
	};

	private void initListview(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This uses whatever page holds at the time of the call, which is 1 right after
				// the first visible load.
				String result = HttpData.newsList2(page + "", "新车", "");
				if (!TextUtils.isEmpty(result)) {
					String data = JSONUtil.resolveJson(result, "data");
					newCarsList = JSONUtil.TransformNews(data);
					String path = newCarsList.isEmpty() ? null : newCarsList.get(0).getLogo();
					final Bitmap bitmap = NetUtil.getBitmap(path);	
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							View headerView = View.inflate(getActivity(), R.layout.top_img_item, null);
							 topImg = (ImageView) headerView.findViewById(R.id.iv_img_top);
							 tv_headTitle=(TextView) headerView.findViewById(R.id.tv_headTitle);
		
							// 设置图片
							topImg.setImageBitmap(bitmap);
							 adapter = new CommonAdapter(getActivity(), newCarsList);
							mListView.setAdapter(adapter);
						}
					});
					
				}
			}
		}).start();
	}
	

	/**
	 * 刷新请求
	 */
	public void loadData() {
		// The request and the view updates both run on the calling thread, and mListView must
		// already exist from onCreateView.
		String result = HttpData.newsList2(page + "", "新车", "");
		if (result != null && !result.equals("")) {
			String data = JSONUtil.resolveJson(result, "data");
			newCarsList = JSONUtil.TransformNews(data);
			View headerView = View.inflate(getActivity(), R.layout.top_img_item, null);
			topImg = (ImageView) headerView.findViewById(R.id.iv_img_top);
			tv_headTitle=(TextView) headerView.findViewById(R.id.tv_headTitle);
			String path = newCarsList.isEmpty() ? null : newCarsList.get(0).getLogo();
			Bitmap bitmap = NetUtil.getBitmap(path);
			// 设置图片
			topImg.setImageBitmap(bitmap);
			adapter = new CommonAdapter(getActivity(), newCarsList);
			mListView.setAdapter(adapter);
		}else{
			// A null or empty result shows a short toast and leaves the list unchanged.
			Toast.makeText(getActivity(), "连接超时", Toast.LENGTH_SHORT).show();
		}
	}

	private void onLoad() {
		// Both indicators are stopped, so one method can end either a refresh or a load-more.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// The last-refresh label shows the current time in the device's local format.
		mListView.setRefreshTime(new Date().toLocaleString());
		Log.i("======", "onLoad");
	}
}
