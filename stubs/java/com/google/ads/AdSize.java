// Stand-in for the Google AdMob SDK (com.google.ads), which no package registry serves: the banner
// size the app names.
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
