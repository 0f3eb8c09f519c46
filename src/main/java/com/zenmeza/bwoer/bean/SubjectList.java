/*
 * Wraps a single list of ClientHomeInfo rows, null until setNewsList is called.
 */
package com.zenmeza.bwoer.bean;

import java.util.List;

/**
 * The news rows under one point of a subject.
 */
public class SubjectList {
	private List<ClientHomeInfo> newsList;

	public List<ClientHomeInfo> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<ClientHomeInfo> newsList) {
		this.newsList = newsList;
	}
}
