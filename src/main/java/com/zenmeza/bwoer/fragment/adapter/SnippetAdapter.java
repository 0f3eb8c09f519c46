/*
 * Feeds a ListView with Snippet rows. Each row shows the poster's avatar, the text, the vote and
 * comment counts and an optional picture scaled to the row width, and offers vote, comment and
 * share actions. getView inflates or recycles a row through ViewHolder, binds the item, then wires
 * the listeners. Each vote action calls HttpData.snippetDingOrCai on a background thread and posts
 * the new count back to the UI thread. It also records the infoid in dingIds or caiIds, so later
 * redraws keep the voted state. Sharing stores the item's text, picture and link in fields that
 * showShare then reads.
 */
package com.zenmeza.bwoer.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaSocialShareContent;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.activity.HeadClientInfoActivity;
import com.zenmeza.bwoer.activity.PicActivity;
import com.zenmeza.bwoer.activity.PicturesCommentsActivity;
import com.zenmeza.bwoer.bean.Snippet;
import com.zenmeza.bwoer.fragment.JSONUtil;
import com.zenmeza.bwoer.model.HttpData;
import com.zenmeza.bwoer.sharesdk.OnekeyShare;
import com.zenmeza.bwoer.tool.Options;
import com.zenmeza.bwoer.tool.OptionsCircle;
import com.zenmeza.bwoer.tool.ScreenSizeUtil;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SnippetAdapter extends BaseAdapter{
	/**
	 * This is the process-wide loader; the constructor configures it through initImageLoader
	 * before any row asks it for an image.
	 */
	protected ImageLoader imageLoader=ImageLoader.getInstance();
	Context context;
	DisplayImageOptions options;	//带缓存图片显示模式
	DisplayImageOptions optionsCircle;		//圆形图片显示
	List<Snippet> newsList;
	LayoutInflater inflater = null;
	boolean flagDing = true;
	boolean flagCai = true;
	// infoids voted on, so a row drawn again keeps its coloured icon and takes no second vote
	Set<String> dingIds = new HashSet<String>();
	Set<String> caiIds = new HashSet<String>();
	/**
	 * title, picContent and webUrl are set by a share click just before showShare reads them, so
	 * they hold the values of the row whose share button was pressed last.
	 */
	String title;
	String picContent;
	String webUrl;
	private static final String TAG = "SnippetAdapter";
	private FrontiaSocialShare mSocialShare;
	private FrontiaSocialShareContent mImageContent = new FrontiaSocialShareContent();
	
	/**
	 * Keeps a reference to the given list rather than a copy, so later add calls append to that
	 * same list, which must therefore be mutable.
	 */
	public SnippetAdapter(Context context, List<Snippet> snippetList) {
		this.context=context;
		this.newsList=snippetList;
		inflater = LayoutInflater.from(context);
		options = Options.getListOptions();
		optionsCircle=OptionsCircle.getListOptions();
		initImageLoader(context);
	}
	
	/**
	 * Configures the shared loader with three worker threads below normal priority and LIFO
	 * queueing, so the most recently requested rows load first. Files get MD5 names in an
	 * unlimited disk cache under the app's own cache directory at qctt/Cache, and only one decoded
	 * size per image is kept in memory.
	 */
	public static void initImageLoader(Context context) {
		File cacheDir =StorageUtils.getOwnCacheDirectory(context, "qctt/Cache"); 
		Log.d("cacheDir", cacheDir.getPath());
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.writeDebugLogs() // Remove for release app
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * Swaps in a new list without redrawing; the caller must call notifyDataSetChanged for the
	 * ListView to show it.
	 */
	public void setResult(List<Snippet> result)
	{
		this.newsList=result;
	}
	
	
	@Override
	public int getCount() {
		return newsList == null ? 0 : newsList.size();
	}

	@Override
	public Snippet getItem(int position) {
		// Returns null when the list is null or empty; otherwise position must lie within the
		// list.
		return newsList != null && newsList.size() != 0 ? newsList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an item's id changes when setResult or add
		// reorders the list.
		return position;
	}

	/**
	 * Appends in place to the list given earlier; a null list throws a NullPointerException here.
	 */
	public void add(List<Snippet> infos) {
		newsList.addAll(infos);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		// A new row is inflated once and its child views are cached in a ViewHolder tag; recycled
		// rows reuse that holder instead of searching the view tree again.
		if (view == null) {
			view = inflater.inflate(R.layout.item_snippet_fragment2, null);
			holder = new ViewHolder();
			holder.iv_head_pic=(ImageView) view.findViewById(R.id.iv_head_pic);
			holder.iv_pic=(ImageView) view.findViewById(R.id.iv_pic);
			holder.tv_nickname=(TextView) view.findViewById(R.id.tv_nickname);
			holder.tv_publish_time=(TextView) view.findViewById(R.id.tv_publish_time);
			holder.tv_content=(TextView) view.findViewById(R.id.tv_content);
			holder.tv_ding=(TextView) view.findViewById(R.id.tv_ding);
			holder.tv_cai=(TextView) view.findViewById(R.id.tv_cai);
			holder.tv_comments_num=(TextView) view.findViewById(R.id.tv_comments_num);
			holder.iv_ding=(ImageView) view.findViewById(R.id.iv_ding);
			holder.iv_cai=(ImageView) view.findViewById(R.id.iv_cai);
			holder.iv_pinglun=(ImageView) view.findViewById(R.id.iv_pinglun);
			holder.iv_fenxiang=(ImageView) view.findViewById(R.id.iv_fenxiang);
			holder.rl_ding=(LinearLayout) view.findViewById(R.id.rl_ding);
			holder.rl_cai=(LinearLayout) view.findViewById(R.id.rl_cai);
			holder.rl_comments_num=(LinearLayout) view.findViewById(R.id.rl_comments_num);
			holder.rl_fenxiang=(LinearLayout) view.findViewById(R.id.rl_fenxiang);
			holder.iv_null=(ImageView) view.findViewById(R.id.iv_null);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A recycled row may still show the coloured icons of the item it displayed before, so
		// both icons are reset here; the dingIds and caiIds check below colours them again where
		// needed.
		holder.iv_cai.setImageResource(R.drawable.img_cai);
		holder.iv_ding.setImageResource(R.drawable.img_ding);

		final Snippet snippet = getItem(position);
		// Records which item this row now shows, so a vote callback that finishes later can tell
		// whether the row still belongs to its item.
		holder.snippet = snippet;
		holder.tv_publish_time.setText(snippet.getCreate_time());
		holder.tv_nickname.setText(snippet.getUsername());
		holder.tv_content.setText(snippet.getText());
		holder.tv_ding.setText(snippet.getDing());
		// The counts are captured as they stand at bind time; a vote adds one to this string, so
		// it must parse as an integer.
		final String dingStr=snippet.getDing();
		final String caiStr=snippet.getCai();
		holder.tv_cai.setText(snippet.getCai());
		holder.tv_comments_num.setText(snippet.getComments_count());
		
		final String headPicPath = snippet.getUser_pic();	//头像
		final String picPath = snippet.getPic_url();							//段子图片
		if (!TextUtils.isEmpty(headPicPath)) {
			imageLoader.displayImage(headPicPath, holder.iv_head_pic, optionsCircle);
		} else {
			holder.iv_head_pic.setImageResource(R.drawable.img_square_logo);
		}
		// getUserid must not be null here. An empty id clears the avatar's click action, so a
		// recycled row does not keep the previous item's listener.
		if (!snippet.getUserid().isEmpty()) {
			holder.iv_head_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (TextUtils.isEmpty(snippet.getUserid()))
						Log.i("message", "userId is null");
					else {
						Intent intent = new Intent(context,
								HeadClientInfoActivity.class);
						intent.putExtra("ttkeid", snippet.getUserid());
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}
			});
		} else {
			holder.iv_head_pic.setOnClickListener(null);
		}
		//设置段子图片
		if (!TextUtils.isEmpty(picPath)) {
			holder.iv_pic.setVisibility(View.VISIBLE);
			// Scales the picture to the row's free width while keeping its aspect ratio. For
			// example, a 360dp wide screen leaves 360-55-27-10 = 268dp, and a 400x300 picture then
			// gets 268*300/400 = 201dp of height, both converted back to pixels. Width and height
			// must parse as floats, or parseFloat throws.
			String widthStr = snippet.getWidth();
			String heightStr = snippet.getHeight();
			float width = Float.parseFloat(widthStr);
			float height = Float.parseFloat(heightStr);
			float pxWidth = ScreenSizeUtil.getScreenWidth(context);
			int actualDpWidth = ScreenSizeUtil.Px2Dp(context, pxWidth) - 55-27-10;
			float actualDpHeight = actualDpWidth * height / width;
			int actualWidth = ScreenSizeUtil.Dp2Px(context, actualDpWidth);
			int actualHeight = ScreenSizeUtil.Dp2Px(context, actualDpHeight);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					actualWidth, actualHeight);
			int leftMargin = ScreenSizeUtil.Dp2Px(context, 65);
			int rightMargin = ScreenSizeUtil.Dp2Px(context, 15);
			params.setMargins(leftMargin, 0, rightMargin, 0);
			holder.iv_pic.setLayoutParams(params);
			System.out.println("-----------段子图片"+picPath);
			imageLoader.displayImage(
					picPath, holder.iv_pic,options);
			holder.iv_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							PicActivity.class);
					intent.putExtra("picurl", picPath);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		}else {
			// Rows without a picture hide the view; while it is GONE it takes no clicks, so its
			// old listener cannot fire.
			holder.iv_pic.setVisibility(View.GONE);
		}
		
		
		final String infoid=snippet.getInfoid();
		//顶
		final ViewHolder cachedHolder=holder;
		holder.rl_ding.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The request runs off the UI thread. Only a reply whose statuses_code equals
				// 10001 changes the count; an empty result or any other code leaves the row
				// unchanged.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						String result="";
						result=HttpData.snippetDingOrCai(infoid, "1");
						if (!TextUtils.isEmpty(result)) {
							if(JSONUtil.resolveJson(result, "statuses_code").equals("10001"))
							{
								flagDing=false;
								int dingCount=Integer.parseInt(dingStr);
								dingCount++;
								final String newDingStr=String.valueOf(dingCount);
								// post runs the update on the UI thread. The item and dingIds are
								// changed first, so any later redraw shows the vote even if the
								// row was recycled in the meantime.
								cachedHolder.tv_ding.post(new Runnable() {
									@Override
									public void run() {
										snippet.setDing(newDingStr);
										dingIds.add(infoid);
										// the row may show another item by now: redraw the rows from the items
										if (cachedHolder.snippet != snippet) {
											notifyDataSetChanged();
											return;
										}
										cachedHolder.tv_ding.setText(newDingStr);
										cachedHolder.iv_ding.setImageResource(R.drawable.img_ding_color);
										//解决频繁点赞的问题
										cachedHolder.rl_ding.setClickable(false);
									}
								});
							}
						}
					}
				}).start();
			}
		});
		//踩
		holder.rl_cai.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mirrors the ding flow with vote type 2, updating the cai count, caiIds and the
				// cai icon.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						String result="";
						result=HttpData.snippetDingOrCai(infoid, "2");
						if (!TextUtils.isEmpty(result)) {
							if(JSONUtil.resolveJson(result, "statuses_code").equals("10001"))
							{
								flagCai=false;
								int caiCount=Integer.parseInt(caiStr);
								caiCount++;
								final String newCaiStr=String.valueOf(caiCount);
								cachedHolder.tv_cai.post(new Runnable() {
									@Override
									public void run() {
										snippet.setCai(newCaiStr);
										caiIds.add(infoid);
										if (cachedHolder.snippet != snippet) {
											notifyDataSetChanged();
											return;
										}
										cachedHolder.tv_cai.setText(newCaiStr);
										cachedHolder.iv_cai.setImageResource(R.drawable.img_cai_color);
										cachedHolder.rl_cai.setClickable(false);
									}
								});
							}
						}
					}
				}).start();
			}
		});
		// This check must follow the setOnClickListener calls above, because setting a listener
		// makes the layout clickable again. For an item already voted on, it colours the icon and
		// blocks a second tap.
		if (dingIds.contains(infoid)) {
			holder.iv_ding.setImageResource(R.drawable.img_ding_color);
			holder.rl_ding.setClickable(false);
		}
		if (caiIds.contains(infoid)) {
			holder.iv_cai.setImageResource(R.drawable.img_cai_color);
			holder.rl_cai.setClickable(false);
		}
		//评论
		holder.rl_comments_num.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the comment screen, passing the item's infoid as id and its text as title.
				Intent intent=new Intent(context, PicturesCommentsActivity.class);
				intent.putExtra("id", snippet.getInfoid());
				intent.putExtra("title", snippet.getText());
				context.startActivity(intent);
			}
		});
		//转发
		holder.rl_fenxiang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The share fields must be set before showShare runs, because it reads them
				// instead of taking arguments.
				title = snippet.getText();
				picContent=snippet.getPic_url();
				webUrl=snippet.getWeb_url();
				showShare(false, null, false);
			}
		});
		
		return view;
	}

	// 分享功能
	private void showShare(boolean silent, String platform,
			boolean captureView) {
		// Builds a share dialog with a fixed title, the stored text as body and webUrl as both the
		// title link and the link. The picture is attached only when the item has one, and a
		// non-null platform preselects the share target.
		OnekeyShare oks = new OnekeyShare();
		// notification icon and text for Android
		oks.setNotification(R.drawable.icon, context.getString(R.string.app_name));
		// title used for some platform, email, short message, etc
		oks.setTitle("被窝儿");
		// title URL used for Sina Weibo, etc
		oks.setTitleUrl(webUrl);
		// text is weibo content
		oks.setText(title);
		// imageURL used for some platform
		if(!TextUtils.isEmpty(picContent)){
			oks.setImageUrl(picContent);
		}
		// url is link
		oks.setUrl(webUrl);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setDialogMode();
		oks.show(context);
	}

	/**
	 * Caches a row's child views; snippet holds the item the row last bound, which the vote
	 * callbacks compare by reference.
	 */
	class ViewHolder {
		ImageView iv_head_pic,iv_pic,iv_hot,iv_cai,iv_ding,iv_pinglun,iv_fenxiang,iv_null;
		TextView tv_nickname, tv_publish_time;
		TextView tv_ding,tv_cai,tv_comments_num;
		TextView tv_content;//  段子标题
		LinearLayout ll_container;
		LinearLayout rl_cai,rl_ding,rl_comments_num,rl_fenxiang;
		Snippet snippet;
	}
	
	/**
	 * 顶
	 *
	 */
	class MyOnClickListener implements View.OnClickListener {
		private int postion;

		public MyOnClickListener(int postion) {
			this.postion = postion;
		}
		/**
		 * Parses the item's ding count and starts the vote request on an AsyncTask, then at once
		 * adds one to the count and redraws, without waiting for the request's result.
		 */
		@Override
		public void onClick(View v) {
			int dingCount=Integer.parseInt(newsList.get(postion).getDing());
			final String infoid=newsList.get(postion).getInfoid();
			new AsyncTask<Void, Void, String>() {
				
				@Override
				protected String doInBackground(Void... params) {
					return HttpData.snippetDingOrCai(infoid, "1");
				}
				
				@Override
				protected void onPostExecute(String result) {
					if(result.equals("10001")){
						
					}
				}
				
			}.execute();
			
			dingCount++;
			newsList.get(postion).setDing(dingCount+"");
			notifyDataSetChanged();
		}
	}
}
