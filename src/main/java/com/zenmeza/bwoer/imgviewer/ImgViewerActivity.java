/*
 * Reads its three extras once in onCreate and keeps them in fields, so the comments button can
 * pass id and title on later without reading the intent again. The picture loads through
 * ImageLoader with the shared list options.
 */
package com.zenmeza.bwoer.imgviewer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.activity.PicturesCommentsActivity;
import com.zenmeza.bwoer.tool.Options;

/**
 * A picture of the waterfall with its title, opened with the extras "url", "id" and "title". The
 * comments word opens PicturesCommentsActivity for that picture.
 */
public class ImgViewerActivity extends Activity implements View.OnClickListener {
	private ImageView iv_img;
	private TextView tv_back, tv_img_title, tv_comments;
	private String url, id, title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_img_viewer);
		iv_img = (ImageView) findViewById(R.id.iv_img);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_img_title = (TextView) findViewById(R.id.tv_img_title);
		tv_comments = (TextView) findViewById(R.id.tv_comments);
		Intent intent = getIntent();
		// A missing extra leaves its field null; a null url shows the default picture through the
		// empty-address option of Options.
		url = intent.getStringExtra("url");
		id = intent.getStringExtra("id");
		title = intent.getStringExtra("title");
		tv_img_title.setText(title);
		ImageLoader.getInstance().displayImage(url, iv_img, Options.getListOptions());
		tv_back.setOnClickListener(this);
		tv_comments.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			// Back only closes this screen and returns no result.
			finish();
			break;
		case R.id.tv_comments:
			// Forwards the same id and title, so the comments screen refers to the picture shown
			// here.
			Intent intent = new Intent(this, PicturesCommentsActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("title", title);
			startActivity(intent);
			break;
		}
	}
}
