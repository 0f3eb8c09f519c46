/*
 * A compile-time constant, so classes compiled against it keep its value inlined.
 */
package com.zenmeza.bwoer.tool;

/**
 * The site's base address; its web pages (points, submit, request) are reached under it.
 */
public class Constants {
	public static final String WEBURL = "http://www.news.example/";
}
