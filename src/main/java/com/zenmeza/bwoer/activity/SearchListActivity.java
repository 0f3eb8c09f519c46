/*
 * Fills a pull-to-refresh list first with page one of the featured articles and, after the search
 * icon is tapped, with search results for the typed keyword. Each request runs on a new background
 * thread. The threads write the shared goodArticlesList, page and key fields and hand UI work to
 * the main thread through handler, either as a message code or as a posted runnable. The list's
 * refresh and load-more listener and its item click listener are attached only when a 200 message
 * arrives, so they are not in place until a first list has loaded.
 */
package com.zenmeza.bwoer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.pultorefreshlist.view.XListView;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.bean.GoodArticle;
import com.zenmeza.bwoer.fragment.JSONUtil;
import com.zenmeza.bwoer.fragment.adapter.GoodArticlesAdapter;
import com.zenmeza.bwoer.model.HttpData;
import com.zenmeza.bwoer.tool.ToastTools;
import com.zenmeza.bwoer.util.json.JsonTools;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class SearchListActivity extends Activity implements View.OnClickListener{

	private XListView mListView;
	private ImageView iv_back,iv_search;
	/**
	 * Replaced wholesale by each first-page load; the click listener reads articles from here by
	 * position.
	 */
	List<GoodArticle> goodArticlesList = new LinkedList<GoodArticle>();
	int page = 1;
	private GoodArticlesAdapter goodArticlesAdapter;
	private EditText et_search;
	/**
	 * Keyword of the last search, set by searchKey and reused by refresh and load-more; it is null
	 * until a search has run.
	 */
	String key;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_list);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		et_search = (EditText) findViewById(R.id.edit_search);
		iv_search.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		
		mListView = (XListView) findViewById(R.id.xListView);
		requestGoodArticles();
		
	}
	/**
	 * 精选文章列表列表点击事件
	 */
	private void clickItem() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SearchListActivity.this,
						NewsDetailsActivity.class);
				// The row position is one ahead of the list index, so a tap on position 1 opens
				// goodArticlesList.get(0).
				intent.putExtra("infoid", goodArticlesList.get(position - 1).getInfoid());
				intent.putExtra("title", goodArticlesList.get(position - 1).getTitle());
				String label = goodArticlesList.get(position - 1).getLabel();
				intent.putExtra("newslabel", label);
				// The label is also passed split on single spaces, so "a b" becomes {"a", "b"};
				// with no label only a null newslabel extra is put.
				if (label != null) {
					String labels[] = label.split(" ");
					intent.putExtra("labels", labels);
				}
				startActivity(intent);
					
			}
		});
	}
	/**
	 * 精选文章的请求
	 */
	private void requestGoodArticles() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result;
				String data;
				result = HttpData.goodArticles("1");
				System.out.println("----------------搜搜列表----" + result);
				// Only a non-empty response with result code 10001 updates the list; any other
				// outcome sends no message, so the list keeps no adapter.
				if (!TextUtils.isEmpty(result)) {
					String resultCode = JsonTools.resultCode(result);
					if (resultCode.equals("10001")) {
						data = JSONUtil.resolveJson(result, "data");
						goodArticlesList = JSONUtil.TransformGoodArticles(data);
						handler.sendEmptyMessage(200);
					}
				}
				
			}
		}).start();
		
	}
	/**
	 * Runs on the main thread. 200 rebuilds the adapter from goodArticlesList and attaches the
	 * listeners, 1 clears the list after a search with no matches, 0 reports an empty keyword, and
	 * 3 reports that load-more found nothing further and stops the indicators.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				//精选文章
				goodArticlesAdapter = new GoodArticlesAdapter(SearchListActivity.this.getApplicationContext(),
						goodArticlesList);
				mListView.setAdapter(goodArticlesAdapter);
				
				mListView.setXListViewListener(xListViewListener);
				//允许上拉加载更多
				mListView.setPullLoadEnable(true);
				clickItem();
				break;
			case 1:
				ToastTools.showToast(getApplicationContext(), "没有相关内容");
				mListView.setAdapter(null);
				break;
			case 0:
				ToastTools.showToast(getApplicationContext(), "请输入关键字");
				break;
			case 3:
				ToastTools.showToast(getApplicationContext(), "没有更多的内容了");
				onLoad();
				break;
			}
			
		}};
		
		private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

			// Reloads page 1 of the current keyword. The data part is parsed without checking the
			// result code, and onLoad runs on both paths so the refresh indicator stops.
			public void onRefresh() {// 下拉刷新
				new Thread(new Runnable() {

					@Override
					public void run() {
						page = 1;
						String result = HttpData.searchArticles(page + "", key);
						if (!TextUtils.isEmpty(result)) {

							final String data = JSONUtil.resolveJson(result, "data");
							
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									// The adapter is created here only if no 200 message has built
									// it yet; otherwise the new list is handed to the existing
									// adapter.
									if (goodArticlesAdapter == null) {

										goodArticlesList = JSONUtil
												.TransformGoodArticles(data);

										goodArticlesAdapter = new GoodArticlesAdapter(
												getApplicationContext(), goodArticlesList);

										mListView.setAdapter(goodArticlesAdapter);
									} else {
										goodArticlesList = JSONUtil
												.TransformGoodArticles(data);
										goodArticlesAdapter.setResult(goodArticlesList);
										goodArticlesAdapter.notifyDataSetChanged();

									}
									onLoad();
								}

							}, 0);

						} else {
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


			/* 上拉加载更多 */
			public void onLoadMore() {
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Raised before the request and kept when the server reports no more data,
						// so each further pull asks for the next number; a failed request steps it
						// back.
						page++;
						String result = HttpData.searchArticles(page + "", key);
						if (!TextUtils.isEmpty(result)) {
							String resultCode = JsonTools.resultCode(result);
							if (resultCode.equals("10001")) {
								String data = JSONUtil.resolveJson(result, "data");
								final List<GoodArticle> moreArticles = JSONUtil
										.TransformGoodArticles(data);
								
								handler.postDelayed(new Runnable() {

									@Override
									public void run() {

										// goodArticlesAdapter is set here, because this listener
										// is attached only in the 200 case, right after the
										// adapter is created.
										goodArticlesAdapter.add(moreArticles);
										goodArticlesAdapter.notifyDataSetChanged();
										onLoad();

									}
								}, 0);
							} else {
								handler.sendEmptyMessage(3);
							}

						} else {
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
		 * Stops both the refresh and the load-more indicators, whichever is running, and stamps
		 * the refresh time with the current local date.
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
			case R.id.iv_search:
				searchKey();
				
				break;
			}
			
		}
		private void searchKey() {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// A new search restarts at page 1, so later load-more requests continue from
					// this keyword's first page.
					page = 1;
					String result;
					key = et_search.getText().toString().trim();
					// An empty or whitespace-only keyword is reported by message 0 and sends no
					// request; an empty response sends no message at all.
					if (TextUtils.isEmpty(key)) {
						handler.sendEmptyMessage(0);
					}else {
					result = HttpData.searchArticles(page + "", key);
					if (!TextUtils.isEmpty(result)) {
						String resultCode = JsonTools.resultCode(result);
						if (resultCode.equals("10001")) {
							String data = JSONUtil.resolveJson(result, "data");
							goodArticlesList = JSONUtil.TransformGoodArticles(data);
							handler.sendEmptyMessage(200);
						}else {//没有相关信息
							handler.sendEmptyMessage(1);
						}
					}
					}
				}
			}).start();
			
		}
}
