/*
 * Binds a list of NewsInfo items to ListView rows that show only the item's title. Each row
 * inflates R.layout.item_listview once and caches its child views in a ViewHolder stored as the
 * row's tag. The list reference is shared with the caller: setResult swaps it and add appends to
 * it. Neither calls notifyDataSetChanged, so the caller must do that afterwards for the list to
 * redraw.
 */
package com.zenmeza.bwoer.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.bean.NewsInfo;
import com.zenmeza.bwoer.tool.Options;

import java.util.List;

public class CommonAdapter2 extends BaseAdapter {
	
	private static final String TAG = "CommonAdapter2";
	Context context;
	LayoutInflater inflater = null;
	DisplayImageOptions options;
	
	Activity activity;
	List<NewsInfo> clientInfo;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();


	public CommonAdapter2(Context context, List<NewsInfo> clientInfo) {
		this.context = context;
		this.clientInfo = clientInfo;
		
		inflater = LayoutInflater.from(context);
		options  = Options.getListOptions();
	}

	public void setResult(List<NewsInfo> result) {
		this.clientInfo = result;
	}

	@Override
	public int getCount() {
		return clientInfo == null ? 0 : clientInfo.size();
	}

	@Override
	public NewsInfo getItem(int position) {
		// Yields null for a null or empty list; otherwise List.get is used directly, so a position
		// outside 0..getCount()-1 throws.
		return clientInfo != null && clientInfo.size()!=0 ? clientInfo.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they shift whenever setResult or add changes the list.
		return position;
	}
	
	public void add(List<NewsInfo> infos) {
		// Appends into the current list, so this needs a non-null list from the constructor or
		// setResult.
		clientInfo.addAll(infos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;
		// A null convertView means no row is available for reuse. A recycled row already carries
		// its ViewHolder as tag, which skips the findViewById lookups.
		if(view == null) {
			view = inflater.inflate(R.layout.item_listview, null);
			holder = new ViewHolder();
			holder.tv_title  = (TextView) view.findViewById(R.id.item_title);
			holder.right_image = (ImageView) view.findViewById(R.id.right_image);
			holder.item_image0 = (ImageView) view.findViewById(R.id.item_image_0);
			holder.item_image1 = (ImageView) view.findViewById(R.id.item_image_1);
			holder.item_image2 = (ImageView) view.findViewById(R.id.item_image_2);
			holder.item_image_layout = (LinearLayout) view.findViewById(R.id.item_image_layout);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		
		NewsInfo newsInfo = getItem(position);
		holder.tv_title.setText(newsInfo.getTitle());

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
	}
}
