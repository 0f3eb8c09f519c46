/*
 * Search screen that loads hot search keywords into a grid and opens Search_in_Activity2 with a
 * chosen keyword. SearchAsyncTask shows a progress dialog, fetches and parses the keywords in
 * doInBackground, then fills the grid with their names through an ArrayAdapter in onPostExecute.
 * Tapping a keyword copies it into the search field and sends that text, while the search icon
 * sends whatever the field holds; both pass it as the "keyWord" extra.
 */
package com.zenmeza.bwoer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.bean.DataKey;
import com.zenmeza.bwoer.fragment.JSONUtil;
import com.zenmeza.bwoer.model.HttpData;

import java.util.List;

@SuppressLint("InlinedApi")
public class SearchActivity extends Activity implements View.OnClickListener {
	ArrayAdapter<String> adapter;
	private GridView gridView_search;
	private EditText edit_search;
	private String[] arrTie;
	private Button left_btn_search;
	private ImageView iv_sear;
	private ProgressDialog pdDialog; 
	/**
	 * Written by doInBackground on the task's worker thread.
	 */
	private String keyResult;
	private int keySize;
	TextView tv_back;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		tv_back = (TextView) findViewById(R.id.tv_back);
		gridView_search = (GridView) findViewById(R.id.gridView_search);
		edit_search = (EditText) findViewById(R.id.edit_search);
		left_btn_search = (Button) findViewById(R.id.left_btn_search);
		left_btn_search.setOnClickListener(this);
		iv_sear = (ImageView) findViewById(R.id.iv_sear);
		iv_sear.setOnClickListener(this);
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 搜索热词获取
		new SearchAsyncTask().execute();
		//点击热词跳转到搜索结果界面上
		gridView_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// The tapped word is put in the text box first, and that text is what gets sent.
				edit_search.setText(parent.getItemAtPosition(position).toString());
				String keyWord = edit_search.getText().toString();
				Intent intent = new Intent(getApplicationContext(),
						Search_in_Activity2.class);
				intent.putExtra("keyWord", keyWord);
				startActivity(intent);

			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn_search:
			finish();
			break;
		case R.id.iv_sear:
			// Sent as typed, without trimming, and even when empty.
			String keyWord = edit_search.getText().toString();
			Intent intent = new Intent(getApplicationContext(),
					Search_in_Activity2.class);
			intent.putExtra("keyWord", keyWord);
			startActivity(intent);
			break;
		}
	}
	/**
	 * 搜索热词获取
	 * */
	public class SearchAsyncTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdDialog = new ProgressDialog(SearchActivity.this);
			pdDialog.show();

		}

		/**
		 * Any exception during the fetch or parsing yields null, which onPostExecute treats as no
		 * keywords.
		 */
		@Override
		protected String[] doInBackground(Void... params) {
			// 执行网络联网操作
			try {
				keyResult = HttpData.returnkey();
				String data = JSONUtil.resolveJson(keyResult, "data");
				List<DataKey> idName = JSONUtil.TransformObjectkey(data);
				keySize = idName.size();
				// Sized to the number of parsed keys; for example, three keys give a three-element
				// array of their names in list order.
				arrTie = new String[keySize];
				for (int i = 0; i < keySize; i++) {
					arrTie[i] = idName.get(i).getKey_name();
				}
				return arrTie;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

		}

		/**
		 * 刷新界面
		 */
		@Override
		protected void onPostExecute(String[] result) {
			// A null result leaves the grid empty, but the dialog is still dismissed below.
			if (result != null) {
				adapter = new ArrayAdapter<String>(SearchActivity.this,
						android.R.layout.simple_spinner_item, result);
				gridView_search.setAdapter(adapter);
			}
			pdDialog.dismiss();
			super.onPostExecute(result);
		}
	}
}
