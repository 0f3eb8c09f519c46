/*
 * Shows a scrolling list of headline guest entries below a header that holds a picture carousel
 * with dot indicators and shortcut buttons to search, ranking and article screens. onCreate starts
 * two worker threads: one fetches carousel pictures and sends them to the main-thread handler as
 * message 0, which builds the dots and the pager adapter. The other fetches the first list page
 * and sends message 200, which installs the list adapter, the pull-to-refresh listener and the
 * item click handler. Network calls run only on worker threads, and view updates are posted back
 * through handler or mHandler. The login id read in onResume decides whether the submit shortcut
 * opens.
 */
package com.zenmeza.bwoer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pultorefreshlist.view.XListView2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.bean.HeadLineGuest;
import com.zenmeza.bwoer.bean.Pics;
import com.zenmeza.bwoer.fragment.JSONUtil;
import com.zenmeza.bwoer.fragment.adapter.HeadLinePersonAdapter;
import com.zenmeza.bwoer.model.HttpData;
import com.zenmeza.bwoer.tool.Options;
import com.zenmeza.bwoer.tool.ScreenSizeUtil;
import com.zenmeza.bwoer.tool.ToastTools;
import com.zenmeza.bwoer.util.json.JsonTools;
import com.zenmeza.bwoer.view.HorizontalScrollViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HeadLinePersonActivity extends Activity implements
		View.OnClickListener {

	private TextView edit_search;
	/**
	 * Replaced with a new list by every fetch rather than edited in place; the item click handler
	 * and the adapter refresh both read whatever list this field holds at that moment.
	 */
	List<HeadLineGuest> headLineList = new LinkedList<HeadLineGuest>();
	private XListView2 mListView;
	private HeadLinePersonAdapter headLineAdapter;
	FrameLayout fl_vp;
	/**
	 * Page number sent to HttpData.headLineList; the code here only ever sets it to 1.
	 */
	int page = 1;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	LayoutInflater inflater;
	View headerView;
	private LinearLayout ll_tougao;
	private LinearLayout ll_qiugao;
	List<Pics> picsList;
	private LinearLayout ll_articles;
	/**
	 * Login id loaded from the loginmsg preferences in onResume; an empty string makes the submit
	 * shortcut show a login toast instead of opening its screen.
	 */
	private String id;
	private ImageView iv_search;
	private ImageView iv_client_top;
	private HorizontalScrollViewPager mViewPager;
	private ArrayList<ImageView> images;
	/**
	 * Runs on the main thread. Message 200 means the first list page was parsed into headLineList;
	 * message 0 carries the parsed carousel pictures in msg.obj; message 1 ends a refresh that failed
	 * or came back empty.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				headLineAdapter = new HeadLinePersonAdapter(
						getApplicationContext(), headLineList);
				mListView.setAdapter(headLineAdapter);
				mListView.setXListViewListener(xListViewListener);
				mListView.setPullLoadEnable(true);
				// Swaps in a fresh Handler bound to the main thread; initListview and later
				// refreshes post their list updates through it, so they run on the UI thread.
				mHandler = new Handler();
				// Fetches the list again on a worker thread and, because an adapter now exists,
				// only replaces its data.
				initListview();
				clickItem();
				break;

			case 0:
				picsList = (List<Pics>) msg.obj;
				getDatas();
				break;

			case 1:
				onLoad();
				break;

			default:
				break;
			}
		}
	};
	DisplayImageOptions options;
	private ScheduledExecutorService scheduledExecutorService;
	Bitmap defaultbmp;
	/**
	 * Pull-to-refresh reloads page 1 on a worker thread; load-more requests nothing and only
	 * closes the loading state.
	 */
	private XListView2.IXListViewListener xListViewListener = new XListView2.IXListViewListener() {

		@Override
		public void onRefresh() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					page = 1;
					String result = HttpData.headLineList(page + "");
					if (!TextUtils.isEmpty(result)) {
						final String data = JSONUtil.resolveJson(result,
								"data");
						// A zero delay still queues the runnable on mHandler's main thread, so the
						// adapter is touched only from the UI thread.
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								// Covers a refresh that finishes before message 200 has created
								// the adapter by building one here; otherwise the adapter's data
								// is swapped and it is notified.
								if (headLineAdapter == null) {
									headLineList = JSONUtil
											.TransformHeadLineGuest(data);
									headLineAdapter = new HeadLinePersonAdapter(
											getApplicationContext(),
											headLineList);
									mListView.setAdapter(headLineAdapter);
								} else {
									headLineList = JSONUtil
											.TransformHeadLineGuest(data);
									headLineAdapter.setResult(headLineList);
									headLineAdapter.notifyDataSetChanged();
								}
								onLoad();
							}
						}, 0);
					} else {
						// Empty response: message 1 makes the main thread call onLoad so the
						// refresh indicator stops.
						handler.sendEmptyMessage(1);
					}
				}

			}).start();
		}

		@Override
		public void onLoadMore() {
			onLoad();
		}

	};
	/**
	 * One dot per carousel picture; pager page p maps to dot p % dots.size().
	 */
	private ArrayList<View> dots = new ArrayList<View>();
	/**
	 * Carousel page index shared between the page-change listener on the main thread and
	 * ViewPagerTask on the scheduler thread.
	 */
	private int currentItem;
	Context context;
	int screenWidth;

	/**
	 * Moves the pager to currentItem when a message arrives; ViewPagerTask signals it after
	 * advancing the index.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			mViewPager.setCurrentItem(currentItem);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_headline_person);
		options = Options.getListOptions();
		context = this;
		screenWidth = ScreenSizeUtil.getScreenWidth(context);
		headerView = View.inflate(getApplicationContext(),
				R.layout.headerview_client_home, null);
		ll_tougao = (LinearLayout) headerView.findViewById(R.id.ll_tougao);
		ll_qiugao = (LinearLayout) headerView.findViewById(R.id.ll_qiugao);
		ll_articles = (LinearLayout) headerView.findViewById(R.id.ll_articles);
		inflater = getLayoutInflater();
		defaultbmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.top_img);

		mViewPager = (HorizontalScrollViewPager) headerView
				.findViewById(R.id.vp_guanggao);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Pages wrap onto dots by modulo: with 3 dots, moving from page 6 to page 7 clears
				// dot 0 and highlights dot 1.
				dots.get(oldPosition % dots.size()).setBackgroundResource(
						R.drawable.dxt_point_nomral);
				dots.get(position % dots.size()).setBackgroundResource(
						R.drawable.dxt_point_selected);
				oldPosition = position;
				currentItem = position;

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		iv_client_top = (ImageView) findViewById(R.id.iv_client_top);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		edit_search = (TextView) findViewById(R.id.edit_search);
		fl_vp = (FrameLayout) headerView.findViewById(R.id.fl_vp);

		ll_articles.setOnClickListener(this);
		ll_qiugao.setOnClickListener(this);
		ll_tougao.setOnClickListener(this);
		iv_client_top.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		edit_search.setOnClickListener(this);

		// The two fetches run in parallel; the carousel and the list are filled in whichever order
		// they return, through separate handler messages.
		requestPics();
		mListView = (XListView2) findViewById(R.id.xListView);
		// The header is added before any adapter is set; message 200 sets the adapter later.
		mListView.addHeaderView(headerView);

		requestRecommendList();
	}

	 private void clickItem() {
		mListView   
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						 // Headers come before the entries, so position 1 is ignored and entries
						 // start at position 2; for example position 5 opens headLineList entry 3.
						 if(position == 1){
							return;
						};
						Intent intent = new Intent(context,
								SupplyDetailsActivity.class);
						intent.putExtra("info_open_url",
								headLineList.get(position - 2)
										.getInfo_open_url());
						intent.putExtra("title", headLineList.get(position - 2)
								.getText());
						intent.putExtra("infoid", headLineList.get(position - 2)
								.getInfoid());
						startActivity(intent);

					}
				});
	}
	private int oldPosition = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_search:
			Intent etIntent = new Intent(this, SearchListActivity.class);
			startActivity(etIntent);
			break;
		case R.id.iv_search:
			Intent searchIntent = new Intent(this, SearchListActivity.class);
			startActivity(searchIntent);
			break;
		case R.id.iv_client_top:
			Intent rankIntent = new Intent(this, RankActivity.class);
			startActivity(rankIntent);
			break;
		case R.id.ll_qiugao:
			Intent qiugaoIntent = new Intent(this, SupplyArticlesActivity.class);
			startActivity(qiugaoIntent);
			break;
		case R.id.ll_tougao:
			if (TextUtils.isEmpty(id)) {
				ToastTools.showToast(context, "请先登录");
			} else {
				Intent tougaoIntent = new Intent(this,
						SubmitArticlesActivity.class);
				startActivity(tougaoIntent);
			}
			break;
		case R.id.ll_articles:
			Intent intent = new Intent(this, GoodArticlesActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	private void requestRecommendList() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String num = "1";

				String result = HttpData.headLineList(num);
				if (!TextUtils.isEmpty(result)) {
					String resultCode = JsonTools.resultCode(result);
					// Result code 10001 means data came back; any other code or an empty response
					// sends no message, leaving the list without an adapter.
					if (resultCode.equals("10001")) {// 说明返回的有数据
						String data = JSONUtil.resolveJson(result, "data");
						System.out.println("-------说客" + data);
						// Assigned on the worker thread before message 200 is sent, so the handler
						// reads the parsed list.
						headLineList = JSONUtil.TransformHeadLineGuest(data);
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
				// Re-fetches the current page; the update is posted to mHandler so the adapter
				// changes on the main thread.
				String result = HttpData.headLineList(page + "");
				if (!TextUtils.isEmpty(result)) {
					final String data = JSONUtil.resolveJson(result, "data");
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							if (headLineAdapter == null) {
								headLineList = JSONUtil
										.TransformHeadLineGuest(data);
								headLineAdapter = new HeadLinePersonAdapter(
										getApplicationContext(), headLineList);
								mListView.setAdapter(headLineAdapter);

							} else {
								headLineList = JSONUtil
										.TransformHeadLineGuest(data);
								headLineAdapter.setResult(headLineList);
								headLineAdapter.notifyDataSetChanged();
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
		// Stamps the header with the current local time as the last refresh time.
		mListView.setRefreshTime(new Date().toLocaleString());
		Log.i("======", "onLoad");
	}

	private void requestPics() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = HttpData.requestPics();
				System.out.println("----轮播图片" + result);
				if (!TextUtils.isEmpty(result)) {
					// 解析返回码
					String resultCode = JSONUtil.resolveJson(result,
							"statuses_code");
					// Only status 10001 produces message 0; otherwise no carousel is built.
					if (resultCode.equals("10001")) {// 返回成功
						String data = JSONUtil.resolveJson(result, "data");
						List<Pics> pics = JSONUtil.TransformPics(data);

						Message msg = new Message();
						msg.what = 0;
						msg.obj = pics;
						handler.sendMessage(msg);
					}
				}
			}
		}).start();
	}

	/**
	 * Runs once the pictures arrive: creates the dots and installs the pager adapter, whose page
	 * count depends on picsList.
	 */
	private void getDatas() {
		images = new ArrayList<ImageView>();
		for (int i = 0; i < picsList.size(); i++) {
			ImageView item = new ImageView(HeadLinePersonActivity.this);
			images.add(item);
		}
		initDots();

		adapter = new ViewPagerAdapter();
		mViewPager.setAdapter(adapter);
	}

	private class ViewPagerTask implements Runnable {

		@Override
		public void run() {
			// Wraps within the picture count, e.g. with 3 pictures: 0, 1, 2, 0. This runs on the
			// scheduler thread, so the page change goes by message to whichever Handler mHandler
			// holds.
			currentItem = (currentItem + 1) % picsList.size();

			mHandler.obtainMessage().sendToTarget();
		}
	}

	/**
	 * 初始化圆点
	 */
	private void initDots() {

		LinearLayout ll_vp_point = (LinearLayout) findViewById(R.id.ll_vp_point);

		for (int i = 0; i < picsList.size(); i++) {

			ImageView iv_image = (ImageView) inflater.inflate(R.layout.item_dots, null);
			// The first dot starts highlighted to match page 0; each dot is tagged with its Pics
			// item.
			if (i == 0) {
				iv_image.setBackgroundResource(R.drawable.dxt_point_selected);
			}
			iv_image.setTag(picsList.get(i));
			ll_vp_point.addView(iv_image);

			dots.add(iv_image);
		}
	}

	private ViewPagerAdapter adapter;

	private void vpChangeTask() {
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// First advance after 2 seconds, then 3 seconds after each run ends, on a single
		// background thread.
		scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 2,
				3, TimeUnit.SECONDS);
	}

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			// Reports 200 pages so the carousel can keep swiping forward; each page shows
			// picsList[position % size], e.g. with 3 pictures page 7 shows picture 1. No pictures,
			// no pages.
			return picsList.isEmpty() ? 0 : 200;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public Object instantiateItem(View view, final int position) {
			// Page positions wrap onto the picture list with the same modulo the dots use.
			final Pics item = picsList.get(position
					% picsList.size());
			View imageLayout = inflater.inflate(R.layout.item_pager_image,
					null);
			ImageView imageView = (ImageView) imageLayout
					.findViewById(R.id.image);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView
					.getLayoutParams();
			params.width = screenWidth;
			// Height keeps a 165:320 ratio to the screen width; a 720 px wide screen gives
			// 720*165/320 = 371 px after integer division.
			params.height = screenWidth * 165 / 320;
			// 设置imageView 的布局属性
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			// The frame and the pager get the same size as the image, so the carousel area matches
			// on every page built.
			LinearLayout.LayoutParams flParams = (LinearLayout.LayoutParams) fl_vp.getLayoutParams();
			flParams.width = screenWidth;
			flParams.height = screenWidth * 165 / 320;
			fl_vp.setLayoutParams(flParams);

			FrameLayout.LayoutParams  viewPagerParams = (FrameLayout.LayoutParams ) mViewPager.getLayoutParams();
			viewPagerParams.width = screenWidth;
			viewPagerParams.height = screenWidth * 165 / 320;
			mViewPager.setLayoutParams(viewPagerParams);

			final ProgressBar bar = (ProgressBar) imageLayout
					.findViewById(R.id.loading);
			final String imgUrl = item.getPic_url();
			imageView.setTag(imgUrl);
			// Tapping a picture opens SettingWebView2 with the picture's open url as the url
			// extra.
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							HeadLinePersonActivity.this,
							SettingWebView2.class);
					intent.putExtra("url", item.getOpen_url());
					startActivity(intent);
				}
			});
			final ProgressBar bar1 = (ProgressBar) imageLayout
					.findViewById(R.id.loading);

			imageLoader.displayImage(imgUrl, imageView, options);
			((ViewPager) view).addView(imageLayout, 0);
			// Returns the page's own view, which isViewFromObject matches by equals.
			return imageLayout;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// mExitTime starts at 0, so the first back press always shows the toast; a second
			// press within 2000 ms finishes the activity.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
		}

		else if (keyCode == KeyEvent.KEYCODE_MENU) { // 拦截 Menu
			// The menu key is consumed by returning true, so the superclass never handles it.
			flag = true;
		}
		else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private long mExitTime;

	@Override
	public void onResume() {
		super.onResume();
		prefs = getApplicationContext().getSharedPreferences("loginmsg",
				Context.MODE_PRIVATE);
		id = prefs.getString("id", "");
		Log.i("message", id);
		// Analytics page start and resume here pair with the end and pause calls in onPause.
		MobclickAgent.onPageStart("HeadLinePersonActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HeadLinePersonActivity");
		MobclickAgent.onPause(this);
	}

	SharedPreferences prefs;
}
