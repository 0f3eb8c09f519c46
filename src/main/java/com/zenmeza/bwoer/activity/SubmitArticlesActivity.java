/*
 * Puts a "title" and a login "url" into its own intent before SettingWebView2's onCreate runs, so
 * the superclass reads them as if the caller had passed them.
 */
package com.zenmeza.bwoer.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zenmeza.bwoer.tool.Constants;

/**
 * 投稿: the site's usersubmitapi page, reached through its web login with the stored id and guidkey
 * (as 我的积分 in MineActivity) and shown by SettingWebView2. Opened only when logged in.
 */
public class SubmitArticlesActivity extends SettingWebView2 {
	/** The page's title and the site's name of it. */
	String pageTitle = "投稿", pageName = "usersubmitapi";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SharedPreferences prefs = getApplicationContext().getSharedPreferences(
				"loginmsg", Context.MODE_PRIVATE);
		// Set before super.onCreate so SettingWebView2 finds them; a subclass's instance
		// initializer has already changed pageTitle and pageName by this point.
		getIntent().putExtra("title", pageTitle);
		getIntent().putExtra("url", Constants.WEBURL
				+ "submit_ajax.ashx?action=user_loginapi&userid=" + prefs.getString("id", "")
				+ "&guidkey=" + prefs.getString("guidkey", "") + "&pagename=" + pageName);
		super.onCreate(savedInstanceState);
	}
}
