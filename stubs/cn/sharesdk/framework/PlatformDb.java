// Stand-in for ShareSDK's record of a platform's account, as Platform.getDb() gives it: the user id,
// icon and nickname of the account the platform authorized (null before that), and its name.
package cn.sharesdk.framework;

public class PlatformDb {

	private final String mName;
	private final String[] mAccount;

	PlatformDb(String name, String[] account) {
		mName = name;
		mAccount = account;
	}

	public String getUserId() {
		return mAccount == null ? null : mAccount[0];
	}

	public String getUserIcon() {
		return mAccount == null ? null : mAccount[2];
	}

	/** Only "nickname" is known. */
	public String get(String key) {
		return mAccount != null && "nickname".equals(key) ? mAccount[1] : null;
	}

	public String getPlatformNname() {
		return mName;
	}
}
