// Stand-in for ShareSDK's Platform (the sign-in service is not rebuilt). It signs in no one by
// itself: a run or a test first puts the account a platform offers with
// Platform.offerAccount(name, userId, nickname, icon). showUser then authorizes that account and
// calls onComplete on a worker thread (onError when no account is offered). Authorization is kept
// per platform name, shared by every instance; removeAccount forgets it.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Platform {

	private static final int ACTION_USER_INFOR = 8;
	private static final Map<String, String[]> OFFERED = new ConcurrentHashMap<String, String[]>();
	private static final Map<String, String[]> AUTHORIZED = new ConcurrentHashMap<String, String[]>();

	private final String mName;
	private PlatformActionListener mListener;

	protected Platform(String name) {
		mName = name;
	}

	/** Puts the account that the platform of this name offers; a null userId withdraws it. */
	public static void offerAccount(String name, String userId, String nickname, String icon) {
		if (userId == null) {
			OFFERED.remove(name);
		} else {
			OFFERED.put(name, new String[] { userId, nickname, icon });
		}
	}

	public boolean isValid() {
		return AUTHORIZED.containsKey(mName);
	}

	public void removeAccount() {
		AUTHORIZED.remove(mName);
	}

	public PlatformDb getDb() {
		return new PlatformDb(mName, AUTHORIZED.get(mName));
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	/**
	 * An empty body: in ShareSDK, SSOSetting(true) turns off sign-in through the platform's
	 * installed client app and false allows it; in this stub the flag changes nothing.
	 */
	public void SSOSetting(boolean disable) {
	}

	public void showUser(String account) {
		final PlatformActionListener listener = mListener;
		new Thread(new Runnable() {
			public void run() {
				String[] offered = OFFERED.get(mName);
				if (listener == null) {
					return;
				}
				if (offered == null) {
					listener.onError(Platform.this, ACTION_USER_INFOR, new IllegalStateException("no account offered for " + mName));
					return;
				}
				AUTHORIZED.put(mName, offered);
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("nickname", offered[1]);
				listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
			}
		}).start();
	}
}
