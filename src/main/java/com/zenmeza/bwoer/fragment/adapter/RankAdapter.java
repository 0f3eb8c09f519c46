/*
 * Binds Rank entries to item_rank rows showing the nickname, ranking number, level and award, plus
 * an avatar. The avatar is loaded through the shared ImageLoader with the circle options from
 * OptionsCircle. The row at position 0 shows a trophy image instead of its ranking number,
 * whatever that number is. Rows are recycled through a ViewHolder kept in the view tag, and a null
 * list counts as empty.
 */
package com.zenmeza.bwoer.fragment.adapter;

import android.app.Activity;
import android.content.Context;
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
import com.zenmeza.bwoer.bean.Rank;
import com.zenmeza.bwoer.tool.OptionsCircle;

import java.util.List;

public class RankAdapter extends BaseAdapter {
	LayoutInflater inflater = null;
	Context context;
	List<Rank> rankList;
	Activity activity;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public RankAdapter(Context context, List<Rank> rankList) {
		this.context = context;
		this.rankList = rankList;
		inflater = LayoutInflater.from(context);
		options = OptionsCircle.getListOptions();
	}

	public void setResult(List<Rank> results) {
		this.rankList = results;
	}

	@Override
	public int getCount() {
		return rankList == null ? 0 : rankList.size();
	}

	@Override
	public Rank getItem(int position) {
		// Null comes back only for a null or empty list; other out-of-range positions throw from
		// List.get.
		return rankList == null || rankList.size() == 0 ? null : rankList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends to the current list in place, whereas setResult replaces the reference.
	 */
	public void add(List<Rank> infos) {
		rankList.addAll(infos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_rank, null);
			holder = new ViewHolder();
			holder.iv_head_pic = (ImageView) convertView
					.findViewById(R.id.iv_head_pic);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_rank_num = (TextView) convertView
					.findViewById(R.id.tv_rank_num);
			holder.tv_level = (TextView) convertView
					.findViewById(R.id.tv_level);
			holder.tv_bonus = (TextView) convertView
					.findViewById(R.id.tv_bonus);
			holder.iv_rank_top = (ImageView) convertView
					.findViewById(R.id.iv_rank_top);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 显示第一名的奖杯
		if(position == 0){
			// Both views are set in each branch because a recycled row that was once at position 0
			// would otherwise keep the trophy and hide the number.
			holder.iv_rank_top.setVisibility(View.VISIBLE);
			holder.tv_rank_num.setVisibility(View.GONE);
		}else{
			holder.iv_rank_top.setVisibility(View.GONE);
			holder.tv_rank_num.setVisibility(View.VISIBLE);
		}
		Rank rank = getItem(position);
		holder.tv_name.setText(rank.getNickname());
		holder.tv_rank_num.setText(rank.getRanking_no());
		holder.tv_level.setText(rank.getLevel());
		holder.tv_bonus.setText(rank.getMoney_award());

		String path = rank.getHeadpic();
		if (!TextUtils.isEmpty(path)) {
			imageLoader.displayImage(path, holder.iv_head_pic, options);
		} else {
			// The bundled img_head_pic drawable stands in when there is no avatar URL, which also
			// clears any avatar left on a recycled row.
			holder.iv_head_pic.setImageResource(R.drawable.img_head_pic);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_head_pic, iv_rank_top;
		TextView tv_name, tv_rank_num, tv_level, tv_bonus;
	}

}
