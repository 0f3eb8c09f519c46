/*
 * Builds a four-tab home screen where each tab hosts its own activity, and checks the server for a
 * newer app version when the screen opens. onCreate adds the tabs in a fixed order and starts
 * VersionAsync. updateTab recolours the titles and swaps the icons by tab index whenever the
 * selection changes, so its indices 0 to 3 must match the order in which tabs are added.
 * checkVersion compares the server's version with the installed versionName as floats and may show
 * a dialog that opens the returned URL.
 */
package com.zenmeza.bwoer.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.fragment.JSONUtil;
import com.zenmeza.bwoer.model.HttpData;

public class MainTabActivity extends TabActivity {
	private TabHost mTabHost;
    /**
     * These two fields are reassigned on every getTabView call, so after onCreate they hold the
     * views of the last tab built.
     */
    ImageView iv_icon;
    TextView tv_tilte;
    private long mExitTime;
    private String version;
    /**
     * Set in checkVersion before the dialog is built, and read later when the dialog's update
     * button is pressed.
     */
    private String urlRec;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    setContentView(R.layout.main_main);
		super.onCreate(savedInstanceState);
		// The version request runs in VersionAsync; its answer comes back to checkVersion, which
		// may show the upgrade dialog over the tabs built below.
		new VersionAsync().execute();

		// Tabs added below get indices 0 to 3 in the order they are added, and updateTab depends
		// on that order.
		mTabHost = getTabHost();

		// 资讯
        TabHost.TabSpec messageTab = mTabHost.newTabSpec("资讯");
        messageTab.setIndicator(getTabView(R.drawable.img_message_normal, "资讯"));
        Intent messageIntent = new Intent(this, MessageActivity.class);
        messageTab.setContent(messageIntent);
        mTabHost.addTab(messageTab);

		// 说客
        TabHost.TabSpec headLinePersonTab = mTabHost.newTabSpec("说客");
        headLinePersonTab.setIndicator(getTabView(R.drawable.img_platform, "说客"));
        Intent headLinePersonIntent = new Intent(this, HeadLinePersonActivity.class);
        headLinePersonTab.setContent(headLinePersonIntent);
        mTabHost.addTab(headLinePersonTab);

		// 夜话
        TabHost.TabSpec funCarTab = mTabHost.newTabSpec("夜话");
        funCarTab.setIndicator(getTabView(R.drawable.img_fun_car, "夜话"));
        Intent funCarIntent = new Intent(this, FunCarActivity.class);
        funCarTab.setContent(funCarIntent);
        mTabHost.addTab(funCarTab);

        // 我的
        TabHost.TabSpec mineTab = mTabHost.newTabSpec("我的");
        mineTab.setIndicator(getTabView(R.drawable.img_mine, "我的"));
        Intent mineIntent = new Intent(this, MineActivity.class);
        mineTab.setContent(mineIntent);
        mTabHost.addTab(mineTab);

        // 默认显示的Tab
        mTabHost.setCurrentTab(0);
        // Called directly because the change listener is only registered afterwards, so the
        // starting tab must be styled here.
        updateTab(mTabHost);

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
             @Override
             public void onTabChanged(String tabId) {
                 // Restyles every tab on each switch; tabId is ignored and the current index is
                 // read from the host.
                 updateTab(mTabHost);
             }
        });

	}

	/**
	 * 加载TabHost中的样式
	 * 
	 * @param drawable
	 * @param text
	 * @return
	 */
	private View getTabView(int drawable, String text) {
		// Each tab gets its own inflated copy of the same layout, so updateTab can find ivIcon and
		// tvTitle inside every indicator by id.
		View view = View.inflate(this, R.layout.tab_main_nav, null);
        iv_icon = (ImageView) view.findViewById(R.id.ivIcon);
        tv_tilte = (TextView) view.findViewById(R.id.tvTitle);
        iv_icon.setImageResource(drawable);
        tv_tilte.setText(text);
        // setTextSize with a bare float uses scaled pixels (sp).
        tv_tilte.setTextSize(12.0f);

		return view;
	}

	// 重新设置tab图片和字体颜色
	private void updateTab(TabHost tabHost) {
		// Titles are coloured for every indicator, but the icon blocks below address children 0 to
		// 3 directly, so at least four tabs must exist.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View view = tabHost.getTabWidget().getChildAt(i);
			ImageView ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
			TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);

			// 当前选中的tab
			if (tabHost.getCurrentTab() == i) {
                // These are ARGB colours with full alpha; the first marks the selected tab's title
                // and the second marks all the others.
                tvTitle.setTextColor(0xFF2CB2A4);
			} else {
                tvTitle.setTextColor(0xFF5F646E);
			}
		     // 资讯
            if (tabHost.getCurrentTab() == 0) {
                ((ImageView)(mTabHost.getTabWidget().getChildAt(0).findViewById(R.id.ivIcon)))
                        .setImageResource(R.drawable.img_message_pressed);
            } else {
                ((ImageView)(mTabHost.getTabWidget().getChildAt(0).findViewById(R.id.ivIcon)))
                        .setImageResource(R.drawable.img_message_normal);
            }
            // 说客
            if (tabHost.getCurrentTab() == 1) {
                ((ImageView)(mTabHost.getTabWidget().getChildAt(1).findViewById(R.id.ivIcon)))
                        .setImageResource(R.drawable.img_platform_pressed);
            } else {
                ((ImageView)(mTabHost.getTabWidget().getChildAt(1).findViewById(R.id.ivIcon)))
                        .setImageResource(R.drawable.img_platform);
            }
            // 夜话
            if (tabHost.getCurrentTab() == 2) {
                ((ImageView)(mTabHost.getTabWidget().getChildAt(2).findViewById(R.id.ivIcon)))
                        .setImageResource(R.drawable.img_fun_car_pressed);
            } else {
                ((ImageView)(mTabHost.getTabWidget().getChildAt(2).findViewById(R.id.ivIcon)))
                        .setImageResource(R.drawable.img_fun_car);
            }
            // 我的
            if (tabHost.getCurrentTab() == 3) {
                ((ImageView)(mTabHost.getTabWidget().getChildAt(3).findViewById(R.id.ivIcon)))
                        .setImageResource(R.drawable.img_mine_pressed);
            } else {
                ((ImageView)(mTabHost.getTabWidget().getChildAt(3).findViewById(R.id.ivIcon)))
                        .setImageResource(R.drawable.img_mine);
            }
		}
	}

    public void checkVersion(String json) {
        try {
            // Only single-dot names compare: a server "1.3" against an installed "1.2" gives 1.3 >
            // 1.2 and shows the dialog, while "1.2.1" throws NumberFormatException and the catch
            // skips the prompt.
            this.version = JSONUtil.resolveJson(json,"version");
            float versionName = Float.parseFloat(version);
            // An empty string from getVersion also throws here and ends in the catch with no
            // dialog.
            float localVersionName = Float.parseFloat(getVersion());
            urlRec = JSONUtil.resolveJson(json, "url");


            // Equal or lower server versions show nothing; since both are floats, "1.10" parses as
            // 1.1 and ranks below "1.9".
            if (versionName > localVersionName) {

                AlertDialog.Builder alert = new AlertDialog.Builder(MainTabActivity.this);
                alert.setTitle("软件升级").setMessage("发现新版本,建议立即更新使用.")
                        .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // With an empty url, pressing update only closes the dialog.
                                if (!urlRec.equals("")) {
                                    Uri uri = Uri.parse(urlRec);
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    // ACTION_VIEW hands the parsed URI to whichever app the system
                                    // resolves for viewing it.
                                    startActivity(intent);
                                }
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alert.create().show();
            }
        } catch (Exception e) {
            // Any parse or lookup failure is only printed, so a bad response means no prompt.
            e.printStackTrace();
        }
    }
    /**
     * 获取当前客户端版本信息
     * */

    private String getVersion() {
        try {
            // Flags 0 asks for basic package info, which is enough for versionName.
            PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            System.out.println("info.versionNameinfo.versionName"
                    + info.versionName);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The empty string makes checkVersion's parseFloat throw, so a failed lookup never
            // shows the dialog.
            return "";
        }
    }

    /**
     * Fetches the server's version response off the main thread and hands it to checkVersion on
     * the main thread.
     */
    public class VersionAsync extends AsyncTask<Void,Void,String>{
        @Override
        protected String doInBackground(Void... params) {
            // Runs on a worker thread, so the blocking call in HttpData.version stays off the UI
            // thread.
            return HttpData.version();
        }

        @Override
        protected void onPostExecute(String result) {
            // Skips the check when the activity is closing, so no dialog is built for a window
            // that is going away.
            if (!isFinishing()) {
                checkVersion(result);
            }
        }
    }
}
