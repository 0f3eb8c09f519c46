/*
 * Follows the same scheme as Options, but uses the head picture placeholder and a rounded
 * displayer, built anew on each call.
 */
package com.zenmeza.bwoer.tool;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenmeza.bwoer.R;

/**
 * 圆形头像的显示配置
 */
public class OptionsCircle {

	public static DisplayImageOptions getListOptions() {
		// Radius 360 px: a 100 px avatar has a half-width of 50, well below it, so it is drawn as
		// a full circle.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_head_pic)
				.showImageForEmptyUri(R.drawable.img_head_pic)
				.showImageOnFail(R.drawable.img_head_pic)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				// 圆角大于图片一半时即为圆形
				.displayer(new RoundedBitmapDisplayer(360))
				.build();
	}
}
