/*
 * Shows the logged-in user's subscriptions in a pull-to-refresh list that is paged from the
 * server. Each request runs on a new thread and hands its UI work back through mHandler, either as
 * a posted runnable or as the 404 and 1 messages. initListview loads page 1 once, onRefresh
 * reloads page 1 and replaces the rows, and onLoadMore fetches the next page and appends it.
 * Tapping a row opens HeadClientInfoActivity with that row's ttkeid.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.pultorefreshlist.view.XListView;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.bean.Subscription;
import com.zenmeza.bwoer.fragment.JSONUtil;
import com.zenmeza.bwoer.fragment.adapter.ReadAdapter;
import com.zenmeza.bwoer.model.HttpData;
import com.zenmeza.bwoer.tool.ToastTools;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyReadActivity extends Activity implements View.OnClickListener {
	private XListView lv;
	private ImageView iv_back;
	/**
	 * Stays null until the first successful response; every result path checks it to choose
	 * between creating the adapter and updating it.
	 */
	ReadAdapter adapter;
	private SharedPreferences prefs;
	String userid = "";
	private Handler mHandler;
	String ttkeid;
	private List<Subscription> list = new ArrayList<Subscription>();
	/**
	 * The page last requested; onRefresh resets it to 1 and onLoadMore advances it.
	 */
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_read);

		lv = (XListView) findViewById(R.id.lv_my_read);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		prefs = this.getSharedPreferences("loginmsg", Context.MODE_PRIVATE);
		// Reads "id" from the "loginmsg" preferences; if it is missing, userid stays "" and that
		// value is sent with each request.
		userid = prefs.getString("id", userid);

		// Created in onCreate, so posted work runs on the main thread; 404 means an empty
		// response, 1 means no further pages, and both stop the refresh and load indicators.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {

				case 404:
					ToastTools.showToast(MyReadActivity.this, "网络连接超时");
					onLoad();
					break;
				case 1:
					ToastTools.showToast(MyReadActivity.this, "已经没有数据了");
					onLoad();
					break;
				}
			}
		};

		initListview();
		lv.setXListViewListener(xListViewListener);
		// Enables pull-up loading so that onLoadMore can fire.
		lv.setPullLoadEnable(true);
	}

	private void initListview() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs off the main thread; an empty result here is dropped with no toast, and no
				// statuses_code check is made before parsing.
				String result = HttpData.mySubs(userid, page + "");
				System.out.println("--------------我的订阅" + result);
				if (!TextUtils.isEmpty(result)) {
					final String data = JSONUtil.resolveJson(result, "data");
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							// If a refresh built the adapter first, this result is dropped.
							if (adapter == null) {
								list = JSONUtil.TransformSub(data);
								adapter = new ReadAdapter(getApplicationContext(), list);
								lv.setAdapter(adapter);
								// The item listener is attached only once an adapter exists.
								clickItem();
							}
						}
					});
				}
			}
		}).start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		}
	}

	private void onLoad() {
		lv.stopRefresh();
		lv.stopLoadMore();
		// Stamps the current local date and time as the last refresh time.
		lv.setRefreshTime(new Date().toLocaleString());
	}

	private void clickItem() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MyReadActivity.this,
						HeadClientInfoActivity.class);
				// Positions are offset by one from list indices, so tapping position 1 opens list
				// entry 0; the list field is read at click time.
				intent.putExtra("ttkeid", list.get(position - 1).getTtkeid());
				startActivity(intent);
			}
		});
	}

	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

		@Override
		public void onRefresh() {

			new Thread(new Runnable() {
				@Override
				public void run() {
					// Resetting the page here means a later load more continues from page 2.
					page = 1;
					String result = HttpData.mySubs(userid, page + "");
					System.out.println("=============订阅" + result);
					if (TextUtils.isEmpty(result)) {
						mHandler.sendEmptyMessage(404);
					} else {
						String statuses_code = JSONUtil.resolveJson(result, "statuses_code");
						// Only status "10001" counts as success; any other status leaves the list
						// unchanged and is said as the end of the data.
						if (statuses_code.equals("10001")) {
							final String data = JSONUtil.resolveJson(result, "data");
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									if (adapter == null) {
										list = JSONUtil.TransformSub(data);
										adapter = new ReadAdapter(getApplicationContext(), list);
										lv.setAdapter(adapter);
										clickItem();
									} else {
										// Replaces rather than appends, so rows added earlier by
										// load more are dropped.
										list = JSONUtil.TransformSub(data);
										adapter.setResult(list);
										adapter.notifyDataSetChanged();
									}
									onLoad();
								}
							});
						} else {
							mHandler.sendEmptyMessage(1);
						}
					}
				}
			}).start();
		}

		@Override
		public void onLoadMore() {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The page number advances before the request and is rolled back when no
					// answer comes, so after page 1 this asks for page 2.
					page++;

					String result = HttpData.mySubs(userid, page + "");
					if (TextUtils.isEmpty(result)) {
						// Rolling back on an empty response makes the next pull retry the same
						// page.
						page--;
						mHandler.sendEmptyMessage(404);
					} else {
						String statuses_code = JSONUtil.resolveJson(result, "statuses_code");
						if (statuses_code.equals("10001")) {
							String data = JSONUtil.resolveJson(result, "data");
							// Parsing happens on the worker thread; only the adapter update goes
							// through the handler.
							final List<Subscription> moreList = JSONUtil.TransformSub(data);
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									if (adapter == null) {
										list = moreList;
										adapter = new ReadAdapter(getApplicationContext(), list);
										lv.setAdapter(adapter);
										clickItem();
									} else {
										// The new page goes through the adapter; the list field is
										// not reassigned in this branch.
										adapter.add(moreList);
									}
									adapter.notifyDataSetChanged();
									onLoad();
								}
							});

						} else {
							// A non-success status keeps the advanced page number, unlike the
							// empty-response path, which rolls it back.
							mHandler.sendEmptyMessage(1);
						}

					}

				}
			}).start();

		}
	};
}
