/*
 * Copies "info_open_url" into the "url" extra before the superclass's onCreate, so SettingWebView2
 * opens that address unchanged.
 */
package com.zenmeza.bwoer.activity;

import android.os.Bundle;

/**
 * A request article's web page. The "info_open_url" extra is handed on as SettingWebView2's "url";
 * "title", when given, is shown in its title bar.
 */
public class SupplyDetailsActivity extends SettingWebView2 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("url", getIntent().getStringExtra("info_open_url"));
		super.onCreate(savedInstanceState);
	}
}
