/*
 * Loads page "1" of recommended apps on a background thread and hands the raw answer to a
 * main-thread Handler, which parses it and sets the list's adapter. appList is shared: the Handler
 * replaces it, while the item click listener and AppAdapter read it. Because all three run on the
 * main thread, a tap and a drawn row always see the same list. A row tap builds an ACTION_VIEW
 * intent from that row's url.
 */
package com.zenmeza.bwoer.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.bean.DataRecommend;
import com.zenmeza.bwoer.fragment.JSONUtil;
import com.zenmeza.bwoer.model.HttpData;
import com.zenmeza.bwoer.tool.Options;
import com.zenmeza.bwoer.tool.ToastTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用推荐: the apps the server recommends (first page); a tap opens the app's address.
 */
public class AppRecommendActivity extends Activity implements View.OnClickListener {
	private ListView lv_app_recommend;
	/**
	 * Starts empty, so getCount and taps before the answer arrives see no rows; the Handler swaps
	 * in a new list rather than filling this one.
	 */
	private List<DataRecommend> appList = new ArrayList<DataRecommend>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_recommend);
		((TextView) findViewById(R.id.tv_back)).setOnClickListener(this);
		lv_app_recommend = (ListView) findViewById(R.id.lv_app_recommend);
		lv_app_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes appList directly, and this matches the tapped row because
				// AppAdapter reads the same list.
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(appList.get(position).getUrl()));
				startActivity(intent);
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The result, possibly empty, is posted to handler unparsed under what 200, which
				// handleMessage never checks.
				String result = HttpData.returnDatarecommend("1");
				handler.sendMessage(handler.obtainMessage(200, result));
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			// An empty answer is shown as a timeout; a non-empty answer whose statuses_code is not
			// "10001" is shown as having no recommendations.
			if (TextUtils.isEmpty(result)) {
				ToastTools.showToast(AppRecommendActivity.this, "网络连接超时");
			} else if ("10001".equals(JSONUtil.resolveJson(result, "statuses_code"))) {
				appList = JSONUtil.TransformObjectRecommend(JSONUtil.resolveJson(result, "data"));
				// A new adapter is made for each answer, and its rows come from the appList just
				// assigned.
				lv_app_recommend.setAdapter(new AppAdapter());
			} else {
				ToastTools.showToast(AppRecommendActivity.this, "暂无推荐应用");
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		}
	}

	/** One row per app: its icon and name. */
	class AppAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return appList.size();
		}

		@Override
		public DataRecommend getItem(int position) {
			return appList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = LayoutInflater.from(AppRecommendActivity.this).inflate(
						R.layout.item_app_recommend, parent, false);
			DataRecommend app = getItem(position);
			((TextView) convertView.findViewById(R.id.tv_app_name)).setText(app.getName());
			ImageLoader.getInstance().displayImage(app.getIcon(),
					(ImageView) convertView.findViewById(R.id.iv_app_icon),
					Options.getListOptions());
			return convertView;
		}
	}
}
