package com.synerex.tv.customview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Toggle that shows exactly one of two caller-supplied images. state true shows imgPause, state
 * false shows imgPlay.
 */
public class PlayPauseBtn extends RelativeLayout {

	private boolean state;
	ImageView imgPlay = null, imgPause = null;

	IPlayPauseBtn delegate;

	/**
	 * This constructor skips init(), so there are no children and the state methods would fail on
	 * null images.
	 */
	public PlayPauseBtn(Context context){
		super(context);
	}

	public PlayPauseBtn(Context context,boolean state,ImageView imgPlay ,ImageView imgPause) {
		super(context);
		this.state = state;
		this.imgPlay = imgPlay;
		this.imgPause = imgPause;
		init();
	}

	public void setOnStateChangeListener(IPlayPauseBtn handler){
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
				// A click only notifies the delegate of the new state. Neither the state nor the
				// visible image changes here, so the delegate is expected to call changeState or
				// setState. A delegate must be set before any click.
				delegate.onclick(PlayPauseBtn.this, true);
			}
		});
		imgPause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				delegate.onclick(PlayPauseBtn.this, false);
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
