/*
 * Shows a pull-to-refresh news list whose header holds an auto-advancing picture carousel with
 * dots and a row of menu pictures. onCreateView either replays the response cached under
 * "channel_id_0" or fetches page 1 on a worker thread. Either way the JSON reaches the main-thread
 * handler as a SET_NEWSLIST message, which parses it into list rows and header data, then builds
 * the header, adapter and listeners. Refresh and load-more fetch on worker threads and post their
 * UI changes back through the same handler. A single-thread scheduler advances the carousel every
 * 8 seconds via message 200 until onPause shuts it down.
 */
package com.zenmeza.bwoer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.pultorefreshlist.view.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.activity.NewsDetailsActivity;
import com.zenmeza.bwoer.activity.SettingWebView2;
import com.zenmeza.bwoer.activity.SubjectActivity;
import com.zenmeza.bwoer.bean.ClientHome;
import com.zenmeza.bwoer.bean.ClientHomeInfo;
import com.zenmeza.bwoer.bean.NewsHome;
import com.zenmeza.bwoer.bean.NewsMenu;
import com.zenmeza.bwoer.bean.ScrollImage;
import com.zenmeza.bwoer.fragment.adapter.HeadClientInfoAdapter;
import com.zenmeza.bwoer.model.HttpData;
import com.zenmeza.bwoer.tool.Options;
import com.zenmeza.bwoer.tool.ScreenSizeUtil;
import com.zenmeza.bwoer.tool.ToastTools;
import com.zenmeza.bwoer.util.parser.ApiParser;
import com.zenmeza.bwoer.view.HorizontalScrollViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class HeadLineFragment extends  Fragment{
	
	private static final String	TAG	= "HeadLineFragment";
	
	/**
	 * Host activity saved in onAttach; used to build views, read preferences and start activities.
	 */
	Activity activity;
	
	private XListView mListView;
	private HorizontalScrollViewPager mViewPager;
	private HeadClientInfoAdapter recommandAdapter;
	int channel_id;							// 频道（分类）ID
	/**
	 * Rows from the latest full load; clickItem reads the tapped row from it at position - 2.
	 */
	List<ClientHomeInfo> recommendList = new ArrayList<ClientHomeInfo>();
	SharedPreferences sp;
	/**
	 * Shared with the worker threads: refresh resets it to 1, load-more raises it and lowers it
	 * again on failure.
	 */
	int page = 1;							// 页码
	String text;							// 初始化title
	boolean flagVisible = true;
	int screenWidth;						// 宽度
	/**
	 * Message code for a first-load result; the handler also handles code 200, the carousel tick.
	 */
	public static final int SET_NEWSLIST = 0;
	LayoutInflater inflater;
	DisplayImageOptions options;
	protected ImageLoader	imageLoader = ImageLoader.getInstance();
	/**
	 * Last selected carousel page, kept so onPageSelected can return its dot to the normal look.
	 */
	private int oldPosition = 0;
	ScrollImage item;
	/**
	 * Carousel page the timer moves to; written by the timer thread and by onPageSelected, read on
	 * the main thread for message 200.
	 */
	private int currentItem ;
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Carousel pictures; ViewPagerAdapter, the dots and the timer all size themselves from this
	 * list.
	 */
	List<ScrollImage> picsList = new ArrayList<ScrollImage>();
	private ArrayList<ImageView>	images;
	ImageView imageView;
	LinearLayout ll_images;
	TextView tv_image_title;
	View headerView;
	FrameLayout fl_vp;
	boolean flag ;
	
	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		/** 获取屏幕宽度*/
		screenWidth = ScreenSizeUtil.getScreenWidth(getActivity());
		// Both arguments are optional: without a bundle the title is "" and the channel 0.
		Bundle args = getArguments();
		text = args != null ? args.getString("text") : "";
		channel_id = args != null ? args.getInt("id", 0):0;	
		options = Options.getListOptions();
		super.onCreate(savedInstanceState);
		// The same "config" preferences file holds the cached page-1 response and the per-item
		// flags set in clickItem.
		sp = this.getActivity().getSharedPreferences("config",Context.MODE_PRIVATE);
		// The check only warns; loading still goes ahead in onCreateView.
		if (!isNetworkAvailable(activity)) {
			ToastTools.showToast(getActivity(), "网络访问异常");
		}
	}
	
	/**获取布局加载器和默认图片*/
	private void initViewPager() {
		// Sets inflater, used by initDots and instantiateItem, and decodes the default top picture
		// into defaultbmp.
		inflater = activity.getLayoutInflater();
		defaultbmp = BitmapFactory.decodeResource(getResources(),R.drawable.top_img);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.listview_recommand2, null);
		mListView = (XListView) view.findViewById(R.id.xListView);
		/**头部布局*/
		headerView = View.inflate(getActivity(), R.layout.item_headerview, null);
		ll_images = (LinearLayout) headerView.findViewById(R.id.ll_images);
		ll_images.setBackgroundColor(Color.parseColor("#ffffffff"));
		/**广告栏滑动*/
		tv_image_title = (TextView) headerView.findViewById(R.id.tv_image_title);
		mViewPager = (com.zenmeza.bwoer.view.HorizontalScrollViewPager) headerView.findViewById(R.id.vp_guanggao);
		fl_vp = (FrameLayout) headerView.findViewById(R.id.fl_vp);
		// A cached response counts only if it contains the status marker; it is then replayed
		// through the handler and no request is made.
		if(!TextUtils.isEmpty(sp.getString("channel_id_0", "")) && sp.getString("channel_id_0", "").contains("statuses_code")){
			Message msg = new Message();
			msg.what = SET_NEWSLIST;
			msg.obj = sp.getString("channel_id_0", "");
			handler.sendMessage(msg);
		}else{
			// Network work runs off the main thread; the result comes back only as a handler
			// message.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						String result =  HttpData.getcolumnlist("0","0", "", "", String.valueOf(screenWidth),String.valueOf(page));
						// Only a response holding the status marker is cached and shown. Any other
						// answer or exception, a null result included, sends an empty SET_NEWSLIST,
						// which readies the list for a pull to refresh.
						if(result.contains("statuses_code")){
							SharedPreferences.Editor e = sp.edit();
							e.putString("channel_id_0", result);
							e.commit();
							Message msg = new Message();
							msg.what = SET_NEWSLIST;
							msg.obj = result;
							handler.sendMessage(msg);	
						}else{
							handler.sendEmptyMessage(SET_NEWSLIST);
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(SET_NEWSLIST);
					}
				}
			}).start();
		}

		// Runs after the request starts but before any SET_NEWSLIST message can be handled, since
		// handler messages are processed on the main thread only after onCreateView returns, so
		// inflater is ready for initDots.
		initViewPager();
		return view;
	}
	/**
	 * Default top picture decoded in initViewPager.
	 */
	Bitmap defaultbmp;
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SET_NEWSLIST:
				// The page-change listener is set on every first-load message, whether or not the
				// JSON is empty.
				initHeaderView();
				String jsonStr = (String) msg.obj;
				if (!TextUtils.isEmpty(jsonStr)) {
						// The same JSON is parsed twice: once as ClientHome for the list rows and
						// once as NewsHome for the carousel pictures and menu row.
						ClientHome clientHome = ApiParser.parseClientHome(jsonStr);
						recommendList =clientHome.getData();
						NewsHome newsHome = ApiParser.parseNewsList(jsonStr);
						picsList = newsHome.getHeader_pic_list();
						images = new ArrayList<ImageView>();
						// One dot per picture; with no picture list no dots are added.
						if(picsList!=null){
							for (int i = 0; i < picsList.size(); i++) {
								ImageView item = new ImageView(activity);
								images.add(item);
							}
							initDots();	
						}
						// The header is added before setAdapter at the end of this block, the
						// order older ListView versions require; passing false keeps the header
						// from being a selectable item.
						mListView.addHeaderView(headerView, null, false);
						// Starts the 8-second carousel timer.
						vpChangeTask();// 开启线程
						
						List<NewsMenu> menuList=newsHome.getCenter_menu_list();
						// Each menu entry becomes one picture with weight 1, so the entries share
						// the row's width; a tap opens the entry's web url.
						for(int i=0;i<menuList.size();i++){
							String url=menuList.get(i).getPic_url();
							String weburl=menuList.get(i).getMenu_weburl();
							System.out.println("------menuurlweburl"+weburl);
							ImageView iv=new ImageView(activity);
							LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
							lp.weight=1;
							iv.setLayoutParams(lp);
							imageLoader.displayImage(url, iv, options);
							ll_images.addView(iv);
						
							iv.setOnClickListener(new onTopPicClick(i,menuList,weburl));
						}
						recommandAdapter = new HeadClientInfoAdapter(activity, recommendList);
						mListView.setAdapter(recommandAdapter);
						mListView.setXListViewListener(xListViewListener);
						mListView.setPullLoadEnable(true);
						clickItem();
				}else{
					// The first load brought no page: a pull to refresh asks for it again.
					mListView.setXListViewListener(xListViewListener);
				}
				break;
			// Timer tick from ViewPagerTask: moves the pager to currentItem on the main thread.
			case 200:
				mViewPager.setCurrentItem(currentItem);
				break;
			}
			super.handleMessage(msg);
		};
	};

    /**
     * Click handler for one menu picture; opens SettingWebView2 with the entry's web url as the
     * "url" extra.
     */
    public class onTopPicClick implements View.OnClickListener{  
    	  
        private int num;  
        
        private String weburl;
        
        private List<NewsMenu> menuList;
       
       
        private onTopPicClick(int num, List<NewsMenu> menuList, String weburl) {
			super();
			this.num = num;
			this.weburl=weburl;
			this.menuList=menuList;
		}

		public void onClick(View v) { 
    	   Intent intent = new Intent(getActivity(), SettingWebView2.class);
    	   intent.putExtra("url", weburl);
			activity.startActivity(intent);
         }  
    }  
	
	/**
	 * Pull gestures from the XListView land here; each starts a worker thread and returns at once.
	 */
	private XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		public void onRefresh() {
			new Thread(new Runnable() {
				public void run() {
					// A refresh restarts paging at 1. It overwrites the cache with whatever came
					// back, unless nothing came.
					page = 1;
					String result =  HttpData.getcolumnlist("0","0", "", "", String.valueOf(screenWidth),String.valueOf(page));
					System.out.println("result:"+result);
					if (!TextUtils.isEmpty(result)) {
							SharedPreferences.Editor e = sp.edit();
							e.putString("channel_id_0", result);
							e.commit();
							final ClientHome clientHome = ApiParser.parseClientHome(result);
							final NewsHome newsHome = ApiParser.parseNewsList(result);
							// UI changes must run on the main thread, so they are posted to the
							// handler with no delay.
							handler.postDelayed(new Runnable() {
								public void run() {
									// Clearing first keeps the menu row from growing by another
									// set of pictures on every refresh.
									ll_images.removeAllViews();
									List<NewsMenu> menuList=newsHome.getCenter_menu_list();
									for(int i=0;i<menuList.size();i++){
										String url=menuList.get(i).getPic_url();
										String weburl=menuList.get(i).getMenu_weburl();
										Log.i("message","Constants.WEBURL:"+weburl);
										ImageView iv=new ImageView(activity);
										LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
										lp.weight=1;
										iv.setLayoutParams(lp);
										imageLoader.displayImage(url, iv, options);
										ll_images.addView(iv);
									
										iv.setOnClickListener(new onTopPicClick(i,menuList,weburl));
									}
									// The adapter is still null if the first load never delivered
									// a page: the carousel header, load-more and row taps are then
									// set up here, as the first load sets them.
									if (recommandAdapter==null) {
										recommendList=clientHome.getData();
										recommandAdapter = new HeadClientInfoAdapter(activity, recommendList);
										picsList = newsHome.getHeader_pic_list();
										getDatas();
										mListView.addHeaderView(headerView, null, false);
										mListView.setAdapter(recommandAdapter);
										mListView.setPullLoadEnable(true);
										clickItem();
									} else {
										// An existing adapter keeps its header and listeners; only
										// its rows are swapped.
										recommendList=clientHome.getData();
										recommandAdapter.setResult(recommendList);
										recommandAdapter.notifyDataSetChanged();
									}
									// Ends the refresh animation whether the adapter was new or
									// reused.
									onLoad();
								}
							}, 0);
					}else{
						// An empty answer changes nothing but still ends the refresh animation.
						handler.post(new Runnable() {
							public void run() {
								onLoad();
							}
						});
					}
				}
			}).start();
		}

		public void onLoadMore() {
			new Thread(new Runnable() {
				public void run() {
					// The page number goes up before the request and goes back down when no
					// page with status "10001" came. onLoad ends the loading indicator either way.
					page ++;
					String result =  HttpData.getcolumnlist("0","0", "", "", String.valueOf(screenWidth),String.valueOf(page));
					if(!TextUtils.isEmpty(result)){
						if(JSONUtil.resolveJson(result, "statuses_code").equals("10001")){
							final ClientHome clientHome = ApiParser.parseClientHome(result);
							final List<ClientHomeInfo> moreList = clientHome.getData();
							handler.postDelayed(new Runnable() {
								public void run() {
									// Rows of the new page are appended after those already on
									// screen.
									recommandAdapter.add(moreList);
									recommandAdapter.notifyDataSetChanged();
									onLoad();
								}
							}, 0);
							return;
						}
					}
					page --;
					handler.post(new Runnable() {
						public void run() {
							onLoad();
						}
					});
				}
			}).start();
		}
	};
	
	/**
	 * Ends both the pull-down and the pull-up indicator, so callers need not know which one
	 * started, and stamps the header with the current local time.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(new Date().toLocaleString());
		Log.i("======", "onLoad");
	}

	/**
	 * Only set once a page of rows has been shown, by the first load or by the first successful
	 * refresh.
	 */
	private void clickItem(){
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressLint("CommitPrefEdits")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				System.out.println("~~~~~~~~~~~~~~~~~~OnItemClick~~~~~~~~~~~~~~~~");
				TextView title=(TextView) view.findViewById(R.id.item_title);
				title.setTextColor(Color.GRAY);
				// Data rows start at list position 2, so the row index is position - 2. Position 1
				// is the header view built in handleMessage, added as no item, so it opens nothing.
				String infoid = recommendList.get(position-2).getInfoid();
				// Records the item as opened, keyed by its infoid, in the same "config" file that
				// holds the cached page.
				SharedPreferences sp = activity.getSharedPreferences("config",Context.MODE_PRIVATE);
				SharedPreferences.Editor e = sp.edit();
				e.putBoolean(infoid, true);
				e.commit();
				// Cornermark "3" opens the item as a subject page with its infoid as "zjid"; every
				// other row opens the news details screen.
				if(position!=1&&recommendList.get(position-2).getCornermark().equals("3")){
					Intent subjectIntent = new Intent(getActivity(), SubjectActivity.class);
					subjectIntent.putExtra("zjid", recommendList.get(position-2).getInfoid());
					startActivity(subjectIntent);
				}else{
					try {
						Intent intent = new Intent(getActivity(),NewsDetailsActivity.class);
						if(position!=1){
							intent.putExtra("infoid", recommendList.get(position-2).getInfoid());
							String label=recommendList.get(position-2).getLabel();
							intent.putExtra("title", recommendList.get(position-2).getTitle());
							Log.i("message", recommendList.get(position-2).getTitle());
							// Only the first title picture is passed, and only when the row has
							// one.
							if(recommendList.get(position-2).getTitle_pic().size()>0){
								intent.putExtra("picurl", recommendList.get(position-2).getTitle_pic().get(0).getPic_url());
							}
							intent.putExtra("newslabel", label);
							if(label!=null){
								// Labels are split on single spaces; for example "sport local"
								// becomes {"sport", "local"}.
								String[] labels=label.split(" ");
								intent.putExtra("labels", labels);
							}
							startActivity(intent);
						}
					} catch (Exception e2) {
						e2.printStackTrace();
						Toast.makeText(getActivity(), "暂无相关内容...", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
		
	
	/**
	 * Keeps dots, title and currentItem in step with the page the user lands on.
	 */
	private void initHeaderView() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
                // Pages repeat the pictures, so the page index is reduced modulo the dot count:
                // with 3 pictures, page 7 lights dot 1 and shows picture 1's title.
                dots.get(oldPosition % dots.size()).setBackgroundResource(R.drawable.dxt_point_nomral);
                dots.get(position % dots.size()).setBackgroundResource(R.drawable.dxt_point_selected);
                oldPosition = position;
                currentItem = position;
                String title = picsList.get(position % dots.size()).getTitle();
                tv_image_title.setText(title);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	
	/**轮播点图片指向集合*/
	private ArrayList<View> dots = new ArrayList<View>();
	private ViewPagerAdapter adapter;

	/**
	 * 获取ViewPager数据
	 */
	private void getDatas() {
		images = new ArrayList<ImageView>();
		for (int i = 0; i < picsList.size(); i++) {
			ImageView item = new ImageView(activity);
			images.add(item);
		}
		initDots();
		adapter = new ViewPagerAdapter();
		mViewPager.setAdapter(adapter);
		vpChangeTask();// 开启线程
	}
	

	/**
	 * One dot per picture, the first shown as selected; the dot list is cleared first, so
	 * onPageSelected's modulo uses the current picture count.
	 */
	private void initDots() {
		LinearLayout ll_vp_point = (LinearLayout) headerView.findViewById(R.id.ll_vp_point);
		dots.clear();
		for (int i = 0; i < picsList.size(); i++) {
			ImageView iv_image = (ImageView) inflater.inflate(R.layout.item_dots, null);
			if (i == 0) {
				iv_image.setBackgroundResource(R.drawable.dxt_point_selected);
			}
			ll_vp_point.addView(iv_image);
			dots.add(iv_image);
		}
		adapter = new ViewPagerAdapter();
		mViewPager.setAdapter(adapter);
	}

	/**
	 * The first tick comes 8 seconds after this call, then each next one 8 seconds after the
	 * previous tick ends.
	 */
	private void vpChangeTask() {
		// 创建一个线程池  
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();  
        // 每隔8秒执行一次ViewPagerTask任务  
        scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 8, 8, TimeUnit.SECONDS); 
	}
	private class ViewPagerTask implements Runnable {  
	    public void run() {  
	        // The timer counts only over the picture count: with 3 pictures currentItem cycles 0,
	        // 1, 2, 0, so the pager jumps back to page 0 instead of moving on to page 3. After a
	        // swipe to page 5, the next tick gives (5 + 1) % 3 = 0.
	        currentItem = (currentItem + 1) % picsList.size();  
	        handler.sendEmptyMessage(200);  
	    }  
	}
	/**
	 * Presents picsList as 200 pages, page n showing picture n modulo the picture count; views are
	 * created per page and removed in destroyItem.
	 */
	private class ViewPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(View container, int position, Object object) {
			((HorizontalScrollViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			// No pictures, no pages.
			return picsList.isEmpty() ? 0 : 200;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public Object instantiateItem(View view, final int position) {
			item =picsList.get(position % picsList.size());
			View imageLayout = inflater.inflate(R.layout.item_pager_image, null);
			imageView = (ImageView) imageLayout.findViewById(R.id.image);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
			params.width = screenWidth;
			// Banner height keeps a 320:165 ratio to the screen width: a 1080-pixel width gives
			// 1080 * 165 / 320 = 556 pixels after integer division.
			params.height = screenWidth * 165 / 320;
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The frame around the pager and the pager itself get the same size, so the header
			// grows to fit the pictures.
			LinearLayout.LayoutParams frameParams = (LinearLayout.LayoutParams) fl_vp.getLayoutParams();
			frameParams.width = screenWidth;
			frameParams.height = screenWidth * 165 / 320;
			fl_vp.setLayoutParams(frameParams);
			FrameLayout.LayoutParams pagerParams = (android.widget.FrameLayout.LayoutParams) mViewPager.getLayoutParams();
			pagerParams.width = screenWidth;
			pagerParams.height = screenWidth * 165 / 320;
			mViewPager.setLayoutParams(pagerParams);
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
			String imgUrl = item.getPic_url();
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The picture is looked up again at tap time, because the shared item field
					// holds whichever page was built last.
					item =picsList.get(position % picsList.size());
					String infoid = item.getInfoid();
					// An infoid longer than 10 characters is treated as a web address and opened
					// in SettingWebView2; a shorter one opens the news details screen.
					if(infoid.length()>10){
						System.out.println("进入html页");
						String url=item.getInfoid();
						
						Intent intent = new Intent(getActivity(),SettingWebView2.class);
						intent.putExtra("url", url);
						activity.startActivity(intent);
					}else{
						System.out.println("进入新闻内页");
						Intent intent = new Intent(getActivity(),NewsDetailsActivity.class);
						intent.putExtra("infoid", item.getInfoid());
						intent.putExtra("title", item.getTitle());
						intent.putExtra("picurl", item.getPic_url());
						String newslabel=item.getLabel();
						intent.putExtra("newslabel", newslabel);
						if(newslabel!=null){
							String[] labels=newslabel.split(" ");
							intent.putExtra("labels", labels);
						}
						startActivity(intent);
					}
				}
			});
			final ProgressBar spinner2 = (ProgressBar) imageLayout.findViewById(R.id.loading);
			imageLoader.displayImage(imgUrl, imageView,options);
			((HorizontalScrollViewPager) view).addView(imageLayout, 0);
			// The page view is added at index 0 of the pager and returned as the key that
			// isViewFromObject compares with.
			return imageLayout;
		}

	}
	/**
	 * 页面显示
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Null until a page has been shown and the timer started; shutting down stops further
		// carousel ticks.
		if(scheduledExecutorService == null){
			Log.i("message", "scheduledExecutorService is null");
		}else{
			scheduledExecutorService.shutdown();
		}
	};
	
	/** 
     * 检查网络情况 
     */  
    public static boolean isNetworkAvailable(Context context) {  
        // Reports true as soon as any network reports CONNECTED; false if the connectivity service
        // is missing or none is connected.
        ConnectivityManager connectivity = (ConnectivityManager)  
                context.getSystemService(Context.CONNECTIVITY_SERVICE);  
        if (connectivity == null) {  
            Log.i("NetWorkState", "Unavailabel");  
            return false;  
        } else {  
            NetworkInfo[] info = connectivity.getAllNetworkInfo();  
            if (info != null) {  
                for (int i = 0; i < info.length; i++) {  
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {  
                        Log.i("NetWorkState", "Availabel");  
                        return true;  
                    }  
                }  
            }  
        }  
        return false;  
    }  
}
