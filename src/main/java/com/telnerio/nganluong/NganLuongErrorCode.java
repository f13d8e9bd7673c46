/*
 * Holds integer error codes as public constants, one per failure case.
 */
package com.telnerio.nganluong;

public class NganLuongErrorCode {
	public static final int NO_INTERET    = 1;
	public static final int WRONG_TOKEN   = 98;
	public static final int CANCEL        = 99;
}
