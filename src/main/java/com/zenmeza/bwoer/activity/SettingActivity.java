/*
 * Shows the settings screen and handles its actions: clearing the download cache, opening info
 * pages, logging out and checking for a newer app version. onCreate loads the login id and share
 * platform from two SharedPreferences files, then initView wires every row to onClick and shows
 * the cache size. The cache is the "qctt" folder on external storage: getFolderSize and
 * setFileSize measure and label it, and delAllFile empties it on background threads. The version
 * check fetches JSON off the UI thread in VersionAsync and hands it to checkVersion, which
 * compares it with the installed versionName.
 */
package com.zenmeza.bwoer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.fragment.JSONUtil;
import com.zenmeza.bwoer.model.HttpData;
import com.zenmeza.bwoer.tool.SelectPicPopup;
import com.zenmeza.bwoer.tool.ToastTools;

import java.io.File;
import java.text.DecimalFormat;

public class SettingActivity extends Activity implements View.OnClickListener {
	Context context;
	SelectPicPopup menuWindow;
	String id;
	/**
	 * The "config" file holds the "platform" flag that getPlatform reads to choose which share
	 * account to remove at logout.
	 */
	SharedPreferences sp;
	private String MEDIA_PLATFORM_URL = "http://m.portal.example/jieshao.html";
	private String MIAN_ZE_URL = "http://m.portal.example/mianzhe.html";
	private String ABOUT_OUR = "http://www.portal.example/about.html";
	private TextView tv_cache;
	private ImageView iv_back;
	/**
	 * The "loginmsg" file holds the login id; editor writes to this file, and exitLogin clears it
	 * through editor.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	private RelativeLayout rl_statement, rl_idea, rl_media_platform, rl_clean,
			rl_story, rl_about, rl_check_update;
	private LinearLayout ll_exit_login;
	private String version;
	private String urlRec;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_settting);
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		prefs = getApplicationContext().getSharedPreferences(
				"loginmsg", MODE_PRIVATE); // 存储登录唯一标识id
		editor = prefs.edit();
		// An empty id means no user is logged in, and initView then hides the logout row.
		id = prefs.getString("id", "");
		ShareSDK.initSDK(context);
		initView();
	}

	private void initView() {
		tv_cache = (TextView) findViewById(R.id.tv_cache);
		// Needs tv_cache assigned first, because setFileTrueSize writes the measured size into it.
		setFileTrueSize();
		ll_exit_login = (LinearLayout) findViewById(R.id.ll_exit_login);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		rl_media_platform = (RelativeLayout) findViewById(R.id.rl_media_platform);
		rl_clean = (RelativeLayout) findViewById(R.id.rl_clean);
		rl_story = (RelativeLayout) findViewById(R.id.rl_story);
		rl_about = (RelativeLayout) findViewById(R.id.rl_about);
		rl_idea = (RelativeLayout) findViewById(R.id.rl_idea);
		rl_statement = (RelativeLayout) findViewById(R.id.rl_statement);
		rl_check_update = (RelativeLayout) findViewById(R.id.rl_check_update);
		rl_clean.setOnClickListener(this);
		rl_story.setOnClickListener(this);
		rl_about.setOnClickListener(this);
		rl_idea.setOnClickListener(this);
		rl_statement.setOnClickListener(this);
		rl_check_update.setOnClickListener(this);
		rl_media_platform.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		ll_exit_login.setOnClickListener(this);
		if (TextUtils.isEmpty(id)) {
			ll_exit_login.setVisibility(View.GONE);
		} else {
			ll_exit_login.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_clean:
			// Uses the same folder path as setFileTrueSize, so the cleared folder is the one whose
			// size was shown.
			File sdcardDir = Environment.getExternalStorageDirectory();
			String path = sdcardDir.getPath() + "/qctt";
			delAllFile(path);
			// The label is reset right away, without waiting for the background deletion started
			// by delAllFile.
			tv_cache.setText("0 MB");
			Toast.makeText(getApplicationContext(), "清除成功", Toast.LENGTH_SHORT).show();
			break;
		case R.id.rl_story:
			menuWindow = new SelectPicPopup(this);
			menuWindow.showAtLocation((View) findViewById(R.id.ll_main),
					Gravity.FILL, 0, 0);
			break;
		case R.id.rl_about:
			Intent aboutIntent = new Intent(this, SettingWebView2.class);
			aboutIntent.putExtra("url", ABOUT_OUR);
			aboutIntent.putExtra("title", "关于我们");
			startActivity(aboutIntent);
			break;
		case R.id.rl_media_platform:
			Intent intent = new Intent(this, SettingWebView2.class);
			intent.putExtra("url", MEDIA_PLATFORM_URL);
			intent.putExtra("title", "媒体平台");
			startActivity(intent);
			break;
		case R.id.rl_idea:
			Intent ideaIntent = new Intent(this, OpinionActivity.class);
			startActivity(ideaIntent);
			break;
		case R.id.rl_statement:
			Intent intentStatement = new Intent(this, SettingWebView2.class);
			intentStatement.putExtra("url", MIAN_ZE_URL);
			intentStatement.putExtra("title", "免责声明");
			startActivity(intentStatement);
			break;
		case R.id.rl_check_update:
			new VersionAsync().execute();
			break;
		case R.id.ll_exit_login:
			exitLogin();
			// The row is hidden because exitLogin has just removed the stored id.
			ll_exit_login.setVisibility(View.GONE);
			break;
		}
	}

	private void exitLogin() {
		// Clears every key in "loginmsg", not only "id".
		editor.clear().commit();
		Platform plat = ShareSDK.getPlatform(context, getPlatform());
		plat.removeAccount();
		ToastTools.showToast(context, "退出成功");
	}

	private String getPlatform() {
		sp=getSharedPreferences("config", Context.MODE_PRIVATE);
		String platFlag = sp.getString("platform", "");
		String platform;
		// Maps the stored flag to a share platform: "1" gives TencentWeibo, "2" gives QZone, and
		// any other value, including a missing one, gives SinaWeibo.
		if (platFlag.equals("1")) {
			platform = TencentWeibo.NAME;
		} else if (platFlag.equals("2")) {
			platform = QZone.NAME;
		} else {
			platform = SinaWeibo.NAME;
		}
		return platform;
	}

	public void setFileTrueSize() {
		File sdcardDir = Environment.getExternalStorageDirectory();
		String path = sdcardDir.getPath() + "/qctt";
		File cacheFolder = new File(path);
		try {
			// If the folder is missing, listFiles returns null and getFolderSize throws; the
			// exception is caught below and the label keeps its layout text.
			Long sumSizeLong = getFolderSize(cacheFolder);
			String sumSizeString = setFileSize(sumSizeLong);
			tv_cache.setText(sumSizeString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置文件的大小
	 */
	public static String setFileSize(long size) {
		String sumSizeString;
		DecimalFormat localDecimalFormat = new DecimalFormat("###.##");
		// Below 1 MB the size is shown in KB. For example, 524288 bytes gives f = 0.5, then 512
		// KB; 3145728 bytes gives "3 MB". The "###.##" format keeps at most two decimals.
		float f = size / 1048576.0F;
		if (f < 1.0F) {
			f = size / 1024.0F;
			sumSizeString = String.valueOf(localDecimalFormat
					.format(f));
			return sumSizeString + " KB";
		} else {
			sumSizeString = String.valueOf(localDecimalFormat
					.format(f));
			return sumSizeString + " MB";
		}
	}

	/**
	 * 获取所有文件夹文件大小
	 * 
	 * @param file
	 * @return
	 * @throws Exception
	 */
	public static long getFolderSize(File file) throws Exception {
		long size = 0;
		File[] fileList = file.listFiles();
		// Adds file lengths and recurses into subdirectories, so the total covers the whole tree.
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].isDirectory()) {
				size = size + getFolderSize(fileList[i]);
			} else {
				size = size + fileList[i].length();
			}
		}
		return size;
	}

	/**
	 * 删除文件
	 */
	public void delAllFile(final String path) {
		// Runs on a new thread. Each subdirectory found calls delAllFile again, which starts a
		// further thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				File file = new File(path);
				if (!file.exists()) {
					return;
				}
				if (!file.isDirectory()) {
					return;
				}
				String[] tempList = file.list();
				File temp = null;
				for (int i = 0; i < tempList.length; i++) {
					if (path.endsWith(File.separator)) {
						temp = new File(path + tempList[i]);
					} else {
						temp = new File(path + File.separator + tempList[i]);
					}
					// Only files are deleted. The directories stay in place, emptied of their
					// files.
					if (temp.isFile()) {
						temp.delete();
					}
					if (temp.isDirectory()) {
						// 先删除文件夹里面的文件
						delAllFile(path + "/" + tempList[i]);
					}
				}
			}
		}).start();
	}

	public void checkVersion(String json) {
		try {
			version = JSONUtil.resolveJson(json, "version");
			// Both versions are compared as floats. A value that does not parse, such as the empty
			// string from getVersion, throws, and the check ends silently in the catch below.
			float remoteVersion = Float.parseFloat(version);
			float localVersionName = Float.parseFloat(getVersion());
			// Kept in a field so the dialog's positive button can read it later.
			urlRec = JSONUtil.resolveJson(json, "url");
			// For example, a remote "2.1" against a local "2.0" shows the upgrade dialog. Equal or
			// lower versions show the up-to-date toast.
			if (remoteVersion > localVersionName) {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle("软件升级")
						.setMessage("发现新版本,建议立即更新使用.")
						.setPositiveButton("更新",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// With an empty url the positive button only closes the
										// dialog, without opening a browser.
										if (!urlRec.equals("")) {
											Uri uri = Uri.parse(urlRec);
											Intent it = new Intent(
													Intent.ACTION_VIEW, uri);
											startActivity(it);
										}
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
				alert.create().show();
			} else {
				ToastTools.showToast(context, "当前已是最新版本");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String getVersion() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			String versionName = info.versionName; // 版本名
			return versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// The empty result makes Float.parseFloat throw in checkVersion, so no dialog or toast
			// appears.
			return "";
		}
	}

	public class VersionAsync extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... arg0) {
			// Runs on a worker thread; the returned JSON reaches onPostExecute on the UI thread.
			return HttpData.version();
		}

		@Override
		protected void onPostExecute(String result) {
			// Skips the dialog when the activity is closing, because AlertDialog needs a live
			// window.
			if (!isFinishing()) {
				checkVersion(result);
			}
		}
	}
}
