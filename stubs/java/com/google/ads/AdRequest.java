// Stand-in for the Google AdMob SDK (com.google.ads), which no package registry serves: an empty
// ad request.
package com.google.ads;

public class AdRequest {

	public AdRequest() {
	}
}
