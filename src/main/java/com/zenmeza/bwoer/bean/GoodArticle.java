/*
 * Holds one picked article as nine strings with getters only. The article fields are id, title,
 * title picture, label, time and comment count; the author fields are name, picture and id.
 */
package com.zenmeza.bwoer.bean;

/**
 * A picked article (getpickedlist).
 */
public class GoodArticle {
	private String infoid;
	private String title;
	/**
	 * A single address here, unlike the picture list of ClientHomeInfo.
	 */
	private String title_pic;
	private String label;
	private String username;
	private String user_pic;
	private String userid;
	private String create_time;
	private String comments_count;

	public String getInfoid() {
		return infoid;
	}

	public String getTitle() {
		return title;
	}

	public String getTitle_pic() {
		return title_pic;
	}

	public String getLabel() {
		return label;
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

	public String getComments_count() {
		return comments_count;
	}
}
