/*
 * Reads the stored user id, rejects empty text, and posts the trimmed text through
 * HttpData.writeSnippet on a worker thread. The worker sends SEND_SUCCESS only for a statuses_code
 * of "10001". The main-thread handler then shows a toast and closes; any other answer keeps the
 * text and the screen open.
 */
package com.zenmeza.bwoer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.fragment.JSONUtil;
import com.zenmeza.bwoer.model.HttpData;
import com.zenmeza.bwoer.tool.ToastTools;

/**
 * Writes a joke (text only) as the logged-in user; FunCarActivity's pen opens it.
 */
public class WriteSnippetActivity extends Activity implements View.OnClickListener {
	private EditText et_snippet;
	/**
	 * Stays empty when nothing is logged in, and then the empty id is what gets sent.
	 */
	private String userid = "";
	protected static final int SEND_SUCCESS = 10;
	protected static final int SEND_FAILED = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_snippet);
		SharedPreferences prefs = getSharedPreferences("loginmsg", Context.MODE_PRIVATE);
		userid = prefs.getString("id", userid);
		et_snippet = (EditText) findViewById(R.id.et_snippet);
		((TextView) findViewById(R.id.tv_back)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_send)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_send:
			final String text = et_snippet.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				ToastTools.showToast(this, "内容不能为空");
				break;
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The third argument is always "" here, so every post is text only.
					String result = HttpData.writeSnippet(userid, text, "");
					if ("10001".equals(JSONUtil.resolveJson(result, "statuses_code")))
						handler.sendEmptyMessage(SEND_SUCCESS);
					else
						handler.sendEmptyMessage(SEND_FAILED);
				}
			}).start();
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEND_SUCCESS:
				ToastTools.showToast(WriteSnippetActivity.this, "发布成功");
				// Because the screen closes only on success, the typed text stays in place after a
				// failure.
				finish();
				break;
			case SEND_FAILED:
				ToastTools.showToast(WriteSnippetActivity.this, "发布失败");
				break;
			}
		}
	};
}
