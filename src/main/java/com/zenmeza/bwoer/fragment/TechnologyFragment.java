/*
 * Shows a news list for one fixed channel string in an XListView, with the first item's logo and
 * title as a header image. The first time the page becomes visible, a worker thread fetches page
 * 1, parses its data array into News items and downloads the first logo. It then sends
 * SET_NEWSLIST to the main-thread handler, which builds the header once, sets the adapter and the
 * pull listener, and starts a second fetch. Pull to refresh and pull to load more run their
 * requests on new threads and post view updates through mHandler, which exists only after that
 * first message has run. The shared page counter picks the page each request asks for.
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

public class TechnologyFragment extends Fragment{

	Activity activity;
	String text;
	int channel_id;
	/**
	 * Each fetch replaces this list on its worker thread, and the adapter built afterwards wraps
	 * whichever list is current at that point.
	 */
	private List<News> recommendList = new ArrayList<News>();
	private XListView mListView;
	private CommonAdapter adapter;
	private TextView tv_headTitle;
	/**
	 * Created in the SET_NEWSLIST branch on the main thread; the pull listener and initListview
	 * post to it, so they need that message to have been handled first.
	 */
	private Handler mHandler;
	/**
	 * Page number sent with each request: it starts at 1, refresh resets it to 1 and load more
	 * raises it.
	 */
	int page = 1;
	private static final String TAG = TechnologyFragment.class.getSimpleName();
	/**
	 * Lets only the first visible hint start the initial load; it is cleared inside the worker
	 * thread rather than before the thread starts.
	 */
	boolean flagVisible = true;
	public static final int SET_NEWSLIST = 0;
	ImageView topImg;
	View headerView;
	Bitmap bitmap;
	/**
	 * Logo URL and title of the first item from the initial fetch, which the handler reads to fill
	 * the header.
	 */
	String path,pathti;
	
	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle=getArguments();
		// With no arguments bundle, text defaults to an empty string and channel_id to 0.
		text = bundle!=null?bundle.getString("text"):"";
		channel_id = bundle!=null?bundle.getInt("id", 0):0;
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.listview_new_cars2, null);
		mListView = (XListView) view.findViewById(R.id.xListView2);
		return view;
				
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser && flagVisible) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Any exception here, such as get(0) on an empty list, is caught and ignored,
					// and the message is still sent, so the handler runs with whatever fields were
					// set before the failure.
					try {
						flagVisible = false;
						String listBack = HttpData.newsList2(page + "","科技","");
						String datalist = JSONUtil.resolveJson(listBack, "data");
						recommendList = JSONUtil.TransformNews(datalist);
						
						path = recommendList.get(0).getLogo();
						pathti = recommendList.get(0).getTitle();
						bitmap = NetUtil.getBitmap(path);
					} catch (Exception e) {
					}
					// Hands control to the main thread, where the views may be touched.
					handler.obtainMessage(SET_NEWSLIST).sendToTarget();
				}
			}).start();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	/**
	 * Created during field initialization, so it is bound to the looper of the thread that
	 * constructs the fragment.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_NEWSLIST:
				// headerView is kept in a field, so the header is built and added only for the
				// first message.
				if(headerView==null){
					headerView = View.inflate(getActivity(), R.layout.top_img_item, null);
					topImg = (ImageView) headerView.findViewById(R.id.iv_img_top);
					tv_headTitle = (TextView) headerView.findViewById(R.id.tv_headTitle);
					tv_headTitle.setText(pathti);
					topImg.setImageBitmap(bitmap);
					mListView.addHeaderView(headerView);
				}
				
				adapter = new CommonAdapter(getActivity(), recommendList);
				mListView.setAdapter(adapter);
				mListView.setXListViewListener(xListViewListener);
				mListView.setPullLoadEnable(true);
				mHandler = new Handler();
				// Starts a second fetch of the same page, which replaces the adapter again once it
				// finishes.
				initListview();
				break;
			default:
					break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Replaces recommendList and the adapter with the result of a second request.
	 */
	private void initListview() {
		
		// The request and the bitmap download run on this thread; only the view changes are posted
		// to mHandler.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String listBack = HttpData.newsList2(page + "","科技","");
				if (!TextUtils.isEmpty(listBack)) {
					String datalist = JSONUtil.resolveJson(listBack, "data");
					recommendList = JSONUtil.TransformNews(datalist);
					// An empty list gives a null path instead of reading item 0.
					String path = recommendList.isEmpty() ? null : recommendList.get(0).getLogo();
					final Bitmap bitmap = NetUtil.getBitmap(path);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							View headerView = View.inflate(getActivity(), R.layout.top_img_item, null);
							topImg = (ImageView) headerView.findViewById(
									R.id.iv_img_top);

							tv_headTitle = (TextView) headerView.findViewById(
									R.id.tv_headTitle);
							topImg.setImageBitmap(bitmap);
							adapter = new CommonAdapter(getActivity(), recommendList);
							mListView.setAdapter(adapter);
						}
					});
				}
			}
		}).start();
	}
	/**
	 * 重新加载listview
	 * 
	 * */
	private void refreshListview() {
		page = 1;
		loadData();
	}

	/**
	 * Runs the request, the bitmap download and the view updates all on the calling thread; a null
	 * or empty response shows a toast instead.
	 */
	public  void loadData() {
		String datalist;
		String strJson = HttpData.newsList2(page + "","科技","");
		if (strJson != null && !strJson.equals("")) {
			datalist = JSONUtil.resolveJson(strJson, "data");
			recommendList= JSONUtil.TransformNews(datalist);
			
			View headerView = View.inflate(getActivity(), R.layout.top_img_item, null);
			topImg = (ImageView) headerView.findViewById(
					R.id.iv_img_top);

			tv_headTitle = (TextView) headerView.findViewById(
					R.id.tv_headTitle);
			String path = recommendList.isEmpty() ? null : recommendList.get(0).getLogo();
			Bitmap bitmap = NetUtil.getBitmap(path);
			topImg.setImageBitmap(bitmap);
			adapter = new CommonAdapter(getActivity(), recommendList);
			mListView.setAdapter(adapter);
		} else {
			Toast.makeText(getActivity(), "连接超时", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Both callbacks fetch on a new thread, post the list and indicator updates to mHandler, and
	 * finish with onLoad to stop the pull indicators.
	 */
	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		// 下拉刷新
		@Override
		public void onRefresh() {
			new Thread(new Runnable() {

				@Override
				public void run() {
					page = 1;
					String json = HttpData.newsList2(page+"", "科技","");
					if (json != null && !json.equals("")) {
						String datalist = JSONUtil.resolveJson(json,"data");
						recommendList = JSONUtil.TransformNews(datalist);
						
						String path = recommendList.isEmpty() ? null : recommendList.get(0).getLogo();
						final Bitmap bitmap = NetUtil.getBitmap(path);

						mHandler.post(new Runnable() {

							@Override
							public void run() {
								View headerView = View.inflate(getActivity(), R.layout.top_img_item, null);
								topImg = (ImageView) headerView.findViewById(
										R.id.iv_img_top);
								tv_headTitle = (TextView) headerView.findViewById(
										R.id.tv_headTitle);
								topImg.setImageBitmap(bitmap);
								adapter = new CommonAdapter(getActivity(), recommendList);
								mListView.setAdapter(adapter);
								onLoad();
							}
						});
					 
					} else {
						// A null or empty response only stops the pull indicators.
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

		// 上拉加载更多
		@Override
		public void onLoadMore() {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// page advances before the request and steps back if the response is empty
					// or result is not "1".
					page++;
					// For example, from page 1 a load more asks for page 2, and an empty response
					// or a result other than "1" sets page back to 1.
					String listBack = HttpData.newsList2(page + "","科技","");
					if (!TextUtils.isEmpty(listBack)) {
						String result = JSONUtil.resolveJson(listBack, "result");
						// Only result "1" appends. Any other value leaves the list as it is.
						if (result.equals("1")){
							String datalist = JSONUtil.resolveJson(listBack, "data");
							final List<News> moreList = JSONUtil.TransformNews(datalist);
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									// Appends to the adapter's data instead of replacing it, so
									// earlier pages stay listed.
									adapter.add(moreList);
									adapter.notifyDataSetChanged();
									onLoad();
								}
							});
							return;
						}
					}
					// A refresh that set page 1 meanwhile keeps it.
					if (page > 1) {
						page--;
					}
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
	 * Every call to this method shown here comes from a runnable posted to mHandler, so it runs on
	 * the main thread; it stops both pull indicators and stamps the current time as the refresh
	 * time.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
		Log.i("======", "onLoad");
	}
}
