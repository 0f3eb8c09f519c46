/*
 * Describes one news row as strings plus a list of ClientHomePic, each set and read through plain
 * accessors. Numbers such as the comment count and the creation time are kept as text.
 */
package com.zenmeza.bwoer.bean;

import java.util.List;

/**
 * A news row with 0, 1 or 3 title pictures.
 */
public class ClientHomeInfo {
	private String infoid;
	private String cornermark;
	private String title;
	private String create_time;
	/**
	 * Parse before comparing or adding: as strings, "10" sorts before "9".
	 */
	private String comments_count;
	private String label;
	/**
	 * Null until setTitle_pic runs; the list's size is the only record of how many pictures the
	 * row has.
	 */
	private List<ClientHomePic> title_pic;

	public String getInfoid() {
		return infoid;
	}

	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

	public String getCornermark() {
		return cornermark;
	}

	public void setCornermark(String cornermark) {
		this.cornermark = cornermark;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getComments_count() {
		return comments_count;
	}

	public void setComments_count(String comments_count) {
		this.comments_count = comments_count;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public List<ClientHomePic> getTitle_pic() {
		return title_pic;
	}

	public void setTitle_pic(List<ClientHomePic> title_pic) {
		this.title_pic = title_pic;
	}
}
