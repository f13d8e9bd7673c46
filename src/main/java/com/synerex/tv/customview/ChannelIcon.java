/*
 * Channel tile view. When the given path names an existing file, that image becomes the background
 * and the text is cleared. Otherwise a default icon shows the trimmed name, cut to four uppercase
 * characters if longer, in bold italic red. The constructor and setContent apply the same rule.
 * The text size reads MainActivity.configScreen, which must be set before a name is styled.
 */
package com.synerex.tv.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.synerex.russiatv.R;
import com.synerex.tv.activity.MainActivity;

import java.io.File;

public class ChannelIcon extends TextView {
	
	public static final int COLOR_BORDER = 0xff466EDB;
	public static final int COLOR_TEXT = 0xffff0000;
	// members
	public String content = null;
	public Context context = null;
	/**
	 * Subtracted from the configured row text size; default 6.
	 */
	public int sizeFont = 6;
	public String pathChannelIcon = null;
	
	public ChannelIcon(Context ctx, String content, String path, int sizeFont){
		super(ctx);
		this.content = content;
		this.context = ctx;
		this.pathChannelIcon = path;
		this.sizeFont = sizeFont;
		init();
	}
	
	private void init() {		
		if (pathChannelIcon != null && new File(pathChannelIcon).exists()) {
			Drawable back = Drawable.createFromPath(pathChannelIcon);
			setBackgroundDrawable(back);
			// Clears text left from earlier content so it does not draw over the image.
			setText("");
		} else {
			setBackgroundResource(R.drawable.icon_default);	
			if (content != null) {
				content = content.trim();
				String text;
				// "Russia 1" becomes "RUSS"; a name of four or fewer characters, such as "Ntv",
				// keeps its case.
				if (content.length() > 4)
					text = content.substring(0, 4).toUpperCase();
				else
					text = content;
				setText(text);
				setStyle();
			}
		}
	}
	
	private void setStyle() {
		setGravity(Gravity.CENTER);
		// sizeFont is subtracted from the screen config size, so a larger value gives smaller
		// text.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, MainActivity.configScreen.text_name_channel_row - sizeFont);
		setTextColor(COLOR_TEXT);
		setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC));
	}
	
	/**
	 * Reuses the same rule for a recycled tile. When content is null on the fallback path, the
	 * previous text stays.
	 */
	public void setContent(String path, String content) {
		this.pathChannelIcon = path;
		this.content = content;
		if (pathChannelIcon != null && new File(pathChannelIcon).exists()) {
			Drawable back = Drawable.createFromPath(pathChannelIcon);
			setBackgroundDrawable(back);
			setText("");
		} else {
			setBackgroundResource(R.drawable.icon_default);			
			if (content != null) {
				String text = content.trim();
				if (text.length() > 4)
					text = text.substring(0, 4).toUpperCase();
				setText(text);
				setStyle();
			}
		}
	}
	
	/**
	 * Only stores the value; it takes effect at the next styled setContent.
	 */
	public void setSizeFont(int sizeFont) {
		this.sizeFont = sizeFont;
	}
}
