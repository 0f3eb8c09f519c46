/*
 * A single key_name string with a getter and no setter.
 */
package com.zenmeza.bwoer.bean;

/**
 * A hot search word (getsearchkey).
 */
public class DataKey {
	private String key_name;

	public String getKey_name() {
		return key_name;
	}
}
