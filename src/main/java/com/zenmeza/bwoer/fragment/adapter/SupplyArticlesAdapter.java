/*
 * Feeds a ListView with HeadLineGuest rows showing the poster, the creation and remaining time,
 * the text and a money amount. getView recycles rows through ViewHolder and loads the avatar in
 * circular form with the shared ImageLoader, falling back to a drawable when there is no avatar
 * path. It wires two clicks: the avatar opens the poster's profile by user id. The share icon
 * stores the item's text and link in the title and url fields, which showShare then reads to build
 * the share dialog.
 */
package com.zenmeza.bwoer.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.activity.HeadClientInfoActivity;
import com.zenmeza.bwoer.bean.HeadLineGuest;
import com.zenmeza.bwoer.sharesdk.OnekeyShare;
import com.zenmeza.bwoer.sharesdk.ShareContentCustomizeDemo;
import com.zenmeza.bwoer.tool.OptionsCircle;

import java.util.List;

public class SupplyArticlesAdapter extends BaseAdapter{
	Context context;
	List<HeadLineGuest> headLineList;
	LayoutInflater inflater = null;
	DisplayImageOptions options;	//圆角图片显示
	/**
	 * This adapter never calls init on the loader, so the loader must already be initialised
	 * before any avatar is displayed.
	 */
	protected ImageLoader imageLoader=ImageLoader.getInstance();
	Activity activity;
	/**
	 * title and url are set by a share click just before showShare reads them, so they hold the
	 * values of the row shared last.
	 */
	String title;
	String url;
	
	
	public SupplyArticlesAdapter(Context context, List<HeadLineGuest> headLineList) {
		this.context=context;
		this.headLineList=headLineList;
		inflater = LayoutInflater.from(context);
		options=OptionsCircle.getListOptions();
	}
	
	/**
	 * Replaces the list reference without redrawing; call notifyDataSetChanged afterwards.
	 */
	public void setResult(List<HeadLineGuest> result)
	{
		this.headLineList=result;
	}
	
	
	@Override
	public int getCount() {
		return headLineList == null ? 0 : headLineList.size();
	}

	@Override
	public HeadLineGuest getItem(int position) {
		// Returns null for a null or empty list; otherwise position must lie within the list.
		return headLineList != null && headLineList.size() != 0 ? headLineList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends in place to the current list, which must be non-null and mutable.
	 */
	public void add(List<HeadLineGuest> infos) {
		headLineList.addAll(infos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		// A new row is inflated once and its views are cached in the tag; recycled rows reuse the
		// holder.
		if (view == null) {
			view = inflater.inflate(R.layout.item_supply_articles, null);
			holder = new ViewHolder();
			holder.iv_head_pic=(ImageView) view.findViewById(R.id.iv_head_pic);
			holder.iv_share=(ImageView) view.findViewById(R.id.iv_share);
			holder.tv_name=(TextView) view.findViewById(R.id.tv_name);
			holder.tv_time=(TextView) view.findViewById(R.id.tv_time);
			holder.tv_title=(TextView) view.findViewById(R.id.tv_title);
			holder.tv_price=(TextView) view.findViewById(R.id.tv_price);
			holder.tv_day_time=(TextView) view.findViewById(R.id.tv_day_time);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		final HeadLineGuest headLineGuest = getItem(position);
		holder.tv_name.setText(headLineGuest.getUsername());
		holder.tv_time.setText(headLineGuest.getCreate_time());
		holder.tv_day_time.setText(headLineGuest.getRemaining_time());
		holder.tv_title.setText(headLineGuest.getText());
		holder.tv_price.setText(headLineGuest.getMoney());
		
		String path = headLineGuest.getUser_pic();			//头像图片路径
		
		if (!TextUtils.isEmpty(path)) {
			imageLoader.displayImage(path, holder.iv_head_pic, options);
		} else {
			holder.iv_head_pic.setImageResource(R.drawable.img_head_pic);
		}
		
		// Captured for each bind, so the listener opens the profile of the item now shown, passed
		// as the ttkeid extra; a recycled row gets a new listener on every bind.
		final String ttkeid=headLineGuest.getUserid();
		//头像点击监听
		holder.iv_head_pic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, HeadClientInfoActivity.class);
				intent.putExtra("ttkeid", ttkeid);//ttkeid
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
				
		holder.iv_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both fields must be set first, because showShare reads them rather than taking
				// arguments.
				title = headLineGuest.getText();
				url=headLineGuest.getInfo_open_url();
				showShare(false, null, false);
			}
		});
		
		
		return view;
	}
		

	// 分享功能
	private void showShare(boolean silent, String platform,
			boolean captureView) {
		// Uses the stored url as the title link, the link and the site link, and uses the title
		// with the url appended without a separator as the body. silent is passed on, a non-null
		// platform preselects the target, and ShareContentCustomizeDemo is set as the per-platform
		// content callback.
		OnekeyShare oks = new OnekeyShare();
		// notification icon and text for Android
		oks.setNotification(R.drawable.icon, context.getString(R.string.app_name));
		// address is the receive phone number
		oks.setAddress("12345678901");
		// title used for some platform, email, short message, etc
		oks.setTitle(title);
		// title URL used for Sina Weibo, etc
		oks.setTitleUrl(url);
		// text is weibo content
		oks.setText(title+url);
		// imageURL used for some platform
		oks.setImageUrl("http://www.share-site.example/images/72.png");
		// url is link
		oks.setUrl(url);
		// site used for QQ zone sharing
		oks.setSiteUrl(url);
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setDialogMode();
		// For QZone and WeChat moments that can send image only,
		// Or Sina Weibo that can share text and other multimedia files
		// at once.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.show(context);
	}

	
	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView iv_head_pic,iv_share;
		TextView tv_name, tv_day_time,tv_title,tv_price,tv_time;
	}
}
