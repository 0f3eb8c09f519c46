/*
 * Shows the dialog before returning it, so the context must be an Activity that can show windows.
 */
package com.zenmeza.bwoer.tool;

import android.app.Dialog;
import android.content.Context;

/**
 * 加载中对话框, 由调用者关闭
 */
public class ProcessDialogTool {

	public static Dialog showRoundProcessDialog(Context context, int layoutId) {
		Dialog dialog = new Dialog(context);
		dialog.setContentView(layoutId);
		dialog.show();
		return dialog;
	}
}
