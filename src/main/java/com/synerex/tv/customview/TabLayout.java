/*
 * Lays out numberTab TabElement views side by side, with one-pixel separators, and keeps one of
 * them selected. It acts as each element's delegate. A click that selects a tab reports its index
 * to the ITabLayout delegate and resets every other tab, and selectTab does the same from code.
 * init must run once after construction, and the delegate must be set before any click or
 * selectTab call.
 */
package com.synerex.tv.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.synerex.russiatv.R;

import java.util.ArrayList;

public class TabLayout extends RelativeLayout implements ITabElement{

	Context context = null;
	int width = 0, height = 0, numberTab = 0;
	ArrayList<Drawable> dSelect = null;
	ArrayList<Drawable> dUnSelect = null;
	ArrayList<TabElement> listElement = null;
	public ITabLayout delegate;

	public TabLayout(Context context,int width, int height,int numberTab){
		super(context);
		this.context = context;
		this.height = height;
		this.width = width;
		this.numberTab = numberTab;
		listElement = new ArrayList<TabElement>(numberTab);
	}

	public void init(ArrayList<Drawable> dSelect, ArrayList<Drawable> dUnSelect, int focusId){
		this.dSelect = dSelect;
		this.dUnSelect = dUnSelect;
		boolean focus = false;
		// Gives each tab an equal integer width, with a one-pixel separator to the right of each
		// tab. For example, width 900 and 3 tabs place tabs at 0, 300 and 600, with the first two
		// 299 px wide. A numberTab of zero divides by zero here.
		int widthElement = width/numberTab;
		for (int i = 0; i < numberTab; i++) {
			if (i == focusId) focus = true;
			else focus = false;
			TabElement element = new TabElement(context, i, this, focus, dSelect.get(i), dUnSelect.get(i));
			element.setId(1000+i);
			listElement.add(element);
			LayoutParams lp;
			if (i != (numberTab-1)){
				lp = new LayoutParams(widthElement-1,height);
			}else{
				lp = new LayoutParams(widthElement,height);
			}
			lp.leftMargin = widthElement*i;
			lp.addRule(ALIGN_PARENT_TOP);
			this.addView(element,lp);

			View seperator = new View(context);
			seperator.setBackgroundResource(R.drawable.gradient);
			lp = new LayoutParams(1, height);
			lp.addRule(ALIGN_PARENT_TOP);
			lp.addRule(RelativeLayout.RIGHT_OF, element.getId());
			this.addView(seperator,lp);
		}
	}

	@Override
	public void onTabElementClick(TabElement tabElement,boolean value) {
		if (value){
			// Index in insertion order, which equals the element's id because both come from the
			// same init loop.
			int index = listElement.indexOf(tabElement);
			delegate.onTabSelected(this, index);
			for (int i = 0; i < numberTab; i++) {
				TabElement tab = listElement.get(i);
				if (tab.id != tabElement.id)
					tab.resetElement();
			}

		}
	} 

	public void setonTabLayoutClickListener(ITabLayout handler){
		delegate = handler;
	}

	public void selectTab(int index){
		delegate.onTabSelected(this, index);
		TabElement tabElement = listElement.get(index);
		for (int i = 0; i < numberTab; i++) {
			TabElement tab = listElement.get(i);
			if (tab.id != tabElement.id)
				tab.resetElement();
			else tab.selectElement();
		}
	}

}
