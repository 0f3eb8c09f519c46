/*
 * Builds a pull-to-refresh picture list. Pages are fetched by page number on worker threads, and
 * the results are applied to the list on the thread that called getView. getView must run first:
 * it inflates the layout, attaches the listener and creates the Handler that every worker posts
 * back to, then starts the first fetch and the click handling. Refresh resets the page to 1 and
 * replaces the data, and load-more moves to the next page and appends. A tapped row opens the
 * image viewer with that row's id, picture URL and text.
 */
package com.zenmeza.bwoer.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.example.pultorefreshlist.view.XListView;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.bean.Snippet;
import com.zenmeza.bwoer.fragment.JSONUtil;
import com.zenmeza.bwoer.fragment.adapter.PrettyPicturesAdapter;
import com.zenmeza.bwoer.imgviewer.ImgViewerActivity;
import com.zenmeza.bwoer.model.HttpData;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class PrettyPicturesView extends View {

	private Context context;
	/**
	 * Stays null until the first successful fetch; each fetch path checks it and either creates
	 * and attaches the adapter or updates the existing one.
	 */
	PrettyPicturesAdapter picturesAdapter;
	private Handler mHandler;
	private XListView mListView;
	/**
	 * Page number sent to picList as text. Refresh resets it to 1, load-more raises it, and a
	 * failed load-more lowers it again, so it names the last page shown.
	 */
	int page = 1;
	/**
	 * Rows by position, read by the click handler. Each first-page fetch replaces it with a newly
	 * parsed list rather than refilling the old one.
	 */
	List<Snippet> snippetList = new LinkedList<Snippet>();

	public PrettyPicturesView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * mListView and mHandler must be set here before initListview runs, because its posted task
	 * uses both.
	 */
	public View getView() {
		View view = View.inflate(context, R.layout.listview_pics, null);
		mListView = (XListView) view.findViewById(R.id.xListView2);
		// 设置监听器
		mListView.setXListViewListener(xListViewListener);
		mListView.setPullLoadEnable(true);
		// Created on the calling thread, so the runnables posted by the worker threads run there
		// and may touch the list view.
		mHandler = new Handler();

		initListview();
		//item的监听
		clickItem();
		return view;
	}

	/**
	 * 获得数据
	 * 
	 */
	private void initListview() {
		// The request runs off the calling thread. An empty result posts nothing, which leaves the
		// list without an adapter until a later fetch succeeds.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = HttpData.picList(page + "");
				if (!TextUtils.isEmpty(result)) {
					final String data = JSONUtil.resolveJson(result, "data");

					// The delay of 0 only hands parsing and the adapter update to the handler's
					// thread.
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							// The first result creates the adapter; later ones pass the new list
							// to setResult and notify the list.
							if (picturesAdapter == null) {
								snippetList = JSONUtil
										.TransformSnippet(data);
								picturesAdapter = new PrettyPicturesAdapter(
										context, snippetList);
								mListView.setAdapter(picturesAdapter);
							} else {
								snippetList = JSONUtil
										.TransformSnippet(data);
								picturesAdapter.setResult(snippetList);
								picturesAdapter.notifyDataSetChanged();
							}
							
						}
					}, 0);
				}

			}
		}).start();
	}

	/**
	 * Callbacks given to the XListView: onRefresh reloads page 1 and onLoadMore fetches the next
	 * page.
	 */
	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		public void onRefresh() {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Reset before the request so that a later load-more continues from page 2.
					page = 1;
					String result = HttpData.picList(page + "");	
					if (!TextUtils.isEmpty(result)) {				
						final String data = JSONUtil
								.resolveJson(result, "data");						
						mHandler.postDelayed(new Runnable() {
							public void run() {
								if (picturesAdapter == null) {							
									snippetList = JSONUtil
											.TransformSnippet(data);
									picturesAdapter = new PrettyPicturesAdapter(
											context, snippetList);
									mListView.setAdapter(picturesAdapter);
								} else {
									snippetList = JSONUtil
											.TransformSnippet(data);
									picturesAdapter
											.setResult(snippetList);
									picturesAdapter.notifyDataSetChanged();
								}
								onLoad();
							}
						}, 0);
					} else {
						// onLoad is still posted when there is no result, so the list's refresh
						// state also ends on failure.
						mHandler.postDelayed(new Runnable() {
							public void run() {
								onLoad();
							}
						}, 0);
					}
				}
			}).start();
		}

		public void onLoadMore() {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Raised before the request, for example from 1 to 2, and lowered again by the
					// else branch on failure.
					page++;
					String result = HttpData.picList(page + "");
					// Only a response whose statuses_code is "10001" is appended. An empty response
					// or any other code leaves the list unchanged, steps the page back and only
					// ends the footer's loading.
					if (!TextUtils.isEmpty(result) && "10001".equals(JSONUtil.resolveJson(result,
							"statuses_code"))) {
						final String data = JSONUtil.resolveJson(result,
								"data");
						// Parsed on the worker thread, unlike the first-page paths, which parse
						// inside the posted task.
						final List<Snippet> moreList = JSONUtil
								.TransformSnippet(data);
						mHandler.postDelayed(new Runnable() {
							public void run() {								
								// If no first page ever arrived, the adapter is created here
								// around the current snippetList before the new rows are added.
								if (picturesAdapter == null) {
									picturesAdapter = new PrettyPicturesAdapter(
											context, snippetList);
									mListView.setAdapter(picturesAdapter);
								}
								picturesAdapter.add(moreList);																																														
								picturesAdapter.notifyDataSetChanged();
								onLoad();
							}
						}, 0);
					} else {
						page--;
						mHandler.postDelayed(new Runnable() {
							public void run() {
								onLoad();
							}
						}, 0);
					}
				}
			}).start();

		}
	};

	/**
	 * Changes the list view, so it runs only from posted tasks. Every refresh and load-more path
	 * ends here, but the initial fetch does not.
	 */
	private void onLoad() {
		// 需要3个步骤。xListview的三个方法
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
	}

	private void clickItem() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent=new Intent(context,ImgViewerActivity.class);
				
				
				// The index is position minus one, so a tap at position 1 reads element 0.
				String infoid=snippetList.get(position-1).getInfoid();
				//放入id参数
				intent.putExtra("id", infoid);		
				//传过去图片的路径
				String url=snippetList.get(position-1).getPic_url();
				System.out.println("----------\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd-------"+url);
				intent.putExtra("url", url);
				
				String title=snippetList.get(position-1).getText();
				intent.putExtra("title", title);
				
				
				// Needed because context is only a Context, and starting an activity from a
				// non-Activity context requires a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		
	}
	

}
