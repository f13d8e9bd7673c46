/*
 * One tab, drawn as a background drawable that shows dCheckImage when selected. A click on an
 * unselected tab selects it and reports true to the ITabElement delegate; a click on a selected
 * tab only reports false. resetElement and selectElement change the look without notifying, so a
 * parent can keep a single tab selected.
 */
package com.synerex.tv.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public class TabElement extends View {

	/**
	 * Public index that TabLayout compares, separate from the view id set with setId.
	 */
	public int id = 0;
	Drawable dCheckImage;
	Drawable dUnCheckImage;
	boolean state;
	ITabElement delegate;
	
	public TabElement(Context context , int id, ITabElement delegate, boolean state, Drawable dCheckImage, Drawable dUncheckImage){
		super(context);
		this.id = id;
		this.state = state;
		this.delegate = delegate;
		this.dCheckImage = dCheckImage;
		this.dUnCheckImage = dUncheckImage;
		init();
	}
	
	public void init(){
		if (state) this.setBackgroundDrawable(dCheckImage);
		else this.setBackgroundDrawable(dUnCheckImage);
		this.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!state){
					state = true;
					TabElement.this.setBackgroundDrawable(dCheckImage);
					delegate.onTabElementClick(TabElement.this, true);
				}
				else
					delegate.onTabElementClick(TabElement.this, false);
				
			}
		});
	}
	
	public void resetElement(){
		this.state = false;
		this.setBackgroundDrawable(dUnCheckImage);
	}
	
	public void selectElement(){
		this.state = true;
		this.setBackgroundDrawable(dCheckImage);
	}

}
