/*
 * Binds HeadLineGuest items to R.layout.item_headline_guest rows showing the user's name, time,
 * remaining time, text and money. The avatar loads through the shared ImageLoader with
 * OptionsCircle list settings. Each bind installs two click listeners. The avatar opens
 * HeadClientInfoActivity for the row's user. The share icon copies the row's text and open-URL
 * into the adapter's title and url fields, then calls showShare, which builds a OnekeyShare from
 * those fields. The caller must notify the adapter after setResult or add.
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

public class HeadLinePersonAdapter extends BaseAdapter {
	/**
	 * Assigned by the share-icon listener just before showShare reads them, so they hold the
	 * values of the row whose share icon was tapped last; all rows share them.
	 */
	String title;
	String url;
	Context context;
	LayoutInflater inflater = null;
	DisplayImageOptions options;
	
	Activity activity;
	List<HeadLineGuest> headLineList;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public HeadLinePersonAdapter(Context context, List<HeadLineGuest> headLineList) {
		this.context = context;
		this.headLineList = headLineList;
		
		inflater = LayoutInflater.from(context);
		options  = OptionsCircle.getListOptions();
	}

	public void setResult(List<HeadLineGuest> result) {
		this.headLineList = result;
	}

	@Override
	public int getCount() {
		return headLineList == null ? 0 : headLineList.size();
	}

	@Override
	public HeadLineGuest getItem(int position) {
		// Null for a null or empty list; an out-of-range position throws from List.get.
		return headLineList != null && headLineList.size()!=0 ? headLineList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void add(List<HeadLineGuest> infos) {
		headLineList.addAll(infos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;
		if(view == null) {
			view = inflater.inflate(R.layout.item_headline_guest, null);
			holder = new ViewHolder();
			holder.iv_head_pic  = (ImageView) view.findViewById(R.id.iv_head_pic);
			holder.iv_share  = (ImageView) view.findViewById(R.id.iv_share);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
			holder.tv_day_time = (TextView) view.findViewById(R.id.tv_day_time);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		
		// Declared final so both listeners below capture this row's item. A recycled row gets new
		// listeners on each bind, replacing these.
		final HeadLineGuest headLineGuest = getItem(position);
		holder.tv_name.setText(headLineGuest.getUsername());
		holder.tv_time.setText(headLineGuest.getCreate_time());
		holder.tv_day_time.setText(headLineGuest.getRemaining_time());
		holder.tv_title.setText(headLineGuest.getText());
		holder.tv_price.setText(headLineGuest.getMoney());
		String path = headLineGuest.getUser_pic();
		final String userid = headLineGuest.getUserid();
		if(!TextUtils.isEmpty(path)){
			imageLoader.displayImage(path, holder.iv_head_pic, options);
		}else {
			holder.iv_head_pic.setImageResource(R.drawable.img_head_pic);
		}
		 
		holder.iv_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				title = headLineGuest.getText();
				url = headLineGuest.getInfo_open_url();
				// Not silent, no platform preselected and no view capture. Title and url must be
				// assigned first because showShare reads the fields.
				showShare(false, null, false);
			}
		});
		
		holder.iv_head_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HeadClientInfoActivity.class);
				intent.putExtra("ttkeid", userid);
				// Needed because context is a plain Context, not necessarily an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});

        return view;
	}
	
	class ViewHolder {
		ImageView iv_head_pic;
		ImageView iv_share;
		TextView tv_name;
		TextView tv_time;
		TextView tv_title;
		TextView tv_price;
		TextView tv_day_time;
	}
	
	/**
	 * Configures a OnekeyShare from the title and url fields and shows it on context; platform is
	 * applied only when non-null.
	 */
	private void showShare(boolean silent, String platform, boolean captureView) {
		final OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.icon, context.getString(R.string.app_name));
		oks.setAddress("12345678901");
		oks.setTitle(title);
		oks.setTitleUrl(url);
		// Title and url are joined with no separator, so title "News" and url "u" give "Newsu".
		oks.setText(title+url);
		oks.setImageUrl("http://www.news.example/images/72.png");

		oks.setUrl(url);
      	oks.setSiteUrl(url);
		
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}

		// 只使用传统view的模式
		oks.setDialogMode();

		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());

		oks.show(context);
	}
}
