// Stand-in for the Google AdMob SDK (com.google.ads), which no package registry serves: a plain
// view that shows the word "Ad" and loads nothing.
package com.google.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AdSize size, String adUnitId) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
	}

	// Nothing is requested.
	public void loadAd(AdRequest request) {
	}
}
