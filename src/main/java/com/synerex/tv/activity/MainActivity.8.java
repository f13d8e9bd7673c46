package com.synerex.tv.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.synerex.russiatv.R;
import com.synerex.tv.customview.IPaymentView;
import com.synerex.tv.customview.IStateView;
import com.synerex.tv.customview.PlayPauseBtn;
import com.synerex.tv.data.Channel;
import com.synerex.tv.data.Constants;
import com.synerex.tv.data.Global;
import com.synerex.tv.data.IData;
import com.synerex.tv.engine.IPlayEngine;
import com.synerex.tv.engine.PlayEngine;
import com.synerex.tv.screen.IScreenView;
import com.synerex.tv.screen.ScreenView;
import com.synerex.tv.utils.ConnectionManager;
import com.synerex.tv.utils.IPhoneReceiver;
import com.synerex.tv.utils.Log;
import com.synerex.tv.utils.UIManager;

public class MainActivity extends Activity implements IPlayEngine, IStateView,
		IData, IScreenView, IPhoneReceiver, IPaymentView {

	public static PlayEngine engine;
	public static UIManager configScreen = null;
	AudioTrack audioPlayer = null;
	boolean bPlaying = false;
	public Channel currentChannel = null;
	int currentPopupShow = 0;
	boolean bShowBar = false;
	ScreenView screenView = null;

	RelativeLayout main = null;

	PlayPauseBtn play_pause_port = null;
	PlayPauseBtn play_pause_land = null;
	RelativeLayout screenBackgroundPort = null;
	RelativeLayout screenBackgroundLand = null;

	PopupWindow popupMenu = null;
	RelativeLayout layoutMenu = null;

	PopupWindow popupInfo = null;
	RelativeLayout layoutInfo = null;

	RelativeLayout statusBarPort = null;
	RelativeLayout statusBarLand = null;
	RelativeLayout searchChannel = null;
	RelativeLayout bufferingPort = null;
	RelativeLayout bufferingLand = null;

	CategoryView categoryView = null;
	ChannelsView newChannelView = null;

	private void showFacebookPage() {
		// The page id depends on Global.version_tv; any value other than 1, 9 or 2 keeps this
		// default id.
		String id = "000000000000004";
		if (Global.version_tv == 1) {
			id = "000000000000001";
		} else if (Global.version_tv == 9) {
			id = "000000000000002";
		} else if (Global.version_tv == 2) {
			id = "000000000000003";
		}
		Intent browserIntent;
		try {
			getPackageManager().getPackageInfo("com.facebook.katana", 0);
			browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("fb://profile/" + id));
		} catch (Exception e) {
			browserIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.facebook.com/" + id));
		}
		// Either intent may have no handler on the device; the failure is swallowed so the
		// activity keeps running.
		try {
			startActivity(browserIntent);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * @Description show market Ex: google play, amazon store,...
	 */
	private void showMarket() {
		// Only version_device 0 and 1 open a store; any other value does nothing.
		if (Global.version_device == 0) {
			Log.i("Google Play");
			Intent browserIntent = new Intent("android.intent.action.VIEW",Uri.parse(Constants.MARKET_GOOGLE));
			try {
				startActivity(browserIntent);
			} catch (ActivityNotFoundException e) {
			}
		} else if (Global.version_device == 1) {
			Log.i("amazon market");
			Intent browserIntent = new Intent("android.intent.action.VIEW",Uri.parse(Constants.MARKET_AMAZON));
			try {
				startActivity(browserIntent);
			} catch (ActivityNotFoundException e) {
			}
		}
	}

	/**
	 * @Description play stream with Url
	 * @param url: url for streaming
	 */
	private void prepareWithUrl(String url) {
		Log.i("on prepare with url");
		if (url == null)
			return;

		// already playing this url
		if (Global.currentUrl != null && engine.stateEngine == 2 && Global.currentUrl.equals(url)) {
			return;
		}

		// The pending-next-channel fields are cleared before the state checks, so a request that
		// returns early below also drops any channel queued earlier.
		Global.bNextChannel = false;
		Global.sNextChannel = null;
		Log.i("state of engine = " + engine.stateEngine);

		// In state 3 the request is dropped; nothing is queued and the stream is not touched.
		if (engine.stateEngine == 3) {
			return;
		}

		// Only states 1 and 2 take the deferred path below; every other state starts the stream at
		// once.
		if (engine.stateEngine != 2 && engine.stateEngine != 1) {
			playWithStream(url);
			return;
		}

		// engine busy: remember the url, stop the current stream and play it next
		Global.bNextChannel = true;
		Global.sNextChannel = url;
		stopPlayCurrentStream();

		// The connecting bar and background are shown now so the screen does not look idle while
		// the old stream stops.
		showEngineStatusBar(true, getString(R.string.connecting));
		if (configScreen.orientation == 0) {
			if (screenBackgroundPort != null) {
				screenBackgroundPort.setVisibility(View.VISIBLE);
			}
		} else {
			if (screenBackgroundLand != null) {
				screenBackgroundLand.setVisibility(View.VISIBLE);
			}
		}

		if (configScreen.orientation == 0) {
			// Portrait assumes play_pause_port exists, while landscape checks play_pause_land for
			// null.
			play_pause_port.setState(true);
		} else {
			if (play_pause_land != null)
				play_pause_land.setState(true);
		}
	}

	private void dismissPopupMenu() {
		if (popupMenu != null && popupMenu.isShowing()) {
			popupMenu.dismiss();
			popupMenu = null;
			// The search panel is cleared only when the popup being dismissed is popup 0.
			if (currentPopupShow == 0 && searchChannel != null) {
				searchChannel.removeAllViews();
				searchChannel = null;
			}
		}
		if (layoutMenu != null) {
			layoutMenu.removeAllViews();
			// layoutMenu is also removed from main, so main must be set before this runs with a
			// non-null layoutMenu.
			main.removeView(layoutMenu);
			layoutMenu = null;
		}
		if (categoryView != null) {
			categoryView.removeAllViews();
			categoryView = null;
		}
		if (newChannelView != null) {
			newChannelView.removeAllViews();
			newChannelView = null;
		}
		// -1 marks that no popup is open; dismissPopupInfo sets the same value.
		currentPopupShow = -1;
	}

	private void dismissPopupInfo() {
		if (popupInfo != null && popupInfo.isShowing()) {
			popupInfo.dismiss();
			popupInfo = null;
		}
		if (layoutInfo != null) {
			layoutInfo.removeAllViews();
			layoutInfo = null;
		}
		currentPopupShow = -1;
	}

	/**
	 * stop current stream
	 */
	private void stopPlayCurrentStream() {
		Log.i("stop current stream");
		// The stop timer gets 0 in state 1 and 1 in every other state, and it runs before the
		// early return, so states 0 and 3 still start it.
		if (engine.stateEngine == 1) {
			engine.runStopTimer(0);
		} else {
			engine.runStopTimer(1);
		}
		
		// In states 3 and 0 the method ends after the timer, leaving bPlaying, the screen view and
		// the audio track unchanged.
		if(engine.stateEngine == 3 || engine.stateEngine == 0)
			return;
		
		engine.disConnectTimer();

		bPlaying = false;

		if (screenView != null) {
			screenView.setVisibility(View.GONE);
		}
		if (audioPlayer != null) {
			try {
				audioPlayer.flush();
				audioPlayer.stop();
				audioPlayer = null;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}

		}

		// The engine is stopped last, after audio output has been flushed and stopped.
		if (engine != null && engine.stateEngine != 0) {
			engine.stopEngine();
		}
	}

	/**
	 * starting play stream
	 * 
	 * @param url
	 *            : stream url
	 */
	private void playWithStream(String url) {
		
		// The play report runs off the UI thread and reads currentChannel only when the task runs,
		// so currentChannel must be non-null by then.
		new AsyncTask<Void, Void, Void>() {
			
			@Override
			protected Void doInBackground(Void... params) {
				ConnectionManager.reportChannelPlay(currentChannel.getId());
				return null;
			}
		}.execute();
		
		bPlaying = true;
		// Recording the url here lets prepareWithUrl spot a repeat request for the same stream.
		Global.currentUrl = url;

		showEngineStatusBar(true, getString(R.string.connecting));
		if (configScreen.orientation == 0) {
			if (screenBackgroundPort != null) {
				screenBackgroundPort.setVisibility(View.VISIBLE);
			}
		} else {
			if (screenBackgroundLand != null) {
				screenBackgroundLand.setVisibility(View.VISIBLE);
			}
		}

		if (configScreen.orientation == 0) {
			play_pause_port.setState(true);
		} else {
			if (play_pause_land != null)
				play_pause_land.setState(true);
		}

		// The screen view is prepared before playStreamURL is called.
		initScreenView();
		engine.playStreamURL(url);

	}

	/**
	 * @Description show status bar in portrait mode and landscape mode
	 * @param value
	 *            : show or hide
	 * @param info
	 *            : text shown in the bar
	 */
	private void showEngineStatusBar(boolean value, String info) {
		// Orientation 0 is portrait; any other value takes the landscape branch.
		if (configScreen.orientation == 0) {
			if (value) {
				if (statusBarPort == null) {
					statusBarPort = new RelativeLayout(MainActivity.this);
					statusBarPort.setBackgroundResource(R.drawable.connectstatusbar);

					ProgressBar progressBar = new ProgressBar(MainActivity.this);
					progressBar.setBackgroundColor(0);
					// Sizes scale with screen width; for a width of 480 the spinner is 30x30 px
					// with a 20 px left margin, and the text starts at 60 px.
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(configScreen.width / 16, configScreen.width / 16);
					lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					lp.leftMargin = configScreen.width / 24;
					lp.addRule(RelativeLayout.CENTER_VERTICAL);
					statusBarPort.addView(progressBar, lp);

					TextView loading = new TextView(MainActivity.this);
					loading.setText(info);
					loading.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_status_bar_port);
					loading.setBackgroundColor(0);
					lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp.leftMargin = configScreen.width / 8;
					lp.addRule(RelativeLayout.CENTER_VERTICAL);
					statusBarPort.addView(loading, lp);

					// For a width of 480 and screen_height of 1000 the bar is 252 x 130 px.
					lp = new RelativeLayout.LayoutParams((int) (configScreen.width / 1.9f),(int) (configScreen.screen_height / 7.69f));
					lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					if (screenBackgroundPort == null) {
						// If the portrait background does not exist yet it is built first, because
						// the bar is added into it.
						initView(configScreen.screen, 0);
					}
					screenBackgroundPort.addView(statusBarPort, lp);
				} else {
					statusBarPort.setVisibility(View.VISIBLE);
					// Child 1 is the TextView, since the spinner was added first; the updating
					// branches below rely on this same order.
					TextView load = (TextView) statusBarPort.getChildAt(1);
					load.setText(info);
				}
			} else {
				if (statusBarPort != null)
					statusBarPort.setVisibility(View.GONE);
			}
		} else {
			if (value) {
				if (statusBarLand == null) {
					statusBarLand = new RelativeLayout(MainActivity.this);
					// Tapping the landscape bar toggles the control bar through bShowBar.
					statusBarLand.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!bShowBar) {
								showBar(0);
							} else {
								dismissBar();
							}
						}
					});
					statusBarLand.setBackgroundResource(R.drawable.background_progress);
					
					ProgressBar progressBar = new ProgressBar(MainActivity.this);
					progressBar.setBackgroundColor(0);

					// The landscape box is width/3.2 by height/3.2; for 1280x720 that is 400x225,
					// giving an 80x75 spinner 30 px from the top and text 120 px down.
					int width = (int) (configScreen.width / 3.2f);
					int height = (int) (configScreen.height / 3.2f);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width / 5, height / 3);
					lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
					lp.topMargin = (int) (height / 7.5f);
					statusBarLand.addView(progressBar, lp);

					TextView loading = new TextView(MainActivity.this);
					loading.setText(info);
					loading.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_status_bar_land);
					loading.setTextColor(Color.WHITE);
					loading.setBackgroundColor(0);
					lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
					lp.topMargin = (int) (height / 1.875f);
					statusBarLand.addView(loading, lp);

					lp = new RelativeLayout.LayoutParams(width, height);
					lp.addRule(RelativeLayout.CENTER_IN_PARENT);
					if (screenBackgroundLand == null) {
						initView(configScreen.screen, 1);
					}
					screenBackgroundLand.addView(statusBarLand, lp);

				} else {
					statusBarLand.setVisibility(View.VISIBLE);
					TextView load = (TextView) statusBarLand.getChildAt(1);
					load.setText(info);
				}
			} else {
				if (statusBarLand != null)
					statusBarLand.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * @Description show buffering bar in portrait mode and landscape mode
	 * @param bShowing
	 *            : show or hide
	 * @param info
	 *            : text shown in the bar
	 */
	private void showBuffering(boolean bShowing, String info) {
		if (configScreen.orientation == 0) {
			if (bShowing) {
				if (bufferingPort == null) {
					bufferingPort = new RelativeLayout(MainActivity.this);
					bufferingPort.setBackgroundColor(0);
					RelativeLayout buffer = new RelativeLayout(MainActivity.this);
					buffer.setBackgroundResource(R.drawable.connectstatusbar);

					ProgressBar progressBar = new ProgressBar(MainActivity.this);
					progressBar.setBackgroundColor(0);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(configScreen.width / 16, configScreen.width / 16);
					lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					lp.leftMargin = configScreen.width / 24;
					lp.addRule(RelativeLayout.CENTER_VERTICAL);
					buffer.addView(progressBar, lp);

					TextView loading = new TextView(MainActivity.this);
					loading.setText(info);
					loading.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_status_bar_port);
					loading.setBackgroundColor(0);
					lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp.leftMargin = configScreen.width / 8;
					lp.addRule(RelativeLayout.CENTER_VERTICAL);
					buffer.addView(loading, lp);

					lp = new RelativeLayout.LayoutParams((int) (configScreen.width / 1.9f),(int) (configScreen.screen_height / 7.69f));
					lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					bufferingPort.addView(buffer, lp);

					lp = new RelativeLayout.LayoutParams(configScreen.width,configScreen.screen_height);
					// The portrait buffering overlay takes the screen view's top margin so it
					// lines up with the video; screenView must already exist here.
					lp.topMargin = ((RelativeLayout.LayoutParams) screenView.getLayoutParams()).topMargin;
					main.addView(bufferingPort, lp);
				} else {
					bufferingPort.setVisibility(View.VISIBLE);
					// The portrait overlay wraps an inner bar, so the text is child 1 of child 0.
					TextView load = (TextView) ((ViewGroup) bufferingPort.getChildAt(0)).getChildAt(1);
					load.setText(info);
				}
			} else {
				if (bufferingPort != null)
					bufferingPort.setVisibility(View.GONE);
			}
		} else {
			if (bShowing) {
				if (bufferingLand == null) {
					bufferingLand = new RelativeLayout(MainActivity.this);
					bufferingLand.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (!bShowBar) {
								showBar(0);
							} else {
								dismissBar();
							}
						}
					});
					bufferingLand.setBackgroundResource(R.drawable.background_progress);
					ProgressBar progressBar = new ProgressBar(MainActivity.this);
					progressBar.setBackgroundColor(0);

					int width = (int) (configScreen.width / 3.2f);
					int height = (int) (configScreen.height / 3.2f);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width / 5, height / 3);
					lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
					lp.topMargin = (int) (height / 7.5f);
					bufferingLand.addView(progressBar, lp);

					TextView loading = new TextView(MainActivity.this);
					loading.setText(info);
					loading.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_status_bar_land);
					loading.setTextColor(Color.WHITE);
					loading.setBackgroundColor(0);
					lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
					lp.topMargin = (int) (height / 1.875f);
					bufferingLand.addView(loading, lp);

					lp = new RelativeLayout.LayoutParams(width, height);
					lp.addRule(RelativeLayout.CENTER_IN_PARENT);
					// Unlike the status bar, the buffering views go straight into main, not into
					// the screen background.
					main.addView(bufferingLand, lp);

				} else {
					bufferingLand.setVisibility(View.VISIBLE);
					TextView load = (TextView) bufferingLand.getChildAt(1);
					load.setText(info);
				}
			} else {
				if (bufferingLand != null)
					bufferingLand.setVisibility(View.GONE);
			}
		}
	}

}
