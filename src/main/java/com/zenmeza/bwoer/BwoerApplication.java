/*
 * Configures the shared ImageLoader at process start, before any screen's adapter can call
 * ImageLoader.getInstance().displayImage.
 */
package com.zenmeza.bwoer;

import android.app.Application;

import com.zenmeza.bwoer.fragment.adapter.RecommandAdapter;

/** Sets up the image loader once, before any screen displays a picture. */
public class BwoerApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		RecommandAdapter.initImageLoader(this);
	}
}
