/*
 * Holds, in static fields, the drawable resource ids and colours the screens read for the current
 * look. init stores the context, resources and a screen-size constant; setTheme stores a Theme and
 * refills every field through updateTheme. updateTheme reads screen, so init should run before
 * setTheme. The fields keep their last values until setTheme is called again.
 */
package com.synerex.tv.utils;

import android.content.Context;
import android.content.res.Resources;

import com.synerex.russiatv.R;
import com.synerex.tv.data.Constants;
import com.synerex.tv.data.Theme;

public class ThemeManager {
	
	public static Context context = null;
	public static Resources resources = null;
	public static Theme theme = null;
	/**
	 * Compared with the Constants.SCREEN_* values; a value that matches none leaves the background
	 * and seek-bar ids unchanged.
	 */
	public static int screen;
	
	public static void init(Context context, Resources resources, int screen){
		ThemeManager.context = context;
		ThemeManager.resources = resources;
		ThemeManager.screen = screen;
	}
	
	public static void setTheme(Theme theme){
		ThemeManager.theme = theme;
		updateTheme();
	}
	
	/**
	 * Each ID_ field holds an R.drawable id and stays 0 until setTheme has run.
	 */
	public static int ID_MAIN_BACKGROUND;
	public static int ID_TITLE_BACKGROUND;
	
	public static int ID_SEEKBAR_BACKGROUND;
	public static int ID_SEEKBAR_BACKGROUND_PROCESS;
	public static int ID_SEEKBAR_THUMB;
	
	
	public static int ID_VOLUME;
	public static int ID_NO_VOLUME;
	
	/**
	 * Controls come in pairs: one id for the normal state and one for the pressed state.
	 */
	public static int ID_PLAY_PRESS;
	public static int ID_PLAY;
	
	public static int ID_PAUSE;
	public static int ID_PAUSE_PRESS;
	
	public static int ID_CHANNEL;
	public static int ID_CHANNEL_PRESS;
	
	public static int ID_FAV;
	public static int ID_FAV_PRESS;
	
	public static int ID_ADD_CHANNEL;
	public static int ID_ADD_CHANNEL_PRESS;
	
	public static int ID_SETTING;	
	public static int ID_SETTING_PRESS;
	
	public static int ID_MORE;
	public static int ID_MORE_PRESS;
	
	public static int ID_ADD_FAV;
	public static int ID_REMOVE_FAV;
	
	
	
	/**
	 * Colour ints in ARGB form, with the alpha in the high byte; both themes set the same two
	 * values.
	 */
	public static int COLOR_SYMBOL;
	public static int COLOR_DESCRIPTION;
	
	/**
	 * Switching on a null theme throws NullPointerException, so setTheme needs a non-null Theme.
	 * Classic and Modern differ only in the favourite icons, the 720x1280 background, the play,
	 * pause and add-channel drawables, which Modern takes from the _3d variants.
	 */
	private static void updateTheme(){
		switch (theme) {
 	 case Classic:
			
			ID_ADD_FAV = R.drawable.add_fav_channel;
			ID_REMOVE_FAV = R.drawable.remove_fav_channel;
			COLOR_SYMBOL = 0xFFF1BA32;
			COLOR_DESCRIPTION = 0xFFFFFFCC;
			
			// The header drawable is the same for every screen size.
			ID_TITLE_BACKGROUND = R.drawable.header_home_720x1280; 
			
			// Screen size selects the background and seek-bar set: 240x320 uses s0, 320x480 uses
			// s1, and 720x1280 uses s3. The 480x800, 540x960 and 600x1024 sizes share s2; for
			// example, SCREEN_540X960 gives background540x960, ball_s2 and seek_progress_clip_s2.
			if(screen == Constants.SCREEN_320X480){
				ID_MAIN_BACKGROUND = R.drawable.background320x480; 
				ID_SEEKBAR_THUMB = R.drawable.ball_s1;
				ID_SEEKBAR_BACKGROUND = R.drawable.seek_progress_clip_s1; 
		   }else if(screen == Constants.SCREEN_480X800){
				ID_MAIN_BACKGROUND = R.drawable.background480x800; 
				ID_SEEKBAR_THUMB = R.drawable.ball_s2;
				ID_SEEKBAR_BACKGROUND = R.drawable.seek_progress_clip_s2; 
			}else if(screen == Constants.SCREEN_720X1280){
				ID_MAIN_BACKGROUND = R.drawable.background720x1280; 
				ID_SEEKBAR_THUMB = R.drawable.ball_s3;
				ID_SEEKBAR_BACKGROUND = R.drawable.seek_progress_clip_s3; 
			}else if(screen == Constants.SCREEN_240X320){
				ID_MAIN_BACKGROUND = R.drawable.background240x320; 
				ID_SEEKBAR_THUMB = R.drawable.ball_s0;
				ID_SEEKBAR_BACKGROUND = R.drawable.seek_progress_clip_s0; 
			}else if (screen == Constants.SCREEN_540X960) {
					ID_MAIN_BACKGROUND = R.drawable.background540x960;
					ID_SEEKBAR_THUMB = R.drawable.ball_s2;
					ID_SEEKBAR_BACKGROUND = R.drawable.seek_progress_clip_s2;
			}else if (screen == Constants.SCREEN_600X1024) {
					ID_MAIN_BACKGROUND = R.drawable.background600x1024;
					ID_SEEKBAR_THUMB = R.drawable.ball_s2;
					ID_SEEKBAR_BACKGROUND = R.drawable.seek_progress_clip_s2;
			}
			// Volume and button drawables do not depend on the screen size.
			ID_VOLUME = R.drawable.volume_s3;
			ID_NO_VOLUME = R.drawable.volume_s3_slient;
			
			ID_PLAY_PRESS = R.drawable.play_active;
			ID_PLAY = R.drawable.play;
			
			ID_PAUSE = R.drawable.pause;
			ID_PAUSE_PRESS = R.drawable.pause_active;
			
			ID_CHANNEL = R.drawable.channel_btn720x1280;
			ID_CHANNEL_PRESS  = R.drawable.channel_btn720x1280_press;
			
			ID_FAV = R.drawable.preview_btn720x1280;
			ID_FAV_PRESS =  R.drawable.preview_btn720x1280_press;
			
			ID_ADD_CHANNEL = R.drawable.record_btn720x1280;
			ID_ADD_CHANNEL_PRESS = R.drawable.record_btn720x1280_press;
			
			ID_SETTING = R.drawable.setting_btn720x1280;			
			ID_SETTING_PRESS = R.drawable.setting_btn720x1280_press;	
			
			ID_MORE = R.drawable.more_btn720x1280; 	
			ID_MORE_PRESS = R.drawable.more_btn720x1280_press; 	
			break;
		// Same layout as Classic; only the fields listed above switch to _3d drawables.
		case Modern:
			ID_ADD_FAV = R.drawable.add_fav_channel_3d;
			ID_REMOVE_FAV = R.drawable.remove_fav_channel_3d;
			COLOR_SYMBOL = 0xFFF1BA32;
			COLOR_DESCRIPTION = 0xFFFFFFCC;
			
			ID_TITLE_BACKGROUND = R.drawable.header_home_720x1280; 
			
			if(screen == Constants.SCREEN_320X480){
				ID_MAIN_BACKGROUND = R.drawable.background320x480; 
				ID_SEEKBAR_THUMB = R.drawable.ball_s1;
				ID_SEEKBAR_BACKGROUND = R.drawable.seek_progress_clip_s1; 
		   }else if(screen == Constants.SCREEN_480X800){
				ID_MAIN_BACKGROUND = R.drawable.background480x800; 
				ID_SEEKBAR_THUMB = R.drawable.ball_s2;
				ID_SEEKBAR_BACKGROUND = R.drawable.seek_progress_clip_s2; 
			}else if(screen == Constants.SCREEN_720X1280){
				ID_MAIN_BACKGROUND = R.drawable.background720x1280_3d; 
				ID_SEEKBAR_THUMB = R.drawable.ball_s3;
				ID_SEEKBAR_BACKGROUND = R.drawable.seek_progress_clip_s3; 
			}else if(screen == Constants.SCREEN_240X320){
				ID_MAIN_BACKGROUND = R.drawable.background240x320; 
				ID_SEEKBAR_THUMB = R.drawable.ball_s0;
				ID_SEEKBAR_BACKGROUND = R.drawable.seek_progress_clip_s0; 
			}else if (screen == Constants.SCREEN_540X960) {
					ID_MAIN_BACKGROUND = R.drawable.background540x960;
					ID_SEEKBAR_THUMB = R.drawable.ball_s2;
					ID_SEEKBAR_BACKGROUND = R.drawable.seek_progress_clip_s2;
			}else if (screen == Constants.SCREEN_600X1024) {
					ID_MAIN_BACKGROUND = R.drawable.background600x1024;
					ID_SEEKBAR_THUMB = R.drawable.ball_s2;
					ID_SEEKBAR_BACKGROUND = R.drawable.seek_progress_clip_s2;
			}
			ID_VOLUME = R.drawable.volume_s3;
			ID_NO_VOLUME = R.drawable.volume_s3_slient;
			
			ID_PLAY_PRESS = R.drawable.play_active_3d;
			ID_PLAY = R.drawable.play_3d;
			
			ID_PAUSE = R.drawable.pause_3d;
			ID_PAUSE_PRESS = R.drawable.pause_active_3d;
			
			ID_CHANNEL = R.drawable.channel_btn720x1280;
			ID_CHANNEL_PRESS  = R.drawable.channel_btn720x1280_press;
			
			ID_FAV = R.drawable.preview_btn720x1280;
			ID_FAV_PRESS =  R.drawable.preview_btn720x1280_press;
			
			ID_ADD_CHANNEL = R.drawable.record_btn720x1280_3d;
			ID_ADD_CHANNEL_PRESS = R.drawable.record_btn720x1280_press_3d;
			
			ID_SETTING = R.drawable.setting_btn720x1280;		
			ID_SETTING_PRESS = R.drawable.setting_btn720x1280_press;	
			
			ID_MORE = R.drawable.more_btn720x1280; 	
			ID_MORE_PRESS = R.drawable.more_btn720x1280_press; 	
			break;
		 // Any other theme value leaves every field at its previous value.
		 default:
			break;
		 }
	}
	
	
}
