package com.synerex.tv.customview.quickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A small popup of action items in a row, shown under (or, with no room, over) the view it is
 * anchored to. A click on an item reports its position and id, then closes the popup.
 */
public class QuickAction extends PopupWindow {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private Context context;
	private LinearLayout tracks;
	private ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener listener = null;

	public QuickAction(Context context) {
		super(context);
		this.context = context;
		tracks = new LinearLayout(context);
		tracks.setOrientation(LinearLayout.HORIZONTAL);
		tracks.setBackgroundColor(0xee232d3e);
		setContentView(tracks);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// On older platforms a PopupWindow closes on an outside touch only when it has a
		// background, hence the transparent drawable alongside focusable and outside-touchable.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void addActionItem(final ActionItem action) {
		// pos is the index before adding, so items report 0, 1, 2 in the order they were added.
		final int pos = actionItems.size();
		actionItems.add(action);

		LinearLayout item = new LinearLayout(context);
		item.setOrientation(LinearLayout.VERTICAL);
		item.setGravity(Gravity.CENTER);
		// 8 dp in pixels, e.g. 16 px at density 2.0.
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		item.setPadding(padding, padding, padding, padding);
		if (action.getIcon() != null) {
			ImageView icon = new ImageView(context);
			icon.setImageDrawable(action.getIcon());
			item.addView(icon);
		}
		if (action.getTitle() != null) {
			TextView title = new TextView(context);
			title.setText(action.getTitle());
			title.setTextColor(Color.WHITE);
			title.setGravity(Gravity.CENTER);
			item.addView(title);
		}
		item.setClickable(true);
		item.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is read at click time, so one set after the items were added still
				// gets clicks; the popup closes even with no listener.
				if (listener != null)
					listener.onItemClick(QuickAction.this, pos, action.getActionId());
				dismiss();
			}
		});
		tracks.addView(item);
	}

	/**
	 * Centres the popup on the anchor, below it; PopupWindow moves it above when there is no room.
	 */
	public void show(View anchor) {
		// Measured unconstrained so the row's width is known before it is shown. An anchor 300 px
		// wide and a row 200 px wide give an x offset of 50; a wider row gives a negative offset
		// that shifts the popup left.
		tracks.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		showAsDropDown(anchor, (anchor.getWidth() - tracks.getMeasuredWidth()) / 2, 0);
	}
}
