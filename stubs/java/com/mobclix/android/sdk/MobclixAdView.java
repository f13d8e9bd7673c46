// Stand-in for the Mobclix SDK (com.mobclix.android.sdk), which no package registry serves: a plain
// view that shows the word "Ad" and loads nothing.
package com.mobclix.android.sdk;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class MobclixAdView extends TextView {

	public MobclixAdView(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
	}

	// No ad is ever loaded, so the listener is never called.
	public void addMobclixAdViewListener(MobclixAdViewListener listener) {
	}

	public void getAd() {
	}
}
