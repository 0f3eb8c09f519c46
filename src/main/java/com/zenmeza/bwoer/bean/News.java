/*
 * Holds one news row as strings plus an ImagePath list, all read through getters; the class has no
 * setters. typeid, listtype and ttno are kept as text, and imagelist stays null unless filled from
 * outside these methods.
 */
package com.zenmeza.bwoer.bean;

import java.util.List;

/**
 * A news row of the keyed pages (newslist4).
 */
public class News {
	private String title;
	private String time;
	private String typeid;
	private String pingno;
	private String listtype;
	private String ttno;
	private String logo;
	private List<ImagePath> imagelist;

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getTypeid() {
		return typeid;
	}

	public String getPingno() {
		return pingno;
	}

	public String getListtype() {
		return listtype;
	}

	public String getTtno() {
		return ttno;
	}

	public String getLogo() {
		return logo;
	}

	public List<ImagePath> getImagelist() {
		return imagelist;
	}
}
