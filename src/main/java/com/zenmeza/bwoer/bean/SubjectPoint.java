/*
 * A single point string with a getter and a setter.
 */
package com.zenmeza.bwoer.bean;

/**
 * One point of a subject.
 */
public class SubjectPoint {
	private String point;

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}
}
