// Stand-in for the Tap for Tap SDK (com.tapfortap), which no package registry serves: nothing to
// set up.
package com.tapfortap;

import android.content.Context;

public class TapForTap {

	public static void initialize(Context context, String apiKey) {
	}
}
