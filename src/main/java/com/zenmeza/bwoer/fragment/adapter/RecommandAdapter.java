/*
 * Turns a list of News items into list-view rows, and for each row picks a badge, a picture layout
 * and which comment-count widgets show. The constructor keeps the caller's list by reference,
 * loads shared display options and configures the process-wide ImageLoader through
 * initImageLoader, all before any getView call loads a picture. getCount, getItem and getView all
 * read the same newsList, which setResult replaces and add appends to. getView reuses rows through
 * ViewHolder tags, so each branch sets the visibility of every view it touches to clear state left
 * by the row's previous item.
 */
package com.zenmeza.bwoer.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.bean.News;
import com.zenmeza.bwoer.tool.Options;

import java.io.File;
import java.util.List;

 /**
 * 推荐新闻列表适配器
 */
public class RecommandAdapter extends BaseAdapter {

	/**
	 * Built from the constructor's context and used in getView to inflate new rows.
	 */
	LayoutInflater inflater = null;
	/**
	 * Display options from Options.getListOptions, passed to every displayImage call in getView.
	 */
	DisplayImageOptions options;
	// 图片缓存类
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Backing data: the same list object the caller passed in, so add also appends into the
	 * caller's list.
	 */
	List<News> newsList;
	Context context;
	private static final String TAG = "RecommandAdapter";

	/**
	 * Order matters here: the inflater and options are set before initImageLoader configures the
	 * singleton that getView's displayImage calls depend on.
	 */
	public RecommandAdapter(Context context, List<News> recommendList) {
		// 赋值为list
		this.context = context;
		this.newsList = recommendList;
		inflater = LayoutInflater.from(context);
		// 图片初始化
		options = Options.getListOptions();
		initImageLoader(context);
	}

	/**
	 * 图片缓存
	 * 
	 * @param context
	 */
	public static void initImageLoader(Context context) {
		// Pictures are cached under a "qctt/Cache" directory that StorageUtils resolves for this
		// app. The configuration below downscales disc copies to at most 480 by 800 and stores
		// them as JPEG at quality 30. It runs three loader threads at lowered priority, serves the
		// most recent requests first (last in, first out) and names cache files by the MD5 hash of
		// the image URI.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"qctt/Cache");// 获取到缓存的目录地址
		Log.d("cacheDir", cacheDir.getPath());
		// 创建配置ImageLoader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 30, null)
				.threadPoolSize(3)
				// 线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				// 拒绝缓存多个图片
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				// 将保存的时候的URI名称用MD5加密
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new UnlimitedDiscCache(cacheDir))// 自定义缓存路径
				.writeDebugLogs().build();// 开始构建
		// The configuration takes effect only once init runs on the singleton, which the
		// imageLoader field and every other ImageLoader.getInstance() caller share.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 设置查询结果
	 * 
	 * @param result
	 */
	public void setResult(List<News> result) {
		// Swaps the list reference only; the list view shows the new rows once the adapter is
		// notified of a data change.
		newsList = result;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the view shows nothing instead of failing.
		return newsList == null ? 0 : newsList.size();
	}

	@Override
	public News getItem(int position) {
		// Returns null when the list is null or empty; otherwise position must lie in 0 to size
		// minus 1.
		return newsList == null || newsList.size() == 0 ? null : newsList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids shift when items are inserted before a row.
		return position;
	}
	
	/**
	 * 追加数据
	 * 
	 * @param infos
	 */
	public void add(List<News> infos) {

		// Appends in place to the backing list; the new rows appear after the list view is told
		// the data changed.
		newsList.addAll(infos);
	}
	
	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		
		// A first-time row is inflated and its child views are looked up once; a recycled row
		// reuses the holder stored in its tag.
		if (convertView == null) {
			// Inflated without a parent, so the row is not attached here; the list view attaches
			// it after getView returns.
			convertView = inflater.inflate(R.layout.item_item_item, null);
			holder = new ViewHolder();

			holder.tv_title = (TextView) convertView.findViewById(R.id.item_title);// 标题
			holder.right_image = (ImageView) convertView.findViewById(R.id.right_image);
			holder.item_image0 = (ImageView) convertView.findViewById(R.id.item_image_0);
			holder.item_image1 = (ImageView) convertView.findViewById(R.id.item_image_1);
			holder.item_image2 = (ImageView) convertView.findViewById(R.id.item_image_2);
			holder.item_image_layout = (LinearLayout) convertView.findViewById(R.id.item_image_layout);
			holder.large_image = (ImageView) convertView.findViewById(R.id.large_image);
			holder.image_hot = (ImageView) convertView.findViewById(R.id.image_hot);
			holder.image_tuijian = (ImageView) convertView.findViewById(R.id.image_tuijian);
			holder.image_zhuanti = (ImageView) convertView.findViewById(R.id.image_zhuanti);
			holder.iv_original = (ImageView) convertView.findViewById(R.id.image_original);
			holder.tv_publish_time = (TextView) convertView.findViewById(R.id.tv_publish_time);
			holder.img_comment_num = (ImageView) convertView.findViewById(R.id.iv_comment_num);
			holder.img_comment_num_1 = (ImageView) convertView.findViewById(R.id.iv_comment_num_1);
			holder.tv_comment_num = (TextView) convertView.findViewById(R.id.tv_comment_num);
			holder.tv_comment_num_1 = (TextView) convertView.findViewById(R.id.tv_comment_num_1);
			holder.iv_headline_person_1 = (ImageView) convertView.findViewById(R.id.iv_headline_person_1);
			holder.iv_headline_person = (ImageView) convertView.findViewById(R.id.iv_headline_person);
			// Storing the holder in the tag lets the else branch skip all findViewById lookups for
			// recycled rows.
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		News news = (News) getItem(position);

		holder.tv_publish_time.setText(news.getTime());
		// 是否为热门、推荐、专题或原创新闻
		String typeid = news.getTypeid();
		// Badge choice: "1" shows the hot badge, "2" the recommend badge, "3" the topic badge and
		// "4" the original badge, while "0" or an empty typeid hides all four. For example, typeid
		// "3" leaves only image_zhuanti visible.
		if (!TextUtils.isEmpty(typeid)) {
			if (typeid.equals("0")) {
				holder.image_hot.setVisibility(View.GONE);
				holder.image_tuijian.setVisibility(View.GONE);
				holder.image_zhuanti.setVisibility(View.GONE);
				holder.iv_original.setVisibility(View.GONE);
			} else if (typeid.equals("1")) {
				holder.image_hot.setVisibility(View.VISIBLE);
				holder.image_tuijian.setVisibility(View.GONE);
				holder.image_zhuanti.setVisibility(View.GONE);
				holder.iv_original.setVisibility(View.GONE);
			} else if (typeid.equals("2")) {
				holder.image_hot.setVisibility(View.GONE);
				holder.image_tuijian.setVisibility(View.VISIBLE);
				holder.image_zhuanti.setVisibility(View.GONE);
				holder.iv_original.setVisibility(View.GONE);
			} else if (typeid.equals("3")) {
				holder.image_hot.setVisibility(View.GONE);
				holder.image_tuijian.setVisibility(View.GONE);
				holder.image_zhuanti.setVisibility(View.VISIBLE);
				holder.iv_original.setVisibility(View.GONE);
			} else if(typeid.equals("4")){
				holder.image_hot.setVisibility(View.GONE);
				holder.image_tuijian.setVisibility(View.GONE);
				holder.image_zhuanti.setVisibility(View.GONE);
				holder.iv_original.setVisibility(View.VISIBLE);
			}
		} else {
			holder.image_hot.setVisibility(View.GONE);
			holder.image_tuijian.setVisibility(View.GONE);
			holder.image_zhuanti.setVisibility(View.GONE);
			holder.iv_original.setVisibility(View.GONE);
		}
		holder.tv_title.setText(news.getTitle());// 标题
		// Both comment-count text views get the same value because which one is visible depends on
		// the listtype branch below.
		holder.tv_comment_num.setText(news.getPingno());//评论数
		holder.tv_comment_num_1.setText(news.getPingno());
		// 进行显示判断
		String listtype = news.getListtype();// 显示图片的框架样式
		// ttno picks the row family, "0" for recommended rows and "1" for headline rows. listtype
		// then picks large picture ("1"), small right-side picture ("2") or three pictures ("3").
		String ttno = news.getTtno();
		
		Log.i(TAG, "ttno" + ttno);
		// Recommended rows never show either headline-person marker.
		if (ttno.equals("0")) {//推荐
			holder.iv_headline_person_1.setVisibility(View.GONE);
			holder.iv_headline_person.setVisibility(View.GONE);
			// For recommended rows, the large and three-picture modes show the comment views
			// without suffix, while the small mode shows the _1 pair instead.
			if (listtype.equals("1")) {//推荐  大图模式
				holder.item_image_layout.setVisibility(View.VISIBLE);
				holder.img_comment_num.setVisibility(View.VISIBLE);
				holder.img_comment_num_1.setVisibility(View.GONE);
				holder.tv_comment_num.setVisibility(View.VISIBLE);
				holder.tv_comment_num_1.setVisibility(View.GONE);
				String path = news.getLogo();
				holder.large_image.setVisibility(View.VISIBLE);
				holder.item_image0.setVisibility(View.GONE);
				holder.item_image1.setVisibility(View.GONE);
				holder.item_image2.setVisibility(View.GONE);
				holder.right_image.setVisibility(View.GONE);
				// displayImage loads asynchronously through the thread pool and caches configured
				// in initImageLoader.
				imageLoader.displayImage(path, holder.large_image, options);
			} else if (listtype.equals("2")) {//推荐 小图模式
				holder.img_comment_num.setVisibility(View.GONE);
				holder.img_comment_num_1.setVisibility(View.VISIBLE);
				holder.tv_comment_num.setVisibility(View.GONE);
				holder.tv_comment_num_1.setVisibility(View.VISIBLE);
				String iconPath = news.getLogo();
				// The right picture is hidden when the logo path is empty, but displayImage is
				// still called with that path below.
				if (TextUtils.isEmpty(iconPath)) {
					holder.right_image.setVisibility(View.GONE);
				} else {
					holder.right_image.setVisibility(View.VISIBLE);
				}
				// Hides the views that a previous large or three-picture row may have left visible
				// on this recycled row.
				holder.item_image_layout.setVisibility(View.GONE);
				holder.large_image.setVisibility(View.GONE);
				holder.item_image0.setVisibility(View.GONE);
				holder.item_image1.setVisibility(View.GONE);
				holder.item_image2.setVisibility(View.GONE);
				imageLoader.displayImage(iconPath, holder.right_image, options);
			} else if (listtype.equals("3")) {//推荐  三张图模式
				holder.img_comment_num.setVisibility(View.VISIBLE);
				holder.img_comment_num_1.setVisibility(View.GONE);
				holder.tv_comment_num.setVisibility(View.VISIBLE);
				holder.tv_comment_num_1.setVisibility(View.GONE);
				holder.right_image.setVisibility(View.GONE);
				holder.large_image.setVisibility(View.GONE);
				holder.item_image_layout.setVisibility(View.VISIBLE);
				holder.item_image0.setVisibility(View.VISIBLE);
				holder.item_image1.setVisibility(View.VISIBLE);
				holder.item_image2.setVisibility(View.VISIBLE);
				// Three-picture mode reads entries 0, 1 and 2 of the item's image list, so the
				// list needs at least three entries. A slot whose logo is empty skips loading.
				String path1 = getItem(position).getImagelist().get(0)
						.getLogo();
				Log.i(TAG, "我是position" + position);
				String path2 = getItem(position).getImagelist().get(1)
						.getLogo();
				String path3 = getItem(position).getImagelist().get(2)
						.getLogo();
				if (!TextUtils.isEmpty(path1)) {
					imageLoader.displayImage(path1, holder.item_image0, options);
				}
				if (!TextUtils.isEmpty(path2)) {
					imageLoader.displayImage(path2, holder.item_image1, options);
				}
				if (!TextUtils.isEmpty(path3)) {
					imageLoader.displayImage(path3, holder.item_image2, options);
				}
			}
		} else if (ttno.equals("1")) {
			// Both markers are hidden first, so a headline row whose listtype is not 1, 2 or 3
			// shows neither; each mode below then turns on the one it uses.
			holder.iv_headline_person_1.setVisibility(View.GONE);
			holder.iv_headline_person.setVisibility(View.GONE);
			// Headline rows hide every comment-count view. The large and three-picture modes show
			// iv_headline_person, and the small mode shows iv_headline_person_1.
			if (listtype.equals("1")) {//头条，大图模式
				holder.iv_headline_person_1.setVisibility(View.GONE);
				holder.iv_headline_person.setVisibility(View.VISIBLE);
				holder.item_image_layout.setVisibility(View.VISIBLE);
				holder.img_comment_num.setVisibility(View.GONE);
				holder.img_comment_num_1.setVisibility(View.GONE);
				holder.tv_comment_num.setVisibility(View.GONE);
				holder.tv_comment_num_1.setVisibility(View.GONE);
				String path = news.getLogo();
				holder.large_image.setVisibility(View.VISIBLE);
				holder.item_image0.setVisibility(View.GONE);
				holder.item_image1.setVisibility(View.GONE);
				holder.item_image2.setVisibility(View.GONE);
				holder.right_image.setVisibility(View.GONE);
				imageLoader.displayImage(path, holder.large_image, options);
			} else if (listtype.equals("2")) {//头条，小图模式
				holder.iv_headline_person_1.setVisibility(View.VISIBLE);
				holder.iv_headline_person.setVisibility(View.GONE);
				holder.img_comment_num.setVisibility(View.GONE);
				holder.img_comment_num_1.setVisibility(View.GONE);
				holder.tv_comment_num.setVisibility(View.GONE);
				holder.tv_comment_num_1.setVisibility(View.GONE);
				String iconPath = news.getLogo();
				if (TextUtils.isEmpty(iconPath)) {
					holder.right_image.setVisibility(View.GONE);
				} else {
					holder.right_image.setVisibility(View.VISIBLE);
				}
				holder.item_image_layout.setVisibility(View.GONE);
				holder.large_image.setVisibility(View.GONE);
				holder.item_image0.setVisibility(View.GONE);
				holder.item_image1.setVisibility(View.GONE);
				holder.item_image2.setVisibility(View.GONE);
				imageLoader.displayImage(iconPath, holder.right_image, options);
			} else if (listtype.equals("3")) {//头条，三张图模式
				holder.iv_headline_person_1.setVisibility(View.GONE);
				holder.iv_headline_person.setVisibility(View.VISIBLE);
				holder.img_comment_num.setVisibility(View.GONE);
				holder.img_comment_num_1.setVisibility(View.GONE);
				holder.tv_comment_num.setVisibility(View.GONE);
				holder.tv_comment_num_1.setVisibility(View.GONE);
				holder.right_image.setVisibility(View.GONE);
				holder.large_image.setVisibility(View.GONE);
				holder.item_image_layout.setVisibility(View.VISIBLE);
				holder.item_image0.setVisibility(View.VISIBLE);
				holder.item_image1.setVisibility(View.VISIBLE);
				holder.item_image2.setVisibility(View.VISIBLE);
				// Same three-entry requirement as the recommended three-picture mode.
				String path1 = getItem(position).getImagelist().get(0)
						.getLogo();
				Log.i(TAG, "我是position" + position);
				String path2 = getItem(position).getImagelist().get(1)
						.getLogo();
				String path3 = getItem(position).getImagelist().get(2)
						.getLogo();
				if (!TextUtils.isEmpty(path1)) {
					imageLoader.displayImage(path1, holder.item_image0, options);
				}
				if (!TextUtils.isEmpty(path2)) {
					imageLoader.displayImage(path2, holder.item_image1, options);
				}
				if (!TextUtils.isEmpty(path3)) {
					imageLoader.displayImage(path3, holder.item_image2, options);
				}
			}
		}
		// Returns the filled row, whether newly inflated or the recycled convertView.
		return convertView;
	}
	/**
	 * Holds the child views found once per inflated row; it is attached to the row through setTag.
	 */
	class ViewHolder {
		TextView tv_title;
		ImageView right_image;
		ImageView item_image0;
		ImageView item_image1;
		ImageView item_image2;
		ImageView image_hot;
		ImageView image_tuijian;
		ImageView image_zhuanti;
		ImageView iv_original;
		ImageView large_image;
		ImageView img_comment_num;
		ImageView img_comment_num_1;
		TextView tv_comment_num;
		TextView tv_comment_num_1;
		ImageView iv_headline_person_1;
		ImageView iv_headline_person;
		TextView tv_publish_time;
		LinearLayout item_image_layout;
	}

}
