/*
 * TextView that keeps a size, resource id and caption passed to its constructor; init turns the
 * size into RelativeLayout parameters.
 */
package com.synerex.tv.customview;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MenuItem extends TextView {

	// members
	int width = 0;
	int height = 0;
	/**
	 * -1 until the constructor stores the given resource.
	 */
	int idResource = -1;
	String caption = null;	
	// constructor
	public MenuItem(Context ctx, int w, int h, int resource, String text) {
		super(ctx);
		width = w;
		height = h;
		idResource = resource;
		caption = text;		
	}
	
	private void init() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
		
		
		setLayoutParams(layoutParams);
		
	}
}
