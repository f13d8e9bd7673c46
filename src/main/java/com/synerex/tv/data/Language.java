/*
 * Lists the ten display languages; Setting.language defaults to ENGLISH.
 */
package com.synerex.tv.data;

public enum Language {
	ENGLISH,
	VIETNAMESE,
	THAILAND,
	FRANCE,
	ITALY,
	GERMANY,
	INDIA,
	KOREA,
	RUSSIA,
	US;
}
