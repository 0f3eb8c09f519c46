/*
 * Binds a list of Snippet items to item_pretty_pictures rows. Each row shows the comment count and
 * the text. When the item has a picture URL, the row also sizes the image view and loads the
 * picture through the shared ImageLoader with the list display options. setResult replaces the
 * backing list and add appends to it in place; getCount and getItem treat a null list as empty.
 * Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.zenmeza.bwoer.fragment.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.bean.Snippet;
import com.zenmeza.bwoer.tool.Options;
import com.zenmeza.bwoer.tool.ScreenSizeUtil;

import java.util.List;

/**
 * Picture list adapter. Each row shows the comment count, the text and a picture if it has one.
 * The picture is 150dp high and as wide as the screen minus a 12dp margin.
 */
public class PrettyPicturesAdapter extends BaseAdapter {
	LayoutInflater inflater = null;
	Context context;
	List<Snippet> picList;
	Activity activity;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	public PrettyPicturesAdapter(Context context, List<Snippet> picList) {
		this.context = context;
		this.picList = picList;
		inflater = LayoutInflater.from(context);
		options = Options.getListOptions();
	}

	/**
	 * Only swaps the list reference; nothing here calls notifyDataSetChanged, so the list redraws
	 * only when the caller triggers it.
	 */
	public void setResult(List<Snippet> results) {
		this.picList = results;
	}

	@Override
	public int getCount() {
		return picList == null ? 0 : picList.size();
	}

	@Override
	public Snippet getItem(int position) {
		// Null comes back only for a null or empty list; any other out-of-range position makes
		// List.get throw IndexOutOfBoundsException.
		return picList == null || picList.size() == 0 ? null : picList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void add(List<Snippet> infos) {
		picList.addAll(infos);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row has its three child views looked up once and cached in a ViewHolder; a
		// recycled convertView already carries that holder in its tag, so findViewById runs only
		// for new rows.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_pretty_pictures, null);
			holder = new ViewHolder();
			holder.iv_content = (ImageView) convertView
					.findViewById(R.id.iv_content);
			holder.tv_comments_num = (TextView) convertView
					.findViewById(R.id.tv_comments_num);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Snippet snippet = getItem(position);
		holder.tv_comments_num.setText(snippet.getComments_count());
		holder.tv_content.setText(snippet.getText());

		String picPath = snippet.getPic_url();
		// Visibility is set in both branches because a recycled row may still be in the previous
		// item's picture state.
		if (!TextUtils.isEmpty(picPath)) {
			holder.iv_content.setVisibility(View.VISIBLE);
			float dpHeight = 150;
			float dpWidth;

			String widthStr = snippet.getWidth();
			String heightStr = snippet.getHeight();
			// Float.parseFloat throws NumberFormatException for a non-numeric string and
			// NullPointerException for null, so any item with a picture URL needs numeric width
			// and height strings.
			float height = Float.parseFloat(heightStr);
			float width = Float.parseFloat(widthStr);
			dpWidth = (width / height) * dpHeight;

			// 根据实际屏幕尺寸将宽高由dp转为px
			float pxWidth = ScreenSizeUtil.Dp2Px(context, dpWidth);
			float pxHeight = ScreenSizeUtil.Dp2Px(context, dpHeight);

			// 根据屏幕宽度减去边距计算图片宽度(px)
			int ScreenWidth = ScreenSizeUtil.getScreenWidth(context);
			float dpScreenWidth = ScreenSizeUtil.Px2Dp(context, ScreenWidth);
			float dpImage_item_margin = 12;
			// The box width follows the screen, not the picture: a screen 360dp wide gives a box
			// 348dp wide and 150dp high, and both sides are converted to pixels before the layout
			// params are built.
			float pxImage_item_width = ScreenSizeUtil.Dp2Px(context,
					dpScreenWidth - dpImage_item_margin);

			// 重新设置图片的大小
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					(int) pxImage_item_width, (int) pxHeight);
			// New params replace whatever size a recycled row had, so every shown picture gets the
			// same fixed-height box.
			holder.iv_content.setLayoutParams(layoutParams);

			// 从网络获取图片
			imageLoader.displayImage(picPath, holder.iv_content, options);
		} else {
			holder.iv_content.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_content;
		TextView tv_comments_num;
		TextView tv_content;
	}

}
