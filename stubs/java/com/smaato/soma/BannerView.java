// Stand-in for the Smaato SOMA SDK (com.smaato.soma), which no package registry serves: a plain
// view that shows the word "Ad" and loads nothing.
package com.smaato.soma;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class BannerView extends TextView {

	private final AdSettings adSettings = new AdSettings();

	public BannerView(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
	}

	public AdSettings getAdSettings() {
		return adSettings;
	}

	// Nothing is requested, now or later.
	public void asyncLoadNewBanner() {
	}

	public void setAutoReloadEnabled(boolean enabled) {
	}
}
