/*
 * Shows a pull-to-refresh list of featured articles and opens a detail screen for the tapped one.
 * Each network call runs on a new background thread. Its result reaches the main thread through
 * the handler, as a message code or a posted Runnable, because only the main thread may touch
 * views. The first successful request sends 200, which builds the adapter and then wires refresh,
 * load-more and item clicks. The threads and callbacks share page and goodArticlesList, and each
 * refresh or load-more path ends in onLoad.
 */
package com.zenmeza.bwoer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.pultorefreshlist.view.XListView;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.bean.GoodArticle;
import com.zenmeza.bwoer.fragment.JSONUtil;
import com.zenmeza.bwoer.fragment.adapter.GoodArticlesAdapter;
import com.zenmeza.bwoer.model.HttpData;
import com.zenmeza.bwoer.util.json.JsonTools;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class GoodArticlesActivity extends Activity implements View.OnClickListener {

	private ImageView iv_back;
	private XListView mListView;
	Context context;
	/**
	 * The first request, initListview and refresh replace this list as a whole; clickItem reads it
	 * to find the tapped article.
	 */
	List<GoodArticle> goodArticlesList = new LinkedList<>();
	private GoodArticlesAdapter goodArticlesAdapter ;
	/**
	 * Page last requested. onRefresh sets it to 1 and onLoadMore raises it, stepping back after a
	 * failed request, so a failed load of page 3 leaves it at 2.
	 */
	int page = 1; 
	/**
	 * Built as a field while the activity is created on the main thread, so its messages and
	 * posted Runnables run on the main looper.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Sent only after the first request succeeds, so refresh and load-more can't start
			// before an adapter exists.
			case 200:
				goodArticlesAdapter = new GoodArticlesAdapter(getApplicationContext(), goodArticlesList);
				mListView.setAdapter(goodArticlesAdapter);
				mListView.setXListViewListener(xListViewListener);
				mListView.setPullLoadEnable(true);
				initListview();
				clickItem();
				break;
			// A refresh or load-more that failed or came back empty: only ends its state.
			case 1:
				onLoad();
				break;

			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_articles);
		context = this;
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		mListView = (XListView) findViewById(R.id.xListView);
		requestGoodArticles();
	}
	private void requestGoodArticles() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Always asks for page 1. Success needs a non-empty body and result code 10001;
				// otherwise nothing is sent and the list stays empty.
				String result = HttpData.goodArticles("1");
				if (!TextUtils.isEmpty(result)) {
					String resultCode = JsonTools.resultCode(result);
					if (resultCode.equals("10001")) {
						String data = JSONUtil.resolveJson(result, "data");
						goodArticlesList = JSONUtil.TransformGoodArticles(data);
						handler.sendEmptyMessage(200);
					}
				}
			}
		}).start();

	}
	private void initListview() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result = HttpData.goodArticles(page+"");
				System.out.println("---------------精选文章"+result);
				if (!TextUtils.isEmpty(result)) {
					final String data = JSONUtil.resolveJson(result, "data");
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							// When an adapter already exists, it is given the new list instead of
							// being replaced, so the ListView keeps the same adapter.
							if(goodArticlesAdapter==null){
								goodArticlesList = JSONUtil.TransformGoodArticles(data);
								goodArticlesAdapter = new GoodArticlesAdapter(getApplicationContext(), goodArticlesList);
								mListView.setAdapter(goodArticlesAdapter);
							}else{
								goodArticlesList = JSONUtil.TransformGoodArticles(data);
								
								goodArticlesAdapter.setResult(goodArticlesList);
								goodArticlesAdapter.notifyDataSetChanged();
							}
						
						
						}
					});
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
					// Reset on the worker thread, so a refresh always reloads from the first page
					// no matter how far load-more went.
					page =1;
					String result = HttpData.goodArticles(page+"");
					if (!TextUtils.isEmpty(result)) {
						final String data = JSONUtil.resolveJson(result, "data");
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								if(goodArticlesAdapter==null){
									goodArticlesList = JSONUtil.TransformGoodArticles(data);
									goodArticlesAdapter = new GoodArticlesAdapter(getApplicationContext(), goodArticlesList);
									mListView.setAdapter(goodArticlesAdapter);
								}else{
									goodArticlesList = JSONUtil.TransformGoodArticles(data);
									goodArticlesAdapter.setResult(goodArticlesList);
									goodArticlesAdapter.notifyDataSetChanged();
								}
								//告诉使用者数据被更新
								onLoad();
							}
						}, 0);
					} else {
						// An empty response still sends message 1 so the refresh spinner stops.
						handler.sendEmptyMessage(1);
					}
				}
			}).start();
		};
		
		@Override
		public void onLoadMore() {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Raised before the request. Each failure branch below lowers it again, so a
					// retry asks for the same page.
					page ++;
					String result = HttpData.goodArticles(page+"");
					if (!TextUtils.isEmpty(result)) {
						String resultCode = JsonTools.resultCode(result);
						if (resultCode.equals("10001")) {
						final String data = JSONUtil.resolveJson(result, "data");
						final List<GoodArticle> moreArticles = JSONUtil.TransformGoodArticles(data);
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								
								// Appends to the adapter's rows, where refresh replaces them.
								goodArticlesAdapter.add(moreArticles);
								goodArticlesAdapter.notifyDataSetChanged();
								onLoad();
							}
						}, 0);
						} else {
							page--;
							handler.sendEmptyMessage(1);
						}
					} else {
						page--;
						handler.sendEmptyMessage(1);
					}
				}
			}).start();
		}
	};
	/**
	 * Stops both refresh and load-more, since either may be running, then stamps the current local
	 * time.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
		Log.i("======", "onLoad");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
	private void clickItem() {
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, NewsDetailsActivity.class);
				// Positions are offset by one: row position 1 maps to goodArticlesList index 0.
				intent.putExtra("infoid", goodArticlesList.get(position-1).getInfoid());
				intent.putExtra("title", goodArticlesList.get(position-1).getTitle());
				intent.putExtra("picurl", goodArticlesList.get(position-1).getTitle_pic());
				String label = goodArticlesList.get(position-1).getLabel();
				System.out.println("------------label"+label);
				intent.putExtra("newslabel", label);
				if (label!=null) {
					// Labels are space-separated, so "a b" becomes ["a", "b"]; a null label adds
					// no labels array.
					String[] labels = label.split(" ");
					intent.putExtra("labels", labels);
				}
				
				startActivity(intent);
			}
		});
	}
}
