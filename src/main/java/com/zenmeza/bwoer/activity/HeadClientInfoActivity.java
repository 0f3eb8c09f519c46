/*
 * Shows one author's profile header above a paged, pull-to-refresh list of their articles, and
 * lets a logged-in user subscribe or unsubscribe. The author id comes from the ttkeid intent extra
 * and the user id from the loginmsg preferences. Each request runs on its own background thread
 * and returns to the main thread through the handler, either as a posted Runnable or as a message
 * code: 200 first load, 300/301 subscription result, 404 no more pages, 1 empty reply. Refresh,
 * load-more and click handling are attached only after the first successful load has built the
 * header and adapter. All these paths share page and clientHomeInfoList.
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
import android.widget.TextView;

import com.example.pultorefreshlist.view.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.bean.ClientHome;
import com.zenmeza.bwoer.bean.ClientHomeInfo;
import com.zenmeza.bwoer.fragment.JSONUtil;
import com.zenmeza.bwoer.fragment.adapter.HeadClientInfoAdapter;
import com.zenmeza.bwoer.model.HttpData;
import com.zenmeza.bwoer.tool.OptionsCircle;
import com.zenmeza.bwoer.tool.ToastTools;
import com.zenmeza.bwoer.util.parser.ApiParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HeadClientInfoActivity extends Activity implements View.OnClickListener {
	protected static final String TAG = "HeadClientInfoActivity";

	Context context;
	private XListView mListView;
	View headerView;
	private TextView tv_dingyue;
	private TextView tv_name;
	private TextView tv_read_count;
	private TextView tv_introduce;
	private ImageView iv_head_pic;
	private ImageView iv_back;
	List<ClientHomeInfo> clientHomeInfoList = new ArrayList<>();
	private HeadClientInfoAdapter clientInfoAdapter;
	int page = 1;
	String ttkeid;
	private String headpic;
	private String nickname;
	private String sub_status;
	private String subcount;
	private String sign;
	/**
	 * Starts empty so a missing preference shows; onCreate turns empty into 0, which onClick reads
	 * as not logged in.
	 */
	String userid = "";
	private SharedPreferences prefs;
	DisplayImageOptions options;
	/**
	 * Created as a field on the main thread, so every case below and every posted Runnable runs on
	 * the main looper and may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 200:
				imageLoader.displayImage(headpic, iv_head_pic,options);
				tv_name.setText(nickname);
				tv_read_count.setText(subcount);
				tv_introduce.setText(sign);
				// Load-more is switched on only when the first page has more than five items: 6
				// enables it, 5 does not.
				if (clientHomeInfoList.size()>5) {
					mListView.setPullLoadEnable(true);
				}
				System.out.println("---------------------sub_status"+sub_status);
				// Status 0 shows 订阅 and 1 shows 已订阅; any other value keeps the layout's own text.
				// onClick later reads this text to choose the request.
				if (sub_status.equals("0")) {
					tv_dingyue.setText("订阅");
				}else if(sub_status.equals("1")){
					tv_dingyue.setText("已订阅");
				}
				
				// The header is added before setAdapter, because on older Android versions
				// ListView rejects a header added after its adapter is set.
				mListView.addHeaderView(headerView);
				clientInfoAdapter = new HeadClientInfoAdapter(getApplicationContext(), clientHomeInfoList);
				mListView.setAdapter(clientInfoAdapter);
				mListView.setXListViewListener(xListViewListener);
				// Reloads the current page, still 1 here, and swaps the result into the adapter
				// just created.
				initListview();
				clickItem();
				break;
			case 300:
				String subCode = (String) msg.obj;
				// A null or different code leaves the label as it was, so the next tap sends the
				// same subscribe request again.
				if ("10001".equals(subCode)) {
					tv_dingyue.setText("已订阅");
				}
				break;
				case 301:
				String cancelCode = (String) msg.obj;
				if ("10001".equals(cancelCode)) {
					tv_dingyue.setText("订阅");
				}
				
				break;
				// Load-more got a reply whose status was not 10001; page has already been stepped
				// back, so the next load-more asks for the same page.
				case 404:
					ToastTools.showToast(context, "已经没有数据了");
					onLoad();
					break;
				// Sent by onRefresh and onLoadMore when the request fails or comes back empty.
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
		setContentView(R.layout.activity_headclient_info);
		context = this;
		options = OptionsCircle.getListOptions();
		prefs = getSharedPreferences("loginmsg", Context.MODE_PRIVATE);
		userid = prefs.getString("id", userid);
		if (TextUtils.isEmpty(userid)) {
			userid = "0";
		}
		initView();
		init();
		requestInfo();
	}

	private void initView() {
		// Inflated with no parent. The name, count, introduction and avatar views live in this
		// header, while the subscribe label and back button live in the activity layout.
		headerView = View.inflate(context, R.layout.headerview_client, null);
		mListView = (XListView) findViewById(R.id.lv_my_read_details);
		tv_dingyue = (TextView) findViewById(R.id.tv_dingyue);
		tv_name = (TextView) headerView.findViewById(R.id.tv_name);
		tv_read_count = (TextView) headerView.findViewById(R.id.tv_read_count);
		tv_introduce = (TextView) headerView.findViewById(R.id.tv_introduce);
		iv_head_pic = (ImageView) headerView.findViewById(R.id.iv_head_pic);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_dingyue.setOnClickListener(this);
		iv_back.setOnClickListener(this);
	}

	private void init() {
		ttkeid = getIntent().getStringExtra("ttkeid");
	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private void requestInfo() {
		new Thread(new Runnable() {
			public void run() {
				// page is still 1 at startup. The header fields are written on this worker thread
				// and read by the 200 case only after the message arrives.
				String requsetInfo = HttpData.requsetInfo(userid, ttkeid, page
						+ "");
				if (!TextUtils.isEmpty(requsetInfo)) {
					ClientHome clientHome = ApiParser
							.parseClientHome(requsetInfo);
					String statuses_code = clientHome.getStatuses_code();
					// Any other status sends nothing, so the screen keeps an empty header and no
					// list.
					if (statuses_code.equals("10001")) {
						headpic = clientHome.getHeadpic();
						Log.i("message", "headpic:" + headpic);
						nickname = clientHome.getNickname();
						sub_status = clientHome.getSub_status();
						System.out.println("---------------------sub_status222"+sub_status);
						subcount = clientHome.getSubcount();
						sign = clientHome.getSign();
						clientHomeInfoList = clientHome.getData();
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
				String requsetInfo = HttpData.requsetInfo(userid, ttkeid, page
						+ "");
				if (!TextUtils.isEmpty(requsetInfo)) {
					final ClientHome clientHome = ApiParser
							.parseClientHome(requsetInfo);
				
					handler.post(new Runnable() {

						@Override
						public void run() {
							// When an adapter already exists it is given the new data, so the
							// ListView and its header keep the same adapter.
							if (clientInfoAdapter == null) {
								clientHomeInfoList = clientHome.getData();
								clientInfoAdapter = new HeadClientInfoAdapter(
										getApplicationContext(),
										clientHomeInfoList);
								System.out.println("---------长度"+clientHomeInfoList.size());
								mListView.setAdapter(clientInfoAdapter);
							} else {
								clientHomeInfoList = clientHome.getData();
								clientInfoAdapter
										.setResult(clientHomeInfoList);
								clientInfoAdapter.notifyDataSetChanged();
							}
						}
					});
				}
			}
		}).start();
	}

	private void clickItem() {

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context, NewsDetailsActivity.class);
				// Position 1 is the profile header, so data starts at 2: position 2 maps to index
				// 0, position 3 to index 1.
				if (position != 1) {
					intent.putExtra("infoid",
							clientHomeInfoList.get(position - 2).getInfoid());
					String label = clientHomeInfoList.get(position - 2)
							.getLabel();
					System.out.println("------------label" + label);
					intent.putExtra("newslabel", label);
					if (label != null) {
						// Labels are space-separated, so "a b" becomes ["a", "b"]; a null label
						// adds no labels array.
						String[] labels = label.split(" ");
						intent.putExtra("labels", labels);
					}

					startActivity(intent);
				}

			}
		});
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
		Log.i("======", "onLoad");
	}

	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh() {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Reset on the worker thread so a refresh always reloads from the first page,
					// however far load-more went.
					page = 1;
					String requsetInfo = HttpData.requsetInfo(userid, ttkeid,
							page + "");
					if (!TextUtils.isEmpty(requsetInfo)) {
						final ClientHome clientHome = ApiParser
								.parseClientHome(requsetInfo);

						// Refresh replaces the whole list without checking the status code, then
						// stops the spinner.
						handler.post(new Runnable() {

							@Override
							public void run() {
								if (clientInfoAdapter == null) {
									clientHomeInfoList = clientHome.getData();
									clientInfoAdapter = new HeadClientInfoAdapter(
											getApplicationContext(),
											clientHomeInfoList);
									System.out.println("---------长度"
											+ clientHomeInfoList.size());
									mListView.setAdapter(clientInfoAdapter);
								} else {
									clientHomeInfoList = clientHome.getData();
									clientInfoAdapter
											.setResult(clientHomeInfoList);
									clientInfoAdapter.notifyDataSetChanged();
								}
								// 告诉使用者数据被更新
								onLoad();
							}
						});
					} else {
						// An empty reply only needs the spinner stopped, which message 1 does.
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
					// Raised before the request. Both failure branches lower it again, so a failed
					// page 4 leaves page at 3.
					page++;
					String requsetInfo = HttpData.requsetInfo(userid, ttkeid,
							page + "");
					System.out.println("--说客page"+page+requsetInfo);
					if (!TextUtils.isEmpty(requsetInfo)) {
						final ClientHome clientHome = ApiParser
								.parseClientHome(requsetInfo);
						System.out.println("clientHome.getStatuses_code()clientHome.getStatuses_code()"+clientHome.getStatuses_code());
						// A status other than 10001 is taken as the end of the list and reported
						// through 404.
						if (clientHome.getStatuses_code().equals("10001")) {
							final List<ClientHomeInfo> data = clientHome
									.getData();
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									// Appends the new page to the adapter's rows rather than
									// replacing them.
									clientInfoAdapter.add(data);
									clientInfoAdapter.notifyDataSetChanged();
									onLoad();
								}
							}, 0);
						}else{
							page--;
							handler.sendEmptyMessage(404);
						}
					} else {
						page--;
						handler.sendEmptyMessage(1);
					}
				}
			}).start();
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_dingyue:
			// 0 is the id onCreate sets when no login id is stored.
			if (userid.equals("0")) {
				ToastTools.showToast(getApplicationContext(), "请先登录");
			}else{
				// The label text holds the subscription state: 订阅 sends a subscribe request, and
				// any other text sends a cancel.
				if (tv_dingyue.getText().equals("订阅")) {
					requestSub();
				}else{
					requestCancelSub();
				}
			}
			
			break;

		default:
			break;
		}
	}

	// 订阅接口
	private void requestSub() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				System.out.println("--------訂閱userid"+userid+"------ttkeid"+ttkeid);
				String subscibe = HttpData.subscibe(userid, ttkeid);
				// An empty response gives a null code, which the 300 case handles like any code
				// other than 10001.
				String resultCode = TextUtils.isEmpty(subscibe) ? null : JSONUtil.resolveJson(subscibe,
						"statuses_code");
				System.out.println("---------resultCode"+resultCode);
				Message message = new Message();
				message.what = 300;
				message.obj = resultCode;
				handler.sendMessage(message);
			}
		}).start();

	}
	//取消订阅
	private void requestCancelSub() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				System.out.println("--------訂閱userid"+userid+"------ttkeid"+ttkeid);
				String subscibe = HttpData.subCancelscibe(userid, ttkeid);
				// As in requestSub, an empty response gives a null code and the 301 case leaves
				// the label unchanged.
				String resultCode = TextUtils.isEmpty(subscibe) ? null : JSONUtil.resolveJson(subscibe,
						"statuses_code");
				System.out.println("---------resultCode"+resultCode);
				Message message = new Message();
				message.what = 301;
				message.obj = resultCode;
				handler.sendMessage(message);
			}
		}).start();

	}
}
