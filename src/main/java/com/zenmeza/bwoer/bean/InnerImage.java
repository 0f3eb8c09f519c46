/*
 * Two strings, the picture url and a weburl, set through setters and null until then.
 */
package com.zenmeza.bwoer.bean;

/**
 * A picture inside an article (ApiParser.parseInnerWaterfall).
 */
public class InnerImage {
	private String url;
	private String weburl;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}
}
