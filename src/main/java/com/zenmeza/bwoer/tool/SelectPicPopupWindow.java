/*
 * Inflates the popup layout and keeps its three buttons in protected fields for subclasses. It
 * then sets the window to fill the width, wrap its height and take focus.
 */
package com.zenmeza.bwoer.tool;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.zenmeza.bwoer.R;

/**
 * 头像选择弹出框: 拍照、从相册选择交给调用者的监听, 取消则关闭
 */
public class SelectPicPopupWindow extends PopupWindow {

	protected Button btn_take_photo, btn_pick_photo, btn_cancel;

	public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		View view = LayoutInflater.from(context).inflate(
				R.layout.popup_select_pic, null);
		btn_take_photo = (Button) view.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) view.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// A null listener leaves these two buttons with no click action.
		btn_take_photo.setOnClickListener(itemsOnClick);
		btn_pick_photo.setOnClickListener(itemsOnClick);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Being focusable lets the popup receive key events, so back closes it.
		setFocusable(true);
		// Setting a background lets outside touches dismiss the popup; the 0xb0 alpha makes the
		// black semi-transparent.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
