/*
 * Three strings (name, icon address and target url) exposed through getters only.
 */
package com.zenmeza.bwoer.bean;

/**
 * A recommended app (getapp).
 */
public class DataRecommend {
	private String name;
	private String icon;
	private String url;

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getUrl() {
		return url;
	}
}
