/*
 * Passes a null listener to the parent, then gives take and pick a listener that dismisses. The
 * result is that all three buttons simply close the popup.
 */
package com.zenmeza.bwoer.tool;

import android.app.Activity;
import android.view.View;

/**
 * 同一个图片弹出框, 没有监听: 任一按钮都关闭它
 */
public class SelectPicPopup extends SelectPicPopupWindow {

	public SelectPicPopup(Activity context) {
		super(context, null);
		View.OnClickListener close = new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		};
		btn_take_photo.setOnClickListener(close);
		btn_pick_photo.setOnClickListener(close);
	}
}
