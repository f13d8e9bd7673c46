package com.synerex.tv.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import com.synerex.russiatv.R;
import com.synerex.tv.customview.IPaymentView;
import com.synerex.tv.customview.IPlayPauseBtn;
import com.synerex.tv.customview.IStateView;
import com.synerex.tv.customview.IStateViewEX;
import com.synerex.tv.customview.IZoomView;
import com.synerex.tv.customview.PlayPauseBtn;
import com.synerex.tv.customview.StateView;
import com.synerex.tv.customview.StateViewEX;
import com.synerex.tv.customview.ZoomView;
import com.synerex.tv.data.Channel;
import com.synerex.tv.data.IData;
import com.synerex.tv.data.Setting;
import com.synerex.tv.engine.IPlayEngine;
import com.synerex.tv.engine.PlayEngine;
import com.synerex.tv.screen.IScreenView;
import com.synerex.tv.screen.ScreenView;
import com.synerex.tv.utils.IPhoneReceiver;
import com.synerex.tv.utils.UIManager;
import com.synerex.tv.utils.Utils;
import java.util.ArrayList;

public class MainActivity extends Activity implements IPlayEngine, IStateView, IData, IScreenView, IPhoneReceiver, IPaymentView{
	public static PlayEngine engine;
	public static UIManager configScreen=null;

	//Resources
	Resources resources=null;

	AudioManager audioManager=null;



	public Channel currentChannel=null;//Channel is playing
	int curVolume=0;
	int prevVolume=0;

	ArrayList<Channel> listFavChannel=null;

	//---Full screen Landscape---
	boolean bShowBar=false;

	// --- volume
	int maxVolume=0;
	ScreenView screenView=null;
	PlayPauseBtn play_pause_land=null;


	StateView addFavChannel=null;//land

	TextView symbolChannel=null;//land

	TextView nameChannel=null;//land

	RelativeLayout topBar=null;
	RelativeLayout bottomBar=null;

	PopupWindow popupMenu=null;

	PopupWindow popupTopBar=null;

	PopupWindow popupBottomBar=null;

	SeekBar seekBarVolumeLand=null;

	ZoomView zoomScreenLand=null;

	@SuppressWarnings("deprecation")
	private void showBar(int barType) {
		//set true,so we can dismiss it.
		bShowBar=true;
		//check type
		if (currentChannel!=null) {
			// The top bar reads the current channel's symbol, short description and favourite
			// flag, so currentChannel must be non-null here.
			if (barType==0) {
				//topBar
				topBar=new RelativeLayout(this);

				//select image by screen resolution
				if (configScreen.screen==1) {
					topBar.setBackgroundResource(R.drawable.top_bar320x480_land);
				}else if (configScreen.screen==0 ||
						configScreen.screen==2 ||
						configScreen.screen==3 ||
						configScreen.screen==4 ||
						configScreen.screen==5) {
					topBar.setBackgroundResource(R.drawable.top_bar480x800_land);
				}

				//favcahnnels btn like
				ImageButton listFavChannel=new ImageButton(this);
				listFavChannel.setBackgroundColor(0);
				listFavChannel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						if(popupMenu!=null&&popupMenu.isShowing()){
							dismissPopupMenu();
						}else{//show favortite list channels

							// Tapping toggles the favourites popup: it closes the menu when shown,
							// otherwise opens popup type 10.
							showPopup(10,null);

						}
					}
				});

				StateListDrawable state=new StateListDrawable();
				// Pressed state is added first because a StateListDrawable uses the first matching
				// entry.
				state.addState(new int[]{android.R.attr.state_pressed}, resources.getDrawable(R.drawable.fav_channel_land_press));
				state.addState(new int[]{-android.R.attr.state_pressed}, resources.getDrawable(R.drawable.fav_channel_land));

				listFavChannel.setBackgroundDrawable(state);
				listFavChannel.setId(1001);
				// Button side is two thirds of the bar height; e.g. a 90 px bar gives a 60 px
				// button with a 20 px left margin.
				RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams((int)(configScreen.top_bar_height/1.5), (int)(configScreen.top_bar_height/1.5));
				lp.leftMargin= (int) (configScreen.top_bar_height/4.5);
				lp.addRule(RelativeLayout.CENTER_VERTICAL);
				topBar.addView(listFavChannel, lp);

				//====================== SUBTOP_KEY =  CHANNEL_SYMBOL + CHANNEL_NAME
				//symbol text
				TextView symbolChannel=new TextView(this);
				symbolChannel.setText(currentChannel.getSymbol());
				symbolChannel.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_symbol_port);

				symbolChannel.setBackgroundColor(0);
				symbolChannel.setTextColor(0xFFF1BA32);
				symbolChannel.setId(1002);
				symbolChannel.setGravity(Gravity.CENTER);
				// Ids 1001 to 1004 are set so RelativeLayout rules can refer to siblings; the name
				// view is placed BELOW id 1002.
				symbolChannel.setId(1002);
				Typeface face=Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
				symbolChannel.setTypeface(face);

				// Symbol and name each take half the bar height, stacked to fill it.
				RelativeLayout.LayoutParams lp1=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, configScreen.top_bar_height/2);
				lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
				topBar.addView(symbolChannel, lp1);

				//name
				TextView nameChannel = new TextView(this);
				nameChannel.setEllipsize(TruncateAt.END);
				nameChannel.setSingleLine();
				nameChannel.setText(currentChannel.getShortDescription());
				nameChannel.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_name_port);

				nameChannel.setBackgroundColor(0);
				nameChannel.setTextColor(-52);
				nameChannel.setId(1003);
				nameChannel.setGravity(Gravity.CENTER);
				// Width leaves room for the two side buttons; e.g. width 800 and bar height 90
				// give 800 - 60*2 = 680 px.
				RelativeLayout.LayoutParams lp2=new RelativeLayout.LayoutParams(configScreen.width-((int)(configScreen.top_bar_height/1.5))*2, configScreen.top_bar_height/2);
				lp2.addRule(RelativeLayout.BELOW, symbolChannel.getId());
				lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
				topBar.addView(nameChannel, lp2);
				//======================END_SUBTOP_KEY
				//AddFavLand
				StateView addFavChannel=new StateView(this, this, currentChannel.isbFavourite(), R.drawable.remove_fav_channel, R.drawable.add_fav_channel);
				addFavChannel.setStateType(1);
				addFavChannel.setId(1004);
				RelativeLayout.LayoutParams lp3=new RelativeLayout.LayoutParams((int)(configScreen.top_bar_height/1.5), (int)(configScreen.top_bar_height/1.5));
				lp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp3.addRule(RelativeLayout.CENTER_VERTICAL);
				lp3.rightMargin=configScreen.top_bar_height/9;
				topBar.addView(addFavChannel, lp3);

				//--------------------------Top_Bar END--------show----------------------------

				popupTopBar=new PopupWindow(topBar, configScreen.width, configScreen.top_bar_height);
				popupTopBar.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss() {
						// Clearing the fields on dismiss lets the null checks in dismissBar skip a
						// bar that is already gone.
						if (topBar!=null) {

							topBar.removeAllViews();
							topBar=null;
						}
						popupTopBar=null;
					}
				});

				//style for popup
				popupTopBar.setAnimationStyle(android.R.style.Animation_Toast);
				//show land
				popupTopBar.showAtLocation(topBar, Gravity.TOP, 0, 0);

				//-----------Bottom_Bar

				bottomBar=new RelativeLayout(this);

				//select image by screen resolution
				if (configScreen.screen==1 || configScreen.screen==3) {
					bottomBar.setBackgroundResource(R.drawable.bottom_bar320x480_land);
				}else if (configScreen.screen==0 ||
						configScreen.screen==2 ||
						configScreen.screen==4 ||
						configScreen.screen==5) {
					bottomBar.setBackgroundResource(R.drawable.bottom_bar480x800_land);
				}

				//RelativeLayout, store 2 child layout
				RelativeLayout groupAbove=new RelativeLayout(this);
				RelativeLayout.LayoutParams lp4=new RelativeLayout.LayoutParams(
						configScreen.bottom_bar_width, configScreen.bottom_bar_height/2);
				//importance
				groupAbove.setId(10000);
				bottomBar.addView(groupAbove, lp4);

				//zoom button
				zoomScreenLand=new ZoomView(this,0, R.drawable.zoom_full_screen, R.drawable.zoom_fix_size, R.drawable.zoom_full_land);
				zoomScreenLand.setOnStateChangeListener(new IZoomView() {

					@Override
					public void setOnStateChangeListener(ZoomView btn, int state) {
						// Zoom is refused for channel type 2, and otherwise only in engine state
						// 2; backState returns the button to its prior state so it keeps matching
						// the frame scale.
						if (currentChannel.getTypeChannel()==2) {
							btn.backState();
						}else {
							if (engine.stateEngine==2) {

								{
									if (screenView!=null) {
										screenView.setFrameScale(state);
									}
								}
							}else {
								btn.backState();
							}
						}
					}
				});
				//zoom land
				RelativeLayout.LayoutParams lp5=new RelativeLayout.LayoutParams(
						(int)(configScreen.bottom_bar_width/14.28f),(int)(configScreen.bottom_bar_width/14.63f ));
				lp5.leftMargin=configScreen.bottom_bar_width/12;
				lp5.addRule(RelativeLayout.CENTER_VERTICAL);
				groupAbove.addView(zoomScreenLand, lp5);

				//previous channel button
				ImageButton prevChannelBtn=new ImageButton(this);
				prevChannelBtn.setBackgroundColor(0);
				StateListDrawable state_prevChannelBtn=new StateListDrawable();
				state_prevChannelBtn.addState(new int[]{android.R.attr.state_pressed}, resources.getDrawable(R.drawable.prev_channel_land_press));
				state_prevChannelBtn.addState(new int[]{-android.R.attr.state_pressed}, resources.getDrawable(R.drawable.prev_channel_land));
				state_prevChannelBtn.addState(new int[]{-android.R.attr.state_pressed}, resources.getDrawable(R.drawable.prev_channel_land));

				prevChannelBtn.setImageDrawable(state_prevChannelBtn);
				RelativeLayout.LayoutParams lp6=new RelativeLayout.LayoutParams(160,65);
				lp6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);


				//LOCK LANDSCAPE
				ImageView iv1=new ImageView(this);
				StateListDrawable state1=Utils.createStateList(resources, R.drawable.lock_land,R.drawable.lock_land_press);
				iv1.setImageDrawable(state1);
				ImageView iv2=new ImageView(this);
				state1=Utils.createStateList(resources, R.drawable.unlock_land, R.drawable.unlock_land_press);
				iv2.setImageDrawable(state1);
				StateViewEX lockScreen=new StateViewEX(this, false,iv2, iv1);
				lockScreen.setOnStateChangeListener(new IStateViewEX() {

					@Override
					public void onclick(StateViewEX btn, boolean state) {
						// Lock pins the orientation to sensor landscape and turns on the screen
						// light; unlock hands the orientation back to the system.
						if (state) {
							//Turn on light
							Utils.TurnOnScreenWithView(screenView);
							//do lock
							MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
						}else {
							//do unlock
							MainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
						}
					}
				});
				RelativeLayout.LayoutParams lp7=new RelativeLayout.LayoutParams(configScreen.bottom_bar_width/12,configScreen.bottom_bar_width/12);
				lp7.leftMargin=configScreen.bottom_bar_width/4;
				lp7.addRule(RelativeLayout.CENTER_VERTICAL);
				groupAbove.addView(lockScreen, lp7);
				//play and pause
				boolean bPlay=false;
				// The button opens in the play state for engine states 1, 2 and 3.
				if (engine.stateEngine==2 || engine.stateEngine==1
						|| engine.stateEngine==3) {
					bPlay=true;
				}
				ImageView play=new ImageView(this);
				StateListDrawable state2=Utils.createStateList(resources, R.drawable.play_land, R.drawable.play_land_active);
				play.setImageDrawable(state2);
				ImageView pause=new ImageView(this);
				state2=Utils.createStateList(resources, R.drawable.pause_land, R.drawable.pause_land_active);
				pause.setImageDrawable(state2);
				play_pause_land=new PlayPauseBtn(this,bPlay, play, pause);
				play_pause_land.setOnStateChangeListener(new IPlayPauseBtn() {

					@Override
					public void onclick(PlayPauseBtn btn, boolean state) {
						// Turning the button off stops the stream. Turning it on closes the bars
						// first, then either plays the channel's high priority URL straight away
						// or opens popup 5 so the user can choose a source.
						if (!state) {
							stopPlayCurrentStream();
						}else {



							dismissBar();
							if (Setting.automatiChooseOrigin) {

								prepareWithUrl(currentChannel.getUrlHighPriority());
							}else {
								showPopup(5, currentChannel);
							}
						}
					}
				});
				RelativeLayout.LayoutParams lp8=new RelativeLayout.LayoutParams(configScreen.bottom_bar_width/10,configScreen.bottom_bar_width/10);
				lp8.addRule(RelativeLayout.CENTER_IN_PARENT);
				groupAbove.addView(play_pause_land, lp8);


				//record button
				ImageButton recordBtn=new ImageButton(this);
				recordBtn.setBackgroundColor(0);
				StateListDrawable state_recordBtn=new StateListDrawable();
				state_recordBtn.addState(new int[]{android.R.attr.state_pressed}, resources.getDrawable(R.drawable.record_land_press));
				state_recordBtn.addState(new int[]{-android.R.attr.state_pressed}, resources.getDrawable(R.drawable.record_land));

				recordBtn.setImageDrawable(state_recordBtn);
				RelativeLayout.LayoutParams lp9=new RelativeLayout.LayoutParams(160,65);
				lp9.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lp9.leftMargin=490;

				//zoom button
				ImageButton zoomBtn=new ImageButton(this);
				zoomBtn.setBackgroundColor(0);
				StateListDrawable state_zoomBtn=new StateListDrawable();
				state_zoomBtn.addState(new int[]{android.R.attr.state_pressed}, resources.getDrawable(R.drawable.zoom_land_press));
				state_zoomBtn.addState(new int[]{-android.R.attr.state_pressed}, resources.getDrawable(R.drawable.zoom_land));

				zoomBtn.setImageDrawable(state_zoomBtn);
				RelativeLayout.LayoutParams lp10=new RelativeLayout.LayoutParams(160,65);
				lp10.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lp10.leftMargin=650;


				//RelativeLayout, store 2 child layout
				RelativeLayout groupBelow=new RelativeLayout(this);
				RelativeLayout.LayoutParams lp11=new RelativeLayout.LayoutParams(
						configScreen.bottom_bar_width, configScreen.bottom_bar_height);
				lp11.addRule(RelativeLayout.BELOW, groupAbove.getId());

				bottomBar.addView(groupBelow, lp11);
				//VOLUME
				boolean b=false;
				if (curVolume!=0) {
					b=true;
				}
				ImageView iv11=new ImageView(this);
				StateListDrawable state3=Utils.createStateList(resources, R.drawable.volume_land, R.drawable.volume_land_press);
				iv11.setImageDrawable(state3);
				ImageView iv21=new ImageView(this);
				state3=Utils.createStateList(resources, R.drawable.volume_mute_land, R.drawable.volume_mute_land_press);
				iv21.setImageDrawable(state3);
				StateViewEX volumeBtn=new StateViewEX(this, b, iv21,iv11);
				volumeBtn.setOnStateChangeListener(new IStateViewEX() {

					@Override
					public void onclick(StateViewEX btn, boolean state) {
						// Unmuting goes through the seek bar; its change listener then writes
						// prevVolume to the music stream.
						if (state) {
							seekBarVolumeLand.setProgress(prevVolume);
						}else {
							//save curvolume
							prevVolume=curVolume;
							seekBarVolumeLand.setProgress(0);
							audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
						}
					}
				});
				RelativeLayout.LayoutParams lp12=new RelativeLayout.LayoutParams(configScreen.bottom_bar_width/10,configScreen.bottom_bar_width/10);
				lp12.leftMargin=configScreen.bottom_bar_width/20;
				lp12.addRule(RelativeLayout.CENTER_VERTICAL);
				groupBelow.addView(volumeBtn, lp12);
				//seekbar
				seekBarVolumeLand=new SeekBar(this);
				Drawable thumb=null;
				// Screens 1 and 3 get the small thumb and track. If the screen value matches none
				// of the branches, thumb stays null.
				if (configScreen.screen==1) {
					thumb=resources.getDrawable(R.drawable.ballslider320x480);
					seekBarVolumeLand.setProgressDrawable(resources.getDrawable(R.drawable.seek_progress_clip_320x480_land));
				}else if (configScreen.screen==0 ||
						configScreen.screen==2 ||
						configScreen.screen==4 ||
						configScreen.screen==5) {
					thumb=resources.getDrawable(R.drawable.ballslider);
					seekBarVolumeLand.setProgressDrawable(resources.getDrawable(R.drawable.seek_progress_clip_land));
				}else if(configScreen.screen==3){
					thumb=resources.getDrawable(R.drawable.ballslider320x480);
					seekBarVolumeLand.setProgressDrawable(resources.getDrawable(R.drawable.seek_progress_clip_320x480_land));
				}
				seekBarVolumeLand.setThumb(thumb);
				seekBarVolumeLand.setPadding(18, 0, 18, 0);
				// audioManager is fetched on first use because the max volume is read from it just
				// below.
				if (audioManager==null) {
					audioManager=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
				}
				// This local shadows the maxVolume field. The bar's range matches the music
				// stream's range, so progress is used directly as the stream volume.
				int maxVolume=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				seekBarVolumeLand.setMax(maxVolume);
				seekBarVolumeLand.setProgress(curVolume);
				seekBarVolumeLand.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar sbar, int progess,
							boolean fromUser) {
						// Keeps the mute button in step with the bar: 0 shows muted, anything else
						// unmuted. Changes made in code also arrive here, not only user drags.
						if (progess==0) {
							if (volumeBtn.getState()) {
								volumeBtn.setState(false);
							}
						}else {
							if (!volumeBtn.getState()) {
								volumeBtn.setState(true);
							}
						}
						curVolume=progess;
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,(progess), 0);

					}

				});
				RelativeLayout.LayoutParams lp13=new RelativeLayout.LayoutParams((int)(configScreen.bottom_bar_width/1.5f), LayoutParams.WRAP_CONTENT);
				lp13.addRule(RelativeLayout.CENTER_IN_PARENT);
				groupBelow.addView(seekBarVolumeLand, lp13);

				//init PopupWindow for bottom
				popupBottomBar=new PopupWindow(bottomBar, configScreen.bottom_bar_width,configScreen.bottom_bar_height);
				popupBottomBar.setOnDismissListener(new OnDismissListener() {

					@Override
					public void onDismiss() {
						if (bottomBar!=null) {

							bottomBar.removeAllViews();
							bottomBar=null;
						}
						popupBottomBar=null;
					}
				});
				popupBottomBar.setAnimationStyle(android.R.style.Animation_InputMethod);
				// Centres the bar horizontally and raises its bottom edge by 1/24 of the screen
				// height; e.g. width 800, height 480, bar 700x120 gives x = 50 and y = 480 - 120 -
				// 20 = 340.
				int x = (configScreen.width-configScreen.bottom_bar_width)/2;
				int y = configScreen.height - configScreen.bottom_bar_height - configScreen.height/24;
				popupBottomBar.showAtLocation(bottomBar, Gravity.NO_GRAVITY, x, y);
			}
		}
	}

	/**
	 * Hides both bars and clears bShowBar. Each popup's dismiss listener then sets its own fields
	 * to null.
	 */
	private void dismissBar() {

		bShowBar=false;
		if (popupTopBar!=null&&popupTopBar.isShowing()) {
			popupTopBar.dismiss();
		}
		if (popupBottomBar!=null&&popupBottomBar.isShowing()) {
			popupBottomBar.dismiss();
		}
	}
}
