// Stand-in for the Tap for Tap SDK (com.tapfortap), which no package registry serves: a plain view
// that shows the word "Ad" and loads nothing.
package com.tapfortap;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
	}
}
