/*
 * A single title string, exposed by a getter only.
 */
package com.zenmeza.bwoer.bean;

/**
 * A news row of CommonAdapter2.
 */
public class NewsInfo {
	private String title;

	public String getTitle() {
		return title;
	}
}
