/*
 * Lists requested articles in a pull-to-refresh XListView with paging. onCreate reads the saved
 * login id, then requestSupplyArticles fetches page "1". On status 10001 it sends message 200, and
 * the handler creates the adapter, attaches the refresh and load-more listener, refetches through
 * initListview and wires row clicks. Refresh resets page to 1 and replaces the list, while
 * load-more increments page and appends to the adapter. The page counter and headLineList are
 * written on worker threads, and the adapter is touched only inside handler callbacks on the main
 * thread.
 */
package com.zenmeza.bwoer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.pultorefreshlist.view.XListView;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.bean.HeadLineGuest;
import com.zenmeza.bwoer.fragment.JSONUtil;
import com.zenmeza.bwoer.fragment.adapter.SupplyArticlesAdapter;
import com.zenmeza.bwoer.model.HttpData;
import com.zenmeza.bwoer.tool.ToastTools;
import com.zenmeza.bwoer.util.json.JsonTools;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class SupplyArticlesActivity extends Activity implements
		View.OnClickListener {

	// 登录用户id
	private String id;
	/**
	 * Login store "loginmsg". An empty "id" (the default) counts as not logged in for the request
	 * button.
	 */
	SharedPreferences prefs;
 	private ImageView iv_back;
	private LinearLayout ll_qiugao;
	// 求稿列表适配器
	private SupplyArticlesAdapter supplyArticlesAdapter;
	
	// 初始化listview 
	private XListView mListView;
	// 头条数据
	List<HeadLineGuest> headLineList = new LinkedList<HeadLineGuest>();
	/**
	 * Page number sent as a string to HttpData.supplyArticles: 1 after a refresh, and raised by
	 * one on each load-more.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supply_articles);
		prefs = this.getApplicationContext().getSharedPreferences("loginmsg",
				Context.MODE_PRIVATE);
		id = prefs.getString("id", "");
		System.out.println("----求稿用户id"+id);
		// 返回按钮与求稿按钮
		iv_back = (ImageView) findViewById(R.id.iv_back);
		ll_qiugao = (LinearLayout) findViewById(R.id.ll_qiugao);
		ll_qiugao.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		
		mListView = (XListView) findViewById(R.id.xListView);
		requestSupplyArticles();
	}

	private void requestSupplyArticles() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				
					// Always asks for page "1", whatever page holds.
					String result = HttpData.supplyArticles("1");
					if (!TextUtils.isEmpty(result)) {
						if (JsonTools.resultCode(result).equals(
								"10001")) {
							String data = JSONUtil.resolveJson(result, "data");
							// Assigned on the worker thread before message 200 is sent, so the
							// handler builds the adapter from the finished list.
							headLineList = JSONUtil.TransformHeadLineGuest(data);
							handler.sendEmptyMessage(200);
						}
					}
				}
			
		}).start();
	}

	// 初始化listview数据
	private void initListview() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Called from the 200 handler after the adapter exists, so the else branch below
				// runs and replaces the first page's data with page `page`.
				String result = HttpData.supplyArticles(page+"");
				System.out.println("--------------------toutiaoke"+result);
				if (!TextUtils.isEmpty(result)) {
					String data = JSONUtil.resolveJson(result, "data");
					// handler belongs to the main thread, so this Runnable can safely touch the
					// adapter and list view.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (supplyArticlesAdapter == null) {
								// Unlike requestSupplyArticles, the status code is not checked
								// here; any non-empty response's "data" is parsed.
								headLineList = JSONUtil.TransformHeadLineGuest(data);
								supplyArticlesAdapter = new SupplyArticlesAdapter(
										getApplicationContext(), headLineList);
								mListView.setAdapter(supplyArticlesAdapter);
							} else {
								headLineList = JSONUtil.TransformHeadLineGuest(data);
								supplyArticlesAdapter.setResult(headLineList);
								supplyArticlesAdapter
										.notifyDataSetChanged();
							}

						}
					});
				}
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				// 显示数据之后，加载更多数据
				supplyArticlesAdapter = new SupplyArticlesAdapter(
						getApplicationContext(), headLineList);
				mListView.setAdapter(supplyArticlesAdapter);
				mListView.setXListViewListener(xListViewListener);
				// Turns on the load-more footer, which from now on calls onLoadMore.
				mListView.setPullLoadEnable(true);
				initListview();
				// Row clicks are wired only after the first successful load.
				clickItem();

				break;
			case 0:
				// Sent by onLoadMore when the status code is not 10001. It shows the "no more
				// data" toast and stops the footer animation.
				ToastTools.showToast(SupplyArticlesActivity.this, "已经没有数据了");
				onLoad();
				break;

			default:
				break;
			}
		}
	};

	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// A pull-to-refresh always goes back to page 1, so the next load-more asks for
					// page 2.
					page=1;
					String result = HttpData.supplyArticles(page+"");
					if (!TextUtils.isEmpty(result)) {
						String data = JSONUtil.resolveJson(result, "data");
						// A zero delay simply queues the update on the main thread, the same as
						// post.
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {

								if (supplyArticlesAdapter == null) {
									headLineList = JSONUtil
											.TransformHeadLineGuest(data);
									supplyArticlesAdapter = new SupplyArticlesAdapter(
											getApplicationContext(),
											headLineList);
									mListView.setAdapter(supplyArticlesAdapter);
								} else {
									headLineList = JSONUtil
											.TransformHeadLineGuest(data);
									supplyArticlesAdapter
											.setResult(headLineList);
									supplyArticlesAdapter
											.notifyDataSetChanged();
								}
								// Called on both the data path and the empty-response path, so the
								// header spinner always stops.
								onLoad();
							}
						}, 0L);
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

		@Override
		public void onLoadMore() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The increment is undone when no answer comes, so the next load-more asks for
					// the same page again.
					page++;
					String result = HttpData.supplyArticles(page+"");
					System.out.println("page------"+page+"--------------------"+result);
					if (!TextUtils.isEmpty(result)) {
						if (JsonTools.resultCode(result).equals(
								"10001")) {
							String data = JSONUtil.resolveJson(result, "data");
							final List<HeadLineGuest> moreArticles = JSONUtil.TransformHeadLineGuest(data);
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									
									// Appends to the existing adapter. This assumes the first load
									// has already created it, which is true once load-more is
									// enabled.
									supplyArticlesAdapter.add(moreArticles);
									supplyArticlesAdapter.notifyDataSetChanged();
									onLoad();
								}
							}, 0L);
						} else {
							handler.sendEmptyMessage(0);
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

	private void clickItem() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 列表带有头部，位置需减一
				Intent intent = new Intent(SupplyArticlesActivity.this, SupplyDetailsActivity.class);
				// For example, tapping the first article gives position 1, which reads
				// headLineList index 0.
				intent.putExtra("info_open_url", headLineList.get(position-1).getInfo_open_url());
				intent.putExtra("infoid", headLineList.get(position-1).getInfoid());
				startActivity(intent);

			}
		});
	}

	// 刷新时停止动画
	private void onLoad() {
		// Stops both the refresh header and the load-more footer, whichever one is running, and
		// stamps the current local time.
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
		case R.id.ll_qiugao:
			// Without a saved login id the user only gets a toast; the request screen opens only
			// for a non-empty id.
			if (TextUtils.isEmpty(id)) {
				ToastTools.showToast(this, "请先登录");
			}else{
				Intent intent = new Intent(this,
				SupplyArticle.class);
				startActivity(intent);
			}
			
			break;

		default:
			break;
		}
	}
}
