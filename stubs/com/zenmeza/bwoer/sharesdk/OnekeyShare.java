// Stand-in for ShareSDK's one-key share kit dialog (the share service is not rebuilt): it keeps the
// setters the app calls, and show(Context) only shows a Toast with the title and text it would share.
package com.zenmeza.bwoer.sharesdk;

import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {

	private String mTitle, mText;

	/**
	 * Apart from setTitle and setText, every setter here ignores what it is given, while
	 * ShareSDK's OnekeyShare keeps it among the parameters of the share.
	 */
	public void setNotification(int icon, String title) {
	}

	public void setAddress(String address) {
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		mText = text;
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setUrl(String url) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setSilent(boolean silent) {
	}

	public void setPlatform(String platform) {
	}

	public void setDialogMode() {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeDemo callback) {
	}

	public void show(Context context) {
		Toast.makeText(context, mTitle + "\n" + mText, Toast.LENGTH_SHORT).show();
	}
}
