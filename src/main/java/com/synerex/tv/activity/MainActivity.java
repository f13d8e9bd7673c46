package com.synerex.tv.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;
import com.synerex.russiatv.R;
import com.synerex.tv.customview.IPaymentView;
import com.synerex.tv.customview.IStateView;
import com.synerex.tv.customview.PlayPauseBtn;
import com.synerex.tv.customview.StateView;
import com.synerex.tv.customview.StateViewEX;
import com.synerex.tv.customview.ZoomView;
import com.synerex.tv.customview.quickaction.QuickAction;
import com.synerex.tv.data.Category;
import com.synerex.tv.data.Channel;
import com.synerex.tv.data.Constants;
import com.synerex.tv.data.Global;
import com.synerex.tv.data.IData;
import com.synerex.tv.data.RemoteConfig;
import com.synerex.tv.data.Setting;
import com.synerex.tv.data.Theme;
import com.synerex.tv.engine.IPlayEngine;
import com.synerex.tv.engine.PlayEngine;
import com.synerex.tv.screen.IScreenView;
import com.synerex.tv.screen.ScreenView;
import com.synerex.tv.utils.IPhoneReceiver;
import com.synerex.tv.utils.LanguageManager;
import com.synerex.tv.utils.Log;
import com.synerex.tv.utils.MyFacebook;
import com.synerex.tv.utils.ThemeManager;
import com.synerex.tv.utils.UIManager;
import com.synerex.tv.utils.Utils;
import java.util.ArrayList;

/**
 * Main screen: sizes the UI from the display, builds the root layout, loads data and views, then
 * shows an update or remote message prompt.
 */
public class MainActivity extends Activity implements IPlayEngine, IStateView,
		IData, IScreenView, IPhoneReceiver, IPaymentView {
	public static PlayEngine engine = null;
	public static UIManager configScreen = null;
	AudioTrack audioPlayer = null;
	Resources resources = null;
	boolean bPlaying = false;
	AudioManager audioManager = null;
	ArrayList<Channel> listChannel = null;
	ArrayList<Category> listCategory = null;
	public Channel currentChannel = null;
	int curVolume = 0;
	int prevVolume = 0;
	ArrayList<Channel> listFavChannel = null;
	ArrayList<Channel> listExternChannel = null;
	int currentPopupShow = 0;	
	Adapter externChannelAdapter = null;
	Drawable background = null;
	boolean bShowBar = false;

	ArrayList<Channel> listChannelSearch = null;

	InputMethodManager imm = null;
	int maxVolume = 0;
	boolean bExit = false;
	boolean bSearchChannelShowing = false;
	ChannelAdapter channelAdapter = null;
	PopupWindow.OnDismissListener dismissMenuPopup = null;
	PopupWindow.OnDismissListener dismissInfoPopup = null;
	WindowManager.LayoutParams layoutWindows = null;

	MyFacebook myFacebook = null;
	int isGooglePlay = -1;

	int widthContainer = 0;
	int heightContainer = 0;

	Display display = null;
	Handler handler = new Handler();
	Runnable runShowAds = null;
	Runnable runHideAds = null;
	Runnable runShowBuyProduct = null;

	Animation animationInBottom = null;
	Animation animationInTop = null;
	Animation animationOutBottom = null;
	Animation animationOutTop = null;
	NotificationManager mNotificationManager = null;

	int tabTelevisonShowing = 2;
	int tabRadioShowing = 2;
	int showRequestBuyCount = 0;

	ScreenView screenView = null;
	RelativeLayout main = null;
	PlayPauseBtn play_pause_port = null;
	PlayPauseBtn play_pause_land = null;
	View record = null;
	View sleepTimer = null;
	ImageView listFavChannelBtn = null;
	StateView addFavChannel = null;
	TextView symbolChannel = null;
	TextView nameChannel = null;
	RelativeLayout screenBackgroundPort = null;
	RelativeLayout screenBackgroundLand = null;
	SeekBar seekBarVolume = null;
	StateViewEX volume = null;
	ImageView channelBtn = null;
	ImageView favChannelBtn = null;
	ImageView addChannelBtn = null;
	ImageView settingBtn = null;
	ImageView moreBtn = null;
	RelativeLayout topBar = null;
	RelativeLayout bottomBar = null;
	PopupWindow popupMenu = null;
	PopupWindow popupTopBar = null;
	PopupWindow popupBottomBar = null;
	RelativeLayout layoutMenu = null;
	PopupWindow popupInfo = null;
	RelativeLayout layoutInfo = null;
	VideoView videoView = null;
	RelativeLayout statusBarPort = null;
	RelativeLayout statusBarLand = null;
	SeekBar seekBarVolumeLand = null;
	View anchor = null;
	RelativeLayout searchChannel = null;
	ZoomView zoomScreenLand = null;
	QuickAction quickAction = null;

	RelativeLayout titleLayout = null;

	RelativeLayout bottomLayout = null;

	RelativeLayout controlLayout = null;

	PopupWindow popupAds = null;
	RelativeLayout adsPort = null;
	RelativeLayout ads = null;

	PopupWindow popupAdsPort = null;
	PopupWindow popupAdsLand = null;

	ImageView imgBackground = null;

	RelativeLayout screenViewLayoutLand = null;

	EditText searchEdit = null;

	RelativeLayout bufferingPort = null;
	RelativeLayout bufferingLand = null;

	RelativeLayout layoutContainer = null;

	View ad = null;

	RelativeLayout layoutEditUserChannel = null;

	CategoryView categoryView = null;
	ChannelsFavView favChannelView = null;
	ChannelsView newChannelView = null;
	ChannelsHotView hotChannelView = null;

	TextView nameChannelTitle = null;

	ImageView homeBtn = null;
	ImageView backBtn = null;

	ProgressDialog progressDialog = null;
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("on create");
		super.onCreate(savedInstanceState);
		if (!Utils.checkInternetConnection(this)) {
			Utils.showToast(this,
					getString(R.string.check_internet_connection));
		}
		if (resources == null) {
			resources = getResources();
		}
		// On recreation the saved context is reloaded before language and theme are applied from
		// it.
		if (savedInstanceState != null) {
			Log.i("on load save instance");
			Utils.reloadContext(this, resources);

		}
		boolean isTable = Utils.isTablet(this);
		// Hardware volume keys adjust the music stream, the one the player reads maxVolume and
		// curVolume from.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		if (audioManager == null) {
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			curVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);

		}
		LanguageManager.updateLanguage(Setting.language, resources);
		int screen = 0;
		int orientation = 0;

		if (display == null) {
			display = getWindowManager().getDefaultDisplay();
		}
		int width = display.getWidth();
		int height = display.getHeight();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int dpi = metrics.densityDpi;
		Log.i("width = " + width);
		Log.i("height = " + height);
		// The container keeps the real display size, while width and height may be replaced below;
		// UIManager receives both.
		widthContainer = width;
		heightContainer = height;
		// When Global.width_near is set, the nominal size for that screen class replaces the
		// measured one, with width and height swapped in landscape; the exact-size table below
		// then normally maps it back to the same class.
		if (Global.width_near != 0) {
			screen = Utils.getScreenNear(Global.width_near);
			int[] wh = Utils.getScreenSize(screen);

			Log.i("screen =" + screen);
			if (width > height) {
				width = wh[1];
				height = wh[0];
				orientation = 1;
			} else {
				width = wh[0];
				height = wh[1];
				orientation = 0;
			}
		}
		// map the display size to a screen class and orientation (1 = landscape)
		if (width >= 800 && height == 480) {
			screen = 0;
			orientation = 1;
		} else if (width == 480 && height >= 800) {
			screen = 0;
			orientation = 0;
		} else if (width >= 1280 && height == 720) {
			screen = 2;
			orientation = 1;
		} else if (width == 720 && height >= 1280) {
			screen = 2;
			orientation = 0;
		} else if (width >= 480 && height == 320) {
			screen = 1;
			orientation = 1;
		} else if (width == 320 && height >= 480) {
			screen = 1;
			orientation = 0;
		} else if (width == 240 && height >= 320) {
			screen = 3;
			orientation = 0;
		} else if (width >= 320 && height == 240) {
			screen = 3;
			orientation = 1;
		} else if (width == 540 && height >= 960) {
			screen = 4;
			orientation = 0;
		} else if (width >= 960 && height == 540) {
			screen = 4;
			orientation = 1;
		} else if (width == 600 && height >= 1024) {
			screen = 5;
			orientation = 0;
		} else if (width >= 1024 && height == 600) {
			screen = 5;
			orientation = 1;
		}
		// Fullscreen is forced only for this device model in screen class 5, so the window matches
		// the 600x1024 layout it was sized for.
		if (Global.device_module.equals("Kindle Fire") && screen == 5) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		configScreen = new UIManager(screen, orientation, width, height, dpi,
				widthContainer, heightContainer, isTable);

		ThemeManager.init(this, resources, screen);
		ThemeManager.setTheme(Theme.Classic);
		// The root views are built once; the guard keeps a second call from adding main to a new
		// container twice.
		if (main == null) {
			layoutContainer = new RelativeLayout(this);
			layoutContainer.setBackgroundColor(Color.BLACK);
			main = new RelativeLayout(this);
			anchor = new View(this);
			main.addView(anchor);
			// The invisible anchor gives popups a fixed view inside main to attach to.
			anchor.setVisibility(View.INVISIBLE);
			// main gets the UIManager size and sits bottom-centered in the black container, so any
			// extra display area shows as black bars above and at the sides.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(configScreen.width,
					configScreen.height);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutContainer.addView(main, lp);
			setContentView(layoutContainer);
		}
		if (imm == null) {
			imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		}

		// initView and the prompts depend on the loaded channel data, so they run only when
		// initData succeeds.
		boolean bSuccess = initData();
		if (bSuccess) {
			initView(screen, orientation);
			// Float.parseFloat throws NumberFormatException on a version string that is not a
			// plain number, which would abort onCreate here.
			if (RemoteConfig.version_application != null
					&& Float.parseFloat(RemoteConfig.version_application) > Float
							.parseFloat(Constants.VERSION_NAME)
					&& Setting.notify_update_new_version) {
				final AlertDialog alertDialog = new AlertDialog.Builder(this)
						.create();
				alertDialog.setTitle(getString(R.string.info));
				String update_version = getString(R.string.update_version);
				// replaceAll treats the first argument as a regex; "VietTV" has no special
				// characters so it matches literally.
				update_version = update_version.replaceAll("VietTV",
						Constants.APPLICATION_NAME);
				alertDialog.setMessage(update_version);
				alertDialog.setButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								alertDialog.dismiss();
								// Accepting the update opens the store and closes this activity,
								// so nothing further runs on this screen.
								showMarket();
								finish();
							}
						});
				alertDialog.setButton2(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								alertDialog.dismiss();
							}
						});
				alertDialog.show();
			} else if (RemoteConfig.message != null
					&& !RemoteConfig.message.equals("") && orientation == 0) {
				// The 100 ms delay lets the layout attach first; a popup shown from onCreate has
				// no window token yet.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						showPopup(9, RemoteConfig.message);
					}
				}, 100);
			}
			// Runs after initView so the views it updates exist; skipped entirely when initData
			// fails.
			updateCurrentChannel(currentChannel);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

	}

}
