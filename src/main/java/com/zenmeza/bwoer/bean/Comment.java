/*
 * Exposes four strings through getters only. No method of the class assigns them, so they stay
 * null unless filled from outside these methods.
 */
package com.zenmeza.bwoer.bean;

/**
 * A comment row (getcommentlist, hydt) as CommentAdapter shows it.
 */
public class Comment {
	private String username;
	private String user_pic;
	private String text;
	private String create_time;

	public String getUsername() {
		return username;
	}

	public String getUser_pic() {
		return user_pic;
	}

	public String getText() {
		return text;
	}

	public String getCreate_time() {
		return create_time;
	}
}
