// Working replacement for AndBase's load-more footer, as AbMultiColumnListView.getFooterView() gives
// it: a progress bar (shown while loading) and the text that asks for more.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AbListViewFooter extends LinearLayout {

	final ProgressBar progressBar;
	final TextView stateText;

	public AbListViewFooter(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context);
		progressBar.setVisibility(View.GONE);
		stateText = new TextView(context);
		stateText.setText("查看更多");
		addView(progressBar);
		addView(stateText);
	}

	public void setFooterProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}
}
