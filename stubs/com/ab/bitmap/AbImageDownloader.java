// Stand-in for AndBase's AbImageDownloader: display(ImageView, url) hands the picture on to
// universal-image-loader (set up by the app). The type and size it is given are not needed there:
// the image loader sizes the picture by the view it fills.
package com.ab.bitmap;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class AbImageDownloader {

	public AbImageDownloader(Context context) {
	}

	public void setType(int type) {
	}

	public void setWidth(int width) {
	}

	public void setHeight(int height) {
	}

	public void display(ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}
}
