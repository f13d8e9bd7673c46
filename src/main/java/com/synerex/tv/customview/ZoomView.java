/*
 * Three-state image button whose states 0, 1 and 2 show idFullPort, idFullLand and idFullScreen.
 * Each click advances the state from 0 to 1 to 2 and back to 0, updates the image, and then
 * reports the new state to the IZoomView delegate. backState steps the other way (0 to 2, 1 to 0,
 * 2 to 1), and setState jumps to any state; neither notifies the delegate. For a state outside 0
 * to 2, no image is set and clicks leave the state unchanged, though the delegate is still called.
 */
package com.synerex.tv.customview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class ZoomView extends ImageView{


	private int state; //0: full port; 1: full land; 2: full screen
	int idFullScreen;
	int idFullPort;
	int idFullLand;
	IZoomView delegate;
	
	public ZoomView(Context context, int state,int idFullScreen ,int idFullPort, int idFullLand){
		super(context);
		this.state = state;
		this.idFullScreen = idFullScreen;
		this.idFullPort = idFullPort;
		this.idFullLand = idFullLand;
		init();
	}

	public void setOnStateChangeListener(IZoomView handler){
		delegate = handler;
	}
	
	public void init(){
		if (state == 0) this.setImageResource(idFullPort);
		else if (state == 1) this.setImageResource(idFullLand);
		else if (state == 2) this.setImageResource(idFullScreen);
		this.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (state == 0){
					ZoomView.this.setImageResource(idFullLand);
					state = 1;
				}	
				else if (state == 1){
					ZoomView.this.setImageResource(idFullScreen);
					state = 2;
				}
				else if (state == 2){
					ZoomView.this.setImageResource(idFullPort);
					state = 0;
				}
				// Needs a delegate set through setOnStateChangeListener, because the constructor
				// leaves it null.
				delegate.onStateChange(ZoomView.this, state);
			}
		});
	}

	public void setState(int state){
		this.state = state;
		if (state == 0) this.setImageResource(idFullPort);
		else if (state == 1) this.setImageResource(idFullLand);
		else if (state == 2) this.setImageResource(idFullScreen);
	}

	public void backState(){
		if (state == 0){
			this.setImageResource(idFullScreen);
			state = 2;
		}	
		else if (state == 1){
			this.setImageResource(idFullPort);
			state = 0;
		}
		else if (state == 2){
			this.setImageResource(idFullLand);
			state = 1;
		}
	}
	public int getState(){
		return this.state;
	}
}
