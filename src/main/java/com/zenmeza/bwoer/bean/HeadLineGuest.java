/*
 * Holds one contributor entry as strings with getters only. It covers the entry's id, its text and
 * the address it opens, the author's name, picture and id, and timing and money values.
 */
package com.zenmeza.bwoer.bean;

/**
 * A contributor's article or request (getttkelist).
 */
public class HeadLineGuest {
	private String infoid;
	private String text;
	private String info_open_url;
	private String username;
	private String user_pic;
	private String userid;
	private String create_time;
	private String remaining_time;
	/**
	 * Money and remaining time are text; parse them before any arithmetic or comparison.
	 */
	private String money;

	public String getInfoid() {
		return infoid;
	}

	public String getText() {
		return text;
	}

	public String getInfo_open_url() {
		return info_open_url;
	}

	public String getUsername() {
		return username;
	}

	public String getUser_pic() {
		return user_pic;
	}

	public String getUserid() {
		return userid;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getRemaining_time() {
		return remaining_time;
	}

	public String getMoney() {
		return money;
	}
}
