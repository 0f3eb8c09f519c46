/*
 * Checks that the trimmed feedback text is not empty, sends it through HttpData.opinion on a
 * worker thread, and lets a main-thread handler toast the outcome. Only a statuses_code of "10001"
 * counts as sent, after which the screen closes. Any other answer keeps the text for another try.
 */
package com.zenmeza.bwoer.activity;

import android.app.Activity;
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
 * 意见反馈, opened from SettingActivity: sends the text through HttpData.opinion.
 */
public class OpinionActivity extends Activity implements View.OnClickListener {
	private EditText et_opinion;
	protected static final int SEND_SUCCESS = 10;
	protected static final int SEND_FAILED = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opinion);
		et_opinion = (EditText) findViewById(R.id.et_opinion);
		((TextView) findViewById(R.id.tv_back)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_submit_opinion)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_submit_opinion:
			// Trimming makes text of only spaces count as empty, and the trimmed text is what gets
			// sent.
			final String text = et_opinion.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				ToastTools.showToast(this, "意见不能为空");
				break;
			}
			// The request runs off the main thread, and its outcome reaches the UI only through
			// handler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = HttpData.opinion(text);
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
				ToastTools.showToast(OpinionActivity.this, "提交成功");
				finish();
				break;
			// The EditText keeps its text, so the user can submit again.
			case SEND_FAILED:
				ToastTools.showToast(OpinionActivity.this, "提交失败");
				break;
			}
		}
	};
}
