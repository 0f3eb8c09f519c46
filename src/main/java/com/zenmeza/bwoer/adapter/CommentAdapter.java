/*
 * Binds Comment rows to item_comment views, reusing each row's looked-up child views through a
 * ViewHolder stored as the view's tag. Head pictures go through the shared ImageLoader with
 * OptionsCircle's list options. The list can be swapped with setResult or extended with add;
 * neither calls notifyDataSetChanged, so the caller must do it afterwards.
 */
package com.zenmeza.bwoer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.bean.Comment;
import com.zenmeza.bwoer.tool.OptionsCircle;

import java.util.List;

/**
 * 评论列表适配器: 头像、昵称、内容、时间
 */
public class CommentAdapter extends BaseAdapter {

	LayoutInflater inflater = null;
	DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	List<Comment> commentList;
	Context context;

	public CommentAdapter(Context context, List<Comment> commentList) {
		this.context = context;
		this.commentList = commentList;
		inflater = LayoutInflater.from(context);
		options = OptionsCircle.getListOptions();
	}

	/**
	 * 设置查询结果
	 */
	public void setResult(List<Comment> result) {
		// Replaces the reference, so later add calls append to the new list.
		commentList = result;
	}

	/**
	 * 追加数据
	 */
	public void add(List<Comment> infos) {
		// Changes the current list in place, so that list must be mutable and not null.
		commentList.addAll(infos);
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows.
		return commentList == null ? 0 : commentList.size();
	}

	@Override
	public Comment getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The tag set below lets a recycled view skip these findViewById calls.
			convertView = inflater.inflate(R.layout.item_comment, null);
			holder = new ViewHolder();
			holder.iv_head_pic = (ImageView) convertView.findViewById(R.id.iv_head_pic);
			holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_publish_time = (TextView) convertView.findViewById(R.id.tv_publish_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Comment comment = getItem(position);
		holder.tv_nickname.setText(comment.getUsername());
		holder.tv_content.setText(comment.getText());
		holder.tv_publish_time.setText(comment.getCreate_time());
		// The image view gets the new url on every bind, so a recycled row does not keep the
		// previous head picture.
		imageLoader.displayImage(comment.getUser_pic(), holder.iv_head_pic, options);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_head_pic;
		TextView tv_nickname;
		TextView tv_content;
		TextView tv_publish_time;
	}
}
