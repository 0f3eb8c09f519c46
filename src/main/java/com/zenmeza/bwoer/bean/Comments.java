/*
 * Write-only holder: the name, text, time and head picture address are set by setters and kept as
 * strings, with no getters.
 */
package com.zenmeza.bwoer.bean;

/**
 * A comment of ApiParser.parseComments.
 */
public class Comments {
	private String username;
	private String pltext;
	private String pltime;
	private String headurl;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPltext(String pltext) {
		this.pltext = pltext;
	}

	public void setPltime(String pltime) {
		this.pltime = pltime;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}
}
