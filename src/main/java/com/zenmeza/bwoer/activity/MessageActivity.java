/*
 * Builds a ViewPager of news pages and a matching row of clickable title TextViews, keeping the
 * title at index i bound to fragmentsList.get(i). Five fixed pages are added in onCreate. A worker
 * thread then fetches the column list, and the main-thread handler appends one CommonFragment per
 * column and refreshes the shared ChatAdatper, which reads the same fragmentsList. Title colours
 * follow page changes through MyOnPageChangeListener and are applied again once the columns
 * arrive.
 */
package com.zenmeza.bwoer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.adapter.ChatAdatper;
import com.zenmeza.bwoer.bean.ChannelItem;
import com.zenmeza.bwoer.fragment.CommonFragment;
import com.zenmeza.bwoer.fragment.HeadLineFragment;
import com.zenmeza.bwoer.fragment.IndustryFragment;
import com.zenmeza.bwoer.fragment.NewCarsFragment;
import com.zenmeza.bwoer.fragment.RecommandFragment;
import com.zenmeza.bwoer.fragment.TechnologyFragment;
import com.zenmeza.bwoer.model.HttpData;
import com.zenmeza.bwoer.util.json.JsonTools;
import com.zenmeza.bwoer.util.parser.ApiParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The 资讯 tab: a row of page titles over the news pages. The five fixed pages come first; one
 * CommonFragment per column of getcolumn (ApiParser.parseChannelItem) is added when that answer
 * comes. A tap on a title shows its page.
 */
public class MessageActivity extends FragmentActivity {

	private ViewPager viewpager;
	private LinearLayout ll_titles;
	/**
	 * Shared by reference with mAdapter; appending here and then calling notifyDataSetChanged is
	 * how new pages reach the pager.
	 */
	private ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();
	private ChatAdatper mAdapter;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// msg.obj 为栏目列表
			case 200:
				// This runs on the main thread, so adding title views and fragments here cannot
				// interleave with the pager reading the list.
				for (ChannelItem column : (List<ChannelItem>) msg.obj) {
					addPage(new CommonFragment(), column.getName(), column.getId());
				}
				mAdapter.notifyDataSetChanged();
				// 所有页卡先建好: 栏目页在 onCreate 里读取 id，之后才会被显示
				viewpager.setOffscreenPageLimit(fragmentsList.size());
				// The new title views were created without a selection colour, so the colours are
				// applied again over every title.
				selectTitle(viewpager.getCurrentItem());
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		ll_titles = (LinearLayout) findViewById(R.id.ll_titles);
		viewpager = (ViewPager) findViewById(R.id.vp_message);
		ImageView iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MessageActivity.this, SearchActivity.class));
			}
		});

		// Fixed pages get id 0; only the column pages carry a real column id.
		addPage(new HeadLineFragment(), "头条", 0);
		addPage(new RecommandFragment(), "推荐", 0);
		addPage(new NewCarsFragment(), "新车", 0);
		addPage(new TechnologyFragment(), "科技", 0);
		addPage(new IndustryFragment(), "行业", 0);
		mAdapter = new ChatAdatper(getSupportFragmentManager(), fragmentsList);
		viewpager.setAdapter(mAdapter);
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewpager.setCurrentItem(0);
		selectTitle(0);
		// Called after the adapter is set, because the handler calls mAdapter.notifyDataSetChanged
		// when the columns arrive.
		requestColumns();
	}

	// 页卡参数: "text" 标题, "id" 栏目id
	private void addPage(Fragment fragment, String text, int id) {
		Bundle bundle = new Bundle();
		bundle.putString("text", text);
		bundle.putInt("id", id);
		fragment.setArguments(bundle);
		fragmentsList.add(fragment);
		TextView tv_page = new TextView(this);
		tv_page.setText(text);
		tv_page.setPadding(20, 10, 20, 10);
		// The index is fixed now as the new fragment's position, so title i always pages to
		// fragment i; this holds only while titles and fragments are appended together and never
		// removed.
		tv_page.setOnClickListener(new MyOnClickListener(fragmentsList.size() - 1));
		ll_titles.addView(tv_page);
	}

	private void requestColumns() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = HttpData.getColumn();
				// A failed or non-"10001" answer sends nothing, so only the five fixed pages
				// remain.
				if (!TextUtils.isEmpty(result)
						&& JsonTools.resultCode(result).equals("10001")) {
					Message msg = new Message();
					msg.what = 200;
					msg.obj = ApiParser.parseChannelItem(result).getChannelList();
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	// 选中的标题变色
	private void selectTitle(int position) {
		// The cast relies on every child of ll_titles being a TextView added by addPage.
		for (int i = 0; i < ll_titles.getChildCount(); i++) {
			((TextView) ll_titles.getChildAt(i)).setTextColor(i == position ? 0xff23ceb1
					: 0xff000000);
		}
	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			viewpager.setCurrentItem(index);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			selectTitle(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
}
