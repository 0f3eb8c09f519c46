/*
 * Builds a new options object on each call. One placeholder drawable covers loading, empty and
 * failed addresses, and memory and disk caching are both on.
 */
package com.zenmeza.bwoer.tool;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenmeza.bwoer.R;

/**
 * 列表图片的显示配置
 */
public class Options {

	public static DisplayImageOptions getListOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_item)// 加载中
				.showImageForEmptyUri(R.drawable.default_item)// 地址为空
				.showImageOnFail(R.drawable.default_item)// 加载失败
				.cacheInMemory(true)// 内存缓存
				.cacheOnDisc(true)// 磁盘缓存
				.build();
	}
}
