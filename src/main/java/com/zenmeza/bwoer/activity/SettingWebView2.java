/*
 * Shows a web page named by the "url" and "title" extras and lets the page supply its own share
 * data. A loading dialog stays up until the first page finishes. After every page load, addShare
 * calls the page's shareFunction() through the "shareurl" JavaScript bridge. The result reaches
 * JavascriptInterface2.getStr, which stores shareUrl, shareImg and shareTitle and reveals the
 * share icon. Tapping the icon then passes those fields to showShare.
 */
package com.zenmeza.bwoer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.fragment.JSONUtil;
import com.zenmeza.bwoer.sharesdk.OnekeyShare;
import com.zenmeza.bwoer.tool.MyWebView;
import com.zenmeza.bwoer.tool.ProcessDialogTool;

@SuppressLint("SetJavaScriptEnabled")
public class SettingWebView2 extends Activity {
	private MyWebView webView;
	private TextView tv_title;
	String url;
	ProgressDialog pd;
	private ImageView iv_back, iv_share_url;
	String shareUrl, shareImg, shareTitle;

	protected static final String TAG = "SettingWebView2";
	// 加载中的对话框
	private Dialog dialog = null;

	/**
	 * High density uses FAR, medium MEDIUM and low CLOSE. Any other density, such as xhdpi, keeps
	 * the MEDIUM default.
	 */
	public static void adaptSreenForWeb(Context context, WebSettings settings) {
		// 将网页内容调整到当前的屏幕大小
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		int sreenDensity = context.getResources().getDisplayMetrics().densityDpi;
		switch (sreenDensity) {
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = WebSettings.ZoomDensity.CLOSE;
			break;
		}
		settings.setDefaultZoom(zoomDensity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_webview2);
		// Dismissed in MyWebViewClient.onPageFinished.
		dialog = ProcessDialogTool.showRoundProcessDialog(this,
				R.layout.loading_process_dialog_color);
		url = getIntent().getStringExtra("url");
		Log.i("message", url);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getIntent().getStringExtra("title"));
		iv_share_url = (ImageView) findViewById(R.id.iv_share_url);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		webView = (MyWebView) findViewById(R.id.webview_headline);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(url);
		webView.setWebViewClient(new MyWebViewClient());
		// The name "shareurl" must match the window.shareurl object used in addShare's script.
		webView.addJavascriptInterface(new JavascriptInterface2(this), "shareurl");

		WebChromeClient wvcc = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				TextView tv_webtitle = (TextView) findViewById(R.id.tv_webtitle);
				tv_webtitle.setText(title);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		};
		adaptSreenForWeb(getApplicationContext(), webView.getSettings());
		webView.setWebChromeClient(wvcc);
		iv_share_url.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share fields stay null until the page has answered through getStr, and the
				// icon only becomes visible after that.
				showShare(false, null, false, shareUrl, shareImg, shareTitle);
			}
		});
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	private void addShare(){
		// This script works only if the page defines a global shareFunction(). Whatever that
		// function returns is passed as a string to getStr.
		webView.loadUrl("javascript:(function(){"
				+ "var objs = shareFunction();"
				+ "        window.shareurl.getStr(objs);  "
				+ "})()");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first moves through the WebView's history. Only on the first page does it close the
		// activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private class MyWebViewClient extends WebViewClient {
		// 防止加载网页时调起系统浏览器
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs after every page load, so dismiss may be called again on a dialog that is
			// already closed.
			if (dialog != null) {
				dialog.dismiss();
			}
			super.onPageFinished(view, url);
			// Asks the newly loaded page for its share data, so the fields always follow the
			// current page.
			addShare();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	private void showShare(boolean silent, String platform,
			boolean captureView, String url, String picurl, String title) {
		final OnekeyShare oks = new OnekeyShare();
		oks.setNotification(R.drawable.icon, getApplication().getString(
				R.string.app_name));
		oks.setTitle("资讯精选");
		// With a url, the share text is the title followed by the url. Without one, only the title
		// is used.
		if (!TextUtils.isEmpty(url)) {
			oks.setTitleUrl(url);
			oks.setText(title + url);
		} else {
			oks.setText(title);
		}
		if (!TextUtils.isEmpty(picurl)) {
			oks.setImageUrl(picurl);
		} else {
			// A fixed image is used when the page gives none.
			oks.setImageUrl("http://www.portal.example/images/72.png");
		}
		oks.setUrl("http://www.portal.example");
		oks.setSiteUrl("http://www.portal.example");
		// The share button always passes null here, so no platform is preset.
		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.setDialogMode();

		// 令编辑页面显示为Dialog模式
		oks.show(getApplicationContext());
	}

	public class JavascriptInterface2 {
		private Context context;

		public JavascriptInterface2(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void getStr(String str) {
			// JS 回调不在主线程，界面操作切回主线程
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					iv_share_url.setVisibility(View.VISIBLE);
				}
			});
			// Reads the three keys from the JSON string returned by the page's shareFunction().
			shareUrl = JSONUtil.resolveJson(str, "shareUrl");
			shareImg = JSONUtil.resolveJson(str, "shareImg");
			shareTitle = JSONUtil.resolveJson(str, "title");
		}
	}

}
