/*
 * Checked exception carrying only a message, passed to Exception's constructor.
 */
package com.telnerio.nganluong;

public class NganLuongException extends Exception {

	private static final long serialVersionUID = 1L;

	public NganLuongException(String errorMessage){
        super(errorMessage);
    }

}
