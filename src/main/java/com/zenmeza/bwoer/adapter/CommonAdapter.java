/*
 * Adds no behaviour of its own: every row, count and view comes from RecommandAdapter, which gets
 * the same context and News list.
 */
package com.zenmeza.bwoer.adapter;

import android.content.Context;

import com.zenmeza.bwoer.bean.News;
import com.zenmeza.bwoer.fragment.adapter.RecommandAdapter;

import java.util.List;

/**
 * 新车、科技、行业新闻列表适配器: 与推荐列表的行相同
 */
public class CommonAdapter extends RecommandAdapter {

	public CommonAdapter(Context context, List<News> newsList) {
		super(context, newsList);
	}
}
