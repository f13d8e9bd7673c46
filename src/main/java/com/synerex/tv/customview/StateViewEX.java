/*
 * Two-image toggle built from ImageViews supplied by the caller and stacked to fill the layout:
 * imgPlay is visible while state is false, and imgPause while it is true. Clicking the visible
 * image sets state to the value that image stands for, tells the IStateViewEX delegate, and then
 * redraws from the state field, so the delegate can overrule the click. changeState and setState
 * redraw without calling the delegate.
 */
package com.synerex.tv.customview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class StateViewEX extends RelativeLayout {

	private boolean state;
	ImageView imgPlay = null, imgPause = null;

	IStateViewEX delegate;

	/**
	 * This constructor adds no images and sets no click handlers; the image methods rely on the
	 * four-argument constructor.
	 */
	public StateViewEX(Context context){
		super(context);
	}

	public StateViewEX(Context context,boolean state,ImageView imgPlay ,ImageView imgPause) {
		super(context);
		this.state = state;
		this.imgPlay = imgPlay;
		this.imgPause = imgPause;
		init();
	}

	public void setOnStateChangeListener(IStateViewEX handler){
		delegate = handler;
	}

	public void init() {
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		this.addView(imgPlay, lp);
		this.addView(imgPause, lp);
		
		if (!state) {
			imgPause.setVisibility(View.GONE);
		} else {
			imgPlay.setVisibility(View.GONE);
		}

		imgPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				state = true;
				// The delegate is called before the image is shown, so a setState or changeState
				// it makes decides both the state and the image.
				delegate.onclick(StateViewEX.this, true);
				setState(state);
			}
		});
		imgPause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before the callback, so getState inside the delegate already returns false.
				state = false;
				delegate.onclick(StateViewEX.this, false);
				setState(state);
			}
		});
	}

	public void changeState(){
		state = !state;
		if (state) {
			imgPlay.setVisibility(View.GONE);
			imgPause.setVisibility(View.VISIBLE);
		} else {
			imgPause.setVisibility(View.GONE);
			imgPlay.setVisibility(View.VISIBLE);
		}
	}
	public void setState(boolean state) {
		this.state = state;
		if (state){
			imgPlay.setVisibility(View.GONE);
			imgPause.setVisibility(View.VISIBLE);
		} else {
			imgPause.setVisibility(View.GONE);
			imgPlay.setVisibility(View.VISIBLE);
		}
	}
	public boolean getState() {
		return state;
	}

}
