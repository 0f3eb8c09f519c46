// Stand-in for ShareSDK's 腾讯微博 platform (TencentWeibo): a Platform of that name (see Platform).
package cn.sharesdk.tencent.weibo;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class TencentWeibo extends Platform {

	public static final String NAME = "TencentWeibo";

	public TencentWeibo(Context context) {
		super(NAME);
	}
}
