/*
 * Holds one joke or picture entry as thirteen strings: author fields, text, picture and web
 * addresses, size, vote counts, comment count and time. Only ding and cai have setters, so those
 * two counts are the only fields that can change on an existing object.
 */
package com.zenmeza.bwoer.bean;

/**
 * A joke or picture (gethumorpiclist, mytext).
 */
public class Snippet {
	private String infoid;
	private String userid;
	private String username;
	private String user_pic;
	private String text;
	private String pic_url;
	private String web_url;
	/**
	 * Width and height are text; parse both before sizing a picture from them.
	 */
	private String width;
	private String height;
	private String ding;
	private String cai;
	private String comments_count;
	private String create_time;

	public String getInfoid() {
		return infoid;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getUser_pic() {
		return user_pic;
	}

	public String getText() {
		return text;
	}

	public String getPic_url() {
		return pic_url;
	}

	public String getWeb_url() {
		return web_url;
	}

	public String getWidth() {
		return width;
	}

	public String getHeight() {
		return height;
	}

	public String getDing() {
		return ding;
	}

	public void setDing(String ding) {
		this.ding = ding;
	}

	public String getCai() {
		return cai;
	}

	public void setCai(String cai) {
		this.cai = cai;
	}

	public String getComments_count() {
		return comments_count;
	}

	public String getCreate_time() {
		return create_time;
	}
}
