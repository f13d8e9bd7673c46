package com.synerex.tv.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import com.synerex.russiatv.R;
import com.synerex.tv.customview.IPaymentView;
import com.synerex.tv.customview.IStateView;
import com.synerex.tv.customview.PlayPauseBtn;
import com.synerex.tv.customview.StateView;
import com.synerex.tv.customview.StateViewEX;
import com.synerex.tv.customview.ZoomView;
import com.synerex.tv.data.Category;
import com.synerex.tv.data.Channel;
import com.synerex.tv.data.DataAsyncTask;
import com.synerex.tv.data.Global;
import com.synerex.tv.data.IData;
import com.synerex.tv.data.Setting;
import com.synerex.tv.engine.IPlayEngine;
import com.synerex.tv.engine.PlayEngine;
import com.synerex.tv.screen.IScreenView;
import com.synerex.tv.screen.ScreenView;
import com.synerex.tv.utils.BuyProduct;
import com.synerex.tv.utils.IPhoneReceiver;
import com.synerex.tv.utils.Log;
import com.synerex.tv.utils.UIManager;
import com.synerex.tv.utils.Utils;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Activity that ties the play engine to the screen, audio, favourites and payment views; engine
 * callbacks arrive here and drive the visibility of the screen, backgrounds and play buttons.
 */
public class MainActivity extends Activity implements IPlayEngine, IStateView, IData, 
IScreenView, IPhoneReceiver, IPaymentView {
	
	public static PlayEngine engine;
	public static UIManager configScreen = null;
	
	//play audio
	AudioTrack audioPlayer = null;
	
	//control audio volume
	AudioManager audioManager = null;
	
	public Channel currentChannel = null;
	
	int curVolume = 0;
	int prevVolume = 0;
	
	/**
	 * List adapter whose items depend on typeAdapter: types 1, 3, 5, 6, 8, 10 and 11 hold strings,
	 * 2, 4, 7 and 12 hold channels, 9 holds categories. Other types, or a null content, leave it
	 * empty.
	 */
	class Adapter extends BaseAdapter implements IStateView {
	    private ArrayList<Object> contents = null;
	    private int typeAdapter = 0;
	    private Context context = null;
	    
	    public Adapter(Context context, int type, Object content) {
	        this.context = context;
	        this.typeAdapter = type;
	        // contents is always null at this point in the constructor, so this just creates the
	        // list.
	        if (contents == null) {
	            contents = new ArrayList<Object>();
	        } else 
	            contents.clear();
	        
	        if (typeAdapter == 1 ||
	                typeAdapter == 8) {
	            if (content != null) {
	                // The cast is unchecked; a list of the wrong element type is only caught when
	                // an item is used as that type.
	                ArrayList<String> arr = (ArrayList<String>)content;
	                Object[] result = arr.toArray();
	                contents.addAll(Arrays.asList(result));
	            }
	        } else if (typeAdapter == 2 ||
	                typeAdapter == 12) {
	            if (content != null) {
	                ArrayList<Channel> arr = (ArrayList<Channel>)content;
	                Object[] result = arr.toArray();
	                contents.addAll(Arrays.asList(result));
	            }
	        } else if (typeAdapter == 3) {
	            if (content != null) {
	                ArrayList<String> arr = (ArrayList<String>)content;
	                Object[] result = arr.toArray();
	                contents.addAll(Arrays.asList(result));
	            }
	        } else if (typeAdapter == 4 ||
	                typeAdapter == 7) {
	            if (content != null) {
	                ArrayList<Channel> arr = (ArrayList<Channel>)content;
	                Object[] result = arr.toArray();
	                contents.addAll(Arrays.asList(result));
	            }
	        } else if (typeAdapter == 5 ||
	                typeAdapter == 6 ||
	                typeAdapter == 10 ||
	                typeAdapter == 11) {
	            if (content != null) {
	                ArrayList<String> arr = (ArrayList<String>)content;
	                Object[] result = arr.toArray();
	                contents.addAll(Arrays.asList(result));
	            }
	        } else if (typeAdapter == 9) {
	            if (content != null) {
	                ArrayList<Category> arr = (ArrayList<Category>)content;
	                Object[] result = arr.toArray();
	                contents.addAll(Arrays.asList(result));
	            }
	        }
	    }
	    
		@Override
		public int getCount() {
			return contents != null ? contents.size() : 0;
		}

		@Override
		public Object getItem(int index) {
			// index is not range checked; an index outside 0 to getCount()-1 throws.
			return contents != null ? contents.get(index) : null;
		}

		@Override
		public long getItemId(int index) {
			return index;
		}
		
		/**
		 * Replaces all items; a null content empties the adapter. The caller is left to notify the
		 * view of the change.
		 */
		public void setContent(Object content) {
		    if (contents == null) {
	            contents = new ArrayList<Object>();
	        } else 
	            contents.clear();
		    
		    if (typeAdapter == 1 ||
	                typeAdapter == 8) {
	            if (content != null) {
	                ArrayList<String> arr = (ArrayList<String>)content;
	                Object[] result = arr.toArray();
	                contents.addAll(Arrays.asList(result));
	            }
	        } else if (typeAdapter == 2 ||
	                typeAdapter == 12) {
	            if (content != null) {
	                ArrayList<Channel> arr = (ArrayList<Channel>)content;
	                Object[] result = arr.toArray();
	                contents.addAll(Arrays.asList(result));
	            }
	        } else if (typeAdapter == 3) {
	            if (content != null) {
	                ArrayList<String> arr = (ArrayList<String>)content;
	                Object[] result = arr.toArray();
	                contents.addAll(Arrays.asList(result));
	            }
	        } else if (typeAdapter == 4 ||
	                typeAdapter == 7) {
	            if (content != null) {
	                ArrayList<Channel> arr = (ArrayList<Channel>)content;
	                Object[] result = arr.toArray();
	                contents.addAll(Arrays.asList(result));
	            }
	        } else if (typeAdapter == 5 ||
	                typeAdapter == 6 ||
	                typeAdapter == 10 ||
	                typeAdapter == 11) {
	            if (content != null) {
	                ArrayList<String> arr = (ArrayList<String>)content;
	                Object[] result = arr.toArray();
	                contents.addAll(Arrays.asList(result));
	            }
	        } else if (typeAdapter == 9) {
	            if (content != null) {
	                ArrayList<Category> arr = (ArrayList<Category>)content;
	                Object[] result = arr.toArray();
	                contents.addAll(Arrays.asList(result));
	            }
	        }
		}
		
	}
	
	int showRequestBuyCount = 0;
	
	Handler handler = new Handler();
	Runnable runShowAds = null;
	Runnable runShowBuyProduct = null;
	
	ScreenView screenView = null;
	PlayPauseBtn play_pause_port = null;
	PlayPauseBtn play_pause_land = null;
	StateView addFavChannel = null;
	RelativeLayout screenBackgroundPort = null;
	RelativeLayout screenBackgroundLand = null;
	SeekBar seekBarVolume = null;
	StateViewEX volume = null;
	PopupWindow popupInfo = null;
	ZoomView zoomScreenLand = null;
	
	@Override
	public void updateInterfaceForEngine(PlayEngine engine) {
		
		if (Setting.noTurnOffScreen) {
			if (engine.stateEngine == 2) {
				if (screenView != null)
					screenView.setKeepScreenOn(true);
			} else {
				if (screenView != null)
					screenView.setKeepScreenOn(false);
			}
		}
		
		// Any state other than 2 cancels the pending buy prompt, so it only fires after two
		// uninterrupted minutes of play.
		if (engine.stateEngine != 2) {
			if (runShowBuyProduct != null)
				handler.removeCallbacks(runShowBuyProduct);
		}
		
		switch (engine.stateEngine) {
		case 0:
			
			if (zoomScreenLand != null)
				zoomScreenLand.setState(0);
			
			hideAds();
			handler.removeCallbacks(runShowAds);
			
			showBuffering(false, null);
			
			engine.removeStopTimer();
			engine.disConnectTimer();
			
			if (screenView != null)
				screenView.setVisibility(View.GONE);
			
			// The track is flushed before stop so queued samples are dropped rather than played
			// out; nulling it makes updateAudioWithData ignore later frames.
			if (audioPlayer != null) {
				audioPlayer.flush();
				audioPlayer.stop();
				audioPlayer = null;
			} 
			
			// Only a clean stop (lastError 0) with a queued channel chains straight into the next
			// stream; any error, or no queued channel, falls through to the idle UI instead.
			if (engine.lastError == 0 && Global.bNextChannel) {
				Global.bNextChannel = false;
				playWithStream(Global.sNextChannel);
				// Cleared after starting so the same queued stream is not played again on the next
				// stop.
				Global.sNextChannel = null;
			} else {
				
				showEngineStatusBar(false, null);
				
				if (configScreen.orientation == 0) {
					if (screenBackgroundPort != null) 
						screenBackgroundPort.setVisibility(View.VISIBLE);
				} else {
					if (screenBackgroundLand != null)
						screenBackgroundLand.setVisibility(View.VISIBLE);
				}
				
				if (play_pause_port != null) 
					play_pause_port.setState(false);
				
				if (play_pause_land != null)
					play_pause_land.setState(false);
			}
			
			switch (engine.lastError) {
			case 0:
				break;
			case 1:
			case 6:
				// currentChannel is dereferenced here, so an error stop must not happen with no
				// current channel.
				if (Utils.checkInternetConnection(MainActivity.this) 
						&& !currentChannel.isbExternChannel()) {
					// A popup is only shown when none is open, so repeated errors do not stack
					// popups.
					if (popupInfo == null)
						showPopup(16, getString(R.string.notify_for_us));
				} else {
					if (popupInfo == null)
						showPopup(6, engine.errString);
				}
				break;
			case 2:
				break;
			case 7:
				Log.i("wifi required");
				break;
			default:
				if (popupInfo == null)
					showPopup(6, engine.errString);
				break;
			}
			break;
		case 1:
			
			showAds(false);
			showBuffering(false, null);
			
			if (configScreen.orientation == 0) {
				if (screenBackgroundPort != null)
					screenBackgroundPort.setVisibility(View.VISIBLE);
			} else  {
				if (screenBackgroundLand != null)
					screenBackgroundLand.setVisibility(View.VISIBLE);
			}
			
			if (screenView != null)
				screenView.setVisibility(View.GONE);
			
			if (zoomScreenLand != null)
				zoomScreenLand.setState(0);
			
			break;
		case 2:
			Log.i("on engine playing");
			
			engine.disConnectTimer();
			// The prompt is scheduled at most while showRequestBuyCount is below 3, and only for
			// version_tv 0 or 1; the delay is 120000 ms, i.e. 2 minutes.
			if (Global.key_state == 2 && showRequestBuyCount < 3) {
				if (Global.version_tv == 0 || Global.version_tv == 1) 
					handler.postDelayed(runShowBuyProduct, 120000);
			}
			
			showEngineStatusBar(false, null);
			
			// For channels of type 2 the video surface is left hidden and the background stays, so
			// nothing is drawn over it.
			if (currentChannel.getTypeChannel() != 2) {
				if (configScreen.orientation == 0) {
					Log.i("on port");
					if (screenBackgroundPort != null)
						screenBackgroundPort.setVisibility(View.GONE);
					if (screenView != null)
						screenView.setVisibility(View.VISIBLE);
				} else {
					Log.i("on land");
					if (screenBackgroundLand != null) {
						Log.i("gone background land");
						screenBackgroundLand.setVisibility(View.GONE);
					}
					if (screenView != null) {
						Log.i("visible screenView");
						screenView.setVisibility(View.VISIBLE);
					}
				}
			}
			
			if (play_pause_port != null)
				play_pause_port.setState(true);
			
			if (play_pause_land != null)
				play_pause_land.setState(true);
			
			break;
		case 3:
			Log.i("finish stop engine");
			showBuffering(false, null);
			engine.disConnectTimer();
			
			// When a channel switch is pending, the stopping bar is suppressed because playback
			// resumes right away.
			if (!Global.bNextChannel) {
				Log.i("on show stop bar");
				showEngineStatusBar(true, getString(R.string.stopping));
			}
			
			if (configScreen.orientation == 0) {
				if (screenBackgroundPort != null) 
					screenBackgroundPort.setVisibility(View.VISIBLE);
			} else {
				if (screenBackgroundLand != null)
					screenBackgroundLand.setVisibility(View.VISIBLE);
			}
			
			if (screenView != null) 
				screenView.setVisibility(View.GONE);
			
			//stop audio player
			if (audioPlayer != null) {
				audioPlayer.flush();
				audioPlayer.stop();
				audioPlayer = null;
			} 
			break;
		default:
			break;
		}
	}

	@Override
	public void updateScreenWithData(ByteBuffer buff) {
		if (screenView != null) 
			screenView.setBitmap(buff);
	}

	@Override
	public void updateAudioWithData(byte[] audio) {
		if (audio != null && audioPlayer != null) 
			audioPlayer.write(audio, 0, audio.length);
	}
	
	@Override
	public void setVideoTimer(int timeInterval) {
		if (screenView != null)
			screenView.setTimerInterval(timeInterval);
	}

	@Override
	public void updateBufferStatus(final int status, final PlayEngine engine) {
		// Posted to the UI thread because buffer status can be reported from outside it.
		runOnUiThread(new Runnable() {
			public void run() {
				// 100 or more hides the indicator; 0 to 99 shows a percentage only while playing;
				// negative values change nothing.
				if (status >= 100) {
					showBuffering(false, null);
				} else if (status >= 0 && status < 100) {
					if (engine.stateEngine == 2) 
						showBuffering(true, getString(R.string.buffering) + status + "%");
					else showBuffering(false, null);
				}
				
			}
		});
	}
	
	@Override
	public void updateVideoSizeFromEngine(int width, int height) {
		if (screenView != null)
			screenView.changeScreenSize(width, height);
	}

	@Override
	public void setOnStateChangeListener(StateView view, boolean value) {
		// Order matters: the explicit views are matched before the state-type checks, so a view of
		// type 1 or 0 that is also one of these fields is handled by its own branch.
		if (view.equals(play_pause_port)) {
			//don't need to register event
		} else if (view.equals(addFavChannel)) {
			
			if (value == true) {
				addFavChannel(currentChannel);
			} else {
				removeFavChannel(currentChannel);
			}
		} else if (view.getStateType() == 1) {
			
			if (value == true) {
				addFavChannel(currentChannel);
			} else {
				removeFavChannel(currentChannel);
			}
		} else if (view.equals(volume)) {
			//nothing to do for the volume view
		} else {
			// Remaining views of state type 0 set the automatic origin choice; other types are
			// ignored.
			if (view.getStateType() == 0) {
				Setting.automatiChooseOrigin = value;
			}
		}
	}
	
	ProgressDialog progressDialog = null;
	@Override
	public void onCompleteDataTask(Object result) {
		// result must be a DataAsyncTask; command 0 is the data load, 5 a mobile card check and 6
		// a redeem code check.
		int command = ((DataAsyncTask)result).command;
		switch (command) {
		case 0: 
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			//show note
			if (Global.noteNewChannel != null) {
				final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle("Information");
				alertDialog.setMessage(Global.noteNewChannel);
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				});
				alertDialog.show();
				// Cleared after showing so the note appears only once.
				Global.noteNewChannel = null;
			}
			
			loadChannel();
			break;
		case 5: 
			// null means no reply and gets a connection hint. "0" upgrades; "1" to "4" show
			// errors; any other value shows nothing.
			String str = ((DataAsyncTask)result).resultOfCommandCheckCard;
			
			if (str == null) 
				Utils.showToast(this, getString(R.string.check_internet_connection));
			else if (str.equals("0")) {
				displayDialog(6, getString(R.string.thank_buy_product));
				upgradePro();
			} else if (str.equals("1")) {
				displayDialog(7, getString(R.string.error_system));
			} else if (str.equals("2")) {
				displayDialog(7, getString(R.string.error_not_enough_money));
			} else if (str.equals("3")) {
				displayDialog(7, getString(R.string.error_pin_card));
			} else if (str.equals("4")) {
				displayDialog(7, getString(R.string.error_many_error_pin_card));
			}
			
			break;
		case 6:
			// null means no reply. "0" upgrades; "-1" and "1" show toasts; any other value shows
			// nothing.
			String rs = ((DataAsyncTask)result).resultOfCommandCheckRedeemCode;
			
			if (rs == null) {
				Utils.showToast(this, getString(R.string.check_internet_connection));
			} else if (rs.equals("0")) {
				displayDialog(6, getString(R.string.thank_buy_product));
				upgradePro();
			} else if (rs.equals("-1")) {
				Utils.showToast(this, getString(R.string.redeem_code_not_found));
			} else if (rs.equals("1")) {
				Utils.showToast(this, getString(R.string.redeem_code_locked));
			}
			
			break;
		default:
			break;
		}
	}
	
	@Override
	public FileOutputStream openFileInInternalStorage(String fileName) {
		// Returns null when the file cannot be opened, so callers must check for null.
		FileOutputStream file = null;
		try {
			file = openFileOutput(fileName, Context.MODE_PRIVATE);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return file;
	}
	
	@Override
	public ByteBuffer getVideoBuffer() {
		return (ByteBuffer)engine.getVideoFrameFromEngine();
	}
	
	@Override
	public void setScreenSizeForCore(int width, int height) {
		engine.setScreenSize(width, height);
	}
	
	@Override
	public void unlockBufferVideo() {
		engine.unlockBufferVideo();
	}
	
	@Override
	public void destroyMutexBufferData() {
		engine.destroyMutexBufferData();
	}

	@Override
	public void pauseAudio() {
		// The current volume is saved before muting so resumeAudio can restore it through the seek
		// bar.
		prevVolume = curVolume;
		if (seekBarVolume != null) 
			seekBarVolume.setProgress(0);
		// Mutes the music stream directly, so it also works when no seek bar exists.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
	}

	@Override
	public void resumeAudio() {
		// Only the seek bar is restored; the volume returns through its change handling, so with
		// no seek bar it stays muted.
		if (seekBarVolume != null) 
			seekBarVolume.setProgress(prevVolume);
	}
	
	@Override
	public void buyWithMobileCard(String type_card, String pin_card, String serial_card) {
		// Checks run in order: connection first, then guid, and the purchase starts only when both
		// pass.
		if (! Utils.checkInternetConnection(this)) {
			Toast.makeText(this, getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
		} else if (Global.guid == null) {
			Toast.makeText(this, getString(R.string.error_guid), Toast.LENGTH_LONG).show();
		} else {
			BuyProduct.buyUseMobileCard(this, type_card, pin_card, serial_card);
		}
	}
	
}
