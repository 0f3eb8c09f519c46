// Working replacement for AndBase's pull-to-refresh header, as AbMultiColumnListView.getHeaderView()
// gives it: a progress bar (shown while refreshing) and the refresh state; 0 high until pulled.
package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AbListViewHeader extends LinearLayout {

	final ProgressBar progressBar;
	final TextView stateText;

	public AbListViewHeader(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		progressBar = new ProgressBar(context);
		progressBar.setVisibility(View.GONE);
		stateText = new TextView(context);
		stateText.setText("下拉刷新");
		addView(progressBar);
		addView(stateText);
	}

	public void setHeaderProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}
}
