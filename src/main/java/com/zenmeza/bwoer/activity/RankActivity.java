/*
 * Shows a ranking list from HttpData.headLineRank and opens a person's detail screen when a row is
 * tapped. requestRank fetches on a background thread, parses the data into rankList and signals
 * message 200. The handler for that message creates the RankAdapter, wires the pull listener and
 * item clicks, and starts initListview, which fetches the ranking again and replaces the adapter's
 * data. Refresh repeats that fetch and then ends the pull indicator, while load-more adds no rows
 * and only ends it. Adapter and view changes are all posted to handler so they run on its thread.
 */
package com.zenmeza.bwoer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.example.pultorefreshlist.view.XListView2;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.bean.Rank;
import com.zenmeza.bwoer.fragment.JSONUtil;
import com.zenmeza.bwoer.fragment.adapter.RankAdapter;
import com.zenmeza.bwoer.model.HttpData;
import com.zenmeza.bwoer.util.json.JsonTools;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 榜单
 * */
public class RankActivity extends Activity implements View.OnClickListener {
	private Context context;
	private ImageView iv_back;
	private XListView2 mListView;
	private RankAdapter rankAdapter;
	List<Rank> rankList = new LinkedList<Rank>();
	int page = 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank);
		context = this;
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		mListView = (XListView2) findViewById(R.id.xListView);

		requestRank();
	}

	/**
	 * Built at field initialisation on the main thread; the background fetches post their UI work
	 * here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				// Uses the rankList that requestRank parsed just before sending this message.
				rankAdapter = new RankAdapter(getApplicationContext(), rankList);
				mListView.setAdapter(rankAdapter);
				mListView.setXListViewListener(xListViewListener);
				mListView.setPullLoadEnable(true);
				initListview();
				clickItem();
				break;
			}
		}
	};

	private void clickItem() {
		// 监听ListView点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(context,
						HeadClientInfoActivity.class);
				// Subtracting one maps the tapped row to its rankList index, with the first row
				// taken as not holding a rank entry.
				intent.putExtra("ttkeid", rankList.get(position - 1).getUserid());
				startActivity(intent);
			}
		});
	}

	/**
	 * 请求榜单数据
	 */
	private void requestRank() {
		new Thread(new Runnable() {

			public void run() {
				String result = HttpData.headLineRank();
				// An empty reply or any code other than "10001" sends no message, so the list, its
				// pull listener and item clicks are then never set up.
				if (!TextUtils.isEmpty(result)) {
					String resultCode = JsonTools.resultCode(result);
					if (resultCode.equals("10001")) {
						String data = JSONUtil.resolveJson(result, "data");
						rankList = JSONUtil.TransformRank(data);
						handler.sendEmptyMessage(200);
					}
				}

			}
		}).start();
	}

	private XListView2.IXListViewListener xListViewListener = new XListView2.IXListViewListener() {

		public void onRefresh() {
			new Thread(new Runnable() {

				public void run() {
					// 网络获取数据
					page = 1;
					String result = HttpData.headLineRank();
					if (!TextUtils.isEmpty(result)) {
						final String data = JSONUtil.resolveJson(result,
								"data");
						// Posting moves the adapter work onto the handler's thread.
						handler.postDelayed(new Runnable() {

							public void run() {
								if (rankAdapter == null) {
									rankList = JSONUtil.TransformRank(data);
									rankAdapter = new RankAdapter(
											getApplicationContext(), rankList);
									mListView.setAdapter(rankAdapter);
								} else {
									rankList = JSONUtil.TransformRank(data);
									rankAdapter.setResult(rankList);
									rankAdapter.notifyDataSetChanged();
								}
								onLoad();
							}
						}, 0);
					} else {
						// On an empty reply only the indicator is stopped, and the rows already
						// shown stay unchanged.
						handler.post(new Runnable() {

							public void run() {
								onLoad();
							}
						});
					}

				}
			}).start();
		}

		// The ranking comes in one request, so load-more fetches nothing and just ends the
		// indicator.
		public void onLoadMore() {
			onLoad();
		}
	};

	/**
	 * A second fetch after message 200; it replaces the adapter's rows with the freshly parsed
	 * ranking, or creates the adapter if none exists.
	 */
	private void initListview() {
		new Thread(new Runnable() {
			public void run() {
				// 进行网络联网操作
				String result = HttpData.headLineRank();
				System.out.println("--------------------toutiaoke" + result);
				if (!TextUtils.isEmpty(result)) {
					final String data = JSONUtil.resolveJson(result, "data");
					// 更新UI，将数据传入rankList进行适配器解析
					handler.post(new Runnable() {

						public void run() {
							if (rankAdapter == null) {
								rankList = JSONUtil.TransformRank(data);
								rankAdapter = new RankAdapter(
										getApplicationContext(), rankList);
								mListView.setAdapter(rankAdapter);
							} else {
								rankList = JSONUtil.TransformRank(data);
								rankAdapter.setResult(rankList);
								rankAdapter.notifyDataSetChanged();
							}
						}
					});
				}
			}
		}).start();

	}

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

}
