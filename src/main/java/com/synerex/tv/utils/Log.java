/*
 * Holds a tag constant and an i method whose empty body discards every message passed to it.
 */
package com.synerex.tv.utils;

public class Log {
	public static final String tag = "VietTV";
	public static void i(String message){
	}
}
