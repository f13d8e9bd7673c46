// Stand-in for the Tap for Tap SDK (com.tapfortap), which no package registry serves: prepares and
// shows nothing.
package com.tapfortap;

import android.content.Context;

public class AppWall {

	public static void prepare(Context context) {
	}

	public static void show(Context context) {
	}
}
