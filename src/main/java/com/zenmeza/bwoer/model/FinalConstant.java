/*
 * A mutable static shared by every caller in the process; it starts null.
 */
package com.zenmeza.bwoer.model;

/**
 * Values shared between screens. HEIGHT holds the height string of the last waterfall picture that
 * ApiParser.parseWaterfall read.
 */
public class FinalConstant {
	public static String HEIGHT;
}
