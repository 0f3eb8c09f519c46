/*
 * Binds Subscription entries to item_activity_local rows with a nickname, sign text and an avatar
 * loaded via ImageLoader. Building the adapter also initialises the process-wide ImageLoader
 * singleton with a disc cache. It then reads the logged-in user id from the "loginmsg"
 * preferences, where an empty string means no user is logged in. addRead runs on a worker thread.
 * Without a user id it posts a message so the handler shows a login prompt; otherwise it calls
 * HttpData.addRead with userid and zjid and keeps the "result" field of the reply in resultCode.
 */
package com.zenmeza.bwoer.fragment.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.bean.Subscription;
import com.zenmeza.bwoer.fragment.JSONUtil;
import com.zenmeza.bwoer.model.HttpData;
import com.zenmeza.bwoer.tool.Options;

import java.io.File;
import java.util.List;

public class ReadAdapter extends BaseAdapter {
	private static final String TAG = "ReadAdapter";
	LayoutInflater inflater = null;
	Context context;
	List<Subscription> list;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	String userid = "";

	private SharedPreferences prefs;
	boolean flag = false;
	String zjid;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	String resultCode;
	boolean flagStates;

	/**
	 * Created without a Looper argument, this Handler binds to the Looper of the thread that
	 * constructs the adapter, so the toast requested from addRead's worker thread is shown on that
	 * thread; what == 1 is the only message handled.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(context, "登录后才能订阅", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	public ReadAdapter(Context context, List<Subscription> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		options = Options.getListOptions();
		initImageLoader(context);

		prefs = context.getSharedPreferences("loginmsg", Context.MODE_PRIVATE);
		// The current empty value is the default, so userid stays empty when no "id" is stored,
		// and addRead reads that as logged out.
		userid = prefs.getString("id", userid);
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	/**
	 * Configures the global loader with three download threads below normal priority, LIFO order
	 * so the most recently requested images start first, and one cached size per image in memory;
	 * the disc cache is unbounded, sits under the app's own "qctt/Cache" directory and uses
	 * MD5-hashed file names.
	 */
	public static void initImageLoader(Context mContext) {

		File cacheDir = StorageUtils.getOwnCacheDirectory(mContext,
				"qctt/Cache");// 获取sd卡缓存目录
		Log.d("cacheDir", cacheDir.getPath());// 打印缓存目录路径 方便使用shell命令查看
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				mContext)
				// 线程池内加载的数量
				.threadPoolSize(3)
				// 线程优先级
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				// 图片下载顺序
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.writeDebugLogs().build();// 开始构建

		ImageLoader.getInstance().init(config);
	}

	public void setResult(List<Subscription> results) {
		this.list = results;
	}

	@Override
	public int getCount() {
		// Requires a non-null list, since size() is called on it directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void add(List<Subscription> infos) {
		list.addAll(infos);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_activity_local, null);
			holder = new ViewHolder();
			holder.tV_namezl = (TextView) convertView
					.findViewById(R.id.tV_namezl);
			holder.tV_suki = (TextView) convertView.findViewById(R.id.tV_suki);
			holder.iV_headpic = (ImageView) convertView
					.findViewById(R.id.iV_headpic);
			holder.image_myread = (ImageView) convertView
					.findViewById(R.id.image_my_read);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reads the list directly rather than through getItem, so the position must be in range.
		Subscription headLine = list.get(position);
		holder.tV_namezl.setText(headLine.getNickname());
		holder.tV_suki.setText(headLine.getSign());

		String iconPath = headLine.getHeadpic();
		imageLoader.displayImage(iconPath, holder.iV_headpic, options);

		return convertView;
	}

	class ViewHolder {
		TextView tV_namezl, tV_suki;
		ImageView image_myread, iV_headpic;
	}

	private void addRead() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Only an exact empty string counts as logged out. A message is posted instead of
				// showing the toast here because this code runs off the thread that owns the
				// handler.
				if ("".equals(userid)) {
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				} else {
					// zjid must be set before addRead runs. The reply is parsed only when it is
					// non-empty, so resultCode keeps its earlier value after an empty reply.
					String result = HttpData.addRead(userid, zjid);

					if (!TextUtils.isEmpty(result)) {
						resultCode = JSONUtil.resolveJson(result, "result");
					}
				}
			}
		}).start();

	}
}
