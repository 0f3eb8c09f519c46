/*
 * Shows search results for a keyword passed in the keyWord intent extra, with an optional brand
 * bar above a pull-to-refresh list. onCreate binds the views and shows the keyword as the title.
 * init then opens a loading dialog, attaches the refresh and load-more listener, creates mHandler
 * and only then starts initListview, whose background thread posts back through mHandler. Each
 * request runs on a new thread and passes the page number, keyWord and "0" to HttpData.searchKey.
 * The parsed ClientHome is applied on the main thread to dataSearchList and the shared adapter,
 * and tapping a row opens either SubjectActivity or NewsDetailsActivity.
 */
package com.zenmeza.bwoer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pultorefreshlist.view.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.bean.ClientHome;
import com.zenmeza.bwoer.bean.ClientHomeInfo;
import com.zenmeza.bwoer.fragment.adapter.HeadClientInfoAdapter;
import com.zenmeza.bwoer.model.HttpData;
import com.zenmeza.bwoer.tool.OptionsCircle;
import com.zenmeza.bwoer.tool.ProcessDialogTool;
import com.zenmeza.bwoer.util.parser.ApiParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Search_in_Activity2 extends Activity implements View.OnClickListener {
	XListView mListView;
	Handler mHandler;
	/**
	 * Replaced by each first-page result and read by the click listener by position; load-more
	 * pages go to the adapter instead.
	 */
	List<ClientHomeInfo> dataSearchList = new ArrayList<ClientHomeInfo>();
	private HeadClientInfoAdapter adapter;
	private Dialog dialog;
	private String keyWord;
	private String result, data, resultJ;
	private ProgressDialog pdDialog;
	private Button bt_back;
	private TextView tv_title;
	private SharedPreferences prefs;
	private LinearLayout pro_searIN;
	RelativeLayout item_layout;
	TextView tv_brand_name;//品牌名称
	ImageView iv_brandlogo;//品牌
	LinearLayout ll_brand;//品牌栏
	// 当前页数
	 int page = 1;
	// 用户编号
	String userid = "";
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_in2);
		options = OptionsCircle.getListOptions();
		iv_brandlogo = (ImageView) findViewById(R.id.iv_brandlogo);
		tv_brand_name = (TextView) findViewById(R.id.tv_brand_name);
		ll_brand = (LinearLayout) findViewById(R.id.ll_brand);
		item_layout = (RelativeLayout) findViewById(R.id.item_layout);
		// MODE_PRIVATE keeps the preferences private to the app; userid stays "" when no "id" has been
		// stored.
		prefs = getApplicationContext().getSharedPreferences("loginmsg", MODE_PRIVATE);
		userid = prefs.getString("id", "");
		keyWord = getIntent().getStringExtra("keyWord");
		bt_back = (Button) findViewById(R.id.leftbtn_searchkey);
		bt_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.textView1);
		// A null or empty extra leaves the title blank.
		if (keyWord != null && !keyWord.equals("")) {
			tv_title.setText(keyWord);
		} else {
			tv_title.setText("");
		}
		mListView = (XListView) findViewById(R.id.xListView);
		init();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("-----------------角标"+dataSearchList.get(position-1).getCornermark());
				// Rows whose cornermark is "3" open SubjectActivity, passing their infoid as zjid;
				// any other value opens the news detail page. The row position is one ahead of the
				// list index, so row 1 is dataSearchList.get(0).
				if (dataSearchList.get(position-1).getCornermark().equals("3")) {
					Intent subjectIntent = new Intent(Search_in_Activity2.this,SubjectActivity.class);
					subjectIntent.putExtra("zjid", dataSearchList.get(position-1).getInfoid());
					startActivity(subjectIntent);
				}else {
				try {
					Intent intent = new Intent(Search_in_Activity2.this,
							NewsDetailsActivity.class);
					intent.putExtra("infoid", dataSearchList.get(position - 1)
							.getInfoid());
					intent.putExtra("title", dataSearchList.get(position - 1)
							.getTitle());
					Log.i("message", dataSearchList.get(position - 1)
							.getTitle_pic().size()
							+ "长度");
					// Only the first title picture's URL is passed, and only when the row has at
					// least one picture.
					if (dataSearchList.get(position - 1).getTitle_pic().size() > 0) {
						intent.putExtra("picurl", dataSearchList
								.get(position - 1).getTitle_pic().get(0)
								.getPic_url());

					}
					
					String label = dataSearchList
							.get(position - 1).getLabel();
					System.out.println("------------label" + label);
					intent.putExtra("newslabel", label);
					// The label is passed whole, and when present it is also passed split on
					// single spaces.
					if (label != null) {
						String labels[] = label.split(" ");
						intent.putExtra("labels", labels);
					}
					
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "暂无相关内容",
							Toast.LENGTH_SHORT).show();
				}
				}
			}

		});

	}

	private void init() {


		// The loading dialog stays up until the first search answers. It is dismissed in
		// initListview, whether the response is empty or not.
		dialog = ProcessDialogTool.showRoundProcessDialog(Search_in_Activity2.this,
				R.layout.loading_process_dialog_color);
		mListView.setXListViewListener(xListViewListener);
		// Must exist before initListview starts, because that thread posts its result to mHandler.
		// Message 2 reports that load-more found nothing further and stops the list indicators.
		mHandler = new Handler() {
		
			public void handleMessage(Message msg) {
				switch (msg.what) {
					
								
					case 1:
						Toast.makeText(Search_in_Activity2.this, "没有数据", Toast.LENGTH_SHORT).show();
						break;
					case 2:
						Toast.makeText(Search_in_Activity2.this, "已经没有数据了", Toast.LENGTH_SHORT)
								.show();
						onLoad();
						break;
				}
			}
		};
		 initListview();
	}

	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {

		// Restarts from page 1 and replaces the list. Load-more is enabled once a non-empty page
		// arrives and is not turned off by an empty one. The result code is not checked here, and
		// onLoad runs on both paths so the indicator stops.
		public void onRefresh() {// 下拉刷新
			new Thread(new Runnable() {

				public void run() {
					page = 1;
					String result = HttpData.searchKey(page + "", keyWord, "0");
					if (!TextUtils.isEmpty(result)) {
						final ClientHome clientHome = ApiParser.parseClientHome(result);
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								// The adapter can still be null if a refresh finishes before the
								// first search has answered; then it is created here.
								if (adapter == null) {

									dataSearchList = clientHome.getData();
									if (dataSearchList.size() > 0) {
										mListView.setPullLoadEnable(true);// 允许上拉加载
									}

									adapter = new HeadClientInfoAdapter(
											getApplicationContext(), dataSearchList);

									mListView.setAdapter(adapter);
								} else {
									dataSearchList = clientHome.getData();
									if (dataSearchList.size() > 0) {
										mListView.setPullLoadEnable(true);// 允许上拉加载
									}
									adapter.setResult(dataSearchList);
									adapter.notifyDataSetChanged();

								}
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

		/* 上拉加载更多 */
		public void onLoadMore() {
			new Thread(new Runnable() {

				public void run() {
					// Raised before the request and kept when no more data comes back; a failed
					// request steps it back.
					page++;
					String result = HttpData.searchKey(page + "", keyWord, "0");
					if (!TextUtils.isEmpty(result)) {
						ClientHome clientHome = ApiParser.parseClientHome(result);
						String resultCode = clientHome.getStatuses_code();
						// Only code 10001 appends moreList to the adapter; any other code goes to
						// message 2.
						if (resultCode.equals("10001")) {
							final List<ClientHomeInfo> moreList = clientHome.getData();
							mHandler.post(new Runnable() {

								@Override
								public void run() {

									// adapter is set by now, because load-more is enabled only in
									// the same main-thread step that creates or updates the
									// adapter.
									adapter.add(moreList);
									adapter.notifyDataSetChanged();
									onLoad();

								}
							});
						} else {
							mHandler.sendEmptyMessage(2);
						}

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

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftbtn_searchkey:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 头部搜索
	 */
	private void initListview() {

		new Thread(new Runnable() {

			public void run() {
				System.out.println("-------------------keyword" + keyWord);
				// Uses the page field, which starts at 1, for the first search.
				String result = HttpData.searchKey(page + "", keyWord, "0");
				System.out.println("----------首页搜索" + result);
				if (!TextUtils.isEmpty(result)) {

					final ClientHome clientHome = ApiParser.parseClientHome(result);
					mHandler.post(new Runnable() {

						public void run() {
							String brandName = clientHome.getBrandname();
							// With no brand name the brand bar is hidden. Otherwise it shows the
							// name and logo, and a tap opens the brand web page in SettingWebView2.
							if (TextUtils.isEmpty(brandName)) {
								//品牌栏
								item_layout.setVisibility(View.GONE);
							}else {
								item_layout.setVisibility(View.VISIBLE);
								tv_brand_name.setText(brandName);//设置品牌名称
								imageLoader.displayImage(clientHome.getBrandlogo(), iv_brandlogo, options);//品牌图片
								ll_brand.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(Search_in_Activity2.this,SettingWebView2.class);
										intent.putExtra("url", clientHome.getBrand_weburl());
										intent.putExtra("title", clientHome.getBrandname());
										startActivity(intent);
									}
								});
								
							}
							// adapter is normally null on this first load; the else branch covers
							// a refresh that has already created it. An empty data list shows a
							// not-found toast and does not enable load-more.
							if (adapter == null) {
								dataSearchList = clientHome.getData();
								if (dataSearchList.size() > 0) {
									mListView.setPullLoadEnable(true);// 允许上拉加载
								}else {
									Toast.makeText(getApplicationContext(), "未找到相关内容", Toast.LENGTH_SHORT).show();
								}

								adapter = new HeadClientInfoAdapter(
										getApplicationContext(), dataSearchList);

								mListView.setAdapter(adapter);
							} else {
								dataSearchList = clientHome.getData();
								if (dataSearchList.size() > 0) {
									mListView.setPullLoadEnable(true);// 允许上拉加载
								}else {
									Toast.makeText(getApplicationContext(), "未找到相关内容", Toast.LENGTH_SHORT).show();
								}
								adapter.setResult(dataSearchList);
								adapter.notifyDataSetChanged();

							}
							dialog.dismiss();
						}

					});
				} else {
					mHandler.post(new Runnable() {

						public void run() {
							dialog.dismiss();
						}
					});
				}

			}
		}).start();
	}

	/**
	 * Stops whichever list indicator is running and stamps the refresh time with the current local
	 * date and time.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
		Log.i("======", "onLoad");
	}

}
