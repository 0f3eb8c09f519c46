/*
 * Binds ClientHomeInfo items to R.layout.item_listview rows and picks one of three layouts per
 * item from how many title pictures it has: none, a single right-hand picture, or a row of three.
 * Each bind reads a per-item flag from the "config" shared preferences to gray out titles already
 * marked read. It also maps the item's cornermark code to a badge drawable. Rows are recycled
 * through a ViewHolder tag, so every layout branch resets the visibility of the views the other
 * branches show. The caller owns the list and must notify the adapter after setResult or add.
 */
package com.zenmeza.bwoer.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.bean.ClientHomeInfo;
import com.zenmeza.bwoer.tool.Options;

import java.util.List;

public class HeadClientInfoAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater = null;
	DisplayImageOptions options;
	List<ClientHomeInfo> clientInfo;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public HeadClientInfoAdapter(Context context, List<ClientHomeInfo> clientInfo) {
		this.context = context;
		this.clientInfo = clientInfo;
		inflater = LayoutInflater.from(context);
		options  = Options.getListOptions();
	}

	public void setResult(List<ClientHomeInfo> result) {
		this.clientInfo = result;
	}

	@Override
	public int getCount() {
		return clientInfo == null ? 0 : clientInfo.size();
	}

	@Override
	public ClientHomeInfo getItem(int position) {
		// Null for a null or empty list; otherwise a position outside 0..getCount()-1 throws from
		// List.get.
		return clientInfo != null && clientInfo.size()!=0 ? clientInfo.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they are not stable across setResult or add.
		return position;
	}
	
	public void add(List<ClientHomeInfo> infos) {
		// Needs a non-null list, since it appends into the current one.
		clientInfo.addAll(infos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;
		// Only a fresh row runs the findViewById lookups; a recycled row reuses the holder stored
		// in its tag.
		if(view == null) {
			view = inflater.inflate(R.layout.item_listview, null);
			holder = new ViewHolder();
			holder.tv_title  = (TextView) view.findViewById(R.id.item_title);
			holder.right_image = (ImageView) view.findViewById(R.id.right_image);
			holder.item_image0 = (ImageView) view.findViewById(R.id.item_image_0);
			holder.item_image1 = (ImageView) view.findViewById(R.id.item_image_1);
			holder.item_image2 = (ImageView) view.findViewById(R.id.item_image_2);
			holder.item_image_layout = (LinearLayout) view.findViewById(R.id.item_image_layout);
			holder.rl_single_pic = (RelativeLayout) view.findViewById(R.id.rl_single_pic);
			holder.ll_more_pics = (RelativeLayout) view.findViewById(R.id.ll_more_pics);
			
			holder.tv_time_one = (TextView) view.findViewById(R.id.tv_time_one);
			holder.tv_comments_count_one = (TextView) view.findViewById(R.id.tv_comments_count_one);
			holder.tv_comment_num_3 = (TextView) view.findViewById(R.id.tv_comment_num_3);
			holder.tv_more_pics_time = (TextView) view.findViewById(R.id.tv_more_pics_time);
			
			holder.iv_cornermark = (ImageView) view.findViewById(R.id.iv_cornermark);
			holder.iv_3_cornermark = (ImageView) view.findViewById(R.id.iv_3_cornermark);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		
		ClientHomeInfo clientHomeInfo = getItem(position);
		holder.tv_title.setText(clientHomeInfo.getTitle());
		
		// already read items are shown with a gray title
		String infoid = clientHomeInfo.getInfoid();
		// The key is the item's infoid, and items never marked read the default false.
		boolean isVisited = context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean(infoid, false);
		// Both colors are set explicitly because a recycled row may still carry the gray of a
		// previously read item.
		if(isVisited) {
			holder.tv_title.setTextColor(Color.GRAY);
		} else {
			holder.tv_title.setTextColor(Color.BLACK);
		}
		
		// getTitle_pic is dereferenced without a check, so this requires a non-null picture list;
		// its size then selects the layout below.
		int size = clientHomeInfo.getTitle_pic().size();
		String time = clientHomeInfo.getCreate_time();
		String comments_count = clientHomeInfo.getComments_count();
		String cornerMark = clientHomeInfo.getCornermark();
		// only layouts for one or three pictures exist; anything else is shown without pictures
		if((size>1 && size<3)||size>3) {
			// After this step size can only be 0, 1 or 3. For example, 2 pictures and 5 pictures
			// both become 0, while 1 and 3 keep their own layouts.
			size = 0;
		}
		String fPath;
		switch (size) {
		// No pictures: hides the single-picture block, the right image and the three-image row.
		// The time and comment count go into the views shared with the three-picture layout.
		case 0:
			holder.iv_3_cornermark.setVisibility(View.VISIBLE);
			holder.rl_single_pic.setVisibility(View.GONE);
		
			holder.right_image.setVisibility(View.GONE);
			holder.item_image_layout.setVisibility(View.GONE);
			
			holder.tv_comment_num_3.setVisibility(View.VISIBLE);
			holder.tv_more_pics_time.setVisibility(View.VISIBLE);
			
			// Codes "1" through "6" each select a badge drawable, and any other value gets
			// img_cornermak_invisible. The same mapping repeats for the other layouts, on
			// iv_cornermark or iv_3_cornermark.
			if(cornerMark.equals("1")) {  
				holder.iv_3_cornermark.setImageResource(R.drawable.img_hot);
			}else if(cornerMark.equals("2")) {
				holder.iv_3_cornermark.setImageResource(R.drawable.img_recommend);
			}else if(cornerMark.equals("3")) {
				holder.iv_3_cornermark.setImageResource(R.drawable.img_subject);
			}else if(cornerMark.equals("4")) {
				holder.iv_3_cornermark.setImageResource(R.drawable.img_orginal);
			}else if(cornerMark.equals("5")) {
				holder.iv_3_cornermark.setImageResource(R.drawable.img_head_client);
			}else if(cornerMark.equals("6")) {
				holder.iv_3_cornermark.setImageResource(R.drawable.img_tuiguang);
			}else{
				holder.iv_3_cornermark.setImageResource(R.drawable.img_cornermak_invisible);
			}
			if(!TextUtils.isEmpty(comments_count)) {
				// The comment count is shown only when non-empty; a count of "8" gives the text
				// "评论8".
				holder.tv_comment_num_3.setText("评论"+comments_count);
			}
			holder.tv_more_pics_time.setText(time);
			break;
		// One picture: only the first entry's URL is used, shown in right_image beside the title.
		// The badge, time and count move into the single-picture block.
		case 1:
			fPath = clientHomeInfo.getTitle_pic().get(0).getPic_url();
			holder.iv_3_cornermark.setVisibility(View.GONE);
			holder.iv_cornermark.setVisibility(View.VISIBLE);
			if(cornerMark.equals("1")) {  
				holder.iv_cornermark.setImageResource(R.drawable.img_hot);
			}else if(cornerMark.equals("2")) {
				holder.iv_cornermark.setImageResource(R.drawable.img_recommend);
			}else if(cornerMark.equals("3")) {
				holder.iv_cornermark.setImageResource(R.drawable.img_subject);
			}else if(cornerMark.equals("4")) {
				holder.iv_cornermark.setImageResource(R.drawable.img_orginal);
			}else if(cornerMark.equals("5")) {
				holder.iv_cornermark.setImageResource(R.drawable.img_head_client);
			}else if(cornerMark.equals("6")) {
				holder.iv_cornermark.setImageResource(R.drawable.img_tuiguang);
			}else{
				holder.iv_cornermark.setImageResource(R.drawable.img_cornermak_invisible);
			}
			holder.rl_single_pic.setVisibility(View.VISIBLE);
			holder.tv_comment_num_3.setVisibility(View.GONE);
			holder.tv_more_pics_time.setVisibility(View.GONE);
			if(!TextUtils.isEmpty(comments_count)) {
				holder.tv_comments_count_one.setText("评论"+comments_count);
			}
			holder.tv_time_one.setText(time);
			
			holder.item_image_layout.setVisibility(View.GONE);
			holder.right_image.setVisibility(View.VISIBLE);
			// displayImage runs on every bind, so a recycled ImageView is rebound to this item's
			// URL.
			imageLoader.displayImage(fPath, holder.right_image, options);

			break;
		// Three pictures: the first three entries fill item_image0, item_image1 and item_image2 in
		// order. The list has exactly three entries here, because a size of 3 is left unchanged by
		// the step above.
		case 3:
			fPath = clientHomeInfo.getTitle_pic().get(0).getPic_url();
			holder.iv_3_cornermark.setVisibility(View.VISIBLE);
			holder.right_image.setVisibility(View.GONE);
			holder.rl_single_pic.setVisibility(View.GONE);
			holder.item_image_layout.setVisibility(View.VISIBLE);
			
			holder.tv_comment_num_3.setVisibility(View.VISIBLE);
			holder.tv_more_pics_time.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(comments_count)) {
				holder.tv_comment_num_3.setText("评论"+comments_count);
			}
			holder.tv_more_pics_time.setText(time);
			
			if(cornerMark.equals("1")) {  
				holder.iv_3_cornermark.setImageResource(R.drawable.img_hot);
			}else if(cornerMark.equals("2")) {
				holder.iv_3_cornermark.setImageResource(R.drawable.img_recommend);
			}else if(cornerMark.equals("3")) {
				holder.iv_3_cornermark.setImageResource(R.drawable.img_subject);
			}else if(cornerMark.equals("4")) {
				holder.iv_3_cornermark.setImageResource(R.drawable.img_orginal);
			}else if(cornerMark.equals("5")) {
				holder.iv_3_cornermark.setImageResource(R.drawable.img_head_client);
			}else if(cornerMark.equals("6")) {
				holder.iv_3_cornermark.setImageResource(R.drawable.img_tuiguang);
			}else{
				holder.iv_3_cornermark.setImageResource(R.drawable.img_cornermak_invisible);
			}
		
			String sPath = clientHomeInfo.getTitle_pic().get(1).getPic_url();
			String tPath = clientHomeInfo.getTitle_pic().get(2).getPic_url();

			imageLoader.displayImage(fPath, holder.item_image0, options);
			imageLoader.displayImage(sPath, holder.item_image1, options);
			imageLoader.displayImage(tPath, holder.item_image2, options);
			break;
		default:
			break;
		}
		
        return view;
	}
	
	class ViewHolder {
		TextView tv_publish_time;
		TextView tv_comment_num;
		TextView tv_comment_num_1;
		TextView tv_title;
		ImageView right_image;
		ImageView item_image0;
		ImageView item_image1;
		ImageView item_image2;
		LinearLayout item_image_layout;
		ImageView iv_headline_person;
		ImageView iv_headline_person_1;
		ImageView img_comment_num;
		ImageView img_comment_num_1;
		ImageView large_image;
		ImageView iv_original;
		RelativeLayout rl_single_pic;
		RelativeLayout ll_more_pics;
		TextView tv_time_one;
		TextView tv_comments_count_one;
		TextView tv_comment_num_3;
		TextView tv_more_pics_time;
		ImageView iv_cornermark;
		ImageView iv_3_cornermark;
	}
}
