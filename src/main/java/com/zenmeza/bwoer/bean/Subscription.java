/*
 * Four strings (a contributor id, nickname, sign and head picture address) exposed through getters
 * only.
 */
package com.zenmeza.bwoer.bean;

/**
 * A subscribed contributor (mysub).
 */
public class Subscription {
	private String ttkeid;
	private String nickname;
	private String sign;
	private String headpic;

	public String getTtkeid() {
		return ttkeid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSign() {
		return sign;
	}

	public String getHeadpic() {
		return headpic;
	}
}
