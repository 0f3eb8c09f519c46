/*
 * Binds GoodArticle items to rows of R.layout.item_good_articles showing author name, time, title,
 * a read count and two images. The images load asynchronously through the shared ImageLoader with
 * the Options list settings. Rows are recycled through a ViewHolder tag. Each bind also installs a
 * click listener on the avatar that opens HeadClientInfoActivity for that article's user. The
 * caller owns the list and must notify the adapter after setResult or add.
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
import com.zenmeza.bwoer.bean.GoodArticle;
import com.zenmeza.bwoer.tool.Options;

import java.util.List;

public class GoodArticlesAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater = null;
	Activity activity;
	DisplayImageOptions options;
	List<GoodArticle> goodArticleList;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public GoodArticlesAdapter(Context context, List<GoodArticle> goodArticleList) {
		this.context = context;
		this.goodArticleList = goodArticleList;
		
		inflater = LayoutInflater.from(context);
		options  = Options.getListOptions();
	}

	public void setResult(List<GoodArticle> result) {
		this.goodArticleList = result;
	}

	@Override
	public int getCount() {
		return goodArticleList == null ? 0 : goodArticleList.size();
	}

	@Override
	public GoodArticle getItem(int position) {
		return goodArticleList != null && goodArticleList.size()!=0 ? goodArticleList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void add(List<GoodArticle> infos) {
		// Appends into the current list, so this needs a non-null list from the constructor or
		// setResult.
		goodArticleList.addAll(infos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;
		// Only a fresh row runs the findViewById lookups; a recycled row reuses the holder stored
		// in its tag.
		if(view == null) {
			view = inflater.inflate(R.layout.item_good_articles, null);
			holder = new ViewHolder();
			holder.iv_head_pic  = (ImageView) view.findViewById(R.id.iv_head_pic);
			holder.iv_right_image = (ImageView) view.findViewById(R.id.iv_right_image);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
			holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
			holder.tv_comments_num = (TextView) view.findViewById(R.id.tv_comments_num);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		
		GoodArticle goodArticle = getItem(position);
		holder.tv_name.setText(goodArticle.getUsername());
		holder.tv_time.setText(goodArticle.getCreate_time());
		holder.tv_title.setText(goodArticle.getTitle());
		// The count is turned into text by string concatenation with a fixed suffix; a count of 12
		// becomes "12阅".
		holder.tv_comments_num.setText(goodArticle.getComments_count()+"阅");
		String user_pic_path = goodArticle.getUser_pic();
		
		// Each image is set on both branches because a recycled row would otherwise keep the
		// previous article's picture when this article has no URL.
		if(!TextUtils.isEmpty(user_pic_path)){
			imageLoader.displayImage(user_pic_path, holder.iv_head_pic, options);
		}else {
			holder.iv_head_pic.setImageResource(R.drawable.img_head_pic);
		}
		
		String img_path = goodArticle.getTitle_pic();
		
		if(!TextUtils.isEmpty(img_path)) {
			imageLoader.displayImage(img_path, holder.iv_right_image, options);
		}else {
			holder.iv_right_image.setImageResource(R.drawable.default_item);
		}
		
		// Captured as a final local so the listener sends this row's user id. Each bind replaces
		// the previous listener on a recycled row.
		final String ttkeid = goodArticle.getUserid();
		holder.iv_head_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HeadClientInfoActivity.class);
				intent.putExtra("ttkeid", ttkeid);
				// The adapter holds a plain Context, and starting an activity from a non-Activity
				// context requires FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});

        return view;
	}
	
	class ViewHolder {
		ImageView iv_head_pic;
		TextView tv_name;
		TextView tv_time;
		TextView tv_title;
		TextView tv_comments_num;
		ImageView iv_right_image;
	}
}
