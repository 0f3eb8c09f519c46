/*
 * Shows an image waterfall in a multi-column list, with each cell a third of the screen width and
 * scaled to the image's aspect ratio. Setup runs once, when the page is both visible and its view
 * exists: it reads the display width, styles the pull indicators, installs an empty adapter and
 * starts loading page 1. startThread fetches for the initial load and for load more, and
 * startThread2 fetches for refresh. Both run on new threads and send numbered messages to the
 * main-thread handler, which appends items, replaces the adapter or shows a toast, then stops the
 * indicators. currentPage is shared by all requests and steps back when a startThread request
 * fails.
 */
package com.zenmeza.bwoer.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.ab.view.listener.AbOnListViewListener;
import com.ab.view.pullview.AbMultiColumnListView;
import com.ab.view.sample.AbScaleImageView;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.bean.Snippet;
import com.zenmeza.bwoer.imgviewer.ImgViewerActivity;
import com.zenmeza.bwoer.model.HttpData;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WaterfallFragment extends Fragment implements
		AbOnListViewListener {

	public static final int SET_NEWSLIST = 0;
	/**
	 * Null until onCreateView runs; setUserVisibleHint checks it so that setup waits for the view.
	 */
	private AbMultiColumnListView mListView;
	/**
	 * A successful refresh replaces this with a new adapter; load more appends through whichever
	 * adapter is current.
	 */
	private MultiColumnImageListAdapter myListViewAdapter;
	boolean flagVisible=true;
	/**
	 * Holds the last list delivered by message 50 or 52.
	 */
	List<Snippet> mNewImageList2=null;
	Activity activity;
	protected static final String TAG = WaterfallFragment.class.getSimpleName();
	private int currentPage=1;
	/**
	 * Replaced by the display width during setup; getView uses a third of it as the column width.
	 */
	int screenWidth=10;
	
	@Override
	public void onAttach(Activity activity) {
		this.activity=activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.waterfall,null);
		mListView=(AbMultiColumnListView) view.findViewById(R.id.mListView);
		// A page shown before its view was made sets up here.
		if (getUserVisibleHint()) {
			setUserVisibleHint(true);
		}
		return view;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// flagVisible is cleared synchronously here, so setup and the first request happen once
		// per instance, once the view is made.
		if (isVisibleToUser && flagVisible && mListView != null) {
			flagVisible=false;
			
			WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
			
			// Display width in pixels; for example, 1080 gives columns 360 wide in getView.
			screenWidth=wm.getDefaultDisplay().getWidth();
			
			// 设置下拉刷新的进度条样式
			mListView.getHeaderView().setHeaderProgressBarDrawable(
					getActivity().getResources().getDrawable(R.drawable.progress_circular));
			// 设置加载更多的进度条样式
			mListView.getFooterView().setFooterProgressBarDrawable(
					getActivity().getResources().getDrawable(R.drawable.progress_circular));
			
			// The adapter keeps this list as its data, and later pages are appended to it in
			// place.
			LinkedList<Snippet>list=new LinkedList<Snippet>();
			mNewImageList2=new ArrayList<Snippet>();
			myListViewAdapter = new MultiColumnImageListAdapter(getActivity(),list);
			mListView.setAdapter(myListViewAdapter);
			mListView.setPullLoadEnable(true);
			mListView.setPullRefreshEnable(true);
			// 设置监听器
			mListView.setAbOnListViewListener(this);
			// currentPage is still 1 here, because the listener was only just set.
			startThread();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	/**
	 * 
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		// currentPage advances before the request and steps back if the request fails.
		currentPage++;
		// For example, from page 1 this requests page 2, and if the request fails startThread sets
		// currentPage back to 1.
		startThread();
	}

	/**
	 * 
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// Refresh always returns to page 1. With no network it shows a toast and stops the refresh.
		currentPage=1;
		boolean networkAvailable = isNetWorkAvailable();
		if (networkAvailable) {
			startThread2();
		} else {
			Toast.makeText(getActivity(), "没有网络", Toast.LENGTH_SHORT).show();
			mListView.stopRefresh();
		}
	}
	
	/**
	 * 
	 * 更新ListView数据
	 */
	public void startThread() {
		// Sends 50 with the parsed list when statuses_code is "10001", 51 for any other code, and
		// 404 for a null or empty response; on 51 and 404 currentPage steps back.
		new Thread(new Runnable() {

			@Override
			public void run() {

				// Runs on a worker thread; results reach the views only through handler messages.
				String jsonStr = HttpData.picList(currentPage + "");
				if (jsonStr != null && !jsonStr.equals("")) {
					String statusCode = JSONUtil.resolveJson(jsonStr,
							"statuses_code");
					// Only this exact statuses_code value counts as success.
					if (statusCode.equals("10001")) {
						String dataJson = JSONUtil.resolveJson(jsonStr, "data");
						List<Snippet> mNewImageList = JSONUtil
								.TransformSnippet(dataJson);
						Message msg = new Message();
						msg.what = 50;
						msg.obj = mNewImageList;
						handler.sendMessage(msg);
					} else {
						currentPage--;
						handler.sendEmptyMessage(51);
					}
				}else{
					currentPage--;
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	/**
	 * 
	 * 刷新
	 */
	public void startThread2() {
		// Refresh path: success sends 52, so the handler replaces the adapter instead of
		// appending; currentPage stays at the 1 that onRefresh set.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String jsonStr = HttpData.picList(currentPage + "");
				if (jsonStr != null && !jsonStr.equals("")) {
					String statusCode = JSONUtil.resolveJson(jsonStr,
							"statuses_code");
					// Any other status code sends 52 with no list, which only stops the refresh.
					if (statusCode.equals("10001")) {
						String dataJson = JSONUtil.resolveJson(jsonStr, "data");
						List<Snippet> mNewImageList = JSONUtil
								.TransformSnippet(dataJson);

						Message msg = new Message();
						msg.what = 52;
						msg.obj = mNewImageList;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(52);
					}
				}else{
					// A null or empty response sends 404, which stops both indicators without
					// changing currentPage.
					Message msg = new Message();
					msg.what = 404;
					handler.sendMessage(msg);
				}
			}
		}).start();

	}

	/**
	 * Created during field initialization, so it is bound to the looper of the thread that creates
	 * the fragment; all view changes from the worker threads go through it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 50:
				mNewImageList2=(List<Snippet>) msg.obj;
				// A null or empty page appends nothing, but the load-more indicator is still
				// stopped.
				if (mNewImageList2!=null&&mNewImageList2.size()>0) {
					myListViewAdapter.addItemLast(mNewImageList2);
					myListViewAdapter.notifyDataSetChanged();
				}
				mListView.stopLoadMore();
				break;
			case 51:
				Toast.makeText(activity, "已经没有数据了",
						Toast.LENGTH_SHORT).show();
				mListView.stopLoadMore();
				break;
			case 52:
				mNewImageList2 = (List<Snippet>) msg.obj;
				if (mNewImageList2 != null && mNewImageList2.size() > 0) {
					// The new adapter takes the refreshed list as its data and drops the pages
					// loaded before; the cast throws ClassCastException unless the parsed list is
					// a LinkedList.
					myListViewAdapter = new MultiColumnImageListAdapter(
							getActivity(), (LinkedList<Snippet>) mNewImageList2);
					mListView.setAdapter(myListViewAdapter);
				}
				mListView.stopRefresh();
				break;
			case 404:
				Toast.makeText(activity, "网络连接超时", Toast.LENGTH_SHORT).show();
				mListView.stopRefresh();
				mListView.stopLoadMore();
				break;
			}
		}
	};
	
	
	/**
	 * Returns true only when there is an active network and it reports connected; with no active
	 * network it returns false.
	 */
	public boolean isNetWorkAvailable() {
		// 通过connectivity类，来检测网络是否连接可用
		boolean result = false;
		ConnectivityManager connectivity = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netinfor = connectivity.getActiveNetworkInfo();
		if (netinfor != null) {
			result = netinfor.isConnected();
		}
		return result;
	}
	
	/**
	 * 多列图文的adapter适配器
	 */
	private class MultiColumnImageListAdapter extends BaseAdapter {
		/**
		 * Shared with the caller: addItemLast and addItemTop change this list in place.
		 */
		private LinkedList<Snippet> mImageList;
		private AbImageDownloader mAbImageDownloader = null;
		private Context mContext;

		public MultiColumnImageListAdapter(Context context,
				LinkedList<Snippet> imageList) {
			mContext = context;
			mImageList = imageList;
			mAbImageDownloader = new AbImageDownloader(mContext);
			mAbImageDownloader.setType(1);
		}

		@Override
		public int getCount() {
			return mImageList.size();
		}

		@Override
		public Object getItem(int position) {
			return mImageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views are looked up once per inflated row and cached in the tag for reuse.
			if (convertView == null) {
				//使用自定义的布局文件作为Layout
			    convertView =LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_list_items, null);
				holder = new ViewHolder();
				holder.itemsIcon = (AbScaleImageView) convertView.findViewById(R.id.itemsIcon);
				holder.tv_title=(TextView) convertView.findViewById(R.id.tv_tvtitle);
				holder.ll=(LinearLayout) convertView.findViewById(R.id.ll);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// screenWidth/3 is integer division done before the float conversion, so a width of
			// 1000 gives 333.0.
			float width=screenWidth/3;
			
			
			Snippet imageInfo = mImageList.get(position);
			
			holder.itemsIcon.setImageWidth((int) width);
			// Height keeps the image's aspect ratio: height "600", width "400" and column width
			// 360 give 1.5 × 360 = 540; Float.parseFloat throws NumberFormatException if either
			// string is not a number.
			holder.itemsIcon.setImageHeight((int) ((Float.parseFloat(imageInfo.getHeight())/Float.parseFloat(imageInfo.getWidth())*width)));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams ((int) width,(int) ((Float.parseFloat(imageInfo.getHeight())/Float.parseFloat(imageInfo.getWidth())*width)));
			params.setMargins(5, 5, 0, 0);
			holder.itemsIcon.setLayoutParams(params);
			
			
			String title=mImageList.get(position).getText();
			holder.tv_title.setText(title);
			
			// The downloader is sized to the same cell dimensions before display loads the URL
			// into this view.
			mAbImageDownloader.setWidth((int) (width));
			mAbImageDownloader.setHeight((int) (Float.parseFloat(imageInfo
					.getHeight())
					/ Float.parseFloat(imageInfo.getWidth()) * width));
			String url = imageInfo.getPic_url();
			mAbImageDownloader.display(holder.itemsIcon, url);
			// A new listener is set on every bind, and it reads the item at the captured position
			// when clicked.
			holder.itemsIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the image viewer with the item's url, id and title as extras.
					Intent intent = new Intent(WaterfallFragment.this.getActivity(), ImgViewerActivity.class);
					String id = mImageList.get(position).getInfoid();
					String url = mImageList.get(position).getPic_url();
					String title = mImageList.get(position).getText();
					Log.i("message", url + ":PicActivity.class");
					Log.i("message", id + ":PicActivity.class");
					Log.i("message", title + ":PicActivity.class");
					intent.putExtra("url", url);
					intent.putExtra("id", id);
					intent.putExtra("title", title);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivity().startActivity(intent);
				}
			});
			
			return convertView;
		}
		/**
		 * Appends at the end, so a new page follows the earlier ones in order.
		 */
		public void addItemLast(List<Snippet> datas) {
			mImageList.addAll(datas);
		}

		public void addItemTop(List<Snippet> datas) {
			// addFirst in iteration order puts datas on top in reverse: [a, b] becomes b, a,
			// followed by the old items.
			for (Snippet imageInfo : datas) {
				mImageList.addFirst(imageInfo);
			}
		}
		
		class ViewHolder {
			AbScaleImageView itemsIcon;
			TextView tv_title;
			LinearLayout ll;
		}

	}

}
