/*
 * Holds a status code, the carousel's ScrollImage list and the menu's NewsMenu list. Each list has
 * a getter and a setter and is null until set, so a screen drawing the carousel or menu must check
 * for null before counting entries.
 */
package com.zenmeza.bwoer.bean;

import java.util.List;

/**
 * The carousel and menu of the headline page (ApiParser.parseNewsList).
 */
public class NewsHome {
	private String statuses_code;
	private List<ScrollImage> header_pic_list;
	private List<NewsMenu> center_menu_list;

	public void setStatuses_code(String statuses_code) {
		this.statuses_code = statuses_code;
	}

	public List<ScrollImage> getHeader_pic_list() {
		return header_pic_list;
	}

	public void setHeader_pic_list(List<ScrollImage> header_pic_list) {
		this.header_pic_list = header_pic_list;
	}

	public List<NewsMenu> getCenter_menu_list() {
		return center_menu_list;
	}

	public void setCenter_menu_list(List<NewsMenu> center_menu_list) {
		this.center_menu_list = center_menu_list;
	}
}
