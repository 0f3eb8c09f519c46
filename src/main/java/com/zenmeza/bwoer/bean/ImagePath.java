/*
 * One logo address string, exposed by a getter only.
 */
package com.zenmeza.bwoer.bean;

/**
 * A picture of a news row.
 */
public class ImagePath {
	private String logo;

	public String getLogo() {
		return logo;
	}
}
