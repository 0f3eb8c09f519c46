/*
 * Reads the stored user id, checks the name locally, then sends name and tag through
 * HttpData.modifyInfo on a worker thread. The worker reports only success or failure as a what
 * code. The main-thread handler shows a toast and, on success, sets RESULT_OK and finishes so the
 * caller can react.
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
 * 申请头条客户端: the logged-in user applies as contributor under a name and a tag. MineActivity
 * starts it for a result and, on RESULT_OK, logs in again to show the contributor block.
 */
public class ApplyHeadClientActivity extends Activity implements View.OnClickListener {
	private EditText et_client_name, et_client_tag;
	/**
	 * Stays empty until onCreate reads "id" from the loginmsg preferences, and stays empty if
	 * nothing is stored there.
	 */
	private String userid = "";
	protected static final int APPLY_SUCCESS = 10;
	protected static final int APPLY_FAILED = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_head_client);
		SharedPreferences prefs = getSharedPreferences("loginmsg", Context.MODE_PRIVATE);
		userid = prefs.getString("id", userid);
		et_client_name = (EditText) findViewById(R.id.et_client_name);
		et_client_tag = (EditText) findViewById(R.id.et_client_tag);
		((TextView) findViewById(R.id.tv_back)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_apply)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_apply:
			final String name = et_client_name.getText().toString().trim();
			final String tag = et_client_tag.getText().toString().trim();
			// Only the name is required; an empty tag is sent as the empty string.
			if (TextUtils.isEmpty(name)) {
				ToastTools.showToast(this, "名称不能为空");
				break;
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The first argument is always "" here; only the name, the tag and the user id
					// vary.
					String result = HttpData.modifyInfo("", name, tag, userid);
					// Because the comparison starts from the literal, a null from resolveJson goes
					// to the failure branch instead of throwing.
					if ("10001".equals(JSONUtil.resolveJson(result, "statuses_code")))
						handler.sendEmptyMessage(APPLY_SUCCESS);
					else
						handler.sendEmptyMessage(APPLY_FAILED);
				}
			}).start();
			break;
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case APPLY_SUCCESS:
				ToastTools.showToast(ApplyHeadClientActivity.this, "申请成功");
				// The result must be set before finish so that it reaches the caller's
				// onActivityResult.
				setResult(RESULT_OK);
				finish();
				break;
			case APPLY_FAILED:
				ToastTools.showToast(ApplyHeadClientActivity.this, "申请失败");
				break;
			}
		}
	};
}
