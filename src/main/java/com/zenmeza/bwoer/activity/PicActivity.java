/*
 * Shows the image at the "picurl" extra through the shared ImageLoader with the list display
 * options, and finishes when the image is tapped.
 */
package com.zenmeza.bwoer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmeza.bwoer.R;
import com.zenmeza.bwoer.tool.Options;

/**
 * A joke's picture over the whole screen, opened by SnippetAdapter with the extra "picurl". A tap
 * closes it.
 */
public class PicActivity extends Activity {
	private ImageView iv_big_pic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic);
		iv_big_pic = (ImageView) findViewById(R.id.iv_big_pic);
		// Read once in onCreate; the loader fills the view asynchronously, so the screen appears
		// before the picture does.
		String picurl = getIntent().getStringExtra("picurl");
		ImageLoader.getInstance().displayImage(picurl, iv_big_pic,
				Options.getListOptions());
		iv_big_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
