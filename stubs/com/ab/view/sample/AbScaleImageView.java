// Stand-in for AndBase's AbScaleImageView: an ImageView measured at the size that setImageWidth and
// setImageHeight give (both set), otherwise measured as any ImageView.
package com.ab.view.sample;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AbScaleImageView extends ImageView {

	private int mImageWidth, mImageHeight;

	public AbScaleImageView(Context context) {
		super(context);
	}

	public AbScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageWidth(int width) {
		mImageWidth = width;
		requestLayout();
	}

	public void setImageHeight(int height) {
		mImageHeight = height;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mImageWidth > 0 && mImageHeight > 0) {
			setMeasuredDimension(mImageWidth, mImageHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
