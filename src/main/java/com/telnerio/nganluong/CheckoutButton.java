/*
 * A LinearLayout that holds one centred white TextView on a fixed blue fill. setSize turns a dp
 * pair into pixel layout params, and setText picks the label. The two calls are independent and
 * may come in any order.
 */
package com.telnerio.nganluong;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The Ngan Luong button: a size "width_height" in dp (NganLuong.BUTTON_82x17 ...) and a label by
 * button type (NganLuong.BUTTON_PAY ...).
 */
public class CheckoutButton extends LinearLayout {
	private TextView mLabel;

	public CheckoutButton(Context ctx) {
		super(ctx);
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xff0099ff);
		mLabel = new TextView(ctx);
		mLabel.setTextColor(Color.WHITE);
		addView(mLabel);
	}

	public void setSize(String size) {
		// The size needs at least two underscore-separated integers, as in "82_17". Fewer parts
		// throw ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
		String wh[] = size.split("_");
		float density = getResources().getDisplayMetrics().density;
		// The int casts truncate, so at density 1.5 "82_17" gives 123 x 25 pixels.
		setLayoutParams(new ViewGroup.LayoutParams((int) (Integer.parseInt(wh[0]) * density),
				(int) (Integer.parseInt(wh[1]) * density)));
	}

	public void setText(int type) {
		// A type matching no case leaves the current label unchanged.
		switch (type) {
			case NganLuong.BUTTON_PAY:
				mLabel.setText("Pay");
				break;
			case NganLuong.BUTTON_BUY:
				mLabel.setText("Buy");
				break;
			case NganLuong.BUTTON_DONATE:
				mLabel.setText("Donate");
				break;
			case NganLuong.BUTTON_FEE:
				mLabel.setText("Pay fee");
				break;
		}
	}
}
