/*
 * Declares a single no-argument callback to run when an image is touched.
 */
package com.zenmeza.bwoer.details.pic;

public interface OnImageTouchedListener {

	void onImageTouched();
}
