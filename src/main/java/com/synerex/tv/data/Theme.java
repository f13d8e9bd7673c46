package com.synerex.tv.data;

/**
 * Lop mo ta giao dien cho app
 *
 */
public enum Theme {
	/**
	 * Setting.theme defaults to Classic.
	 */
	Classic,
	Modern;
}
