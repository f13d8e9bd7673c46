/*
 * Two-image toggle that shows idCheckImage while state is true and idUnCheckImage otherwise. A
 * user click flips state, swaps the image and then reports the new value to the IStateView
 * delegate. changeState and setState change the state and the image without notifying anyone.
 */
package com.synerex.tv.customview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class StateView extends ImageView{

	private boolean state;
	/**
	 * idChannel and stateType default to -1 and are only stored and returned here.
	 */
	private int idChannel = -1;
	private int stateType = -1;
	
	int idCheckImage;
	int idUnCheckImage;
	IStateView delegate;
	
	public StateView(Context context,IStateView delegate,boolean state,int idCheckImage,int idUncheckImage){
		super(context);
		this.state = state;
		this.delegate = delegate;
		this.idCheckImage = idCheckImage;
		this.idUnCheckImage = idUncheckImage;
		this.setScaleType(ScaleType.FIT_CENTER);
		init();
	}

	public void setOnStateChangeListener(IStateView handler){
		delegate = handler;
	}
	
	public void init(){
		if (state) this.setImageResource(idCheckImage);
		else this.setImageResource(idUnCheckImage);
		this.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				state = !state;
				if (state) StateView.this.setImageResource(idCheckImage);
				else StateView.this.setImageResource(idUnCheckImage);
				// Runs after the image already shows the new state. The delegate must be set by
				// now, because the constructor may receive null.
				delegate.onStateChange(StateView.this, state);
			}
		});
	}
	
	public void changeState(){
		state = !state;
		if (state) this.setImageResource(idCheckImage);
		else this.setImageResource(idUnCheckImage);
	}
	
	public void setState(boolean state){
		this.state = state;
		if (state) this.setImageResource(idCheckImage);
		else this.setImageResource(idUnCheckImage);
	}
	
	public boolean getState(){
		return state;
	}

	public int getIdChannel() {
		return idChannel;
	}

	public void setIdChannel(int idChannel) {
		this.idChannel = idChannel;
	}

	public int getStateType() {
		return stateType;
	}

	public void setStateType(int stateType) {
		this.stateType = stateType;
	}
	
}
