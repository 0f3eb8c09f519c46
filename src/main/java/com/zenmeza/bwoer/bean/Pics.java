/*
 * A picture address and the address it opens, both strings with getters only.
 */
package com.zenmeza.bwoer.bean;

/**
 * A carousel picture of the contributors' platform (getttkehomepic).
 */
public class Pics {
	private String pic_url;
	private String open_url;

	public String getPic_url() {
		return pic_url;
	}

	public String getOpen_url() {
		return open_url;
	}
}
