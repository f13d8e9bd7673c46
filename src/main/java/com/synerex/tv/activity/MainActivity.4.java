package com.synerex.tv.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.synerex.russiatv.R;
import com.synerex.tv.customview.IPaymentView;
import com.synerex.tv.customview.IPlayPauseBtn;
import com.synerex.tv.customview.IStateView;
import com.synerex.tv.customview.IStateViewEX;
import com.synerex.tv.customview.PlayPauseBtn;
import com.synerex.tv.customview.StateView;
import com.synerex.tv.customview.StateViewEX;
import com.synerex.tv.data.Channel;
import com.synerex.tv.data.Global;
import com.synerex.tv.data.IData;
import com.synerex.tv.data.Setting;
import com.synerex.tv.engine.IPlayEngine;
import com.synerex.tv.engine.PlayEngine;
import com.synerex.tv.screen.IScreenView;
import com.synerex.tv.utils.IPhoneReceiver;
import com.synerex.tv.utils.ThemeManager;
import com.synerex.tv.utils.UIManager;
import com.synerex.tv.utils.Utils;

/**
 * Only initView is shown; the class also acts as the play engine, state view, data, screen, phone
 * receiver and payment listener through the implemented interfaces.
 */
public class MainActivity extends Activity implements IPlayEngine, IStateView, IData, IScreenView, IPhoneReceiver, IPaymentView{

	/**
	 * Static, so the engine outlives a single activity instance; initView reads its stateEngine to
	 * pick the starting state of the play/pause button.
	 */
	public static PlayEngine engine;
	
	/**
	 * Static screen metrics (width, heights, margins); initView dereferences it everywhere, so it
	 * must be set before the first call.
	 */
	public static UIManager configScreen = null;
	
	Resources resources = null;

	AudioManager audioManager = null;

	public Channel currentChannel = null;
	
	/**
	 * curVolume mirrors the music stream volume and the seek bar progress; prevVolume keeps the
	 * level to restore after a mute.
	 */
	int curVolume = 0;
	int prevVolume = 0;
	/**
	 * Whether the control bar is showing in landscape; a tap on the landscape screen flips between
	 * showBar and dismissBar based on it.
	 */
	boolean bShowBar = false;
	int maxVolume = 0;
		
	RelativeLayout main = null;					//Whole App
	
	//Screen
	PlayPauseBtn play_pause_port = null;
	View record = null;
	View sleepTimer = null;
	ImageView listFavChannelBtn = null;
	StateView addFavChannel = null;
	TextView symbolChannel = null, nameChannel = null;
	RelativeLayout screenBackgroundPort = null;
	RelativeLayout screenBackgroundLand = null;
		
	//Control
	SeekBar seekBarVolume = null;
	StateViewEX volume = null;
	
	//Menu
	ImageView channelBtn = null,
			  favChannelBtn = null,
			  addChannelBtn = null,
			  settingBtn = null,
			  moreBtn = null;
	
	//Popup
	PopupWindow popupMenu = null;	
	
	//Backgrounds
	RelativeLayout titleLayout = null;
	RelativeLayout bottomLayout =null;
	RelativeLayout controlLayout = null;
	ImageView imgBackground = null;
		
	// orientation: 0 = portrait layout, 1 = landscape (fullscreen) layout
	public void initView(int screen, int orientation){
		
		// The background is added once, first, so it sits under every later child; in landscape it
		// starts hidden.
		if(imgBackground == null) {
			
			imgBackground = new ImageView(this);
			imgBackground.setImageResource(ThemeManager.ID_MAIN_BACKGROUND);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(configScreen.width, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			main.addView(imgBackground, lp);
			if(orientation == 1) {
				imgBackground.setVisibility(View.GONE);
			}
		}

		if(orientation == 0) {
			
			// Leaves fullscreen on only for a "Kindle Fire" device with screen 5; every other
			// portrait case drops the flag set by the landscape branch.
			if(!Global.device_module.equals("Kindle Fire") || screen != 5) {
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			
			// On a later portrait pass the seek bar already exists, so it is only resynced to the
			// volume that may have changed in landscape.
			if(seekBarVolume != null) {
				seekBarVolume.setProgress(curVolume);									
			}
			
			//ToolBar
			if(bottomLayout == null) {
				bottomLayout = new RelativeLayout(this);
				bottomLayout.setBackgroundColor(Color.TRANSPARENT);
				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(configScreen.width, configScreen.control_height + configScreen.menu_height);
				lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				main.addView(bottomLayout, lp1);
				
				//Control Layout
				controlLayout = new RelativeLayout(this);
				controlLayout.setBackgroundColor(Color.TRANSPARENT);
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(configScreen.width, configScreen.control_height);
				lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				// The control strip sits directly on top of the menu strip, which takes the bottom
				// menu_height pixels of bottomLayout.
				lp2.bottomMargin = configScreen.menu_height;
				bottomLayout.addView(controlLayout, lp2);
				
				RelativeLayout.LayoutParams lp3;
				//Seekbar Volume												
				if(seekBarVolume == null) {
					
					seekBarVolume = new SeekBar(this);
					Drawable thumb = resources.getDrawable(ThemeManager.ID_SEEKBAR_THUMB);
					seekBarVolume.setProgressDrawable(resources.getDrawable(ThemeManager.ID_SEEKBAR_BACKGROUND));
					seekBarVolume.setPadding(25, 0, 25, 0);
					seekBarVolume.setThumb(thumb);
					seekBarVolume.setSecondaryProgress(0);
					seekBarVolume.setMax(maxVolume);
					seekBarVolume.setProgress(curVolume);
					// Every progress change, from the user or from setProgress, writes the music
					// stream volume without UI flags and keeps the mute icon in step.
					seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						
						public void onStopTrackingTouch(SeekBar seekBar) {
						}
						
						public void onStartTrackingTouch(SeekBar seekBar) {
						}
						
						public void onProgressChanged(SeekBar seekBar, int progress,
								boolean fromUser) {
							// Progress 0 shows the muted icon and any other value the normal one;
							// the state is set only when it differs, so the icon listener is not
							// triggered again.
							if(progress == 0) {
								
								if(volume.getState()){
									
									volume.setState(false);
								}
							} else {
								
								if(!volume.getState()){
									
									volume.setState(true);
								}
							}
							curVolume = progress;
							audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
						}
					});
					
					
					// Screen type 2 uses fixed pixel sizes; others scale with width, e.g. a width
					// of 720 gives a seek bar 400 px wide.
					if(screen == 2) {
						lp3 = new RelativeLayout.LayoutParams(390,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
					} else {
					lp3 = new RelativeLayout.LayoutParams((int) (configScreen.width / 1.8),
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					}
					lp3.topMargin = configScreen.seekbar_top_margin;
					lp3.leftMargin = configScreen.seekbar_left_margin;
					controlLayout.addView(seekBarVolume, lp3);
				}
				
				
				
				//Volume ImageView
				if(volume == null) {
					boolean stateV = false;
					// The icon starts muted only when the current volume is 0.
					if(curVolume != 0) {
						stateV = true;
					}
					ImageView volumeImg = new ImageView(this);
					StateListDrawable state = Utils.createStateList(resources, R.drawable.volume_s3, R.drawable.volume_s3_press);
					
					volumeImg.setImageDrawable(state);
					ImageView volume_slient_img  = new ImageView(this);
					state = Utils.createStateList(resources, R.drawable.volume_s3_slient, R.drawable.volume_s3_slient_press);
					volume_slient_img.setImageDrawable(state);
					volume = new StateViewEX(this,stateV, volume_slient_img, volumeImg);
					volume.setOnStateChangeListener(new IStateViewEX(){
						
						public void onclick(StateViewEX btn, boolean state) {
							// Unmuting restores prevVolume through the seek bar, whose listener
							// then sets the stream volume; muting saves the current level first,
							// then zeroes both.
							if(state){
								seekBarVolume.setProgress(prevVolume);
								
							} else {
								
								prevVolume = curVolume;
								seekBarVolume.setProgress(0);
								audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
							}
							
						}});
					if(screen == 2) {
						lp3 = new RelativeLayout.LayoutParams(50, 50);
					} else {
					// The icon is square, width / 13.7; for a width of 720 that is 52 px.
					lp3 = new RelativeLayout.LayoutParams((int) (configScreen.width / 13.7f),
							(int) (configScreen.width / 13.7f));
					}
					lp3.topMargin = configScreen.volume_top_margin;
					lp3.leftMargin = configScreen.volume_left_margin;	
					controlLayout.addView(volume, lp3);
				}
				
				//Play/Pause Button
				if(play_pause_port == null) {
					
					ImageView play = new ImageView(this);
					StateListDrawable state = Utils.createStateList(resources, ThemeManager.ID_PLAY, ThemeManager.ID_PLAY_PRESS);					
					play.setImageDrawable(state);
					ImageView pause = new ImageView(this);
					boolean bPlay = false;
					// Engine states 1, 2 and 3 count as playing for the initial button state; with
					// no engine it starts as not playing.
					if(engine != null && (engine.stateEngine == 1 || engine.stateEngine == 2 || engine.stateEngine == 3)) {
						bPlay = true;
					}
					state = Utils.createStateList(resources, ThemeManager.ID_PAUSE, ThemeManager.ID_PAUSE_PRESS);					
					pause.setImageDrawable(state);
					play_pause_port = new PlayPauseBtn(this, bPlay, play, pause);
					play_pause_port.setOnStateChangeListener(new IPlayPauseBtn() {
						
						public void onclick(PlayPauseBtn btn, boolean state) {
							
							// Turning off stops the stream; turning on with no current channel
							// does nothing. Otherwise it either plays the high-priority URL
							// directly or lets the user choose a source in popup 5.
							if(!state) {
								
								stopPlayCurrentStream();
								
							} else if(currentChannel != null) {
								
								if(Setting.automatiChooseOrigin) {
									prepareWithUrl(currentChannel.getUrlHighPriority());
								} else {
									showPopup(5, currentChannel);
								}
							}
							
						}
					});
					
					if(screen == 2) {
						lp3 = new RelativeLayout.LayoutParams(200,
								(int) 200);
						lp3.topMargin = 150;
					} else{
					// The button is control_height / 1.625 square with its top a third down; for a
					// height of 260 that is 160 px square at a top of 86.
					lp3 = new RelativeLayout.LayoutParams((int) (configScreen.control_height / 1.625f),
															(int) (configScreen.control_height / 1.625f));
					lp3.topMargin = configScreen.control_height / 3;
					}
					lp3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
					controlLayout.addView(play_pause_port, lp3);
				}
				
				// sleepTimer and record are created and given fixed layout params, but they are
				// never added to a parent here.
				if(sleepTimer == null) {
					sleepTimer = new View(this);
					sleepTimer.setBackgroundResource(R.drawable.sleep_timer_480x800);
					lp3 = new RelativeLayout.LayoutParams(56, 56);
					lp3.topMargin = 590;
					lp3.leftMargin = 15;
				}
				
				if(record == null) {
					record = new View(this);
					record.setBackgroundResource(R.drawable.record480x800);
					lp3 = new RelativeLayout.LayoutParams(56, 56);
					lp3.topMargin = 590;
					lp3.leftMargin = 408;
				}
				
				// A new menu strip is made on every pass through this block; its buttons are
				// created only while their fields are null.
				RelativeLayout menuLayout = new RelativeLayout(this);
				menuLayout.setBackgroundColor(Color.TRANSPARENT);
				RelativeLayout.LayoutParams lp3_ = new RelativeLayout.LayoutParams(configScreen.width, configScreen.menu_height);
				lp3_.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				bottomLayout.addView(menuLayout, lp3_);
			
				//Channel Button
				if(channelBtn == null) {
					
					channelBtn = new ImageButton(this);
					channelBtn.setBackgroundColor(Color.TRANSPARENT);
					channelBtn.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
					
							// The popup codes are 0 channels, 7 favourites, 8 add channel, 3
							// settings and 4 more; showPopup gives them their meaning.
							showPopup(0, null);
					
						}
					});
					StateListDrawable state = Utils.createStateList(resources, ThemeManager.ID_CHANNEL, ThemeManager.ID_CHANNEL_PRESS);					
					channelBtn.setBackgroundDrawable(state);
					
					// Five buttons share the menu strip equally; each left margin is its index
					// times width / 5, e.g. 0, 144, 288, 432 and 576 for a width of 720.
					RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(configScreen.width / 5, configScreen.menu_height);
					menuLayout.addView(channelBtn, lp4);
				}
				//Fav Channel Button
				if(favChannelBtn == null) {
					
					favChannelBtn = new ImageButton(this);
					favChannelBtn.setBackgroundColor(Color.TRANSPARENT);
					favChannelBtn.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							
							showPopup(7, null);

						}
					});
					
					StateListDrawable state = Utils.createStateList(resources, ThemeManager.ID_FAV, ThemeManager.ID_FAV_PRESS);					
					favChannelBtn.setBackgroundDrawable(state);
					RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(configScreen.width / 5, configScreen.menu_height);
					lp4.leftMargin = configScreen.width / 5;
					menuLayout.addView(favChannelBtn, lp4);
				}
				
				//Add Channel Button
				if(addChannelBtn == null) {
					
					addChannelBtn = new ImageButton(this);
					addChannelBtn.setBackgroundColor(Color.TRANSPARENT);
					
					addChannelBtn.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							
							showPopup(8, null);

						}
					});
					
					StateListDrawable state = Utils.createStateList(resources, ThemeManager.ID_ADD_CHANNEL, ThemeManager.ID_ADD_CHANNEL_PRESS);					
					addChannelBtn.setBackgroundDrawable(state);
					RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(configScreen.width / 5, configScreen.menu_height);
					lp4.leftMargin = configScreen.width * 2 / 5;
					menuLayout.addView(addChannelBtn, lp4);
				}
				
				//Setting Button
				if(settingBtn == null) {
					
					settingBtn = new ImageButton(this);
					settingBtn.setBackgroundColor(Color.TRANSPARENT);
					
					settingBtn.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							
							showPopup(3, null);																	
						}
					});
					
					StateListDrawable state = Utils.createStateList(resources, ThemeManager.ID_SETTING, ThemeManager.ID_SETTING_PRESS);					
					settingBtn.setBackgroundDrawable(state);
					RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(configScreen.width / 5, configScreen.menu_height);
					lp4.leftMargin = configScreen.width * 3 / 5;
					menuLayout.addView(settingBtn, lp4);
				}
				
				//More Button
				if(moreBtn == null) {
					
					moreBtn = new ImageButton(this);
					moreBtn.setBackgroundColor(Color.TRANSPARENT);
					
					moreBtn.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							
							showPopup(4, null);																	
						}
					});
					
					StateListDrawable state = Utils.createStateList(resources, ThemeManager.ID_MORE, ThemeManager.ID_MORE_PRESS);					
					moreBtn.setBackgroundDrawable(state);
					RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(configScreen.width / 5, configScreen.menu_height);
					lp4.leftMargin = configScreen.width * 4/ 5;
					menuLayout.addView(moreBtn, lp4);
				}
			}
			
			if(titleLayout == null) {
				
				titleLayout = new RelativeLayout(this);
				titleLayout.setBackgroundResource(ThemeManager.ID_TITLE_BACKGROUND);
				
				if(listFavChannelBtn == null) {
					
					// The favourites-list button gets its state drawable and layout params but is
					// not added to titleLayout.
					listFavChannelBtn = new ImageButton(this);
					listFavChannelBtn.setBackgroundColor(Color.TRANSPARENT);
					
					// The pressed image is added before the plain one, because a StateListDrawable
					// uses the first state set that matches.
					StateListDrawable state = new StateListDrawable();
					state.addState(new int []{android.R.attr.state_pressed}, resources.getDrawable(R.drawable.fav_channel_press));
					state.addState(new int[]{-android.R.attr.state_pressed}, resources.getDrawable(R.drawable.fav_channel));
					
					listFavChannelBtn.setImageDrawable(state);
										
					// The fixed ids 1001 to 1004 let RelativeLayout rules refer to these views;
					// nameChannel is placed below symbolChannel through its id.
					listFavChannelBtn.setId(1001);
					
					RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(60, 60);
					lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
					lp1.setMargins(10, 10, 0, 0);								
				}
				
				if(symbolChannel == null) {
					symbolChannel = new TextView(this);
					symbolChannel.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_symbol_port);
					symbolChannel.setBackgroundColor(Color.TRANSPARENT);
					symbolChannel.setTextColor(ThemeManager.COLOR_SYMBOL);
					symbolChannel.setId(1002);
					symbolChannel.setGravity(Gravity.CENTER);
					Typeface face = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
					symbolChannel.setTypeface(face);
					RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(configScreen.symbol_text_width_port, configScreen.symbol_text_height_port);
					lp1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);			
					titleLayout.addView(symbolChannel, lp1);
				}
				
				if(nameChannel == null) {
					nameChannel = new TextView(this);
					nameChannel.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_name_port);
					nameChannel.setBackgroundColor(Color.TRANSPARENT);
					nameChannel.setTextColor(ThemeManager.COLOR_DESCRIPTION);
					nameChannel.setId(1003);
					nameChannel.setGravity(Gravity.CENTER);
					nameChannel.setSingleLine();
					nameChannel.setEllipsize(TextUtils.TruncateAt.END);
					nameChannel.setGravity(Gravity.CENTER);
					RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(configScreen.symbol_text_width_port, configScreen.symbol_text_height_port);
					lp1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
					// This depends on symbolChannel already existing, which the block above
					// guarantees.
					lp1.addRule(RelativeLayout.BELOW, symbolChannel.getId());
					titleLayout.addView(nameChannel, lp1);
				}
				
				if(addFavChannel == null) {
													
					addFavChannel = new StateView(this, this, true,ThemeManager.ID_REMOVE_FAV, ThemeManager.ID_ADD_FAV);									
					addFavChannel.setId(1004);
					
					RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(configScreen.add_fav_channel_size_port, configScreen.add_fav_channel_size_port);
					lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
					lp1.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);								
					titleLayout.addView(addFavChannel, lp1);
				}

				RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(configScreen.width, configScreen.title_height);
				lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				main.addView(titleLayout, lp1);
			}
			if(screenBackgroundPort == null) {
				screenBackgroundPort = new RelativeLayout(this);
				screenBackgroundPort.setBackgroundResource(R.drawable.screen720x1280);
				
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(configScreen.width, configScreen.screen_height);				
				// Screen type 2 leaves a 30 px gap between the title and the video area.
				if(screen==2) {
					lp.topMargin = configScreen.title_height + 30;
				} else {
					lp.topMargin = configScreen.title_height;
				}
	
				main.addView(screenBackgroundPort, lp);
			}		
	
			// Portrait sizes main to the configured fixed size, while landscape stretches it to
			// match the parent.
			main.getLayoutParams().width = configScreen.width;
			main.getLayoutParams().height = configScreen.height;						
		} else if(orientation == 1) {

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			if(screenBackgroundLand == null) {
				screenBackgroundLand = new RelativeLayout(this);
				screenBackgroundLand.setBackgroundResource(R.drawable.screen720x1280_land);
				
				// Touches are handled only while the configured orientation is landscape. Each
				// finger-up toggles the bar and also closes an open popup menu.
				screenBackgroundLand.setOnTouchListener(new View.OnTouchListener() {
					
					public boolean onTouch(View v, MotionEvent event) {
						
						if(configScreen.orientation == 1) {

							int action = event.getAction();
							
							if(action ==  MotionEvent.ACTION_UP) {

								if(bShowBar) {
									
									dismissBar();
								} else{
									
									showBar(0);
								}
								
								if(popupMenu != null && popupMenu.isShowing()) {
									
									dismissPopupMenu();
								}
							}
						}
							
						// Returning true consumes every touch event, so this background also
						// swallows touches that do not reach the toggle.
						return true;
					}
				});
				
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);												
				main.addView(screenBackgroundLand,lp);																																
			}
			
			main.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
			main.getLayoutParams().width = RelativeLayout.LayoutParams.MATCH_PARENT;				
		}

		// This runs after all views exist on every pass, whatever the orientation.
		initScreenView();
	}
}
