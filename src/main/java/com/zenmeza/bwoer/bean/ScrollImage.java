/*
 * Holds one carousel entry (id, picture address, title and label) as strings with getters and
 * setters. Every field starts null and changes only through its setter, so a partly filled entry
 * can reach a screen.
 */
package com.zenmeza.bwoer.bean;

/**
 * A carousel picture of the headline page.
 */
public class ScrollImage {
	private String infoid;
	private String pic_url;
	private String title;
	private String label;

	public String getInfoid() {
		return infoid;
	}

	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
