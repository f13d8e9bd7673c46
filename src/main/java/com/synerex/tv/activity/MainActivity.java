package com.synerex.tv.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils.TruncateAt;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;
import android.widget.ViewFlipper;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.smaato.soma.AdType;
import com.smaato.soma.BannerView;
import com.synerex.russiatv.R;
import com.synerex.tv.customview.ChannelIcon;
import com.synerex.tv.customview.IPaymentView;
import com.synerex.tv.customview.IPlayPauseBtn;
import com.synerex.tv.customview.IStateView;
import com.synerex.tv.customview.IStateViewEX;
import com.synerex.tv.customview.ITabLayout;
import com.synerex.tv.customview.IZoomView;
import com.synerex.tv.customview.PaymentCardView;
import com.synerex.tv.customview.PlayPauseBtn;
import com.synerex.tv.customview.StateView;
import com.synerex.tv.customview.StateViewEX;
import com.synerex.tv.customview.TabLayout;
import com.synerex.tv.customview.ZoomView;
import com.synerex.tv.customview.quickaction.ActionItem;
import com.synerex.tv.customview.quickaction.QuickAction;
import com.synerex.tv.data.Category;
import com.synerex.tv.data.Channel;
import com.synerex.tv.data.Constants;
import com.synerex.tv.data.DataAsyncTask;
import com.synerex.tv.data.DataHelper;
import com.synerex.tv.data.Global;
import com.synerex.tv.data.IData;
import com.synerex.tv.data.Language;
import com.synerex.tv.data.RemoteConfig;
import com.synerex.tv.data.Setting;
import com.synerex.tv.data.Theme;
import com.synerex.tv.data.Url;
import com.synerex.tv.engine.IPlayEngine;
import com.synerex.tv.engine.PlayEngine;
import com.synerex.tv.screen.IScreenView;
import com.synerex.tv.screen.ScreenView;
import com.synerex.tv.utils.BuyProduct;
import com.synerex.tv.utils.ChannelManager;
import com.synerex.tv.utils.ConnectionManager;
import com.synerex.tv.utils.IPhoneReceiver;
import com.synerex.tv.utils.LanguageManager;
import com.synerex.tv.utils.Log;
import com.synerex.tv.utils.MyFacebook;
import com.synerex.tv.utils.MyPhoneStateListener;
import com.synerex.tv.utils.ThemeManager;
import com.synerex.tv.utils.UIManager;
import com.synerex.tv.utils.Utils;
import com.tapfortap.AppWall;
import com.tapfortap.Interstitial;
import com.tapfortap.TapForTap;
import com.telnerio.nganluong.NganLuong;
import com.telnerio.nganluong.NganLuongItem;
import com.telnerio.nganluong.NganLuongPayment;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Main screen of the player. It sizes the UI from the display, builds the root layout, loads the
 * channel and category data, then shows an update or remote message prompt. It owns the channel,
 * category and favourite lists, the current channel and the playback view, and switches its
 * layout between portrait (orientation 0) and landscape (orientation 1). All popups and panels
 * are built in code from the sizes in configScreen, so each layout scales with the screen rather
 * than coming from XML. Through the implemented interfaces it is also the play engine's delegate,
 * state view listener, data, screen, phone receiver and payment listener: engine callbacks arrive
 * here and drive the visibility of the screen, backgrounds and play buttons. engine and
 * configScreen are static, so they outlive one instance of this activity and are shared with any
 * later one.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends Activity implements IPlayEngine, IStateView,
		IData, IScreenView, IPhoneReceiver, IPaymentView {
	/**
	 * Static, so the engine outlives a single activity instance; initView reads its stateEngine to
	 * pick the starting state of the play/pause button.
	 */
	public static PlayEngine engine = null;
	// === variable === //
	/**
	 * Static screen metrics (width, heights, margins), shared by every instance. initView and
	 * showPopup read them everywhere, so it must be set before the first view or popup is built.
	 */
	public static UIManager configScreen = null;
	//play audio
	AudioTrack audioPlayer = null;
	//Resources
	Resources resources = null;
	boolean bPlaying = false;
	//control audio volume
	AudioManager audioManager = null; // quản lý âm thanh và tương tác
	// Data
	ArrayList<Channel> listChannel = null; // danh sách tất cả các kênh
	ArrayList<Category> listCategory = null; // danh sách các loại category
	public Channel currentChannel=null;//Channel is playing
	/**
	 * curVolume mirrors the music stream volume and the seek bar progress; prevVolume keeps the
	 * level to restore after a mute.
	 */
	int curVolume = 0;
	int prevVolume = 0;
	ArrayList<Channel> listFavChannel = null; // danh sách các kênh yêu thích
	ArrayList<Channel> listExternChannel = null;// các kênh do user tự thêm
    /**
     * Type code of the popup most recently requested through showPopup. Other handlers check it,
     * for example 15 while the edit panel is open.
     */
	int currentPopupShow = 0; // popup dang hien thi
	Adapter externChannelAdapter = null;
	Drawable background = null;
	/**
	 * Whether the control bar is showing in landscape; a tap on the landscape screen flips between
	 * showBar and dismissBar based on it.
	 */
	//---Full screen Landscape---
	boolean bShowBar = false;

	ArrayList<Channel> listChannelSearch = null;

	InputMethodManager imm = null;
	// --- volume
	int maxVolume = 0;
	boolean bExit = false; // tthai bam back 2 lan de thoat
	boolean bSearchChannelShowing = false;
	ChannelAdapter channelAdapter = null;
	PopupWindow.OnDismissListener dismissMenuPopup = null; // su kien dismiss popup menu -> hủy các view dính líu
	PopupWindow.OnDismissListener dismissInfoPopup = null; // su kien dismiss popup info -> hủy layoutInfo
	WindowManager.LayoutParams layoutWindows = null; // quan ly do sang thong so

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

	int tabTelevisonShowing = Constants.TAB_ALL_CHANNEL;
	int tabRadioShowing = Constants.TAB_ALL_CHANNEL;
	int showRequestBuyCount = 0;

	// Screen
	ScreenView screenView = null;
	RelativeLayout main = null;					//Whole App
	//Screen
	PlayPauseBtn play_pause_port = null;
	PlayPauseBtn play_pause_land = null;
	View record = null;
	View sleepTimer = null;
	ImageView listFavChannelBtn = null;
	StateView addFavChannel=null;//land
	/*Tim kiem*/
	TextView symbolChannel=null;//land
	TextView nameChannel=null;//land
	RelativeLayout screenBackgroundPort = null;
	RelativeLayout screenBackgroundLand = null;
	//Control
	SeekBar seekBarVolume = null;
	StateViewEX volume = null;
	//Menu
	ImageView channelBtn = null;
	ImageView favChannelBtn = null;
	ImageView addChannelBtn = null;
	ImageView settingBtn = null;
	ImageView moreBtn = null;
	RelativeLayout topBar = null;
	RelativeLayout bottomBar = null;
	//Popup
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

	//Backgrounds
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
		boolean isTablet = Utils.isTablet(this);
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
		int screen = Constants.SCREEN_480X800;
		int orientation = Constants.ORIENTATION_PORT;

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
				orientation = Constants.ORIENTATION_LAND;
			} else {
				width = wh[0];
				height = wh[1];
				orientation = Constants.ORIENTATION_PORT;
			}
		}
		// map the display size to a screen class and orientation (1 = landscape)
		if (width >= 800 && height == 480) {
			screen = Constants.SCREEN_480X800;
			orientation = Constants.ORIENTATION_LAND;
		} else if (width == 480 && height >= 800) {
			screen = Constants.SCREEN_480X800;
			orientation = Constants.ORIENTATION_PORT;
		} else if (width >= 1280 && height == 720) {
			screen = Constants.SCREEN_720X1280;
			orientation = Constants.ORIENTATION_LAND;
		} else if (width == 720 && height >= 1280) {
			screen = Constants.SCREEN_720X1280;
			orientation = Constants.ORIENTATION_PORT;
		} else if (width >= 480 && height == 320) {
			screen = Constants.SCREEN_320X480;
			orientation = Constants.ORIENTATION_LAND;
		} else if (width == 320 && height >= 480) {
			screen = Constants.SCREEN_320X480;
			orientation = Constants.ORIENTATION_PORT;
		} else if (width == 240 && height >= 320) {
			screen = Constants.SCREEN_240X320;
			orientation = Constants.ORIENTATION_PORT;
		} else if (width >= 320 && height == 240) {
			screen = Constants.SCREEN_240X320;
			orientation = Constants.ORIENTATION_LAND;
		} else if (width == 540 && height >= 960) {
			screen = Constants.SCREEN_540X960;
			orientation = Constants.ORIENTATION_PORT;
		} else if (width >= 960 && height == 540) {
			screen = Constants.SCREEN_540X960;
			orientation = Constants.ORIENTATION_LAND;
		} else if (width == 600 && height >= 1024) {
			screen = Constants.SCREEN_600X1024;
			orientation = Constants.ORIENTATION_PORT;
		} else if (width >= 1024 && height == 600) {
			screen = Constants.SCREEN_600X1024;
			orientation = Constants.ORIENTATION_LAND;
		}
		// Fullscreen is forced only for this device model in screen class 5, so the window matches
		// the 600x1024 layout it was sized for.
		if (Global.device_module.equals(Constants.DEVICE_KINDLE_FIRE) && screen == Constants.SCREEN_600X1024) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		configScreen = new UIManager(screen, orientation, width, height, dpi,
				widthContainer, heightContainer, isTablet);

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
					&& !RemoteConfig.message.equals("") && orientation == Constants.ORIENTATION_PORT) {
				// The 100 ms delay lets the layout attach first; a popup shown from onCreate has
				// no window token yet.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						showPopup(Constants.POPUP_INFO, RemoteConfig.message);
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

	private void displayDialog(int type, Object object){
		if (type == 1){
			// payment options
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.ngan_luong));
			builder.setIcon(R.drawable.nganluonglogo);
			final CharSequence[] items = {getString(R.string.tao_ngan_luong), getString(R.string.nap_tien_ngan_luong),"Mua " + Constants.APPLICATION_NAME + " Pro"};

			builder.setItems(items, new DialogInterface.OnClickListener() {
			    @Override
				public void onClick(DialogInterface dialog, int item) {
			    	dialog.dismiss();
			    	switch (item) {
					case 0:	
					{
						 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.nganluong.vn/?portal=nganluong&page=user_register&cmd=personal"));
			    	     try {
			    	    	 startActivity ( i );
			    	     }catch (Exception e) {
					            Toast.makeText(MainActivity.this, "Do not find the program", Toast.LENGTH_LONG).show();
					     }
						break;
					}
					case 1:
					{
						Toast.makeText(MainActivity.this, getString(R.string.quay_lai), Toast.LENGTH_LONG).show();
						 Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.nganluong.vn/?portal=nganluong&page=user_login&portal=nganluong&url=%253Fportal%253Dnganluong%2526page%253Ddeposit"));
			    	     try {
			    	    	 startActivity ( i );
			    	     }catch (Exception e) {
					            Toast.makeText(MainActivity.this, "Do not find the program", Toast.LENGTH_LONG).show();
					     }
						break;
					}
					case 2:{
						buyProductWithNganLuong();
						break;
					}
					default:
						break;
					} 
			    }
			});
			AlertDialog alert = builder.create();
			alert.show();	
		}else  if (type == 3) {
			// thank buy product
			final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			 alertDialog.setTitle(getString(R.string.info));
			 alertDialog.setMessage(getString(R.string.thank_buy_product));
			 alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() { 
		      public void onClick(DialogInterface dialog, int which) { 
		    	  	alertDialog.dismiss();	
		      } 
			 }); 
			 alertDialog.show();
			}else  if (type == 5) {
				String msg = (String)object;
				progressDialog = ProgressDialog.show(MainActivity.this, "", msg, true, true);
			}else if (type == 4){
			//connect error
				final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle(getString(R.string.error));
				alertDialog.setMessage(getString(R.string.check_internet_connection));
				alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() { 
			      public void onClick(DialogInterface dialog, int which) { 
			    	  	alertDialog.dismiss();	
			      } 
				 }); 
			
				 alertDialog.show();
			}else  if (type == 6) {
				final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				 alertDialog.setTitle(getString(R.string.info));
				 String str = (String)object;
				 alertDialog.setMessage(str);
				 alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() { 
			      public void onClick(DialogInterface dialog, int which) { 
			    	  	alertDialog.dismiss();	
			      } 
				 }); 
				 alertDialog.show();
			}else  if (type == 7) {
				final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				 alertDialog.setTitle(getString(R.string.error));
				 String str = (String)object;
				 alertDialog.setMessage(str);
				 alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() { 
			      public void onClick(DialogInterface dialog, int which) { 
			    	  	alertDialog.dismiss();	
			      } 
				 }); 
				 alertDialog.show();
			}else  if (type == 8) {
				final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				 alertDialog.setTitle(getString(R.string.info));
				 String str = (String)object;
				 alertDialog.setMessage(str);
				 alertDialog.setButton(getString(R.string.upgrade), new DialogInterface.OnClickListener() { 
			      public void onClick(DialogInterface dialog, int which) { 
			    	  alertDialog.dismiss();
			    	  Toast.makeText(MainActivity.this, getString(R.string.thank_buy_product), Toast.LENGTH_LONG).show();
			    	  BuyProduct.buyFreeProduct(MainActivity.this, 0);
			    	  upgradePro();
			      } 
				 }); 
				 alertDialog.show();
			}else  if (type == 9) {
				final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				 alertDialog.setTitle(getString(R.string.upgrade));
				 String str = (String)object;
				 alertDialog.setMessage(str);
				 alertDialog.setButton(getString(R.string.upgrade), new DialogInterface.OnClickListener() { 
			      public void onClick(DialogInterface dialog, int which) { 
			    	  alertDialog.dismiss();
			    	  showPopup(4,null);
			      } 
				 }); 
				 alertDialog.setButton2(getString(R.string.later), new DialogInterface.OnClickListener() { 
			      public void onClick(DialogInterface dialog, int which) { 
			    	  alertDialog.dismiss();
			    	  showRequestBuyCount++;
			      } 
				 }); 
				 alertDialog.show();
			}else  if (type == 10) {
				// redeem code: four input fields, ok and cancel
				Dialog dialog = new Dialog(MainActivity.this);
				RelativeLayout layout = new RelativeLayout(MainActivity.this);
				layout.setBackgroundColor(Constants.COLOR_BLACK_1);
				final Dialog dialogT = dialog;
				TextView title = new TextView(this);
				title.setTextColor(Constants.COLOR_BLUE_2);
				title.setText(getString(R.string.use_redeem_code));
				title.setBackgroundColor(Color.TRANSPARENT);
				title.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_title_popup_info);
				title.setGravity(Gravity.CENTER);
				LayoutParams lp = new LayoutParams (configScreen.popup_width,configScreen.popup_height/6);
				lp.topMargin = configScreen.width/48;
				lp.leftMargin = configScreen.width/48;
				layout.addView(title,lp);
				View seperator = new View(MainActivity.this);
				seperator.setId(1000);
				seperator.setBackgroundColor(Constants.COLOR_BLUE_2);
				lp = new LayoutParams (configScreen.popup_width,2);
				lp.topMargin = configScreen.popup_height/6 + configScreen.width/24 ;
				layout.addView(seperator,lp);
				
				final EditText code1 = new EditText(this);
				code1.setId(1001);
				code1.requestFocus();
				code1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				code1.setSingleLine(true);
				code1.setHint("1");
				code1.setGravity(Gravity.CENTER);
				code1.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_content_popup_info);
				lp = new LayoutParams (configScreen.popup_width* 9/23,(int)(configScreen.popup_height*0.18f));
				lp.addRule(RelativeLayout.BELOW, seperator.getId());
				lp.topMargin = configScreen.width/15;
				lp.leftMargin = configScreen.width/20;
				layout.addView(code1,lp);
				final EditText code2 = new EditText(this);
				code2.setId(1002);
				code2.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				code2.setGravity(Gravity.CENTER);
				code2.setSingleLine(true);
				code2.setHint("2");
				
				code2.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_content_popup_info);
				lp = new LayoutParams (configScreen.popup_width*9/23,(int)(configScreen.popup_height*0.18f));
				lp.addRule(RelativeLayout.BELOW, seperator.getId());
				lp.addRule(RelativeLayout.RIGHT_OF, code1.getId());
				lp.topMargin = configScreen.width/15;
				lp.leftMargin = configScreen.popup_width*2/23;
				layout.addView(code2,lp);
				
				final EditText code3 = new EditText(this);
				code3.setId(1003);
				code3.setGravity(Gravity.CENTER);
				code3.setImeOptions(EditorInfo.IME_ACTION_NEXT);
				code3.setSingleLine(true);
				code3.setHint("3");
				code3.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_content_popup_info);
				lp = new LayoutParams (configScreen.popup_width*9/23,(int)(configScreen.popup_height*0.18f));
				lp.addRule(RelativeLayout.BELOW, code1.getId());
				lp.topMargin = configScreen.width/23;
				lp.leftMargin = configScreen.width/20;
				layout.addView(code3,lp);
				
				final EditText code4 = new EditText(this);
				code4.setId(1004);
				code4.setSingleLine(true);
				code4.setImeOptions(EditorInfo.IME_ACTION_DONE);
				code4.setGravity(Gravity.CENTER);
				code4.setHint("4");
				code4.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_content_popup_info);
				lp = new LayoutParams (configScreen.popup_width*9/23,(int)(configScreen.popup_height*0.18f));
				lp.addRule(RelativeLayout.BELOW, code2.getId());
				lp.addRule(RelativeLayout.RIGHT_OF, code3.getId());
				lp.topMargin = configScreen.width/23;
				lp.leftMargin = configScreen.popup_width*2/23;
				layout.addView(code4,lp);
				
				Button ok = new Button(this);
				ok.setId(1005);
				ok.setBackgroundResource(R.drawable.button_ics_black_3);
				ok.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_content_popup_info);
				ok.setText(getString(R.string.ok));
				ok.setTextColor(0xffffffff);
				ok.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if (code1.getText().toString().equals("")||
								code2.getText().toString().equals("")||
								code3.getText().toString().equals("")||
								code4.getText().toString().equals("")){
							Utils.showToast(MainActivity.this, getString(R.string.error));
							return;
						}
						String key = code1.getText().toString()+
								code2.getText().toString()+
								code3.getText().toString()+code4.getText().toString();
						DataAsyncTask task = new DataAsyncTask(MainActivity.this,MainActivity.this, 6);
						task.executeCommand(key);
						dialogT.dismiss();
					}
				});
				lp = new LayoutParams (configScreen.popup_width/2,configScreen.popup_height/6);
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layout.addView(ok,lp);
				View seperator1 = new View(MainActivity.this);
				seperator1.setBackgroundColor(Constants.COLOR_BLUE_2);
				lp = new LayoutParams (configScreen.popup_width,1);
				lp.addRule(RelativeLayout.ABOVE, ok.getId());
				layout.addView(seperator1,lp);
				Button cancel = new Button(this);
				cancel.setBackgroundResource(R.drawable.button_ics_black_3);
				cancel.setText(getString(R.string.cancel));
				cancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_content_popup_info);
				cancel.setTextColor(0xffffffff);
				cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialogT.dismiss();
					}
				});
				lp = new LayoutParams (configScreen.popup_width/2,configScreen.popup_height/6);
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layout.addView(cancel,lp);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface arg0) {
						layout.removeAllViews();
					}
				});
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(layout,new ViewGroup.LayoutParams(configScreen.popup_width, configScreen.popup_height));
				dialog.show();
			}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		 Log.i("oncofig change");
		super.onConfigurationChanged(newConfig);
		LanguageManager.updateLanguage(Setting.language, resources);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) configScreen.orientation = Constants.ORIENTATION_PORT;
		else configScreen.orientation = Constants.ORIENTATION_LAND;
		configScreen.updateConfigScreenSize(Utils.getWidth(display), Utils.getHeight(display));
		
		initView(configScreen.screen, configScreen.orientation);
		dismissPopupMenu();
		dismissPopupInfo();
		changeOrientation(configScreen.orientation);

		changeOrientationAds();
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			if (bufferingLand != null) bufferingLand.setVisibility(View.GONE);
			if (screenView != null){
				LayoutParams lp = new LayoutParams(configScreen.width, configScreen.screen_height);
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				if (configScreen.screen ==Constants.SCREEN_720X1280) lp.topMargin = configScreen.title_height + 30;
				else lp.topMargin = configScreen.title_height ;
				screenView.setFrameScale(0); 
				screenView.setLayoutParams(lp);
			}
			dismissBar();
		}else{
			if (bufferingPort != null) bufferingPort.setVisibility(View.GONE);
			if (screenView != null){
				if (zoomScreenLand != null) screenView.setFrameScale(zoomScreenLand.getState());
				else screenView.setFrameScale(0); 
			}
		}
		
		// engine state: 0 stopped, 1 connecting, 2 connected, 3 stopping
		switch (MainActivity.engine.stateEngine) {
		case Constants.ENGINE_IDLE:
			{
				if (configScreen.orientation == Constants.ORIENTATION_LAND) showBar(0);
				showEngineStatusBar(false, null);
				
				if (configScreen.orientation == Constants.ORIENTATION_PORT){
					if (screenBackgroundPort != null) screenBackgroundPort.setVisibility(View.VISIBLE);
				}else {
					if (screenBackgroundLand != null) screenBackgroundLand.setVisibility(View.VISIBLE);
				}
				if (screenView != null)	screenView.setVisibility(View.GONE);
				if (play_pause_port != null) play_pause_port.setState(false);
				if (play_pause_land != null) play_pause_land.setState(false);
				break;
			}
		case Constants.ENGINE_CONNECTING:{
			showEngineStatusBar(true,getString(R.string.connecting));
			
			if (configScreen.orientation == Constants.ORIENTATION_PORT){
				if (screenBackgroundPort != null) screenBackgroundPort.setVisibility(View.VISIBLE);
			}else {
				if (screenBackgroundLand != null) screenBackgroundLand.setVisibility(View.VISIBLE);
			}
			if (screenView != null)	screenView.setVisibility(View.GONE);
			if (play_pause_port != null) play_pause_port.setState(true);
			if (play_pause_land != null) play_pause_land.setState(true);	
			break;
		}
			
		case Constants.ENGINE_PLAYING:
			{
			showEngineStatusBar(false,null);
				if (currentChannel.getTypeChannel() != Constants.CHANNEL_RADIO){
					if (configScreen.orientation == Constants.ORIENTATION_PORT){
						if (screenBackgroundPort != null) screenBackgroundPort.setVisibility(View.GONE);
						if (screenView != null)	screenView.setVisibility(View.VISIBLE);
					}else {
						if (screenBackgroundLand != null) screenBackgroundLand.setVisibility(View.GONE);
						if (screenView != null)	screenView.setVisibility(View.VISIBLE);
					}
				}
				if (play_pause_port != null) play_pause_port.setState(true);
				if (play_pause_land != null) play_pause_land.setState(true);	
				break;
			}

		case Constants.ENGINE_STOPPING:{
			Log.i("finish stop engine");
			if (play_pause_port != null) play_pause_port.setState(false);
			if (play_pause_land != null) play_pause_land.setState(false);	
			showEngineStatusBar(true,getString(R.string.stopping));
			break;
		}
			
		default:
			break;
		}
		
		updateCurrentChannel(currentChannel);
	}
	
	@Override
	protected void onDestroy() {
		Log.i("on destroy");
		
		if (screenView != null){
			screenView.stop();
			screenView = null;
		}
		stopPlayCurrentStream();
		DataHelper.saveSetting(this);
		DataHelper.saveRemoteConfig(this);
		DataHelper.saveFavChannel(listFavChannel);
		DataHelper.saveExternChannel(listExternChannel);
		super.onDestroy();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected void onPause(){
		Log.i("on pause");
		super.onPause();
	}

	@Override
	protected void onStop(){
		Log.i("on Stop");
		super.onStop();
	}

	@Override
	protected void onResume()
	{
		Log.i("on resume");
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		Log.i("on start");
		super.onStart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		Log.i("on save instancestate");
		outState.putInt("STATE", 1);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed()
	{

		// Back closes one layer per press, innermost first: info popup, user-channel editor, menu
		// popup, bar, leftover menu layout, and only then the exit check.
		if (popupInfo != null && popupInfo.isShowing())
			dismissPopupInfo();
		else if (currentPopupShow == Constants.POPUP_EDIT_USER_CHANNEL && layoutEditUserChannel != null)
		{
			layoutEditUserChannel.setVisibility(View.GONE);
			layoutEditUserChannel.removeAllViews();
			layoutEditUserChannel = null;
		}
		else if (popupMenu != null && popupMenu.isShowing())
			dismissPopupMenu();
		else if (bShowBar)
			dismissBar();
		else if (layoutMenu != null)
			dismissPopupMenu();
		else
		{
			// The first press with nothing open only arms bExit and shows a hint; a second press
			// within 5000 ms leaves, after that the flag resets and a single press is needed
			// again.
			if (!bExit)
			{
				bExit = true;
				Toast.makeText(this, this.getString(R.string.press_back), Toast.LENGTH_SHORT).show();

				this.handler.postDelayed(new Runnable() {
					@Override
					public void run()
					{
						bExit = false;
					}
				}, 5000);
			}
			else
				super.onBackPressed();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			Log.i("volume change");
			// Reads the music stream level after the key; the super call below performs the actual
			// change, so this value can be one step behind the key just pressed.
			curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Orientation 0 drives the portrait seek bar, any other value the landscape one;
			// either bar may be null when its layout is not shown.
			if (configScreen.orientation == Constants.ORIENTATION_PORT)
			{
				if (seekBarVolume != null)
					seekBarVolume.setProgress(curVolume);
			}
			else
			{
				if (seekBarVolumeLand != null)
					seekBarVolumeLand.setProgress(curVolume);
			}
			break;

		default:
			break;
		}
		// Always passes the key on so the system still changes volume and handles other keys.
		return super.onKeyDown(keyCode, event);
	}

	/* add or remove on list */

	private void addFavChannel(Channel channel)
	{

		if (channel != null)
		{
			if (listFavChannel == null)
				listFavChannel = new ArrayList<Channel>();
			// Duplicates are found by id, not by object identity, so a second Channel object with
			// the same id is not added twice.
			boolean bHas = false;

			Iterator<Channel> i = listFavChannel.iterator();
			// User-added channels are only flagged as favourite and never put into listFavChannel.
			if (channel.isbExternChannel() == false)
			{
				while (i.hasNext())
				{
					Channel c = i.next();
					if (c.getId() == channel.getId())
					{
						bHas = true;
					}
				}
				if (!bHas)
				{
					channel.setbFavourite(true);
					listFavChannel.add(channel);
				}
			}
			else
				channel.setbFavourite(true);
		}
	}

	public void shareAppToFacebook()
	{
		if (this.myFacebook == null)
			this.myFacebook = new MyFacebook(this);
		if (Global.version_device == Constants.DEVICE_GOOGLE)
			this.myFacebook.messageToPost = Constants.TEXT_SHARE_APP + Constants.MARKET_GOOGLE_HTTP;
		else if (Global.version_device == Constants.DEVICE_AMAZON)
			this.myFacebook.messageToPost = Constants.TEXT_SHARE_APP + Constants.MARKET_AMAZON;

		this.myFacebook.loginAndPostToWall();

	}

	public void postToFanPage()
	{
		if (this.myFacebook == null)
			this.myFacebook = new MyFacebook(this);
		this.myFacebook.messageToPost = "xin chao";
		this.myFacebook.loginAndPostToWall();

	}

	private void removeFavChannel(Channel channel)
	{
		if (channel != null && listFavChannel != null)
		{
			// Mirrors addFavChannel: user-added channels only lose the flag, since they were never
			// in the list.
			if (channel.isbExternChannel() == false)
				listFavChannel.remove(channel);
			channel.setbFavourite(false);
		}
	}

	/* chinh do sang man hinh */

	private void setBrightness(int brightness)
	{
		// Brightness is a percentage turned into the window's 0..1 scale, for example 75 gives
		// 0.75.
		layoutWindows.screenBrightness = (float)brightness / 100;
		getWindow().setAttributes(layoutWindows);
	}

	/* init du lieu cho sd card roi khoi tao ham main */
	public boolean initData()
	{
		boolean bRet = false;
		// The listener and window attributes are set first, because setBrightness below writes
		// into layoutWindows and would fail on null.
		MyPhoneStateListener.delegate = this;
		layoutWindows = getWindow().getAttributes();

		// Values of 10 or below leave the system brightness in place, which also keeps the screen
		// from being set almost black.
		if (Setting.brightness > 10)
			setBrightness(Setting.brightness);

		listExternChannel = DataHelper.loadExternChannel();

		if (engine == null)
			engine = new PlayEngine(this);
		engine.delegate = this;

		engine.init();
		DataHelper.init(this, resources, this);

		if (listCategory == null)
			listCategory = new ArrayList<Category>();
		// Lists are reused and cleared, so calling initData again reloads from scratch rather than
		// appending.
		listCategory.clear();
		if (listChannel == null)
			listChannel = new ArrayList<Channel>();
		listChannel.clear();

		// Paths are built only once per process; Constants.init needs the storage path and package
		// name set just above.
		if (Constants.PATH_CHANNEL_FILE_LOCAL == null)
		{
			File folder = Environment.getExternalStorageDirectory();

			Constants.PATH_EXTERN_SDCARD = folder.getPath();

			Constants.PACKAGE_NAME = getPackageName();

			Constants.init();

		}

		// Checked again after Constants.init; if it still has no path, the user can only close the
		// activity and false is returned.
		if (Constants.PATH_CHANNEL_FILE_LOCAL == null)
		{
			Log.i("channel path = null");
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle(this.getString(R.string.error));
			alertDialog.setMessage(Constants.TEXT_NO_CHANNEL);
			alertDialog.setButton(this.getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					alertDialog.dismiss();
					finish();
				}
			});
			alertDialog.show();
		}
		else
		{
			File file = new File(Constants.PATH_CHANNEL_FILE_LOCAL);
			boolean hasFile = file.exists(); // file channel gốc
			File fileCategory = new File(Constants.PATH_CATEGORY_LOCAL);
			boolean hasCategoryFile = fileCategory.exists(); // file category gốc

			// Downloads when an update is flagged or either local file is missing; the list is
			// then filled later by the task callback, not here, while the spinner stays up.
			if (Global.bNewChannel || hasFile == false || hasCategoryFile == false)
			{
				DataAsyncTask asyntask = new DataAsyncTask(this, this, Constants.COMMAND_GET_CHANNEL_FILE);
				asyntask.executeCommand(null);

				progressDialog = new ProgressDialog(this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("Update list channel...");
				progressDialog.show();
			}
			else
			{
				// Clears any earlier error before reading the existing files.
				Global.errorLog = null;
				// reload file channel co san
				loadChannel();
			}

			// Listeners and runnables are created only once, so repeated initData calls keep the
			// same objects, which matters for handler callbacks removed by reference.
			if (dismissMenuPopup == null)
			{
				dismissMenuPopup = new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss()
					{
						// Dropping the menu and child views lets the next menu open build them
						// fresh; layoutMenu being null is also what onBackPressed checks.
						if (layoutMenu != null)
						{
							layoutMenu.removeAllViews();
							layoutMenu = null;
							if (categoryView != null)
							{
								categoryView.removeAllViews();
								categoryView = null;
							}
							if (newChannelView != null)
							{
								newChannelView.removeAllViews();
								newChannelView = null;
							}
							if (favChannelView != null)
							{
								favChannelView.removeAllViews();
								favChannelView = null;
							}
							if (hotChannelView != null)
							{
								hotChannelView.removeAllViews();
								hotChannelView = null;
							}
						}

					}
				};
			}

			if (dismissInfoPopup == null)
			{
				dismissInfoPopup = new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss()
					{
						if (layoutInfo != null)
						{
							layoutInfo.removeAllViews();
							layoutInfo = null;
						}
						popupInfo = null;
					}
				};
			}
			if (runShowAds == null)
			{
				runShowAds = new Runnable() {
					@Override
					public void run()
					{
						showAds(true);
					}
				};
			}
			if (runHideAds == null)
			{
				runHideAds = new Runnable() {
					@Override
					public void run()
					{
						hideAds();
					}
				};
			}
			if (this.runShowBuyProduct == null)
			{
				runShowBuyProduct = new Runnable() {
					@Override
					public void run()
					{
						displayDialog(9, getString(R.string.upgrade_pro_version));
					}
				};
			}

			bRet = true;
		}

		return bRet;

	}
		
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
			if(orientation == Constants.ORIENTATION_LAND) {
				imgBackground.setVisibility(View.GONE);
			}
		}

		if(orientation == Constants.ORIENTATION_PORT) {
			
			// Leaves fullscreen on only for a "Kindle Fire" device with screen 5; every other
			// portrait case drops the flag set by the landscape branch.
			if(!Global.device_module.equals(Constants.DEVICE_KINDLE_FIRE) || screen != Constants.SCREEN_600X1024) {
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
					if(screen == Constants.SCREEN_720X1280) {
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
					if(screen == Constants.SCREEN_720X1280) {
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
					if(engine != null && (engine.stateEngine == Constants.ENGINE_CONNECTING || engine.stateEngine == Constants.ENGINE_PLAYING || engine.stateEngine == Constants.ENGINE_STOPPING)) {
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
									showPopup(Constants.POPUP_CHOOSE_URL, currentChannel);
								}
							}
							
						}
					});
					
					if(screen == Constants.SCREEN_720X1280) {
						lp3 = new RelativeLayout.LayoutParams(200,
								200);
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
					
							showPopup(Constants.POPUP_TV_CHANNEL, null);
					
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
							
							showPopup(Constants.POPUP_RADIO_CHANNEL, null);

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
							
							showPopup(Constants.POPUP_CHANNEL_ADDED, null);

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
							
							showPopup(Constants.POPUP_SETTING, null);																	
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
							
							showPopup(Constants.POPUP_MORE, null);																	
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
				if(screen==Constants.SCREEN_720X1280) {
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
		} else if(orientation == Constants.ORIENTATION_LAND) {

			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			if(screenBackgroundLand == null) {
				screenBackgroundLand = new RelativeLayout(this);
				screenBackgroundLand.setBackgroundResource(R.drawable.screen720x1280_land);
				
				// Touches are handled only while the configured orientation is landscape. Each
				// finger-up toggles the bar and also closes an open popup menu.
				screenBackgroundLand.setOnTouchListener(new View.OnTouchListener() {
					
					public boolean onTouch(View v, MotionEvent event) {
						
						if(configScreen.orientation == Constants.ORIENTATION_LAND) {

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
	/**
	 * init screen
	 */
	private void initScreenView() {
		// orientation 0: portrait, 1: landscape
		if (configScreen.orientation == Constants.ORIENTATION_PORT) {
			// The screen view is created once and reused; later calls do nothing while screenView
			// is non-null.
			if (screenView == null) {
				screenView = new ScreenView(MainActivity.this,MainActivity.this);
				screenView.setFrameScale(0);
				screenView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// touches only toggle the bar in landscape
						if(configScreen.orientation != Constants.ORIENTATION_LAND){
							// The touch is still consumed in portrait, so taps on the video never
							// reach views underneath.
							return true;
						}
						int action =event.getAction();
						if(action == MotionEvent.ACTION_UP){
							if(bShowBar){
								dismissBar();
							}
							else{
								showBar(0);
							}
							// Popup 10 is closed on any tap that toggles the bar, so it never
							// stays open over a changed bar state.
							if(currentPopupShow == Constants.POPUP_LIST_FAV_CHANNEL_LAND&&popupMenu!=null&&popupMenu.isShowing()){
								dismissPopupMenu();
							}
						}
						return true;
					}
				});
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						configScreen.width, configScreen.screen_height);
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				if(configScreen.screen == Constants.SCREEN_720X1280){
					// Screen type 2 puts the video 30 pixels further below the title than other
					// screen types do.
					lp.topMargin = configScreen.title_height + 30;
				}
				else{
					lp.topMargin = configScreen.title_height;
				}
				main.addView(screenView, lp);
				// The view starts hidden and must be made visible elsewhere before playback shows.
				screenView.setVisibility(View.GONE);
			}
		} else {
			if(screenView == null){
				screenView = new ScreenView(MainActivity.this,MainActivity.this);
				screenView.setFrameScale(0);
				screenView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// touches only toggle the bar in landscape
						if(configScreen.orientation != Constants.ORIENTATION_LAND){
							return true;
						}
						int action =event.getAction();
						if(action == MotionEvent.ACTION_UP){
							if(bShowBar){
								dismissBar();
							}
							else{
								showBar(0);
							}
							if(currentPopupShow == Constants.POPUP_LIST_FAV_CHANNEL_LAND&&popupMenu!=null&&popupMenu.isShowing()){
								dismissPopupMenu();
							}
						}
						return true;
					}
				});
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				main.addView(screenView, lp);
				screenView.setVisibility(View.GONE);
			}
		}
			
	}
	/**
	 * change channel
	 */
	private void updateCurrentChannel(Channel channel) {
		if (channel != null) {
			String symbol = channel.getSymbol();
			String name = channel.getShortDescription();
			if (configScreen.orientation == Constants.ORIENTATION_PORT) {
				if (symbolChannel != null) {
					symbolChannel.setText(symbol);
				}
				if (nameChannel != null) {
					nameChannel.setText(name);
				}
				if (addFavChannel != null) {
					addFavChannel.setState(channel.isbFavourite());
				}
			} else {
				if (topBar != null) {
					// This relies on the top bar's child order: index 1 is the symbol, 2 the name
					// and 3 the favourite toggle. Reordering the layout breaks these casts.
					TextView symbolTx = (TextView) topBar.getChildAt(1);
					TextView nameTx = (TextView) topBar.getChildAt(2);
					StateView addFav = (StateView) topBar.getChildAt(3);

					symbolTx.setText(symbol);
					nameTx.setText(name);
					addFav.setState(channel.isbFavourite());
				}
			}
			// A null channel leaves currentChannel unchanged.
			currentChannel = channel;
		}
	}
	/**
	 * Same display update as updateCurrentChannel, but currentChannel is not changed.
	 */
	public void updateTextChannel(Channel channel) {
		if (channel != null) {
			String symbol = channel.getSymbol();
			String name = channel.getShortDescription();
			if (configScreen.orientation == Constants.ORIENTATION_PORT) {
				if (symbolChannel != null) {
					symbolChannel.setText(symbol);
				}
				if (nameChannel != null) {
					nameChannel.setText(name);
				}
				if (addFavChannel != null) {
					addFavChannel.setState(channel.isbFavourite());
				}
			} else {
				if (topBar != null) {
					TextView symbolTx = (TextView) topBar.getChildAt(1);
					TextView nameTx = (TextView) topBar.getChildAt(2);
					StateView addFav = (StateView) topBar.getChildAt(3);

					symbolTx.setText(symbol);
					nameTx.setText(name);
					addFav.setState(channel.isbFavourite());
				}
			}
		}
	}
	/**
	 * load categories and channels
	 */
	private void loadChannel() {
		// get all category
		ArrayList<Category> cate = DataHelper.getAllCategory();
		if (cate != null) {
			// The list is appended to, not replaced, so a second call adds every category again.
			listCategory.addAll(cate);
		}
		// An empty result with the category file on disk means the file is unusable. It is
		// deleted, and the activity finishes once the user presses OK.
		if (listCategory.isEmpty()) {
			File category = new File(Constants.PATH_CATEGORY_LOCAL);
			boolean hasFile = category.exists();
			if (hasFile) {
				category.delete();
				String message = getString(R.string.error_update_channel);
				final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle(getString(R.string.error));
				alertDialog.setMessage(message);
				alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
						finish();
					}
				});
				alertDialog.show();
				// Returning here leaves the channel list and current channel unset while the
				// dialog is shown.
				return;
			}
		}
		// get all channel
		ArrayList<Channel> channels = DataHelper.getAllChannel();
		if (channels != null) {
			listChannel.addAll(channels);
		} else {
			Log.i("channel = null");
		}
		// Same recovery for channels: a present but unreadable file is deleted and the activity
		// closes.
		if (listChannel.isEmpty()) {
			File channel = new File(Constants.PATH_CHANNEL_FILE_LOCAL);
			if (channel.exists()) {
				channel.delete();
				String message = getString(R.string.error_update_channel);
				final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle(getString(R.string.error));
				alertDialog.setMessage(message);
				alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
						finish();
					}
				});
				alertDialog.show();
				return;
			}
			// With no channel file, the temporary list is tried. If it has channels, loading goes
			// on after an informational dialog.
			channels = DataHelper.getAllChannelTemp();
			if (channels != null) {
				listChannel.addAll(channels);
			}
			if (listChannel.isEmpty()) {
				String message = getString(R.string.error_update_channel_2);
				final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle(getString(R.string.error));
				alertDialog.setMessage(message);
				alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
						finish();
					}
				});
				alertDialog.show();
				return;
			}
			String message = getString(R.string.old_channel);
			final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle(getString(R.string.info));
			alertDialog.setMessage(message);
			alertDialog.setButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
				}
			});
			alertDialog.show();
		}
		ArrayList<String> listNameIcon = new ArrayList<String>();
		// find icon not exist
		for (Channel channel : listChannel) {
			if (channel == null) {
				continue;
			}
			String iconName = channel.getChannelIconName();
			if(iconName == null||iconName.equals("")){
				continue;
			}
			// For example, icon name "abc" gives PATH_CHANNEL_ICON_LOCAL + "abc.png". Channels
			// with a null or empty icon name are skipped.
			String pathFile = Constants.PATH_CHANNEL_ICON_LOCAL + iconName + ".png";
			File file = new File(pathFile);
			if(!file.exists()){
				listNameIcon.add(channel.getChannelIconName());
			}
		}
		// Only icons with no local file are passed on, with command 7. An empty list is still
		// passed.
		DataAsyncTask task = new DataAsyncTask(MainActivity.this, Constants.COMMAND_GET_ICON_CHANNEL);
		task.executeCommand(listNameIcon);
		for (int j = 0; j < listCategory.size(); j++) {
			Category category = listCategory.get(j);
			ArrayList<Channel> channelOfCategory = null;
			if (category.getListChannelsId() != null) {
				channelOfCategory = new ArrayList<Channel>();
				// Ids keep the category's order, and each id maps to the first channel with that
				// id. Ids with no matching channel are dropped. A category whose id list is null
				// gets a null channel list, not an empty one.
				for (int k = 0; k < category.getListChannelsId().size(); k++) {
					for (Channel channel : listChannel) {
						if (category.getListChannelsId().get(k) == channel
								.getId()) {
							channelOfCategory.add(channel);
							break;
						}
					}
				}
			}
			category.setListChannels(channelOfCategory);
		}
		listFavChannel = DataHelper.loadFavChannel(listChannel);
		if (listChannel != null && !listChannel.isEmpty()) {
			Channel curChannel = null;
			if (Global.currentSymbolChannel != null) {
				// There is no break, so if several channels share the saved symbol, the last one
				// wins.
				for (Channel channel : listChannel) {
					if (channel.getSymbol() != null
							&& channel.getSymbol().equals(
									Global.currentSymbolChannel)) {
						curChannel = channel;
					}
				}
			}
			// When no saved symbol matches, the first channel in the list is shown.
			if (curChannel == null) {
				// get first channel
				updateCurrentChannel(listChannel.get(0));
			} else {
				updateCurrentChannel(curChannel);
			}
		}
	}

	/**
	 * Orientation 0 shows the portrait title, bottom bar and backgrounds. Any other value hides
	 * them and shows the landscape background.
	 */
	private void changeOrientation(int orientation) {
		Log.i("change orientation call");
		if (orientation == Constants.ORIENTATION_PORT) {
			if (screenBackgroundLand != null) {
				screenBackgroundLand.setVisibility(View.GONE);
			}
			if (titleLayout != null) {
				titleLayout.setVisibility(View.VISIBLE);
			}
			if (bottomLayout != null) {
				bottomLayout.setVisibility(View.VISIBLE);
			}
			if (screenBackgroundPort != null) {
				screenBackgroundPort.setVisibility(View.VISIBLE);
			}
			if (imgBackground != null) {
				imgBackground.setVisibility(View.VISIBLE);
			}
		} else {
			// hide bottom and top layout
			if (screenBackgroundPort != null) {
				screenBackgroundPort.setVisibility(View.GONE);
			}
			if (titleLayout != null) {
				titleLayout.setVisibility(View.GONE);
			}
			if (bottomLayout != null) {
				bottomLayout.setVisibility(View.GONE);
			}
			if (imgBackground != null) {
				imgBackground.setVisibility(View.GONE);
			}
			if (screenBackgroundLand != null) {
				screenBackgroundLand.setVisibility(View.VISIBLE);
			}
		}
	}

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
				if (configScreen.screen==Constants.SCREEN_320X480) {
					topBar.setBackgroundResource(R.drawable.top_bar320x480_land);
				}else if (configScreen.screen==Constants.SCREEN_480X800 ||
						configScreen.screen==Constants.SCREEN_720X1280 ||
						configScreen.screen==Constants.SCREEN_240X320 ||
						configScreen.screen==Constants.SCREEN_540X960 ||
						configScreen.screen==Constants.SCREEN_600X1024) {
					topBar.setBackgroundResource(R.drawable.top_bar480x800_land);
				}

				//favcahnnels btn like
				ImageButton favListBtn=new ImageButton(this);
				favListBtn.setBackgroundColor(Color.TRANSPARENT);
				favListBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						if(popupMenu!=null&&popupMenu.isShowing()){
							dismissPopupMenu();
						}else{//show favortite list channels

							// Tapping toggles the favourites popup: it closes the menu when shown,
							// otherwise opens popup type 10.
							showPopup(Constants.POPUP_LIST_FAV_CHANNEL_LAND,null);

						}
					}
				});

				StateListDrawable state=new StateListDrawable();
				// Pressed state is added first because a StateListDrawable uses the first matching
				// entry.
				state.addState(new int[]{android.R.attr.state_pressed}, resources.getDrawable(R.drawable.fav_channel_land_press));
				state.addState(new int[]{-android.R.attr.state_pressed}, resources.getDrawable(R.drawable.fav_channel_land));

				favListBtn.setBackgroundDrawable(state);
				favListBtn.setId(1001);
				// Button side is two thirds of the bar height; e.g. a 90 px bar gives a 60 px
				// button with a 20 px left margin.
				RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams((int)(configScreen.top_bar_height/1.5), (int)(configScreen.top_bar_height/1.5));
				lp.leftMargin= (int) (configScreen.top_bar_height/4.5);
				lp.addRule(RelativeLayout.CENTER_VERTICAL);
				topBar.addView(favListBtn, lp);

				//====================== SUBTOP_KEY =  CHANNEL_SYMBOL + CHANNEL_NAME
				//symbol text
				TextView symbolChannel=new TextView(this);
				symbolChannel.setText(currentChannel.getSymbol());
				symbolChannel.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_symbol_port);

				symbolChannel.setBackgroundColor(Color.TRANSPARENT);
				symbolChannel.setTextColor(Constants.COLOR_TEXT_TITLE_SYMBOL);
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

				nameChannel.setBackgroundColor(Color.TRANSPARENT);
				nameChannel.setTextColor(Constants.COLOR_TEXT_TITLE_NAME);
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
				addFavChannel.setStateType(Constants.STATE_ADD_REMOVE_FAV_CHANNEL_LAN);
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
				if (configScreen.screen==Constants.SCREEN_320X480 || configScreen.screen==Constants.SCREEN_240X320) {
					bottomBar.setBackgroundResource(R.drawable.bottom_bar320x480_land);
				}else if (configScreen.screen==Constants.SCREEN_480X800 ||
						configScreen.screen==Constants.SCREEN_720X1280 ||
						configScreen.screen==Constants.SCREEN_540X960 ||
						configScreen.screen==Constants.SCREEN_600X1024) {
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
					public void onStateChange(ZoomView btn, int state) {
						// Zoom is refused for channel type 2, and otherwise only in engine state
						// 2; backState returns the button to its prior state so it keeps matching
						// the frame scale.
						if (currentChannel.getTypeChannel()==Constants.CHANNEL_RADIO) {
							btn.backState();
						}else {
							if (engine.stateEngine==Constants.ENGINE_PLAYING) {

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
				prevChannelBtn.setBackgroundColor(Color.TRANSPARENT);
				StateListDrawable state_prevChannelBtn=new StateListDrawable();
				state_prevChannelBtn.addState(new int[]{android.R.attr.state_pressed}, resources.getDrawable(R.drawable.prev_channel_land_press));
				state_prevChannelBtn.addState(new int[]{-android.R.attr.state_pressed}, resources.getDrawable(R.drawable.prev_channel_land));
				state_prevChannelBtn.addState(new int[]{-android.R.attr.state_pressed}, resources.getDrawable(R.drawable.prev_channel_land));

				prevChannelBtn.setImageDrawable(state_prevChannelBtn);
				RelativeLayout.LayoutParams lp6=new RelativeLayout.LayoutParams(160,65);
				lp6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);


				//LOCK LANDSCAPE
				ImageView lockImg=new ImageView(this);
				StateListDrawable state1=Utils.createStateList(resources, R.drawable.lock_land,R.drawable.lock_land_press);
				lockImg.setImageDrawable(state1);
				ImageView unlockImg=new ImageView(this);
				state1=Utils.createStateList(resources, R.drawable.unlock_land, R.drawable.unlock_land_press);
				unlockImg.setImageDrawable(state1);
				StateViewEX lockScreen=new StateViewEX(this, false,unlockImg, lockImg);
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
				if (engine.stateEngine==Constants.ENGINE_PLAYING || engine.stateEngine==Constants.ENGINE_CONNECTING
						|| engine.stateEngine==Constants.ENGINE_STOPPING) {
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
								showPopup(Constants.POPUP_CHOOSE_URL, currentChannel);
							}
						}
					}
				});
				RelativeLayout.LayoutParams lp8=new RelativeLayout.LayoutParams(configScreen.bottom_bar_width/10,configScreen.bottom_bar_width/10);
				lp8.addRule(RelativeLayout.CENTER_IN_PARENT);
				groupAbove.addView(play_pause_land, lp8);


				//record button
				ImageButton recordBtn=new ImageButton(this);
				recordBtn.setBackgroundColor(Color.TRANSPARENT);
				StateListDrawable state_recordBtn=new StateListDrawable();
				state_recordBtn.addState(new int[]{android.R.attr.state_pressed}, resources.getDrawable(R.drawable.record_land_press));
				state_recordBtn.addState(new int[]{-android.R.attr.state_pressed}, resources.getDrawable(R.drawable.record_land));

				recordBtn.setImageDrawable(state_recordBtn);
				RelativeLayout.LayoutParams lp9=new RelativeLayout.LayoutParams(160,65);
				lp9.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lp9.leftMargin=490;

				//zoom button
				ImageButton zoomBtn=new ImageButton(this);
				zoomBtn.setBackgroundColor(Color.TRANSPARENT);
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
				boolean bVolumeOn=false;
				if (curVolume!=0) {
					bVolumeOn=true;
				}
				ImageView volumeImg=new ImageView(this);
				StateListDrawable state3=Utils.createStateList(resources, R.drawable.volume_land, R.drawable.volume_land_press);
				volumeImg.setImageDrawable(state3);
				ImageView muteImg=new ImageView(this);
				state3=Utils.createStateList(resources, R.drawable.volume_mute_land, R.drawable.volume_mute_land_press);
				muteImg.setImageDrawable(state3);
				StateViewEX volumeBtn=new StateViewEX(this, bVolumeOn, muteImg,volumeImg);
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
				if (configScreen.screen==Constants.SCREEN_320X480) {
					thumb=resources.getDrawable(R.drawable.ballslider320x480);
					seekBarVolumeLand.setProgressDrawable(resources.getDrawable(R.drawable.seek_progress_clip_320x480_land));
				}else if (configScreen.screen==Constants.SCREEN_480X800 ||
						configScreen.screen==Constants.SCREEN_720X1280 ||
						configScreen.screen==Constants.SCREEN_540X960 ||
						configScreen.screen==Constants.SCREEN_600X1024) {
					thumb=resources.getDrawable(R.drawable.ballslider);
					seekBarVolumeLand.setProgressDrawable(resources.getDrawable(R.drawable.seek_progress_clip_land));
				}else if(configScreen.screen==Constants.SCREEN_240X320){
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
					public void onProgressChanged(SeekBar sbar, int progress,
							boolean fromUser) {
						// Keeps the mute button in step with the bar: 0 shows muted, anything else
						// unmuted. Changes made in code also arrive here, not only user drags.
						if (progress==0) {
							if (volumeBtn.getState()) {
								volumeBtn.setState(false);
							}
						}else {
							if (!volumeBtn.getState()) {
								volumeBtn.setState(true);
							}
						}
						curVolume=progress;
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);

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
    
    /**
     * Builds and shows one popup or panel, chosen by type: 0 TV channels, 7 radio channels, 5 source
     * choice, 6 error, 3 settings, 4 more, 8 user channels, 9 info, 10 favourite bar, 12 delete
     * confirm, 13 options, 14 language, 15 edit user channel, 16 error with retry. info carries
     * the data each type needs: a Channel for 5 and 15, a message String for 6, 9 and 16, an
     * Integer list index for 12. Unknown types do nothing.
     */
    public void showPopup(final int type, final Object info) {
        // Recorded before the switch, so even a type that shows nothing still changes
        // currentPopupShow.
        currentPopupShow = type;
        switch (type) {
        case Constants.POPUP_TV_CHANNEL:
            // channel list: set content and show
            layoutMenu = new ChannelLayout(this, resources, Constants.CHANNEL_TV);
            // The last argument makes the popup focusable, so it takes key and touch input away
            // from the screen beneath while open.
            popupMenu = new PopupWindow(layoutMenu, configScreen.width, configScreen.height,
                    true);
            popupMenu.setOnDismissListener(dismissMenuPopup);

            popupMenu.setOutsideTouchable(true);
            popupMenu.setTouchable(true);
            // Outside-touch dismissal on PopupWindow takes effect only once a background drawable
            // is set, even an empty one like this.
            popupMenu.setBackgroundDrawable(new BitmapDrawable());

            popupMenu.setAnimationStyle(android.R.style.Animation_InputMethod);
            // Shown at the bottom of the anchor's window. anchor must already be attached to a
            // window, or showAtLocation fails.
            popupMenu.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            break;
        case Constants.POPUP_RADIO_CHANNEL:
            // radio channel list
            layoutMenu = new ChannelLayout(this, resources, Constants.CHANNEL_RADIO);
            popupMenu = new PopupWindow(layoutMenu, configScreen.width, configScreen.height,
                    true);
            popupMenu.setOnDismissListener(dismissMenuPopup);

            popupMenu.setOutsideTouchable(true);
            popupMenu.setTouchable(true);
            popupMenu.setBackgroundDrawable(new BitmapDrawable());

            popupMenu.setAnimationStyle(android.R.style.Animation_InputMethod);
            popupMenu.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            break;
        case Constants.POPUP_CHOOSE_URL:
            // choose one of the channel's alternative urls
            if (info != null) {

                final Channel chan = (Channel) info;
                ArrayList<Url> urls = chan.getListUrl();
                // The channel menu closes before the source is played or the choice sheet appears,
                // so the two never stack.
                dismissPopupMenu();
                
                // With a single source there is nothing to choose, so that source plays straight
                // away. The sheet below appears only for two or more urls. An empty url list also
                // reaches the sheet and yields a popup holding only the top band.
                if(urls.size() == 1){
                    prepareWithUrl(chan.getUrlHighPriority());
                }
                else{
                layoutInfo = new RelativeLayout(this);
                layoutInfo.setBackgroundResource(R.drawable.background_action_sheet_480x800);
                // Sizes come from the shorter screen side so the sheet looks the same in both
                // orientations.
                int width = configScreen.width > configScreen.height ? configScreen.height
                        : configScreen.width;

                // Worked example for a shorter side of 480: button 64, top band 53, gap 10. Three
                // urls give a popup height of (64 + 10) * 3 + 53 = 275.
                int heightButton = (int) (width / 7.4f);
                int heightSpecial = width / 9;
                int heightPopup = (heightButton + width / 48) * urls.size()
                        + heightSpecial;

                int marginTopEach = width / 48;
                
                for (int i = 0; i < urls.size(); i++) {

                    final Url url = urls.get(i);
                    String source = url.getSource();
                    // Copied into a final local on each pass so every button's listener plays its
                    // own url, not the last one in the loop.
                    final String link = url.getName();
                    String sourceStr = null;
                    // Named sources show their name. Unnamed ones are numbered from 1 in list
                    // order.
                    if (source != null) {
                        sourceStr = getString(R.string.source) + ": " + source;
                    }
                    else {
                        sourceStr = getString(R.string.source) + " " + (i+1);
                    }

                    RelativeLayout layout = new RelativeLayout(this);
                    StateListDrawable state = Utils.createStateList(resources,
                            R.drawable.button_action_sheet_normal,
                            R.drawable.button_action_sheet_press);
                    layout.setBackgroundDrawable(state);
                    TextView text = new TextView(this);
                    text.setBackgroundColor(Color.TRANSPARENT);
                    text.setText(sourceStr);
                    text.setSingleLine();
                    
                    text.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_source_select);
                    text.setTextColor(Color.BLACK);
                    text.setTypeface(Typeface.DEFAULT_BOLD);

                    LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    layout.addView(text, lp);
                    layout.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dismissPopupInfo();
                            prepareWithUrl(link);
                        }
                    });

                    // Button i sits below the top band plus i buttons and i gaps. With the numbers
                    // above, i = 2 gives 53 + 128 + 20 = 201.
                    int marginTop = 0;
                    if (i == 0) {
                        marginTop = heightSpecial;
                    }
                    else {
                        marginTop = heightSpecial + heightButton * i + marginTopEach * i;
                    }
                    RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                            (int)(configScreen.width/1.2f), heightButton);
                    lp1.topMargin = marginTop;
                    lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutInfo.addView(layout, lp1);
                }
                // The height matches the stacked buttons so the sheet ends just below the last
                // one.
                popupInfo = new PopupWindow(layoutInfo, configScreen.width, heightPopup, true);

                popupInfo.setOnDismissListener(dismissInfoPopup);
                popupInfo.setOutsideTouchable(true);
                popupInfo.setTouchable(true);
                popupInfo.setBackgroundDrawable(new BitmapDrawable());
                popupInfo.setAnimationStyle(android.R.style.Animation_InputMethod);
                popupInfo.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

            }
            }
            break;
        case Constants.POPUP_ERROR: {
            // error message
            dismissPopupInfo();
            layoutInfo = new RelativeLayout(this);
            layoutInfo.setBackgroundColor(Color.WHITE);

            TextView title = new TextView(this);
            title.setTextColor(Constants.COLOR_BLUE_1);
            title.setText(getString(R.string.error));
            title.setBackgroundColor(Color.TRANSPARENT);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_title_popup_info);
            title.setGravity(Gravity.CENTER);

            // The title takes the top sixth of the popup. Content starts below it, and the OK
            // button takes the bottom sixth.
            RelativeLayout.LayoutParams lp_popup_title_error = new LayoutParams(
                    configScreen.popup_width, configScreen.popup_height / 6);
            layoutInfo.addView(title, lp_popup_title_error);

            View seperator = new View(this);
            seperator.setBackgroundColor(Constants.COLOR_BLUE_1);
            LayoutParams lp_seperator = new RelativeLayout.LayoutParams(
                    configScreen.popup_width, 2);
            lp_seperator.topMargin = configScreen.popup_height / 6 + configScreen.width / 48;
            layoutInfo.addView(seperator, lp_seperator);

            TextView content = new TextView(this);
            // info must be a String for this type. Any other non-null object throws
            // ClassCastException.
            content.setText((String) info);
            content.setScrollContainer(true);
            content.setSingleLine(false);
            content.setTextColor(Constants.COLOR_BLACK_1);
            content.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_content_popup_info);
            RelativeLayout.LayoutParams lp_content = new RelativeLayout.LayoutParams(
                    configScreen.popup_width, LayoutParams.MATCH_PARENT);
            lp_content.setMargins(configScreen.popup_width / 40,
                    configScreen.popup_height / 6 + configScreen.popup_width / 20,
                    configScreen.popup_width / 40, configScreen.popup_width / 20);
            layoutInfo.addView(content, lp_content);

            Button ok = new Button(this);
            ok.setBackgroundResource(R.drawable.button_ics_while);
            ok.setText(getString(R.string.ok));
            ok.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_content_popup_info);
            ok.setTextColor(Color.BLACK);
            ok.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    dismissPopupInfo();
                }
            });
            RelativeLayout.LayoutParams lp_ok = new RelativeLayout.LayoutParams(
                    configScreen.popup_width, configScreen.popup_height / 6);
            lp_ok.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutInfo.addView(ok, lp_ok);

            // No background drawable and no outside-touch flag are set here, so this popup closes
            // through its OK button.
            popupInfo = new PopupWindow(layoutInfo, configScreen.popup_width,
                    configScreen.popup_height, true);
            popupInfo.setOnDismissListener(dismissInfoPopup);
            popupInfo.setTouchable(true);
            popupInfo.setAnimationStyle(android.R.style.Animation_Toast);
            popupInfo.showAtLocation(anchor, Gravity.CENTER, 0, 0);
            break;
        }
        // Settings screen. Each setting lives in its own box. The boxes are chained with BELOW
        // using ids 1000 and up, so each id must stay unique within layoutSetting.
        case Constants.POPUP_SETTING: {
            // settings
            layoutMenu = new RelativeLayout(this);
            RelativeLayout layoutSetting = new RelativeLayout(this);
            homeBtn = new ImageView(this);
            StateListDrawable state = Utils.createStateList(resources,
                    R.drawable.ic_title_home_default, R.drawable.ic_title_home_default_press);
            homeBtn.setImageDrawable(state);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    configScreen.width / 6, configScreen.popup_title_height);
            layoutMenu.addView(homeBtn, lp);
            homeBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissPopupMenu();
                }
            });
            TextView nameSetting = new TextView(this);
            nameSetting.setBackgroundColor(Color.TRANSPARENT);
            nameSetting.setText(getString(R.string.settings));
            nameSetting.setGravity(Gravity.CENTER);
            nameSetting.setTextColor(Color.WHITE);
            Typeface face = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            nameSetting.setTypeface(face);
            nameSetting.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_title_popup_menu);
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                    configScreen.width * 2 / 3, configScreen.popup_title_height);
            lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutMenu.addView(nameSetting, lp1);
            
            RelativeLayout group1 = new RelativeLayout(this);
            group1.setId(1000);
            group1.setBackgroundResource(R.drawable.background_box);
            // Example for 800x480: box height 111, box width 460.
            int groupHight = (int) (configScreen.height / 7.2f);
            int groupWidth = configScreen.width * 23 / 24;
            
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(groupWidth,
                    groupHight);
            lp2.topMargin = (configScreen.width/24);
            lp2.leftMargin = (configScreen.width/48);
            layoutSetting.addView(group1, lp2);

            TextView label = new TextView(this);
            label.setText(getString(R.string.connection_timeout));
            label.setTextColor(Constants.COLOR_BLACK_1);
            
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_settings_content);

            RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp3.setMargins(groupWidth/23, (int)(groupHight/9.3f), 0, 0);
            group1.addView(label, lp3);

            final TextView connectionLabel = new TextView(this);
            connectionLabel.setText(Setting.connectionTimeout + "s");
            
            connectionLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_settings_content);
            connectionLabel.setTextColor(Constants.COLOR_BLACK_1);

            RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp4.rightMargin = groupWidth/23;
            lp4.topMargin = groupHight/2;
            group1.addView(connectionLabel, lp4);

            SeekBar seekBar = new SeekBar(this);
            Drawable thumb = null;
            // Screen codes pick the slider artwork. For a code outside 0 to 5, thumb stays null
            // and the default progress drawable is kept.
            if (configScreen.screen == Constants.SCREEN_320X480) {
                thumb = resources.getDrawable(R.drawable.ballslider320x480);
                seekBar.setProgressDrawable(resources.getDrawable(R.drawable.seek_progress_clip_320x480));
            }
            else if (configScreen.screen == Constants.SCREEN_480X800 || configScreen.screen == Constants.SCREEN_540X960 || configScreen.screen == Constants.SCREEN_600X1024) {
                thumb = resources.getDrawable(R.drawable.ballslider);
                seekBar.setProgressDrawable(resources.getDrawable(R.drawable.seek_progress_clip_land));
            }
            else if (configScreen.screen == Constants.SCREEN_720X1280) {
                thumb = resources.getDrawable(R.drawable.ballslider);
                seekBar.setProgressDrawable(resources.getDrawable(R.drawable.seek_progress_clip_land));
            }
            else if (configScreen.screen == Constants.SCREEN_240X320) {
                thumb = resources.getDrawable(R.drawable.ballslider240x320);
                seekBar.setProgressDrawable(resources.getDrawable(R.drawable.seek_progress_clip_240x320));
            }
            seekBar.setThumb(thumb);
            
            // The slider spans 0 to 20 and the stored value is offset by 20, so the timeout ranges
            // over 20 to 40 seconds. Progress 5 means 25s.
            seekBar.setMax(20);
            seekBar.setPadding(15, 0, 15, 0);
            // A stored timeout below 20 or above 40 is clamped by SeekBar to the ends of its
            // range.
            seekBar.setProgress(Setting.connectionTimeout - 20);
            seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // do nothing
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // do nothing
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                        boolean fromUser) {
                    // Written on every change, including the initial setProgress when it fires the
                    // listener, so the setting and the label never differ.
                    Setting.connectionTimeout = progress + 20;
                    connectionLabel.setText((progress + 20) + "s");
                }
            });

            RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
                    (int) (configScreen.width / 1.6f), LayoutParams.WRAP_CONTENT);
            lp5.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp5.topMargin = groupHight/2;
            group1.addView(seekBar, lp5);

            RelativeLayout group2 = new RelativeLayout(this);
            group2.setId(1001);
            group2.setBackgroundResource(R.drawable.background_box);
            RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(groupWidth,
                    groupHight);
            lp6.addRule(RelativeLayout.BELOW, group1.getId());
            lp6.leftMargin = (configScreen.width/48);
            lp6.topMargin = (configScreen.width/48);
            layoutSetting.addView(group2, lp6);

            TextView labelBrightness = new TextView(this);
            labelBrightness.setText(getString(R.string.brightness));
            labelBrightness.setTextColor(Constants.COLOR_BLACK_1);
            labelBrightness.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_settings_content);

            RelativeLayout.LayoutParams lp7 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp7.setMargins(groupWidth/23, (int)(groupHight/9.3f), 0, 0);
            group2.addView(labelBrightness, lp7);

            // A stored brightness of 10 is shown as Auto when the screen opens. Once the slider
            // moves, the label always shows a percentage.
            final TextView textBrightness = new TextView(this);
            if (Setting.brightness == 10) {
                textBrightness.setText("Auto");
            }
            else {
                textBrightness.setText(Setting.brightness + "%");
            }
            textBrightness.setTextColor(Constants.COLOR_BLACK_1);
            textBrightness.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_settings_content);

            RelativeLayout.LayoutParams lp8 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp8.setMargins(0, groupHight/2, groupHight/23, 0);
            lp8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp8.rightMargin = groupWidth/23;
            group2.addView(textBrightness, lp8);

            SeekBar seekBarBrightness = new SeekBar(this);
            Drawable thumbBrightness = null;
            if (configScreen.screen == Constants.SCREEN_320X480) {
                thumbBrightness = resources.getDrawable(R.drawable.ballslider320x480);
                seekBarBrightness.setProgressDrawable(resources.getDrawable(R.drawable.seek_progress_clip_320x480));
            }
            else if (configScreen.screen == Constants.SCREEN_480X800 || configScreen.screen == Constants.SCREEN_540X960 || configScreen.screen == Constants.SCREEN_600X1024) {
                thumbBrightness = resources.getDrawable(R.drawable.ballslider);
                seekBarBrightness.setProgressDrawable(resources.getDrawable(R.drawable.seek_progress_clip_land));
            }
            else if (configScreen.screen == Constants.SCREEN_720X1280) {
                thumbBrightness = resources.getDrawable(R.drawable.ballslider);
                seekBarBrightness.setProgressDrawable(resources.getDrawable(R.drawable.seek_progress_clip_land));
            }
            else if (configScreen.screen == Constants.SCREEN_240X320) {
                thumbBrightness = resources.getDrawable(R.drawable.ballslider240x320);
                seekBarBrightness.setProgressDrawable(resources.getDrawable(R.drawable.seek_progress_clip_240x320));
            }
            seekBarBrightness.setThumb(thumbBrightness);
            
            // The slider spans 0 to 90 with an offset of 10, giving 10 to 100 percent. The lowest
            // end is 10, not 0.
            seekBarBrightness.setMax(90);
            seekBarBrightness.setPadding(15, 0, 15, 0);
            seekBarBrightness.setProgress(Setting.brightness - 10);
            seekBarBrightness.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // do nothing

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // do nothing

                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                        boolean fromUser) {
                    Setting.brightness = progress + 10;
                    // Applied live while dragging, not only when the finger lifts.
                    setBrightness(Setting.brightness);
                    textBrightness.setText(Setting.brightness + "%");
                }
            });

            RelativeLayout.LayoutParams lp9 = new RelativeLayout.LayoutParams(
                    (int) (configScreen.width / 1.6f), LayoutParams.WRAP_CONTENT);
            lp9.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp9.topMargin = groupHight/2;
            group2.addView(seekBarBrightness, lp9);
            
            RelativeLayout group3 = new RelativeLayout(this);
            group3.setId(1002);
            group3.setBackgroundResource(R.drawable.background_box);
            RelativeLayout.LayoutParams lp10 = new RelativeLayout.LayoutParams(groupWidth,
                    groupHight);
            lp10.addRule(RelativeLayout.BELOW, group2.getId());
            lp10.topMargin = (configScreen.width/48);
            lp10.leftMargin = (configScreen.width/48);
            layoutSetting.addView(group3, lp10);

            TextView label1 = new TextView(this);
            label1.setText(getString(R.string.automatic_chosse_source));
            label1.setTextColor(Constants.COLOR_BLACK_1);
            label1.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_settings_content);

            RelativeLayout.LayoutParams lp11 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp11.leftMargin = groupWidth/23;
            lp11.addRule(RelativeLayout.CENTER_VERTICAL);
            group3.addView(label1, lp11);

            // The StateView gets this activity as its listener, so toggling it reaches this
            // class's IStateView callback. Type 0 marks it as the auto-source switch.
            StateView stateBtn = new StateView(this, this,
                    Setting.automatiChooseOrigin, R.drawable.on_btn, R.drawable.off_btn);
            stateBtn.setStateType(Constants.STATE_CHOOSE_ORIGIN);
            int widthStateView = (int) (groupWidth/3.28f);
            int heightStateView = (int)(groupHight/2.2f);
            RelativeLayout.LayoutParams lp12 = new RelativeLayout.LayoutParams(widthStateView,
                    heightStateView);
            lp12.rightMargin = groupWidth/23;
            lp12.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp12.addRule(RelativeLayout.CENTER_VERTICAL);
            group3.addView(stateBtn, lp12);

            RelativeLayout group4 = new RelativeLayout(this);
            group4.setId(1003);
            group4.setBackgroundResource(R.drawable.background_box);
            RelativeLayout.LayoutParams lp13 = new RelativeLayout.LayoutParams(groupWidth,
                    groupHight);
            lp13.addRule(RelativeLayout.BELOW, group3.getId());
            lp13.topMargin = (configScreen.width/48);
            lp13.leftMargin = (configScreen.width/48);
            layoutSetting.addView(group4, lp13);

            TextView label2 = new TextView(this);
            label2.setText(getString(R.string.no_sleep_screen));
            label2.setTextColor(Constants.COLOR_BLACK_1);

            label2.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_settings_content);
            RelativeLayout.LayoutParams lp14 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp14.leftMargin = groupWidth/23;
            lp14.addRule(RelativeLayout.CENTER_VERTICAL);
            group4.addView(label2, lp14);

            StateView stateBtn1 = new StateView(this, this, Setting.noTurnOffScreen,
                    R.drawable.on_btn, R.drawable.off_btn);
            RelativeLayout.LayoutParams lp15 = new RelativeLayout.LayoutParams(widthStateView,
                    heightStateView);
            lp15.rightMargin = groupWidth/23;
            lp15.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp15.addRule(RelativeLayout.CENTER_VERTICAL);
            group4.addView(stateBtn1, lp15);

            // This switch has its own listener. It keeps the choice in the setting and turns the
            // keep-awake behaviour on or off for screenView right away.
            stateBtn1.setOnStateChangeListener(new IStateView() {

                @Override
                public void onStateChange(StateView stateView, boolean value) {
                    Setting.noTurnOffScreen = value;
                    if (value) {
                        Utils.TurnOnScreenWithView(screenView);
                    }
                    else {
                        Utils.turnOffScreenWithView(screenView);
                    }
                }
            });

            RelativeLayout group5 = new RelativeLayout(this);
            group5.setId(1004);
            group5.setBackgroundResource(R.drawable.background_box);
            RelativeLayout.LayoutParams lp16 = new RelativeLayout.LayoutParams(groupWidth,
                    groupHight);
            lp16.addRule(RelativeLayout.BELOW, group4.getId());
            lp16.topMargin = (configScreen.width/48);
            lp16.leftMargin = (configScreen.width/48);

            TextView label3 = new TextView(this);
            label3.setText(getString(R.string.notify_update));
            label3.setTextColor(Constants.COLOR_BLACK_1);
            label3.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_settings_content);
            RelativeLayout.LayoutParams lp17 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp17.leftMargin = groupWidth/23;
            lp17.addRule(RelativeLayout.CENTER_VERTICAL);
            group5.addView(label3, lp17);

            StateView stateBtn2 = new StateView(this, this,
                    Setting.notify_update_new_version, R.drawable.on_btn, R.drawable.off_btn);
            stateBtn2.setOnStateChangeListener(new IStateView() {

                @Override
                public void onStateChange(StateView stateView, boolean value) {
                    // Only the flag is stored. Nothing else reacts to it here.
                    Setting.notify_update_new_version = value;
                }
            });
            RelativeLayout.LayoutParams lp18 = new RelativeLayout.LayoutParams(widthStateView,
                    heightStateView);
            lp18.rightMargin = groupWidth/23;
            lp18.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp18.addRule(RelativeLayout.CENTER_VERTICAL);
            group5.addView(stateBtn2, lp18);

            RelativeLayout group6 = new RelativeLayout(this);
            group6.setBackgroundResource(R.drawable.background_box);
            group6.setId(1005);
            RelativeLayout.LayoutParams lp19 = new RelativeLayout.LayoutParams(groupWidth,
                    groupHight);
            lp19.addRule(RelativeLayout.BELOW, group5.getId());
            lp19.topMargin = (configScreen.width/48);
            lp19.leftMargin = (configScreen.width/48);

            TextView label4 = new TextView(this);
            label4.setText(getString(R.string.language));
            label4.setTextColor(Constants.COLOR_BLACK_1);
            label4.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_settings_content);
            RelativeLayout.LayoutParams lp20 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp20.addRule(RelativeLayout.CENTER_VERTICAL);
            lp20.setMargins(groupWidth/23, 0, 0, 0);
            group6.addView(label4, lp20);
          
            TextView label5 = new TextView(this);
            // Any language other than Vietnamese is labelled as English.
            switch(Setting.language){
            case ENGLISH:
                label5.setText(getString(R.string.english));
                break;
            case VIETNAMESE:
                label5.setText(getString(R.string.vietnamese));
                break;
            default:
                label5.setText(getString(R.string.english));
            }
            label5.setSingleLine();
            label5.setGravity(Gravity.CENTER);
            label5.setBackgroundResource(R.drawable.button_language);
            label5.setTextColor(Constants.COLOR_BLACK_1);
            label5.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_settings_content);
            label5.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only English and Vietnamese open the picker. Another current language makes
                    // the label do nothing.
                    switch(Setting.language){
                    case VIETNAMESE:
                    case ENGLISH:
                        showPopup(Constants.POPUP_LANGUAGE, null);
                        break;
                    }
                }
            });
            RelativeLayout.LayoutParams lp21 = new RelativeLayout.LayoutParams(groupWidth/2,
                    groupHight/2);
            lp21.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp21.rightMargin = groupWidth/23;
            lp21.addRule(RelativeLayout.CENTER_VERTICAL);
            group6.addView(label5, lp21);

            RelativeLayout group7 = new RelativeLayout(this);
            group7.setBackgroundResource(R.drawable.background_box);
            group7.setId(1006);
            RelativeLayout.LayoutParams lp22 = new RelativeLayout.LayoutParams(groupWidth,
                    groupHight);
            lp22.addRule(RelativeLayout.BELOW, group6.getId());
            lp22.topMargin = (configScreen.width/48);
            lp22.leftMargin = (configScreen.width/48);
            lp22.bottomMargin = (configScreen.width/23);

            TextView label6 = new TextView(this);
            label6.setText(getString(R.string.theme));
            label6.setTextColor(Constants.COLOR_BLACK_1);
            label6.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_settings_content);
            RelativeLayout.LayoutParams lp23 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp23.addRule(RelativeLayout.CENTER_VERTICAL);
            lp23.setMargins(groupWidth/23, 0, 0, 0);
            group7.addView(label6, lp23);
            
            // label5 is reused for the theme button. The language button above keeps its own
            // listener, since that reference was already added to group6.
            label5 = new TextView(this);
            label5.setText(Setting.theme.toString());
            label5.setSingleLine();
            label5.setGravity(Gravity.CENTER);
            label5.setBackgroundResource(R.drawable.button_language);
            label5.setTextColor(Constants.COLOR_BLACK_1);
            label5.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_settings_content);
            label5.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // checkItem ends as the index of the current theme. count rises only on themes
                    // that don't match, so at the match it equals the number of earlier entries.
                    int count = 0;
                    int checkItem = 0;
                    final ArrayList<String> items = new ArrayList<String>();
                    for (Theme t : Theme.values()) {
                        items.add(t.toString());
                        if (t == Setting.theme) {
                            checkItem = count;
                        }
                        else {
                            count++;
                        }
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle(getString(R.string.select_theme));
                    // toArray with a length-1 array returns an array sized to the list whenever
                    // there is at least one theme.
                    builder.setSingleChoiceItems(items.toArray(new String[1]),
                            checkItem, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int item) {
                                    dialog.dismiss();
                                    // Theme.valueOf needs each theme's toString to equal its
                                    // constant name, or this throws IllegalArgumentException.
                                    ThemeManager.setTheme(Theme.valueOf(items.get(item)));
                                    // The whole view is rebuilt so the new theme's drawables take
                                    // effect.
                                    initView(configScreen.screen,configScreen.orientation);
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
            RelativeLayout.LayoutParams lp24 = new RelativeLayout.LayoutParams(groupWidth/2,
                    groupHight/2);
            lp24.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp24.rightMargin = groupWidth/23;
            lp24.addRule(RelativeLayout.CENTER_VERTICAL);
            group7.addView(label5, lp24);

            ScrollView scroll = new ScrollView(this);

            if (configScreen.screen == Constants.SCREEN_320X480) {
                layoutMenu.setBackgroundResource(R.drawable.background_list_channel_320x480);
            }
            else if (configScreen.screen == Constants.SCREEN_480X800 || configScreen.screen == Constants.SCREEN_540X960) {
                layoutMenu.setBackgroundResource(R.drawable.background_list_channel);
            }
            else if (configScreen.screen == Constants.SCREEN_720X1280) {
                layoutMenu.setBackgroundResource(R.drawable.background_list_channel_720x1280);
            }
            else if (configScreen.screen == Constants.SCREEN_240X320) {
                layoutMenu.setBackgroundResource(R.drawable.background_list_channel_240x320);
            }
            else if (configScreen.screen == Constants.SCREEN_600X1024) {
                layoutMenu.setBackgroundResource(R.drawable.background_list_channel_600x1024);
            }
            // Worked height for 800x480: 111 * 4 + 1440 / 48 + 960 / 23 = 444 + 30 + 41 = 515.
            int numberGroup = 4;
            scroll.setVerticalScrollBarEnabled(false);
            
            scroll.addView(
                    layoutSetting,
                    new FrameLayout.LayoutParams(configScreen.width,groupHight*numberGroup+
                    		(configScreen.width*3)/48 +(configScreen.width*2)/23));

            // The scroll area fills the space between the title bar and the bottom bar.
            RelativeLayout.LayoutParams lp25 = new RelativeLayout.LayoutParams(
                    configScreen.width, configScreen.height
                            - configScreen.popup_bottom_height
                            - configScreen.popup_title_height);
            lp25.topMargin = configScreen.popup_title_height;

            layoutMenu.addView(scroll, lp25);


            // Built without the focusable flag and without a background, unlike the other menus,
            // so it is closed through the home button.
            popupMenu = new PopupWindow(layoutMenu, configScreen.width, configScreen.height);
            popupMenu.setOnDismissListener(dismissMenuPopup);
            popupMenu.setAnimationStyle(android.R.style.Animation_InputMethod);

            popupMenu.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            break;
        }
        // User channel manager. Page 0 of the flipper is the list. The add form is pushed as page
        // 1 and removed on back, so at most two pages exist.
        case Constants.POPUP_CHANNEL_ADDED: {
            // user channels
            final RelativeLayout layoutChannelAdded = new RelativeLayout(this);
            final ViewFlipper viewFlipper = new ViewFlipper(this);
            layoutMenu = new RelativeLayout(this);
            if (configScreen.screen == Constants.SCREEN_320X480) {
                layoutMenu.setBackgroundResource(R.drawable.background_list_channel_320x480);
            }
            else if (configScreen.screen == Constants.SCREEN_480X800 || configScreen.screen == Constants.SCREEN_540X960) {
                layoutMenu.setBackgroundResource(R.drawable.background_list_channel);
            }
            else if (configScreen.screen == Constants.SCREEN_720X1280) {
                layoutMenu.setBackgroundResource(R.drawable.background_list_channel_720x1280);
            }
            else if (configScreen.screen == Constants.SCREEN_240X320) {
                layoutMenu.setBackgroundResource(R.drawable.background_list_channel_240x320);
            }
            else if (configScreen.screen == Constants.SCREEN_600X1024) {
                layoutMenu.setBackgroundResource(R.drawable.background_list_channel_600x1024);
            }

            homeBtn = new ImageView(this);
            StateListDrawable state_add = Utils.createStateList(resources,
                    R.drawable.ic_title_home_default, R.drawable.ic_title_home_default_press);
            homeBtn.setImageDrawable(state_add);
            RelativeLayout.LayoutParams lp_add_channel = new RelativeLayout.LayoutParams(
                    configScreen.width / 6, configScreen.popup_title_height);
            layoutChannelAdded.addView(homeBtn, lp_add_channel);
            homeBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissPopupMenu();
                }
            });
            TextView nameAdd = new TextView(this);
            nameAdd.setBackgroundColor(Color.TRANSPARENT);
            nameAdd.setText(getString(R.string.user_channel));
            nameAdd.setGravity(Gravity.CENTER);
            nameAdd.setTextColor(Color.WHITE);
            Typeface face_add = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            nameAdd.setTypeface(face_add);
            nameAdd.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_title_popup_menu);
            RelativeLayout.LayoutParams lp_name_add = new RelativeLayout.LayoutParams(
                    configScreen.width * 2 / 3, configScreen.popup_title_height);
            lp_name_add.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutChannelAdded.addView(nameAdd, lp_name_add);

            final ImageView addChannelBn = new ImageView(this);

            state_add = Utils.createStateList(resources, R.drawable.ic_title_share_default,
                    R.drawable.ic_title_share_default_press);
            addChannelBn.setImageDrawable(state_add);
            RelativeLayout.LayoutParams lp_add_channel_left = new RelativeLayout.LayoutParams(
                    configScreen.width / 6, configScreen.popup_title_height);
            lp_add_channel_left.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutChannelAdded.addView(addChannelBn, lp_add_channel_left);

            final ImageView noChannel = new ImageView(this);

            noChannel.setImageResource(R.drawable.no_channel);
            RelativeLayout.LayoutParams lp_no_channel = new RelativeLayout.LayoutParams(
                    (int)(configScreen.width/1.9f), configScreen.height/3);
            lp_no_channel.addRule(RelativeLayout.CENTER_IN_PARENT);
            layoutChannelAdded.addView(noChannel, lp_no_channel);
            final ListView listViewExternChannel = new ListView(this);
            listViewExternChannel.setBackgroundColor(Color.TRANSPARENT);
            listViewExternChannel.setCacheColorHint(Color.TRANSPARENT);
            listViewExternChannel.setDividerHeight(2);
            listViewExternChannel.setDivider(resources
                    .getDrawable(R.drawable.seperator_list));
            // Created lazily so the adapter always wraps a real list. The same list object is then
            // shared with the done handler below.
            if (listExternChannel == null) {
                listExternChannel = new ArrayList<Channel>();
            }
            externChannelAdapter = new Adapter(this, Constants.ADAPTER_LIST_EXTERN_CHANNEL, listExternChannel);
            listViewExternChannel.setAdapter(externChannelAdapter);
            externChannelAdapter.notifyDataSetChanged();

            RelativeLayout.LayoutParams lp_list_view_user_channel = new RelativeLayout.LayoutParams(
                    configScreen.width, configScreen.height
                            - configScreen.popup_title_height
                            - configScreen.popup_bottom_height);
            lp_list_view_user_channel.topMargin = configScreen.popup_title_height;
            layoutChannelAdded.addView(listViewExternChannel, lp_list_view_user_channel);

            // The placeholder stays visible only while the list is empty.
            if (listExternChannel != null && !listExternChannel.isEmpty()) {
                noChannel.setVisibility(View.GONE);
            }

            addChannelBn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // close the edit panel if it is open
                    if (currentPopupShow == Constants.POPUP_EDIT_USER_CHANNEL) {
                        if (layoutEditUserChannel != null) {
                            layoutEditUserChannel.setVisibility(View.GONE);
                            layoutEditUserChannel.removeAllViews();
                            layoutEditUserChannel = null;
                        }
                    }
                    // Background chosen by screen code. Code 4 is caught by the earlier branch, so
                    // the 540x960 one is never reached.
                    final RelativeLayout layoutAddChannel = new RelativeLayout(MainActivity.this);
                    if (configScreen.screen == Constants.SCREEN_320X480) {
                        layoutAddChannel
                                .setBackgroundResource(R.drawable.background_add_channel_320x480);
                    }
                    else if (configScreen.screen == Constants.SCREEN_480X800 || configScreen.screen == Constants.SCREEN_540X960) {
                        layoutAddChannel.setBackgroundResource(R.drawable.background_add_channel);
                    }
                    else if (configScreen.screen == Constants.SCREEN_720X1280) {
                        layoutAddChannel
                                .setBackgroundResource(R.drawable.background_add_channel_720x1280);
                    }
                    else if (configScreen.screen == Constants.SCREEN_240X320) {
                        layoutAddChannel
                                .setBackgroundResource(R.drawable.background_add_channel_240x320);
                    }
                    else if (configScreen.screen == Constants.SCREEN_540X960) {
                        layoutAddChannel
                                .setBackgroundResource(R.drawable.background_add_channel_540x960);
                    }
                    else if (configScreen.screen == Constants.SCREEN_600X1024) {
                        layoutAddChannel
                                .setBackgroundResource(R.drawable.background_add_channel_600x1204);
                    }

                    layoutAddChannel.setLayoutParams(new LayoutParams(configScreen.width,
                            configScreen.height));

                    TextView nameAddChannel = new TextView(MainActivity.this);
                    nameAddChannel.setBackgroundColor(Color.TRANSPARENT);
                    nameAddChannel.setText(getString(R.string.add_channel));
                    nameAddChannel.setGravity(Gravity.CENTER);
                    nameAddChannel.setTextColor(Color.WHITE);
                    Typeface face = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                    nameAddChannel.setTypeface(face);
                    
                    nameAddChannel.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_title_popup_menu);
                    
                    LayoutParams lp_layout_add_channel = new LayoutParams(configScreen.width,
                            configScreen.popup_title_height);
                    lp_layout_add_channel.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutAddChannel.addView(nameAddChannel, lp_layout_add_channel);
                    // back
                    ImageView back = new ImageView(MainActivity.this);
                    StateListDrawable state = Utils.createStateList(resources, R.drawable.back_add_channel,
                            R.drawable.back_add_channel_press);
                    back.setImageDrawable(state);
                    RelativeLayout.LayoutParams lp_back = new LayoutParams(
                            configScreen.width / 6, configScreen.popup_title_height);
                    lp_back.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    layoutAddChannel.addView(back, lp_back);

                    final ImageView channelImg = new ImageView(MainActivity.this);
                    channelImg.setImageResource(R.drawable.icon01);
                    RelativeLayout.LayoutParams lp_channel_img = new LayoutParams(
                            (int) (configScreen.add_change_layout_text_height / 3.84f),
                            (int) (configScreen.add_change_layout_text_height / 3.84f));
                    lp_channel_img.topMargin = configScreen.popup_title_height
                            + (int)(configScreen.add_change_layout_text_height / 8.23f);
                    lp_channel_img.leftMargin = configScreen.width / 16;
                    channelImg.setBackgroundColor(Color.TRANSPARENT);
                    layoutAddChannel.addView(channelImg, lp_channel_img);

                    // Symbol
                    final EditText symbol = new EditText(MainActivity.this);
                    symbol.setBackgroundColor(Color.TRANSPARENT);
                    symbol.setSingleLine();
                    symbol.setClickable(true);
                    RelativeLayout.LayoutParams lp_symbol = new LayoutParams(
                            (int) (configScreen.width / 2.66f), configScreen.width / 8);
                    lp_symbol.topMargin = configScreen.width / 6 + configScreen.popup_title_height;
                    lp_symbol.leftMargin = configScreen.width / 6 + configScreen.popup_title_height;
                    layoutAddChannel.addView(symbol, lp_symbol);

                    // Description
                    EditText des = new EditText(MainActivity.this);
                    des.setBackgroundColor(Color.TRANSPARENT);
                    des.setSingleLine();
                    RelativeLayout.LayoutParams lp_des = new LayoutParams(
                            (int) (configScreen.width / 1.2f), configScreen.width / 8);
                    lp_des.topMargin = configScreen.popup_title_height
                            + (int) (configScreen.width / 3.2f);
                    lp_des.leftMargin = configScreen.width / 8;
                    layoutAddChannel.addView(des, lp_des);

                    // Link

                    EditText url = new EditText(MainActivity.this);
                    url.setBackgroundColor(Color.TRANSPARENT);
                    url.setSingleLine();
                    RelativeLayout.LayoutParams lp_url = new LayoutParams(
                            (int) (configScreen.width / 1.2f), configScreen.width / 8);
                    lp_url.topMargin = configScreen.popup_title_height
                            + (int) (configScreen.width / 2.18f);
                    lp_url.leftMargin = configScreen.width / 8;
                    layoutAddChannel.addView(url, lp_url);

                    // icon channel
                    String[] iconNames = new String[] { "icon01", "icon02", "icon03",
                            "icon04", "icon05", "icon06", "icon07", "icon08", "icon09",
                            "icon10", "icon11", "icon12", "icon13", "icon14",
                            "icon15", "icon16", "icon17", "icon18", "icon19", "icon20" };

                    RelativeLayout icons = new RelativeLayout(MainActivity.this);
                    int widthIcon = 0;
                    int heightIcon = 0;
                    int marginTop = 0;
                    int marginLeft = 0;
                    // Small screens (code 3) get three rows and fifteen icons. All others get four
                    // rows and all twenty names.
                    int numberRow = 4;
                    if (configScreen.screen == Constants.SCREEN_240X320) {
                        numberRow = 3;
                    }
                    else {
                        numberRow = 4;
                    }
                    // grid of icons, five per row
                    for (int i = 0; i < numberRow; i++) {
                        for (int j = 0; j < 5; j++) {
                            final View icon = new View(MainActivity.this);
                            // Row-major index: row i, column j selects name i * 5 + j. This stays
                            // within the twenty names while rows are at most 4.
                            final String iconName = iconNames[i * 5 + j];
                            // Drawables are looked up by name at runtime. A name with no matching
                            // resource gives id 0, and the view gets no background.
                            icon.setBackgroundResource(resources.getIdentifier(iconName,
                                    "drawable", getPackageName()));
                            icon.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    channelImg.setImageResource(resources.getIdentifier(
                                            iconName, "drawable", getPackageName()));
                                    // The chosen name is kept in the tag so done can read it back.
                                    // Without a pick the tag stays null.
                                    channelImg.setTag(iconName);
                                }
                            });
                            // Example width 480: icon 75, side gap (480 - 375) / 6 = 17. The
                            // vertical gap spreads what is left of the icon area over rows + 1
                            // spaces.
                            widthIcon = (int) (configScreen.width / 6.4f);
                            heightIcon = (int) (configScreen.width / 6.4f);
                            marginTop = (configScreen.add_channel_layout_icon_height - numberRow
                                    * heightIcon)
                                    / (numberRow + 1);
                            marginLeft = (configScreen.width - widthIcon * 5) / 6;
                            RelativeLayout.LayoutParams lp_icon = new LayoutParams(widthIcon,
                                    heightIcon);
                            lp_icon.topMargin = (heightIcon + marginTop) * i;
                            lp_icon.leftMargin = (widthIcon + marginLeft) * j;
                            icons.addView(icon, lp_icon);
                        }
                    }
                    RelativeLayout.LayoutParams lp_icons = new LayoutParams(configScreen.width,
                    		configScreen.add_channel_layout_icon_height);
                    // marginLeft and marginTop hold the last values computed in the loop. They are
                    // the same on every pass, so they also place the whole grid.
                    lp_icons.leftMargin = marginLeft;
                    lp_icons.topMargin = configScreen.popup_title_height
                            + configScreen.add_change_layout_text_height + marginTop;
                    layoutAddChannel.addView(icons, lp_icons);

                    back.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The keyboard is hidden before flipping back, or it stays over the
                            // list.
                            imm.hideSoftInputFromWindow(symbol.getWindowToken(), 0);
                            viewFlipper.setInAnimation(MainActivity.this, R.anim.push_left_in);
                            viewFlipper
                                    .setOutAnimation(MainActivity.this, R.anim.push_right_out);
                            viewFlipper.showPrevious();
                            // showPrevious runs first, then the form at index 1 is dropped, so the
                            // next add builds a fresh form.
                            viewFlipper.removeViewAt(1);
                            if (!(listExternChannel == null || listExternChannel.isEmpty())) {
                                noChannel.setVisibility(View.GONE);
                                listViewExternChannel.setVisibility(View.VISIBLE);
                                externChannelAdapter.setContent(listExternChannel);
                                externChannelAdapter.notifyDataSetChanged();
                            }
                            else {
                                listViewExternChannel.setVisibility(View.GONE);
                                noChannel.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    ImageView done = new ImageView(MainActivity.this);

                    state = Utils.createStateList(resources, R.drawable.done_btn,
                            R.drawable.done_btn_press);
                    done.setImageDrawable(state);
                    RelativeLayout.LayoutParams lp_done = new LayoutParams(
                            configScreen.width / 6, configScreen.popup_title_height);
                    lp_done.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutAddChannel.addView(done, lp_done);

                    done.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            if (listExternChannel == null) {
                                listExternChannel = new ArrayList<Channel>();
                            }
                            // The size is taken before adding. It gives the new channel's id and
                            // the number in the default names, so the first channel is "channel1".
                            int size = listExternChannel.size();

                            imm.hideSoftInputFromWindow(symbol.getWindowToken(), 0);
                            String iconName = (String) channelImg.getTag();
                            if (iconName == null) {
                                iconName = "icon01";
                            }

                            String symbolStr = symbol.getText().toString();
                            String desStr = des.getText().toString();
                            // Stored as typed; only the support check below ignores case.
                            String urlStr = url.getText().toString();
                            if (symbolStr.equals("")) {
                                symbolStr = "channel" + (size + 1);
                            }
                            if (desStr.equals("")) {
                                desStr = "channel" + (size + 1);
                            }

                            // Order of checks: empty url, then length under 4, then no supported
                            // substring. Each shows an error and keeps the form open.
                            if (urlStr.equals("")) {
                                showPopup(Constants.POPUP_ERROR,
                                        getString(R.string.fill_link_channel));
                            }
                            else {
                                if (urlStr.length() >= 4) {
                                    boolean bSupported = false;
                                    for(int i=0;i<Global.url_support.length;i++){
                                        // A url is accepted when it contains any entry of
                                        // Global.url_support anywhere, not only at the start.
                                        if(urlStr.toLowerCase().contains(Global.url_support[i])){
                                            bSupported = true;
                                            break;
                                        }
                                    }
                                    if(bSupported){
                                        ArrayList<Url> urls = new ArrayList<Url>();
                                        // A user channel always has exactly one url, stored at
                                        // index 0. The edit panel relies on this.
                                        urls.add(new Url(urlStr, null, 0));
                                        Channel channel = new Channel(size, true, iconName, desStr, symbolStr,
                                                urls, 1);

                                        // A duplicate, as judged by bangNhau, shows an error and
                                        // returns before anything is added.
                                        for (Channel ch : listExternChannel) {
                                            if (ch.bangNhau(channel)) {
                                                showPopup(Constants.POPUP_ERROR,
                                                        getString(R.string.channel_exit));
                                                return;
                                            }
                                        }
                                        channel.setbExternChannel(true);
                                        listExternChannel.add(channel);

                                        // The form stays on screen after adding. The list
                                        // refreshes when the user goes back.
                                        showPopup(Constants.POPUP_INFO,
                                                getString(R.string.channel_added));
                                    }
                                    else{
                                        showPopup(Constants.POPUP_ERROR,
                                                getString(R.string.url_error));
                                    }
                                }
                                else {
                                    showPopup(Constants.POPUP_ERROR,
                                            getString(R.string.url_error));
                                }
                            }

                        }
                    });
                    // The form is added at index 1, after the list, so showNext moves onto it.
                    viewFlipper.addView(layoutAddChannel);
                    viewFlipper.setInAnimation(MainActivity.this, R.anim.push_right_in);
                    viewFlipper.setOutAnimation(MainActivity.this, R.anim.push_left_out);
                    viewFlipper.showNext();
                }
            });

            viewFlipper.setFlipInterval(300);

            viewFlipper.addView(layoutChannelAdded);

            // Unlike the other menus, this panel is a child view of main, not a PopupWindow, so it
            // is not closed by dismissing popupMenu alone.
            layoutMenu.addView(viewFlipper, new LayoutParams(configScreen.width,
                    configScreen.height));

            Animation inBottom = AnimationUtils.loadAnimation(MainActivity.this,
                    R.anim.push_up_in_add_channel);
            main.addView(layoutMenu);
            layoutMenu.startAnimation(inBottom);
            break;
        }
        case Constants.POPUP_MORE: {
            // more
            layoutMenu = new RelativeLayout(this);

            if (configScreen.screen == Constants.SCREEN_320X480) {
                layoutMenu.setBackgroundResource(R.drawable.background_list_channel_320x480);
            }
            else if (configScreen.screen == Constants.SCREEN_480X800 || configScreen.screen == Constants.SCREEN_540X960) {
                layoutMenu.setBackgroundResource(R.drawable.background_list_channel);
            }
            else if (configScreen.screen == Constants.SCREEN_720X1280) {
                layoutMenu.setBackgroundResource(R.drawable.background_list_channel_720x1280);
            }
            else if (configScreen.screen == Constants.SCREEN_240X320) {
                layoutMenu.setBackgroundResource(R.drawable.background_list_channel_240x320);
            }
            else if (configScreen.screen == Constants.SCREEN_600X1024) {
                layoutMenu.setBackgroundResource(R.drawable.background_list_channel_600x1024);
            }
           
            RelativeLayout moreLayout = new RelativeLayout(this);
            final ViewFlipper flipper = new ViewFlipper(this);
            homeBtn = new ImageView(this);
            StateListDrawable state_more = Utils.createStateList(resources,
                    R.drawable.ic_title_home_default, R.drawable.ic_title_home_default_press);

            homeBtn.setImageDrawable(state_more);
            RelativeLayout.LayoutParams lp_more = new RelativeLayout.LayoutParams(
                    configScreen.width / 6, configScreen.popup_title_height);
            moreLayout.addView(homeBtn, lp_more);
            homeBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismissPopupMenu();
                }
            });
            TextView nameMore = new TextView(this);
            nameMore.setBackgroundColor(Color.TRANSPARENT);
            nameMore.setText(getString(R.string.more));
            nameMore.setGravity(Gravity.CENTER);
            nameMore.setTextColor(Color.WHITE);
            Typeface face_more = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
            nameMore.setTypeface(face_more);
            nameMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_title_popup_menu);
          
            RelativeLayout.LayoutParams lp_name_more = new RelativeLayout.LayoutParams(
                    configScreen.width * 2 / 3, configScreen.popup_title_height);
            lp_name_more.addRule(RelativeLayout.CENTER_HORIZONTAL);
            moreLayout.addView(nameMore, lp_name_more);

            ListView listFun = new ListView(this);
            listFun.setBackgroundColor(Color.TRANSPARENT);

            listFun.setDivider(resources.getDrawable(R.drawable.seperator_list));
            listFun.setDividerHeight(2);
            listFun.setCacheColorHint(Color.TRANSPARENT);

            ArrayList<String> listStr = new ArrayList<String>();
            listStr.add(getString(R.string.news));
            listStr.add(getString(R.string.contact_us));
            listStr.add(getString(R.string.share_to_friend));
            listStr.add(getString(R.string.request_channel));
            listStr.add(getString(R.string.rate));
            listStr.add(getString(R.string.fqa));
            // The buy entry or status footer appears only for version_tv 0, 1 or 2. key_state 2
            // adds a buy item (free when the price is 0). States 0 and 1 add a status image
            // instead.
            if(Global.version_tv == 0 || Global.version_tv == 1 || Global.version_tv == 2){
                if(Global.key_state == 2){
                    if(RemoteConfig.price == 0){
                        listStr.add(getString(R.string.free_buy_product));
                    }
                    else{
                        listStr.add(getString(R.string.buy_product));
                    }
                   
                }
                else if(Global.key_state == 0){
                    View footer = new View(MainActivity.this);
                    footer.setBackgroundResource(R.drawable.viettv_pro_thank_you);
                    AbsListView.LayoutParams lpf = new AbsListView.LayoutParams(
                            configScreen.width,
                            (int)(configScreen.height/8.53f));
                    footer.setLayoutParams(lpf);
                    listFun.addFooterView(footer);
                    
                }
                else if(Global.key_state == 1){
                    View footer = new View(MainActivity.this);
                    footer.setBackgroundResource(R.drawable.viettv_pro_watting);
                    AbsListView.LayoutParams lpf = new AbsListView.LayoutParams(
                            configScreen.width,
                            (int)(configScreen.height/8.53f));
                    footer.setLayoutParams(lpf);
                    listFun.addFooterView(footer);
                }
            }
            // The copy into a new ArrayList gives the adapter a list it can change, which
            // Arrays.asList alone would not allow.
            String[] arr = listStr.toArray(new String[1]);
            final ArrayList<String> contents = new ArrayList<String>(Arrays.asList(arr));
            final Adapter listFunAdapter = new Adapter(this, Constants.ADAPTER_LIST_MORE_FUNCTION, contents);

            listFun.setAdapter(listFunAdapter);
            listFunAdapter.notifyDataSetChanged();
            // Height uses title_height while the top margin uses popup_title_height. The list's
            // lower edge depends on both.
            RelativeLayout.LayoutParams lp_more_list = new LayoutParams(configScreen.width,
                    configScreen.height - configScreen.title_height);
            lp_more_list.topMargin = configScreen.popup_title_height;

            moreLayout.addView(listFun, lp_more_list);

            flipper.setFlipInterval(500);
            flipper.addView(moreLayout);

            layoutMenu.addView(flipper);
            popupMenu = new PopupWindow(layoutMenu, configScreen.width, configScreen.height,
                    true);
            popupMenu.setTouchable(true);
            popupMenu.setOutsideTouchable(true);
            popupMenu.setBackgroundDrawable(new BitmapDrawable());
            popupMenu.setOnDismissListener(dismissMenuPopup);
            popupMenu.setAnimationStyle(android.R.style.Animation_InputMethod);
            popupMenu.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

            break;
        }
        case Constants.POPUP_INFO: {
            // info message
            layoutInfo = new RelativeLayout(this);
            layoutInfo.setBackgroundColor(Color.WHITE);

            TextView title = new TextView(this);
            title.setTextColor(Constants.COLOR_BLUE_1);
            title.setText(getString(R.string.info));
            title.setBackgroundColor(Color.TRANSPARENT);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_title_popup_info);
            title.setGravity(Gravity.CENTER);

            RelativeLayout.LayoutParams lp_popup_title_log = new LayoutParams(
                    configScreen.popup_width, configScreen.popup_height / 6);
            layoutInfo.addView(title, lp_popup_title_log);

            View seperator = new View(this);
            seperator.setId(1000);
            seperator.setBackgroundColor(Constants.COLOR_BLUE_1);
            LayoutParams lp_seperator = new RelativeLayout.LayoutParams(
                    configScreen.popup_width, 2);
            lp_seperator.topMargin = configScreen.popup_height / 6 + configScreen.popup_width
                    / 20;
            layoutInfo.addView(seperator, lp_seperator);

            TextView content = new TextView(this);
            content.setText((String) info);
            content.setSingleLine(false);
            content.setTextColor(Constants.COLOR_BLACK_1);
            content.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_content_popup_info);
            content.setId(1001);
            RelativeLayout.LayoutParams lp_content = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp_content.addRule(RelativeLayout.BELOW, seperator.getId());
            lp_content.topMargin = configScreen.popup_width / 40;
            lp_content.leftMargin = configScreen.popup_width / 40;
            lp_content.rightMargin = configScreen.popup_width / 40;
            layoutInfo.addView(content, lp_content);

            Button ok = new Button(this);
            ok.setBackgroundResource(R.drawable.button_ics_while);
            ok.setText(getString(R.string.ok));
            ok.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_content_popup_info);
            ok.setTextColor(Color.BLACK);
            ok.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    dismissPopupInfo();
                }
            });
            RelativeLayout.LayoutParams lp_ok = new RelativeLayout.LayoutParams(
                    configScreen.popup_width, configScreen.popup_height / 6);
            int heightPopup = 0;
            // long messages make the popup wrap its content
            if (((String) info).length() > 150) {
                heightPopup = LayoutParams.WRAP_CONTENT;
                lp_ok = new RelativeLayout.LayoutParams(configScreen.popup_width,
                        configScreen.popup_height / 6);
                lp_ok.topMargin = configScreen.popup_width / 40;
                lp_ok.addRule(RelativeLayout.BELOW, content.getId());
                layoutInfo.addView(ok, lp_ok);
            }
            else {
                heightPopup = configScreen.popup_height;
                lp_ok.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutInfo.addView(ok, lp_ok);
            }

            popupInfo = new PopupWindow(layoutInfo, configScreen.popup_width, heightPopup, true);
            popupInfo.setOnDismissListener(dismissInfoPopup);
            popupInfo.setTouchable(true);
            popupInfo.setAnimationStyle(android.R.style.Animation_Toast);
            // Anchored on layoutInfo itself, unlike the other popups, which use anchor.
            popupInfo.showAtLocation(layoutInfo, Gravity.CENTER, 0, 0);

            break;
        }
        // Horizontal bar of every channel in listChannel. listChannel must be loaded before this
        // opens.
        case Constants.POPUP_LIST_FAV_CHANNEL_LAND: {
            // favorite channel bar
            layoutMenu = new RelativeLayout(this);
            if (configScreen.screen == Constants.SCREEN_320X480 || configScreen.screen == Constants.SCREEN_240X320) {
                layoutMenu.setBackgroundResource(R.drawable.favoritebar_background_land_320x480);
            }
            else if (configScreen.screen == Constants.SCREEN_480X800 || configScreen.screen == Constants.SCREEN_540X960 || configScreen.screen == Constants.SCREEN_600X1024) {
                layoutMenu.setBackgroundResource(R.drawable.favoritebar_background_land);
            }
            else if (configScreen.screen == Constants.SCREEN_720X1280) {
                layoutMenu.setBackgroundResource(R.drawable.favoritebar_background_land);
            }
            Iterator<Channel> iterator = listChannel.iterator();
            int count = 0;
            while (iterator.hasNext()) {
                final Channel channel = iterator.next();
                String iconName = channel.getChannelIconName();
                String pathIconChannel = null;
                // Channels without an icon name pass a null path to ChannelIcon.
                if (iconName != null) {
                    pathIconChannel = Constants.PATH_CHANNEL_ICON_LOCAL + iconName + ".png";
                }
                View icon = new ChannelIcon(this, channel.getSymbol(), pathIconChannel, 6);
                icon.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        updateCurrentChannel(channel);
                        dismissBar();
                        dismissPopupMenu();
                        // With auto-select on, the highest-priority url plays at once. Otherwise
                        // the source chooser opens.
                        if (Setting.automatiChooseOrigin) {
                            prepareWithUrl(channel.getUrlHighPriority());
                        }
                        else {
                            showPopup(Constants.POPUP_CHOOSE_URL, channel);
                        }
                    }
                });
                icon.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // On press, the channel text previews the touched channel. Returning false
                        // lets the click still fire.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            updateTextChannel(channel);
                        }
                        return false;
                    }
                });
                // Example: bar height 72 and width 480 give icon 50 and gap 10. The icon at count
                // 2 sits at (50 + 10) * 2 + 10 = 130.
                int sizeIcon = (int) (configScreen.fav_channel_land_height / 1.44f);
                RelativeLayout.LayoutParams lp_icon = new RelativeLayout.LayoutParams(sizeIcon,
                        sizeIcon);
                lp_icon.leftMargin = (sizeIcon + configScreen.width / 48) * count
                        + configScreen.width / 48;
                lp_icon.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutMenu.addView(icon, lp_icon);
                count++;
            }
            HorizontalScrollView scrollView = new HorizontalScrollView(this);
            scrollView.setSmoothScrollingEnabled(true);
            scrollView.setHorizontalScrollBarEnabled(false);
            RelativeLayout.LayoutParams lp_fav = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, configScreen.fav_channel_land_height);
            scrollView.addView(layoutMenu, lp_fav);
            popupMenu = new PopupWindow(scrollView, configScreen.width,
                    configScreen.fav_channel_land_height, true);
            // On dismiss, the bar's views are released and the text goes back to the channel that
            // is really playing, undoing any touch preview.
            popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    if (layoutMenu != null) {
                        layoutMenu.removeAllViews();
                        layoutMenu = null;
                    }
                    updateTextChannel(currentChannel);
                }
            });
            popupMenu.setTouchable(true);
            popupMenu.setOutsideTouchable(true);
            popupMenu.setBackgroundDrawable(new BitmapDrawable());
            // Placed at the top-left of the window, just below the top bar.
            popupMenu.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, configScreen.top_bar_height);
            break;
        }
        case Constants.POPUP_REMOVE_EXTERN_CHANNEL: {
            // confirm deleting a user channel
                layoutInfo = new RelativeLayout(this);
                layoutInfo.setBackgroundColor(Color.WHITE);

                TextView titleLog = new TextView(this);
                titleLog.setTextColor(Constants.COLOR_BLUE_1);
                titleLog.setText(getString(R.string.warning));
                titleLog.setBackgroundColor(Color.TRANSPARENT);
                titleLog.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_title_popup_info);
                titleLog.setGravity(Gravity.CENTER);

                RelativeLayout.LayoutParams lp_popup_title_warning = new LayoutParams(
                        configScreen.popup_width, configScreen.popup_height / 6);
                lp_popup_title_warning.topMargin = configScreen.width / 48;
                lp_popup_title_warning.leftMargin = configScreen.width / 48;
                layoutInfo.addView(titleLog, lp_popup_title_warning);

                View seperator1 = new View(this);
                seperator1.setId(1000);
                seperator1.setBackgroundColor(Constants.COLOR_BLUE_1);
                LayoutParams lp_seperator1 = new RelativeLayout.LayoutParams(
                        configScreen.popup_width, 2);
                lp_seperator1.topMargin = configScreen.popup_height / 6 + configScreen.width / 24;
                layoutInfo.addView(seperator1, lp_seperator1);

                TextView content1 = new TextView(this);
                content1.setText(getString(R.string.are_you_really_delete_channel));
                content1.setScrollContainer(true);
                content1.setSingleLine(false);
                content1.setTextColor(Constants.COLOR_BLACK_1);
                content1.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_content_popup_info);
                RelativeLayout.LayoutParams lp_content1 = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp_content1.addRule(RelativeLayout.BELOW, seperator1.getId());
                lp_content1.topMargin = configScreen.width / 48;
                lp_content1.leftMargin = configScreen.width / 48;
                lp_content1.rightMargin = configScreen.width / 48;
                layoutInfo.addView(content1, lp_content1);

                Button ok1 = new Button(this);
                ok1.setBackgroundResource(R.drawable.button_ics_while);
                ok1.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_content_popup_info);
                ok1.setText(getString(R.string.ok));
                ok1.setTextColor(Color.BLACK);
                ok1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // info must be an Integer index into listExternChannel. remove(int) then
                        // deletes by position.
                        int index = (Integer) info;
                        listExternChannel.remove(index);
                        externChannelAdapter.setContent(listExternChannel);
                        externChannelAdapter.notifyDataSetChanged();
                        dismissPopupInfo();
                    }
                });
                // OK and cancel each take half the width, at the bottom left and bottom right.
                RelativeLayout.LayoutParams lp_ok1 = new RelativeLayout.LayoutParams(
                        configScreen.popup_width / 2, configScreen.popup_height / 6);
                lp_ok1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutInfo.addView(ok1, lp_ok1);

                Button cancel1 = new Button(this);
                cancel1.setBackgroundResource(R.drawable.button_ics_while);
                cancel1.setText(getString(R.string.cancel));
                cancel1.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_content_popup_info);
                cancel1.setTextColor(Color.BLACK);
                cancel1.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        dismissPopupInfo();
                    }
                });
                RelativeLayout.LayoutParams lp_cancel1 = new RelativeLayout.LayoutParams(
                        configScreen.popup_width / 2, configScreen.popup_height / 6);
                lp_cancel1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lp_cancel1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutInfo.addView(cancel1, lp_cancel1);

                popupInfo = new PopupWindow(layoutInfo, configScreen.popup_width,
                        configScreen.popup_height, true);
                popupInfo.setOnDismissListener(dismissInfoPopup);
                popupInfo.setTouchable(true);
                popupInfo.setAnimationStyle(android.R.style.Animation_Toast);
                popupInfo.showAtLocation(anchor, Gravity.CENTER, 0, 0);
            break;
        }
        case Constants.POPUP_MORE_OPTION_EXTERN_CHANNEL: {
            // option list
            dismissPopupInfo();
            layoutInfo = new RelativeLayout(this);
            layoutInfo.setBackgroundResource(R.drawable.background_popup_option);
            ListView list = new ListView(this);
            list.setDivider(resources.getDrawable(R.drawable.seperator_list));
            list.setDividerHeight(2);
            list.setBackgroundColor(Color.TRANSPARENT);
            list.setCacheColorHint(Color.TRANSPARENT);
            String[] array = { "Thêm kênh", "Xóa kênh" };
            final Adapter adapterEX = new Adapter(this, Constants.ADAPTER_LIST_MORE_EXTERN_CHANNEL,
                    new ArrayList<String>(Arrays.asList(array)));
            list.setAdapter(adapterEX);
            adapterEX.notifyDataSetChanged();
            RelativeLayout.LayoutParams lp_list_op = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp_list_op.topMargin = 14;
            layoutInfo.addView(list, lp_list_op);
            // Fixed pixel size and position, not scaled by configScreen.
            popupInfo = new PopupWindow(layoutInfo, 200, 130, true);

            popupInfo.setOnDismissListener(dismissInfoPopup);
            popupInfo.setTouchable(true);
            popupInfo.setOutsideTouchable(true);
            popupInfo.setBackgroundDrawable(new BitmapDrawable());
            popupInfo.setAnimationStyle(android.R.style.Animation_Toast);
            popupInfo.showAtLocation(anchor, Gravity.NO_GRAVITY, 279, 99);
            break;
        }
        case Constants.POPUP_LANGUAGE: {
            // choose language
            final Dialog dialog = new Dialog(this);
            final RelativeLayout layout = new RelativeLayout(this);
            Language[] languages = Language.values();
            int size = languages.length;
            // Only English and Vietnamese get a radio button. Other languages leave a gap, since
            // the top margin uses the loop index.
            for(int i=0;i<size;i++){
                RadioButton button = new RadioButton(this);
                if(languages[i] == Language.ENGLISH || languages[i] == Language.VIETNAMESE){
                    if(languages[i] == Setting.language){
                        button.setChecked(true);
                    }
                    button.setTextColor(Color.BLACK);
                    // The tag carries the language so the shared listener knows which button was
                    // picked.
                    button.setTag(languages[i]);
                    button.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                        
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            buttonView.setChecked(isChecked);
                            Language lan = (Language) buttonView.getTag();
                            Setting.language = lan;
                            // After switching language, the menu and dialog close and the five
                            // toolbar buttons get their drawables again from ThemeManager ids.
                            LanguageManager.updateLanguage(lan, resources);
                            if(popupMenu != null){
                                popupMenu.dismiss();
                            }
                            dialog.dismiss();
                            StateListDrawable state = Utils.createStateList(resources,ThemeManager.ID_CHANNEL,ThemeManager.ID_CHANNEL_PRESS);
                            channelBtn.setBackgroundDrawable(state);
                            state = Utils.createStateList(resources,ThemeManager.ID_FAV,ThemeManager.ID_FAV_PRESS);
                            favChannelBtn.setBackgroundDrawable(state);
                            state = Utils.createStateList(resources,ThemeManager.ID_ADD_CHANNEL,ThemeManager.ID_ADD_CHANNEL_PRESS);
                            addChannelBtn.setBackgroundDrawable(state);
                            state = Utils.createStateList(resources,ThemeManager.ID_SETTING,ThemeManager.ID_SETTING_PRESS);
                            settingBtn.setBackgroundDrawable(state);
                            state = Utils.createStateList(resources,ThemeManager.ID_MORE,ThemeManager.ID_MORE_PRESS);
                            moreBtn.setBackgroundDrawable(state);
                        }
                    });
                    
                    switch(languages[i]){
                    case ENGLISH:
                        button.setText(getString(R.string.english));
                        break;
                    case VIETNAMESE:
                        button.setText(getString(R.string.vietnamese));
                       
                        break;
                    default:
                        break;
                    }
                  
                    
                    // Rows are 70 px tall on a 72 px step, leaving 2 px for the separator below
                    // each one.
                    LayoutParams lp_button = new LayoutParams(LayoutParams.MATCH_PARENT, 70);
                    lp_button.topMargin = i*72;
                    // Ids 1000 + i let each separator be placed BELOW its button.
                    button.setId(i+1000);
                    layout.addView(button, lp_button);
                    if(i != size - 1){
                        View v = new View(this);
                        v.setBackgroundResource(R.drawable.seperator_list);
                        RelativeLayout.LayoutParams lp_s = new LayoutParams(LayoutParams.MATCH_PARENT, 2);
                        lp_s.addRule(RelativeLayout.BELOW,button.getId());
                        layout.addView(v,lp_s);
                    }
                }
                
            }
            layout.setBackgroundColor(Color.WHITE);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Views are cleared when the dialog closes, so a new one starts empty next time.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                
                @Override
                public void onDismiss(DialogInterface dialog) {
                    layout.removeAllViews();
                }
            });
            
            dialog.setContentView(layout);
            dialog.show();
          
            break;
        }
        // Edit panel over the user channel list. It is added to layoutMenu, so it needs the layout
        // built by case 8, and info must be the Channel to edit.
        case Constants.POPUP_EDIT_USER_CHANNEL: {
            // edit a user channel
            int height = (int) (configScreen.height / 1.69f);
            int margin = configScreen.width / 48;
            final Channel userChannel = (Channel) info;
            layoutEditUserChannel = new RelativeLayout(this);
            layoutEditUserChannel.setBackgroundResource(R.drawable.background_box);

            TextView text = new TextView(this);
            text.setText("Symbol");
            text.setTypeface(Typeface.DEFAULT_BOLD);
            text.setId(1000);
            text.setTextColor(Constants.COLOR_BLACK_1);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_settings_content);
            RelativeLayout.LayoutParams lp_text = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp_text.leftMargin = margin;
            lp_text.topMargin = margin;
            layoutEditUserChannel.addView(text, lp_text);

            final EditText symbolEdit = new EditText(this);
            symbolEdit.setSingleLine();
            symbolEdit.setId(1001);
            symbolEdit.setText(userChannel.getSymbol());
            RelativeLayout.LayoutParams lp_symbol_edit = new RelativeLayout.LayoutParams(
                    (int) (configScreen.width * 0.96f), (int) (height / 7.5f));
            lp_symbol_edit.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp_symbol_edit.addRule(RelativeLayout.BELOW, text.getId());
            lp_symbol_edit.topMargin = margin;
            layoutEditUserChannel.addView(symbolEdit, lp_symbol_edit);

            TextView text1 = new TextView(this);
            text1.setText("Description");
            text1.setTypeface(Typeface.DEFAULT_BOLD);
            text1.setId(1002);
            text1.setTextColor(Constants.COLOR_BLACK_1);
            text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_settings_content);
            RelativeLayout.LayoutParams lp_text1 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp_text1.addRule(RelativeLayout.BELOW, symbolEdit.getId());
            lp_text1.leftMargin = margin;
            lp_text1.topMargin = margin;
            layoutEditUserChannel.addView(text1, lp_text1);

            final EditText desEdit = new EditText(this);
            desEdit.setSingleLine();
            desEdit.setId(1003);
            desEdit.setText(userChannel.getShortDescription());
            RelativeLayout.LayoutParams lp_des_edit = new RelativeLayout.LayoutParams(
                    (int) (configScreen.width * 0.96f), (int) (height / 7.5f));
            lp_des_edit.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp_des_edit.addRule(RelativeLayout.BELOW, text1.getId());
            lp_des_edit.topMargin = margin;
            layoutEditUserChannel.addView(desEdit, lp_des_edit);

            TextView text2 = new TextView(this);
            text2.setText("Url");
            text2.setTypeface(Typeface.DEFAULT_BOLD);
            text2.setId(1004);
            text2.setTextColor(Constants.COLOR_BLACK_1);
            text2.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_settings_content);
            RelativeLayout.LayoutParams lp_text2 = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp_text2.leftMargin = margin;
            lp_text2.topMargin = margin;
            lp_text2.addRule(RelativeLayout.BELOW, desEdit.getId());
            layoutEditUserChannel.addView(text2, lp_text2);

            final EditText urlEdit = new EditText(this);
            urlEdit.setSingleLine();
            // Only the first url is edited, which matches the single url each user channel is
            // given on creation.
            String nameUrl = userChannel.getListUrl().get(0).getName();
            urlEdit.setText(nameUrl);
            RelativeLayout.LayoutParams lp_url_edit = new RelativeLayout.LayoutParams(
                    (int) (configScreen.width * 0.96f), (int) (height / 7.5f));
            lp_url_edit.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp_url_edit.addRule(RelativeLayout.BELOW, text2.getId());
            lp_url_edit.topMargin = margin;
            layoutEditUserChannel.addView(urlEdit, lp_url_edit);

            Button ok = new Button(this);
            ok.setText(getString(R.string.ok));
            ok.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listExternChannel == null) {
                        listExternChannel = new ArrayList<Channel>();
                    }
                    int size = listExternChannel.size();
                    imm.hideSoftInputFromWindow(symbolEdit.getWindowToken(), 0);
                    String symbolStr = symbolEdit.getText().toString();
                    String desStr = desEdit.getText().toString();
                    // As when adding, the url is kept as typed.
                    String urlStr = urlEdit.getText().toString();
                    if (symbolStr.equals("")) {
                        symbolStr = "channel" + (size + 1);
                    }
                    if (desStr.equals("")) {
                        desStr = "channel" + (size + 1);
                    }
                    if (urlStr.equals("")) {
                        Toast.makeText(MainActivity.this, getString(R.string.fill_link_channel),
                                Toast.LENGTH_LONG).show();
                    }
                    else if (urlStr.length() < 4) {
                        Toast.makeText(MainActivity.this, getString(R.string.url_error),
                                Toast.LENGTH_LONG).show();
                    }
                    else {
                        // Edits must start with http, rtmp or rtsp. Adding only checks for a
                        // supported substring.
                        String urlHeader = urlStr.substring(0, 4);
                        if (!urlHeader.equals("http") && !urlHeader.equals("rtmp")
                                && !urlHeader.equals("rtsp")) {
                            Toast.makeText(MainActivity.this, getString(R.string.url_error),
                                    Toast.LENGTH_LONG).show();
                        }
                        else {
                            // The channel object is changed in place, so the shared list and
                            // adapter already hold the new values.
                            userChannel.setSymbol(symbolStr);
                            userChannel.setShortDescription(desStr);
                            userChannel.getListUrl().get(0).setName(urlStr);
                            externChannelAdapter.notifyDataSetChanged();
                            layoutEditUserChannel.setVisibility(View.GONE);
                            layoutEditUserChannel.removeAllViews();
                            layoutEditUserChannel = null;
                        }
                    }
                }
            });
            RelativeLayout.LayoutParams lp_ok = new RelativeLayout.LayoutParams(
                    (int) (height / 2.25f), (int) (height / 7.5f));
            lp_ok.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp_ok.bottomMargin = margin;
            lp_ok.leftMargin = margin;
            layoutEditUserChannel.addView(ok, lp_ok);

            Button cancel = new Button(this);
            cancel.setText(getString(R.string.cancel));
            cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    layoutEditUserChannel.setVisibility(View.GONE);
                    layoutEditUserChannel.removeAllViews();
                    layoutEditUserChannel = null;
                }
            });
            RelativeLayout.LayoutParams lp_cancel = new RelativeLayout.LayoutParams(
                    (int) (height / 2.25f), (int) (height / 7.5f));
            lp_cancel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp_cancel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp_cancel.bottomMargin = margin;
            lp_cancel.rightMargin = margin;
            layoutEditUserChannel.addView(cancel, lp_cancel);

            RelativeLayout.LayoutParams lp_edit = new RelativeLayout.LayoutParams(
                    configScreen.width, height);
            lp_edit.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutMenu.addView(layoutEditUserChannel, lp_edit);
            Animation inBottom = AnimationUtils.loadAnimation(this,
                    R.anim.push_up_in_add_channel);
            layoutEditUserChannel.startAnimation(inBottom);
            break;
        }
        case Constants.POPUP_REPORT_ERROR: {
            // error message; OK reloads the current channel
            layoutInfo = new RelativeLayout(this);
            layoutInfo.setBackgroundColor(Color.WHITE);

            TextView title = new TextView(this);
            title.setTextColor(Constants.COLOR_BLUE_1);
            title.setText(getString(R.string.error));
            title.setBackgroundColor(Color.TRANSPARENT);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_title_popup_info);
            title.setGravity(Gravity.CENTER);

            RelativeLayout.LayoutParams lp_popup_title_error = new LayoutParams(
                    configScreen.popup_width, configScreen.popup_height / 6);
            lp_popup_title_error.topMargin = configScreen.width / 48;
            lp_popup_title_error.leftMargin = configScreen.width / 48;
            layoutInfo.addView(title, lp_popup_title_error);

            View seperator = new View(this);
            seperator.setId(1000);
            seperator.setBackgroundColor(Constants.COLOR_BLUE_1);
            LayoutParams lp_seperator = new RelativeLayout.LayoutParams(
                    configScreen.popup_width, 2);
            lp_seperator.topMargin = configScreen.popup_height / 6 + configScreen.width / 48;
            layoutInfo.addView(seperator, lp_seperator);

            TextView content = new TextView(this);
            content.setText((String) info);
            content.setScrollContainer(true);
            content.setSingleLine(false);
            content.setTextColor(Constants.COLOR_BLACK_1);
            content.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_content_popup_info);
            RelativeLayout.LayoutParams lp_content = new RelativeLayout.LayoutParams(
                    configScreen.popup_width, LayoutParams.MATCH_PARENT);
            lp_content.setMargins(configScreen.popup_width / 40,
                    configScreen.popup_height / 6 + configScreen.popup_width / 20,
                    configScreen.popup_width / 40, configScreen.popup_width / 20);
            layoutInfo.addView(content, lp_content);

            Button ok = new Button(this);
            ok.setBackgroundResource(R.drawable.button_ics_while);
            ok.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_content_popup_info);
            ok.setText(getString(R.string.ok));
            ok.setTextColor(Color.BLACK);
            ok.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    dismissPopupInfo();
                    // Retry: closes the message and runs command 3 of DataAsyncTask on the current
                    // channel.
                    DataAsyncTask task = new DataAsyncTask(MainActivity.this, Constants.COMMAND_REPORT_CHANNEL);
                    task.executeCommand(currentChannel);
                }
            });
            RelativeLayout.LayoutParams lp_ok = new RelativeLayout.LayoutParams(
                    configScreen.popup_width, configScreen.popup_height / 6);
            lp_ok.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutInfo.addView(ok, lp_ok);

            popupInfo = new PopupWindow(layoutInfo, configScreen.popup_width,
                    configScreen.popup_height, true);
            popupInfo.setOnDismissListener(dismissInfoPopup);
            popupInfo.setTouchable(true);
            popupInfo.setAnimationStyle(android.R.style.Animation_Toast);
            popupInfo.showAtLocation(anchor, Gravity.CENTER, 0, 0);
            break;
        }

        default:
            break;
        }
    }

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
			browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PATH_FACEBOOK_PROFILE + id));
		} catch (Exception e) {
			browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PATH_FACEBOOK_HTTP + id));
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
		if (Global.version_device == Constants.DEVICE_GOOGLE) {
			Log.i("Google Play");
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.MARKET_GOOGLE));
			try {
				startActivity(browserIntent);
			} catch (ActivityNotFoundException e) {
			}
		} else if (Global.version_device == Constants.DEVICE_AMAZON) {
			Log.i("amazon market");
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.MARKET_AMAZON));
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
		if (Global.currentUrl != null && engine.stateEngine == Constants.ENGINE_PLAYING && Global.currentUrl.equals(url)) {
			return;
		}

		// The pending-next-channel fields are cleared before the state checks, so a request that
		// returns early below also drops any channel queued earlier.
		Global.bNextChannel = false;
		Global.sNextChannel = null;
		Log.i("state of engine = " + engine.stateEngine);

		// In state 3 the request is dropped; nothing is queued and the stream is not touched.
		if (engine.stateEngine == Constants.ENGINE_STOPPING) {
			return;
		}

		// Only states 1 and 2 take the deferred path below; every other state starts the stream at
		// once.
		if (engine.stateEngine != Constants.ENGINE_PLAYING && engine.stateEngine != Constants.ENGINE_CONNECTING) {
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
		if (configScreen.orientation == Constants.ORIENTATION_PORT) {
			if (screenBackgroundPort != null) {
				screenBackgroundPort.setVisibility(View.VISIBLE);
			}
		} else {
			if (screenBackgroundLand != null) {
				screenBackgroundLand.setVisibility(View.VISIBLE);
			}
		}

		if (configScreen.orientation == Constants.ORIENTATION_PORT) {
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
			if (currentPopupShow == Constants.POPUP_TV_CHANNEL && searchChannel != null) {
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
		if (engine.stateEngine == Constants.ENGINE_CONNECTING) {
			engine.runStopTimer(0);
		} else {
			engine.runStopTimer(1);
		}
		
		// In states 3 and 0 the method ends after the timer, leaving bPlaying, the screen view and
		// the audio track unchanged.
		if(engine.stateEngine == Constants.ENGINE_STOPPING || engine.stateEngine == Constants.ENGINE_IDLE)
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
		if (engine != null && engine.stateEngine != Constants.ENGINE_IDLE) {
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
		if (configScreen.orientation == Constants.ORIENTATION_PORT) {
			if (screenBackgroundPort != null) {
				screenBackgroundPort.setVisibility(View.VISIBLE);
			}
		} else {
			if (screenBackgroundLand != null) {
				screenBackgroundLand.setVisibility(View.VISIBLE);
			}
		}

		if (configScreen.orientation == Constants.ORIENTATION_PORT) {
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
		if (configScreen.orientation == Constants.ORIENTATION_PORT) {
			if (value) {
				if (statusBarPort == null) {
					statusBarPort = new RelativeLayout(MainActivity.this);
					statusBarPort.setBackgroundResource(R.drawable.connectstatusbar);

					ProgressBar progressBar = new ProgressBar(MainActivity.this);
					progressBar.setBackgroundColor(Color.TRANSPARENT);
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
					loading.setBackgroundColor(Color.TRANSPARENT);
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
					progressBar.setBackgroundColor(Color.TRANSPARENT);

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
					loading.setBackgroundColor(Color.TRANSPARENT);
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
		if (configScreen.orientation == Constants.ORIENTATION_PORT) {
			if (bShowing) {
				if (bufferingPort == null) {
					bufferingPort = new RelativeLayout(MainActivity.this);
					bufferingPort.setBackgroundColor(Color.TRANSPARENT);
					RelativeLayout buffer = new RelativeLayout(MainActivity.this);
					buffer.setBackgroundResource(R.drawable.connectstatusbar);

					ProgressBar progressBar = new ProgressBar(MainActivity.this);
					progressBar.setBackgroundColor(Color.TRANSPARENT);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(configScreen.width / 16, configScreen.width / 16);
					lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					lp.leftMargin = configScreen.width / 24;
					lp.addRule(RelativeLayout.CENTER_VERTICAL);
					buffer.addView(progressBar, lp);

					TextView loading = new TextView(MainActivity.this);
					loading.setText(info);
					loading.setTextSize(TypedValue.COMPLEX_UNIT_PX, configScreen.text_status_bar_port);
					loading.setBackgroundColor(Color.TRANSPARENT);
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
					progressBar.setBackgroundColor(Color.TRANSPARENT);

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
					loading.setBackgroundColor(Color.TRANSPARENT);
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
	
	private void showAds(boolean start) {		
		if (ads != null && ads.getVisibility() == View.VISIBLE) 
			return;
		if (RemoteConfig.bAds == false || RemoteConfig.ads_source == null || Global.key_state == 0) 
			return;
		boolean bKnownSource = false;
		String[] adsSource = new String[] { "admob", "mdc", "taptap", "mobclix", "soma" };
		for (int i = 0; i < adsSource.length; i++) {
			if (RemoteConfig.ads_source.equals(adsSource[i])) {
				bKnownSource = true;
				break;
			}
		}
		if (bKnownSource == false)
			return;
		handler.removeCallbacks(runHideAds);
		RelativeLayout.LayoutParams lpa = null;
		if (configScreen.orientation == Constants.ORIENTATION_LAND) {
			lpa = new RelativeLayout.LayoutParams(configScreen.adv_width, configScreen.adv_height);
			lpa.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lpa.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);			
			if (animationInBottom == null)
				animationInBottom = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
		}
		else if (configScreen.orientation == Constants.ORIENTATION_PORT) {
			lpa = new RelativeLayout.LayoutParams(configScreen.adv_width, configScreen.adv_height);
			lpa.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lpa.addRule(RelativeLayout.CENTER_HORIZONTAL);
			if (animationInTop == null)
				animationInTop = AnimationUtils.loadAnimation(this, R.anim.push_down_in);
		}
		if (ads == null && RemoteConfig.ads_source.equals("admob")) {			
			ads = new RelativeLayout(this);
	        ads.setBackgroundColor(Color.TRANSPARENT);
			ad = new AdView(this, AdSize.BANNER, RemoteConfig.ads_id);
			ads.addView(ad, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
			main.addView(ads, lpa);
			((AdView) ad).loadAd(new AdRequest());
		}
		else
		if (ads == null && RemoteConfig.ads_source.equals("mdc")) {
			WebView adsWebView = new WebView(this);
			adsWebView.setBackgroundColor(Color.TRANSPARENT);
			WebSettings setting = adsWebView.getSettings();
			setting.setJavaScriptEnabled(true);
			setting.setLoadsImagesAutomatically(true);
			setting.setDefaultTextEncodingName("utf-8");
			adsWebView.setWebViewClient(new WebClient());
			adsWebView.loadUrl(RemoteConfig.ads_id);
			ads = new RelativeLayout(this);
			ads.setBackgroundColor(Color.TRANSPARENT);
			ads.addView(adsWebView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(configScreen.adv_width, configScreen.adv_height);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			main.addView(ads, lpa);
			ads.setVisibility(View.GONE);
		}
		else
		if (ads == null && RemoteConfig.ads_source.equals("taptap")) {
			ads = new RelativeLayout(this);
	        ads.setBackgroundColor(Color.TRANSPARENT);
			TapForTap.initialize(this, RemoteConfig.ads_id);
			Interstitial.prepare(this);
			Interstitial.show(this);
			AppWall.prepare(this);
			AppWall.show(this);
			ad = new com.tapfortap.AdView(this);
			ads.addView(ad, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
			main.addView(ads, lpa);
		} 
		else
		if (ads == null && RemoteConfig.ads_source.equals("mobclix")) {
			ads = new RelativeLayout(this);
	        ads.setBackgroundColor(Color.TRANSPARENT);
			ad = new MobclixMMABannerXLAdView(this);
			ads.addView(ad, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
			main.addView(ads, lpa);
			((MobclixMMABannerXLAdView) ad).addMobclixAdViewListener(new MobclixAdViewListener() {
				
				@Override
				public void onSuccessfulLoad(MobclixAdView arg0) {			
					Log.i("The ad request was successful!");
				}
				
				@Override
				public boolean onOpenAllocationLoad(MobclixAdView arg0, int arg1) {
					return false;
				}
				
				@Override
				public void onFailedLoad(MobclixAdView arg0, int arg1) {
					Log.i("The ad request failed with error code: " + arg1);
				}
				
				@Override
				public void onCustomAdTouchThrough(MobclixAdView arg0, String arg1) {					
				}
				
				@Override
				public void onAdClick(MobclixAdView arg0) {
				}

				@Override
				public String keywords() {
					return null;
				}

				@Override
				public String query() {
					return null;
				}
			});
			((MobclixMMABannerXLAdView) ad).getAd();
		}
		else
		if (ads == null && RemoteConfig.ads_source.equals("soma")) {
	        ads = new RelativeLayout(this);
	        ads.setBackgroundColor(Color.TRANSPARENT);
	        ad = new BannerView(this);
	        BannerView bv = (BannerView) ad;
	        bv.getAdSettings().setAdspaceId(Integer.parseInt(RemoteConfig.ads_id));
	        bv.getAdSettings().setPublisherId(923864915);
	        bv.getAdSettings().setAdType(AdType.ALL);
	        bv.asyncLoadNewBanner();
	        bv.setAutoReloadEnabled(true);
	        ads.addView(ad, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
	        main.addView(ads, lpa);
		}
		else
		if (ads != null) {
			ads.setVisibility(View.VISIBLE);
		}
		if (start) {
			ads.setVisibility(View.VISIBLE);
			if (configScreen.orientation == Constants.ORIENTATION_PORT)
				ads.startAnimation(animationInTop);
			else
				ads.startAnimation(animationInBottom);
			if (RemoteConfig.ads_duration != -1 && RemoteConfig.ads_duration != 0 && RemoteConfig.ads_interval > RemoteConfig.ads_duration)
				handler.postDelayed(runHideAds, RemoteConfig.ads_duration * 1000);
		}
		else {
			ads.setVisibility(View.GONE);
			if (RemoteConfig.ads_delay != -1 && RemoteConfig.ads_delay != 0)
				handler.postDelayed(runShowAds, RemoteConfig.ads_delay * 1000);		
		}
	}
	
	private void upgradePro() {
		Global.key_state = 0;
		hideAds();
	}
		
	private void changeOrientationAds() {
		if (ads != null) {
			RelativeLayout.LayoutParams lpa = null;
			if (configScreen.orientation == Constants.ORIENTATION_LAND) {
				lpa = new RelativeLayout.LayoutParams(configScreen.adv_width, configScreen.adv_height);
				lpa.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lpa.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			else if (configScreen.orientation == Constants.ORIENTATION_PORT) {
				lpa = new RelativeLayout.LayoutParams(configScreen.adv_width, configScreen.adv_height);
				lpa.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				lpa.addRule(RelativeLayout.CENTER_HORIZONTAL);
			}
			ads.setLayoutParams(lpa);
		}
	}
	
	private void hideAds() {	
		if (ads != null && ads.getVisibility() != View.GONE) {
			handler.removeCallbacks(runShowAds);
			if (ads != null) 
				ads.setVisibility(View.GONE);
			// show the banner again once the rest of the interval has passed
			if (RemoteConfig.ads_interval != -1 && RemoteConfig.ads_interval != 0)
				handler.postDelayed(runShowAds, (RemoteConfig.ads_interval - RemoteConfig.ads_duration) * 1000);
			if (configScreen.orientation == Constants.ORIENTATION_PORT) {
				if (animationOutTop == null)
					animationOutTop = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
				ads.startAnimation(animationOutTop);
			}
			else {
				if (animationOutBottom == null)
					animationOutBottom = AnimationUtils.loadAnimation(this, R.anim.push_down_out);				
				ads.startAnimation(animationOutBottom);
			}
		}
	}
		
	private ArrayList<Channel> doMySearch(String query, int type_channel) {
		ArrayList<Channel> result = new ArrayList<Channel>();
		if (query != null && query.length() != 0) {
			String lowerQuery = query.toLowerCase();
			Iterator<Channel> i = ChannelManager.getChannelByType(listChannel, type_channel).iterator();
			while (i.hasNext()) {
				Channel ch = i.next();
				String symbol = ch.getSymbol().toLowerCase();
				if (symbol.contains(lowerQuery))
					result.add(ch);
			}
		}
		return result;
	}
	
	private void buyProductWithNganLuong() {	
		Log.i("buy product");
		if (Utils.checkInternetConnection(this) == false)
			Toast.makeText(this, getString(R.string.check_internet_connection), Toast.LENGTH_LONG).show();
		else {
			if (Global.guid == null)
				Toast.makeText(this, getString(R.string.error_guid), Toast.LENGTH_LONG).show();
			else {
				Toast.makeText(this, "Đảm bảo rằng bạn có " + String.valueOf(RemoteConfig.price) + "đ trong ví ngân lượng", Toast.LENGTH_LONG).show();
				displayDialog(5, getString(R.string.connect_to_ngan_luong));
				new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {
						if (Global.guid == null) {
							Global.guid = ConnectionManager.getGUID(); 
							SharedPreferences sp = getSharedPreferences("0", 0);
							SharedPreferences.Editor editor = sp.edit();
							if (Global.guid != null) {									
								editor.putString("1", Global.guid);	
								editor.commit();
							}
						}							
						if (Global.guid == null)
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(MainActivity.this, MainActivity.this.getString(R.string.error_create_guid), Toast.LENGTH_LONG).show();
								}
							});
						else {
							String id = Global.guid;
							String imei = Utils.getImei_AndroidId(MainActivity.this);
							if (imei.equals("null") == false) id = imei;
							NganLuong nganluong = NganLuong.getInstance();
							String merchantID = "YOUR_MERCHANT_ID";
							String pass = "YOUR_MERCHANT_PASSWORD";
							nganluong.initWithAppID(MainActivity.this, merchantID, pass, 1);
							NganLuongPayment payment = new NganLuongPayment();
							payment.setRecipient("merchant@shop.example");
							payment.setOrderCode(id);
							NganLuongItem item = new NganLuongItem();
							item.setName(id);
							item.setQuantity(1);
							item.setAmount(RemoteConfig.price);
							payment.addItem(item);
							Intent intent = NganLuong.getInstance().checkout(MainActivity.this, payment);
							startActivityForResult(intent, 1);
							if (progressDialog != null) {
								progressDialog.dismiss();
								progressDialog = null;
							}
						}
						return null;
					}
				}.execute();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
		    String error_code = bundle.getString("error_code");
		    if (error_code.equals("00")) {
		    	displayDialog(3, null);
		    	BuyProduct.buyUseNganLuong(MainActivity.this, 0);
		    	upgradePro();
		    }
		    else Toast.makeText(MainActivity.this, getString(R.string.buy_fail), Toast.LENGTH_LONG).show();
		}
	}
		
	private ArrayList<Channel> updateAllFavouriteChannel() {
		ArrayList<Channel> result = new ArrayList<Channel>();
		if (listExternChannel != null) {
			Iterator<Channel> i = listExternChannel.iterator();
			while (i.hasNext()) {
				Channel channel = i.next();
				if (channel.isbFavourite()) 
					result.add(channel);
			}
		}
		if (listFavChannel != null) result.addAll(listFavChannel);
		return result;
	}
			
	@SuppressWarnings("deprecation")
	public static void setAutoOrientationEnabled(ContentResolver resolver, boolean enabled) {		
        Settings.System.putInt(
                resolver, Settings.System.ACCELEROMETER_ROTATION,
                 enabled ? 1 : 0 );
    }
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
	    default:
	    	break;
		}
		return dialog;
	}
	
	@Override
	public void initAudioFromEngine(int frequency, int channel, int bitPerSampel){
		int channel_config = AudioFormat.CHANNEL_CONFIGURATION_DEFAULT;
		if(channel == 1) channel_config = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		else if (channel == 2)
			channel_config = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		int audio_format = AudioFormat.ENCODING_PCM_8BIT;
		if(bitPerSampel == 8) audio_format = AudioFormat.ENCODING_PCM_8BIT;
		else if (bitPerSampel == 16)
			audio_format = AudioFormat.ENCODING_PCM_16BIT;
		int bufferSize = AudioTrack.getMinBufferSize(frequency, channel_config,
				audio_format);
		try {
			audioPlayer = new AudioTrack(AudioManager.STREAM_MUSIC,
					frequency, channel_config, audio_format,
					bufferSize, AudioTrack.MODE_STREAM);
			audioPlayer.play();
		} catch (java.lang.IllegalArgumentException e) {
			e.printStackTrace();
			Log.i("loi tao audioPlayer");
			if(audioPlayer != null){
				audioPlayer.stop();
				audioPlayer = null;
			}
		}
	}
	
	/**
	 * Single adapter for every list in this activity. typeAdapter picks the row layout and what a
	 * click does, and contents holds the matching element type: types 1, 3, 5, 6, 8, 10 and 11 hold
	 * String, 2, 4, 7 and 12 hold Channel, and 9 holds Category. Other types, or a null content,
	 * leave it empty.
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
	        
	        if (typeAdapter == Constants.ADAPTER_LIST_CHOOSE_URL ||
	                typeAdapter == Constants.ADAPTER_LIST_MORE_EXTERN_CHANNEL) {
	            if (content != null) {
	                // The cast is unchecked; a list of the wrong element type is only caught when
	                // an item is used as that type.
	                ArrayList<String> arr = (ArrayList<String>)content;
	                Object[] result = arr.toArray();
	                contents.addAll(Arrays.asList(result));
	            }
	        } else if (typeAdapter == Constants.ADAPTER_LIST_FAV_CHANNEL ||
	                typeAdapter == Constants.ADAPTER_LIST_HOT_CHANNEL) {
	            if (content != null) {
	                ArrayList<Channel> arr = (ArrayList<Channel>)content;
	                Object[] result = arr.toArray();
	                contents.addAll(Arrays.asList(result));
	            }
	        } else if (typeAdapter == Constants.ADAPTER_LIST_MORE_FUNCTION) {
	            if (content != null) {
	                ArrayList<String> arr = (ArrayList<String>)content;
	                Object[] result = arr.toArray();
	                contents.addAll(Arrays.asList(result));
	            }
	        } else if (typeAdapter == Constants.ADAPTER_LIST_EXTERN_CHANNEL ||
	                typeAdapter == Constants.ADAPTER_LIST_EDIT_EXTERN_CHANNEL) {
	            if (content != null) {
	                ArrayList<Channel> arr = (ArrayList<Channel>)content;
	                Object[] result = arr.toArray();
	                contents.addAll(Arrays.asList(result));
	            }
	        } else if (typeAdapter == Constants.ADAPTER_LIST_OPTION ||
	                typeAdapter == Constants.ADAPTER_LIST_SHARE_TO ||
	                typeAdapter == Constants.ADAPTER_LIST_BUY_PRODUCT ||
	                typeAdapter == Constants.ADAPTER_LIST_FEED_BACK) {
	            if (content != null) {
	                ArrayList<String> arr = (ArrayList<String>)content;
	                Object[] result = arr.toArray();
	                contents.addAll(Arrays.asList(result));
	            }
	        } else if (typeAdapter == Constants.ADAPTER_LIST_CATEGORY) {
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
		    
		    if (typeAdapter == Constants.ADAPTER_LIST_CHOOSE_URL ||
	                typeAdapter == Constants.ADAPTER_LIST_MORE_EXTERN_CHANNEL) {
	            if (content != null) {
	                ArrayList<String> arr = (ArrayList<String>)content;
	                Object[] result = arr.toArray();
	                contents.addAll(Arrays.asList(result));
	            }
	        } else if (typeAdapter == Constants.ADAPTER_LIST_FAV_CHANNEL ||
	                typeAdapter == Constants.ADAPTER_LIST_HOT_CHANNEL) {
	            if (content != null) {
	                ArrayList<Channel> arr = (ArrayList<Channel>)content;
	                Object[] result = arr.toArray();
	                contents.addAll(Arrays.asList(result));
	            }
	        } else if (typeAdapter == Constants.ADAPTER_LIST_MORE_FUNCTION) {
	            if (content != null) {
	                ArrayList<String> arr = (ArrayList<String>)content;
	                Object[] result = arr.toArray();
	                contents.addAll(Arrays.asList(result));
	            }
	        } else if (typeAdapter == Constants.ADAPTER_LIST_EXTERN_CHANNEL ||
	                typeAdapter == Constants.ADAPTER_LIST_EDIT_EXTERN_CHANNEL) {
	            if (content != null) {
	                ArrayList<Channel> arr = (ArrayList<Channel>)content;
	                Object[] result = arr.toArray();
	                contents.addAll(Arrays.asList(result));
	            }
	        } else if (typeAdapter == Constants.ADAPTER_LIST_OPTION ||
	                typeAdapter == Constants.ADAPTER_LIST_SHARE_TO ||
	                typeAdapter == Constants.ADAPTER_LIST_BUY_PRODUCT ||
	                typeAdapter == Constants.ADAPTER_LIST_FEED_BACK) {
	            if (content != null) {
	                ArrayList<String> arr = (ArrayList<String>)content;
	                Object[] result = arr.toArray();
	                contents.addAll(Arrays.asList(result));
	            }
	        } else if (typeAdapter == Constants.ADAPTER_LIST_CATEGORY) {
	            if (content != null) {
	                ArrayList<Category> arr = (ArrayList<Category>)content;
	                Object[] result = arr.toArray();
	                contents.addAll(Arrays.asList(result));
	            }
	        }
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			RelativeLayout row = (RelativeLayout) v;
			switch (typeAdapter) {
			case Constants.ADAPTER_LIST_FAV_CHANNEL: {
				// Channel row with an icon, the symbol above, and the short description below. The
				// position is captured per call, so the click listener is replaced every time the
				// row is bound.
				final Channel channel = (Channel) contents.get(position);
				if (v == null) {
					row = new RelativeLayout(context);
					v = row;
					row.setBackgroundResource(R.drawable.listview_item_click);
					String iconName = channel.getChannelIconName();
					String pathIconChannel = null;
					// A null icon name leaves the path null. ChannelIcon then receives only the
					// symbol.
					if (iconName != null)
						pathIconChannel = Constants.PATH_CHANNEL_ICON_LOCAL
								+ iconName + ".png";
					ChannelIcon channelIcon = new ChannelIcon(
							MainActivity.this, channel.getSymbol(),
							pathIconChannel, 8);
					// These fixed ids (1000 to 1002) are needed only so RIGHT_OF and BELOW can
					// refer to sibling views within the same row. They do not need to be unique
					// across rows.
					channelIcon.setId(1000);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							(int) (configScreen.width / 9.23f),
							(int) (configScreen.width / 9.23f));
					params.leftMargin = configScreen.width / 48;
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					row.addView(channelIcon, params);

					TextView symbolChannel = new TextView(context);
					symbolChannel.setText(channel.getSymbol());
					symbolChannel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							configScreen.text_symbol_channel_row);
					symbolChannel.setBackgroundColor(Color.TRANSPARENT);
					symbolChannel.setTextColor(Color.BLACK);
					symbolChannel.setId(1001);
					Typeface typeFace = Typeface.create(Typeface.DEFAULT,
							Typeface.BOLD);
					symbolChannel.setTypeface(typeFace);
					// The text columns are 8/9 of the width (426 px at 480) and half a row tall
					// each, so the symbol and the name stack to fill the row.
					params = new RelativeLayout.LayoutParams(configScreen.width
							* 8 / 9, configScreen.row_channel_height / 2);
					params.leftMargin = configScreen.width / 48;
					params.addRule(RelativeLayout.RIGHT_OF,
							channelIcon.getId());
					row.addView(symbolChannel, params);

					TextView nameChannel = new TextView(context);
					String name = channel.getShortDescription();
					nameChannel.setEllipsize(TextUtils.TruncateAt.END);
					nameChannel.setSingleLine();
					nameChannel.setText(name);
					nameChannel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							configScreen.text_name_channel_row);
					nameChannel.setBackgroundColor(Color.TRANSPARENT);
					nameChannel.setTextColor(Color.GRAY);
					nameChannel.setId(1002);
					params = new RelativeLayout.LayoutParams(configScreen.width
							* 8 / 9, configScreen.row_channel_height / 2);
					params.addRule(RelativeLayout.RIGHT_OF,
							channelIcon.getId());
					params.addRule(RelativeLayout.BELOW, symbolChannel.getId());
					params.leftMargin = configScreen.width / 48;
					row.addView(nameChannel, params);
				} else {
					View view = row.getChildAt(0);
					TextView symbolChannel = (TextView) row.getChildAt(1);
					TextView nameChannel = (TextView) row.getChildAt(2);
					String iconName = channel.getChannelIconName();
					String pathIconChannel = null;
					if (iconName != null)
						pathIconChannel = Constants.PATH_CHANNEL_ICON_LOCAL
								+ iconName + ".png";
					((ChannelIcon) view).setContent(pathIconChannel,
							channel.getSymbol());
					symbolChannel.setText(channel.getSymbol());
					nameChannel.setText(channel.getShortDescription());
				}
				OnClickListener channelClick = new OnClickListener() {

					@Override
					public void onClick(View v) {
						updateCurrentChannel(channel);
						// When automatic origin selection is on, the popup is closed and the
						// highest-priority URL plays straight away. Otherwise popup 5 lets the
						// user pick a source.
						if (Setting.automatiChooseOrigin) {
							dismissPopupMenu();
							prepareWithUrl(channel.getUrlHighPriority());
						} else
							showPopup(Constants.POPUP_CHOOSE_URL, channel);

					}
				};
				row.setOnClickListener(channelClick);
			}
				break;
			// "More" menu row. The icon is chosen by position, so the order of strings in contents
			// must match this switch: 0 news, 1 contact, 2 share, 3 request channel, 4 rate, 5
			// help, 6 buy or upgrade.
			case Constants.ADAPTER_LIST_MORE_FUNCTION: {
				// The whole row, including its click listener, is built for its position every
				// time: each row has its own icon, label and action, so none is recycled.
				v = null;
				if (v == null) {

					int rowHeight = configScreen.row_more_height;

					row = new RelativeLayout(context);
					v = row;
					row.setBackgroundResource(R.drawable.listview_item_click);
					row.setLayoutParams(new AbsListView.LayoutParams(
							configScreen.width, rowHeight));
					String content = (String) contents.get(position);
					int id = 0;
					switch (position) {
					case 0: {
						id = R.drawable.news;
						break;
					}
					case 1: {
						id = R.drawable.contactus;
						break;
					}
					case 2: {
						id = R.drawable.tellfriends;
						break;
					}
					case 3: {
						id = R.drawable.tivi_icon;
						break;
					}
					case 4: {
						id = R.drawable.market;
						break;
					}
					case 5: {
						id = R.drawable.faq;
						break;
					}
					case 6: {
						// A zero remote price switches the last entry to the free-upgrade icon.
						// The click handler for position 6 makes the same check.
						if (RemoteConfig.price != 0)
							id = R.drawable.buy_icon;
						else
							id = R.drawable.upgrade_free;
						break;
					}
					}

					View image = new View(context);
					image.setBackgroundResource(id);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							(int) (configScreen.width / 9.6f),
							(int) (configScreen.width / 9.6f));
					params.leftMargin = configScreen.width / 48;
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					row.addView(image, params);

					TextView name = new TextView(context);
					name.setText(content);
					name.setTextColor(Constants.COLOR_BLACK_1);
					name.setSingleLine();
					name.setEllipsize(TextUtils.TruncateAt.END);
					name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							configScreen.text_more_row);
					Typeface typeFace = Typeface.create(Typeface.DEFAULT,
							Typeface.BOLD);
					name.setTypeface(typeFace);
					name.setGravity(Gravity.CENTER_VERTICAL);
					// The text width leaves room for the icon on the left and the arrow on the
					// right. At width 480: 480 - (int)(480 / 4.8) = 380 px. The left margin is 50
					// + 20 = 70 px.
					params = new RelativeLayout.LayoutParams(
							configScreen.width
									- (int) (configScreen.width / 4.8),
							rowHeight);
					params.leftMargin = (int) (configScreen.width / 9.6f)
							+ (configScreen.width / 24);
					row.addView(name, params);

					View image1 = new View(context);
					image1.setBackgroundResource(R.drawable.accessory_btn);
					params = new RelativeLayout.LayoutParams(
							configScreen.width / 16,
							configScreen.width / 16);
					params.rightMargin = configScreen.width / 48;
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					row.addView(image1, params);

					OnClickListener onRowClick = new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The menu ViewFlipper is expected as child 0 of layoutMenu. Each
							// sub-page below is added after it and shown with showNext.
							final ViewFlipper flipper = (ViewFlipper) layoutMenu
									.getChildAt(0);
							switch (position) {
							case 0: {
								// The flipper is read before this null check, so layoutMenu must
								// already be set whenever a row is clicked.
								if (layoutMenu == null)
									break;

								RelativeLayout qaLayout = new RelativeLayout(
										context);
								// The background is picked by the screen class code from
								// UIManager. Codes 3 and 5 set the background on layoutMenu
								// instead of on the new page.
								if (configScreen.screen == Constants.SCREEN_320X480)
									qaLayout.setBackgroundResource(R.drawable.background_list_channel_320x480);
								else if (configScreen.screen == Constants.SCREEN_480X800
										|| configScreen.screen == Constants.SCREEN_540X960) {
									qaLayout.setBackgroundResource(R.drawable.background_list_channel);
								} else if (configScreen.screen == Constants.SCREEN_720X1280)
									qaLayout.setBackgroundResource(R.drawable.background_list_channel_720x1280);
								else if (configScreen.screen == Constants.SCREEN_240X320) {
									layoutMenu
											.setBackgroundResource(R.drawable.background_list_channel_240x320);
								} else if (configScreen.screen == Constants.SCREEN_600X1024) {
									layoutMenu
											.setBackgroundResource(R.drawable.background_list_channel_600x1024);
								}

								// The page fills the screen. The content area below it is height
								// minus the title bar and the bottom bar.
								qaLayout.setLayoutParams(new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.height));
								TextView name = new TextView(context);
								name.setBackgroundColor(Color.TRANSPARENT);
								name.setText(getString(R.string.news));
								name.setGravity(Gravity.CENTER);
								name.setTextColor(Color.WHITE);
								Typeface typeFace = Typeface.create(
										Typeface.DEFAULT, Typeface.BOLD);
								name.setTypeface(typeFace);
								name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										configScreen.text_title_popup_menu);
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.popup_title_height);
								params.addRule(RelativeLayout.CENTER_HORIZONTAL);
								qaLayout.addView(name, params);

								ImageView back = new ImageView(MainActivity.this);
								StateListDrawable state = Utils.createStateList(
										resources, R.drawable.back_add_channel,
										R.drawable.back_add_channel_press);
								back.setImageDrawable(state);
								params = new RelativeLayout.LayoutParams(
										configScreen.width / 6,
										configScreen.popup_title_height);
								params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
								qaLayout.addView(back, params);
								// Back slides the page out and then removes child 1. This assumes
								// the menu page sits at index 0 and exactly one sub-page has been
								// pushed.
								back.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										flipper.setInAnimation(MainActivity.this,
												R.anim.push_left_in);
										flipper.setOutAnimation(MainActivity.this,
												R.anim.push_right_out);
										flipper.showPrevious();
										flipper.removeViewAt(1);
									}
								});
								// The news page is loaded from a fixed constant URL in a WebView.
								// Pages are decoded as UTF-8 when they do not declare a charset.
								WebView web = new WebView(context);
								web.setBackgroundColor(Color.WHITE);
								WebSettings settings = web.getSettings();
								settings.setDefaultTextEncodingName("utf-8");
								web.loadUrl(Constants.PATH_NEWS);
								params = new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.height
												- configScreen.popup_title_height
												- configScreen.popup_bottom_height);
								params.topMargin = configScreen.popup_title_height;
								qaLayout.addView(web, params);
								flipper.addView(qaLayout);
								flipper.setInAnimation(MainActivity.this,
										R.anim.push_right_in);
								flipper.setOutAnimation(MainActivity.this,
										R.anim.push_left_out);
								flipper.showNext();
							}
								break;
							case 1: {
								if (layoutMenu == null)
									break;
								RelativeLayout contactLayout = new RelativeLayout(
										context);
								if (configScreen.screen == Constants.SCREEN_320X480)
									contactLayout
											.setBackgroundResource(R.drawable.background_list_channel_320x480);
								else if (configScreen.screen == Constants.SCREEN_480X800
										|| configScreen.screen == Constants.SCREEN_540X960) {
									contactLayout
											.setBackgroundResource(R.drawable.background_list_channel);
								} else if (configScreen.screen == Constants.SCREEN_720X1280)
									contactLayout
											.setBackgroundResource(R.drawable.background_list_channel_720x1280);
								else if (configScreen.screen == Constants.SCREEN_240X320) {
									layoutMenu
											.setBackgroundResource(R.drawable.background_list_channel_240x320);
								} else if (configScreen.screen == Constants.SCREEN_600X1024) {
									layoutMenu
											.setBackgroundResource(R.drawable.background_list_channel_600x1024);
								}
								contactLayout.setLayoutParams(new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.height));
								TextView name = new TextView(context);
								name.setBackgroundColor(Color.TRANSPARENT);
								name.setText(getString(R.string.contact_us));
								name.setGravity(Gravity.CENTER);
								name.setTextColor(Color.WHITE);
								Typeface typeFace = Typeface.create(
										Typeface.DEFAULT, Typeface.BOLD);
								name.setTypeface(typeFace);
								name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										configScreen.text_title_popup_menu);
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.popup_title_height);
								params.addRule(RelativeLayout.CENTER_HORIZONTAL);
								contactLayout.addView(name, params);
								ImageView back = new ImageView(MainActivity.this);
								StateListDrawable state = Utils.createStateList(
										resources, R.drawable.back_add_channel,
										R.drawable.back_add_channel_press);
								back.setImageDrawable(state);
								params = new RelativeLayout.LayoutParams(
										configScreen.width / 6,
										configScreen.popup_title_height);
								params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
								contactLayout.addView(back, params);
								back.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										flipper.setInAnimation(MainActivity.this,
												R.anim.push_left_in);
										flipper.setOutAnimation(MainActivity.this,
												R.anim.push_right_out);
										flipper.showPrevious();
										flipper.removeViewAt(1);
									}
								});

								// The contact sub-page lists two options handled by adapter type
								// 11, whose click logic uses position: 0 opens the Facebook page,
								// 1 sends feedback email.
								ListView listOption = new ListView(MainActivity.this);
								listOption.setBackgroundColor(Color.TRANSPARENT);
								listOption.setDivider(resources
										.getDrawable(R.drawable.seperator_list));
								listOption.setDividerHeight(2);
								listOption.setCacheColorHint(Color.TRANSPARENT);
								String[] arr = new String[] { "Facebook", "Email" };
								ArrayList<String> contents = new ArrayList<String>(
										Arrays.asList(arr));
								Adapter listOptionAdapter = new Adapter(
										MainActivity.this, Constants.ADAPTER_LIST_FEED_BACK, contents);
								listOption.setAdapter(listOptionAdapter);
								listOptionAdapter.notifyDataSetChanged();
								params = new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.height
												- configScreen.popup_title_height
												- configScreen.popup_bottom_height);
								params.topMargin = configScreen.popup_title_height;
								contactLayout.addView(listOption, params);
								flipper.addView(contactLayout);
								flipper.setInAnimation(MainActivity.this,
										R.anim.push_right_in);
								flipper.setOutAnimation(MainActivity.this,
										R.anim.push_left_out);
								flipper.showNext();
							}
								break;
							case 2: {
								if (layoutMenu == null)
									break;
								RelativeLayout shareLayout = new RelativeLayout(
										context);
								if (configScreen.screen == Constants.SCREEN_320X480)
									shareLayout
											.setBackgroundResource(R.drawable.background_list_channel_320x480);
								else if (configScreen.screen == Constants.SCREEN_480X800
										|| configScreen.screen == Constants.SCREEN_540X960) {
									shareLayout
											.setBackgroundResource(R.drawable.background_list_channel);
								} else if (configScreen.screen == Constants.SCREEN_720X1280)
									shareLayout
											.setBackgroundResource(R.drawable.background_list_channel_720x1280);
								else if (configScreen.screen == Constants.SCREEN_240X320) {
									layoutMenu
											.setBackgroundResource(R.drawable.background_list_channel_240x320);
								} else if (configScreen.screen == Constants.SCREEN_600X1024) {
									layoutMenu
											.setBackgroundResource(R.drawable.background_list_channel_600x1024);
								}
								shareLayout.setLayoutParams(new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.height));
								TextView name = new TextView(context);
								name.setBackgroundColor(Color.TRANSPARENT);
								name.setText(getString(R.string.share_to_friend));
								name.setGravity(Gravity.CENTER);
								name.setTextColor(Color.WHITE);
								Typeface typeFace = Typeface.create(
										Typeface.DEFAULT, Typeface.BOLD);
								name.setTypeface(typeFace);
								name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										configScreen.text_title_popup_menu);
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.popup_title_height);
								params.addRule(RelativeLayout.CENTER_HORIZONTAL);
								shareLayout.addView(name, params);
								ImageView back = new ImageView(MainActivity.this);
								StateListDrawable state = Utils.createStateList(
										resources, R.drawable.back_add_channel,
										R.drawable.back_add_channel_press);
								back.setImageDrawable(state);
								params = new RelativeLayout.LayoutParams(
										configScreen.width / 6,
										configScreen.popup_title_height);
								params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
								shareLayout.addView(back, params);
								back.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										flipper.setInAnimation(MainActivity.this,
												R.anim.push_left_in);
										flipper.setOutAnimation(MainActivity.this,
												R.anim.push_right_out);
										flipper.showPrevious();
										flipper.removeViewAt(1);
									}
								});

								// The share sub-page uses adapter type 6, where position 0 shares
								// to Facebook and 1 shares by email. The labels here must stay in
								// that order.
								ListView listOption = new ListView(MainActivity.this);
								listOption.setBackgroundColor(Color.TRANSPARENT);
								listOption.setDivider(resources
										.getDrawable(R.drawable.seperator_list));
								listOption.setDividerHeight(2);
								listOption.setCacheColorHint(Color.TRANSPARENT);
								String[] arr = new String[] { "Facebook", "Email" };
								ArrayList<String> contents = new ArrayList<String>(
										Arrays.asList(arr));
								Adapter listOptionAdapter = new Adapter(
										MainActivity.this, Constants.ADAPTER_LIST_SHARE_TO, contents);
								listOption.setAdapter(listOptionAdapter);
								listOptionAdapter.notifyDataSetChanged();
								params = new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.height
												- configScreen.popup_title_height
												- configScreen.popup_bottom_height);
								params.topMargin = configScreen.popup_title_height;
								shareLayout.addView(listOption, params);
								flipper.addView(shareLayout);
								flipper.setInAnimation(MainActivity.this,
										R.anim.push_right_in);
								flipper.setOutAnimation(MainActivity.this,
										R.anim.push_left_out);
								flipper.showNext();
							}
								break;
							// Requesting a channel opens the mail composer directly and pushes no
							// flipper page.
							case 3: {
								Utils.sendEmail(new String[] { "support@tvapp.example" },
										getString(R.string.request_channel) + " "
												+ Constants.APPLICATION_NAME,
										getString(R.string.request_channel_content),
										MainActivity.this);

							}
								break;
							case 4: {

								if (layoutMenu == null)
									break;
								RelativeLayout rateLayout = new RelativeLayout(
										context);
								if (configScreen.screen == Constants.SCREEN_320X480)
									rateLayout
											.setBackgroundResource(R.drawable.background_list_channel_320x480);
								else if (configScreen.screen == Constants.SCREEN_480X800
										|| configScreen.screen == Constants.SCREEN_540X960) {
									rateLayout
											.setBackgroundResource(R.drawable.background_list_channel);
								} else if (configScreen.screen == Constants.SCREEN_720X1280)
									rateLayout
											.setBackgroundResource(R.drawable.background_list_channel_720x1280);
								else if (configScreen.screen == Constants.SCREEN_240X320) {
									layoutMenu
											.setBackgroundResource(R.drawable.background_list_channel_240x320);
								} else if (configScreen.screen == Constants.SCREEN_600X1024) {
									layoutMenu
											.setBackgroundResource(R.drawable.background_list_channel_600x1024);
								}

								rateLayout.setLayoutParams(new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.height));
								TextView name = new TextView(context);
								name.setBackgroundColor(Color.TRANSPARENT);
								name.setText(getString(R.string.rate));
								name.setGravity(Gravity.CENTER);
								name.setTextColor(Color.WHITE);
								Typeface typeFace = Typeface.create(
										Typeface.DEFAULT, Typeface.BOLD);
								name.setTypeface(typeFace);
								name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										configScreen.text_title_popup_menu);
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.popup_title_height);
								params.addRule(RelativeLayout.CENTER_HORIZONTAL);
								rateLayout.addView(name, params);

								ImageView back = new ImageView(MainActivity.this);
								StateListDrawable state = Utils.createStateList(
										resources, R.drawable.back_add_channel,
										R.drawable.back_add_channel_press);
								back.setImageDrawable(state);
								params = new RelativeLayout.LayoutParams(
										configScreen.width / 6,
										configScreen.popup_title_height);
								params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
								rateLayout.addView(back, params);
								back.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										flipper.setInAnimation(MainActivity.this,
												R.anim.push_left_in);
										flipper.setOutAnimation(MainActivity.this,
												R.anim.push_right_out);
										flipper.showPrevious();
										flipper.removeViewAt(1);
									}
								});
								// The rate sub-page uses adapter type 5. Position 0 goes to
								// Facebook and 1 to the app market, so the two labels must keep
								// this order.
								ListView listOption = new ListView(MainActivity.this);
								listOption.setBackgroundColor(Color.TRANSPARENT);
								listOption.setDivider(resources
										.getDrawable(R.drawable.seperator_list));
								listOption.setDividerHeight(2);
								listOption.setCacheColorHint(Color.TRANSPARENT);
								String[] arr = new String[] {
										getString(R.string.rate_facebook),
										getString(R.string.rate_google) };
								ArrayList<String> contents = new ArrayList<String>(
										Arrays.asList(arr));
								Adapter listOptionAdapter = new Adapter(
										MainActivity.this, Constants.ADAPTER_LIST_OPTION, contents);
								listOption.setAdapter(listOptionAdapter);
								listOptionAdapter.notifyDataSetChanged();
								params = new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.height
												- configScreen.popup_title_height
												- configScreen.popup_bottom_height);
								params.topMargin = configScreen.popup_title_height;
								rateLayout.addView(listOption, params);
								flipper.addView(rateLayout);
								flipper.setInAnimation(MainActivity.this,
										R.anim.push_right_in);
								flipper.setOutAnimation(MainActivity.this,
										R.anim.push_left_out);
								flipper.showNext();
							}
								break;
							case 5: {

								if (layoutMenu == null)
									break;
								RelativeLayout qaLayout = new RelativeLayout(
										context);
								if (configScreen.screen == Constants.SCREEN_320X480)
									qaLayout.setBackgroundResource(R.drawable.background_list_channel_320x480);
								else if (configScreen.screen == Constants.SCREEN_480X800
										|| configScreen.screen == Constants.SCREEN_540X960) {
									qaLayout.setBackgroundResource(R.drawable.background_list_channel);
								} else if (configScreen.screen == Constants.SCREEN_720X1280)
									qaLayout.setBackgroundResource(R.drawable.background_list_channel_720x1280);
								else if (configScreen.screen == Constants.SCREEN_240X320) {
									layoutMenu
											.setBackgroundResource(R.drawable.background_list_channel_240x320);
								} else if (configScreen.screen == Constants.SCREEN_600X1024) {
									layoutMenu
											.setBackgroundResource(R.drawable.background_list_channel_600x1024);
								}

								qaLayout.setLayoutParams(new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.height));
								TextView name = new TextView(context);
								name.setBackgroundColor(Color.TRANSPARENT);
								name.setText(getString(R.string.fqa));
								name.setGravity(Gravity.CENTER);
								name.setTextColor(Color.WHITE);
								Typeface typeFace = Typeface.create(
										Typeface.DEFAULT, Typeface.BOLD);
								name.setTypeface(typeFace);
								name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										configScreen.text_title_popup_menu);
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.popup_title_height);
								params.addRule(RelativeLayout.CENTER_HORIZONTAL);
								qaLayout.addView(name, params);
								ImageView back = new ImageView(MainActivity.this);
								StateListDrawable state = Utils.createStateList(
										resources, R.drawable.back_add_channel,
										R.drawable.back_add_channel_press);
								back.setImageDrawable(state);
								params = new RelativeLayout.LayoutParams(
										configScreen.width / 6,
										configScreen.popup_title_height);
								params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
								qaLayout.addView(back, params);
								back.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										flipper.setInAnimation(MainActivity.this,
												R.anim.push_left_in);
										flipper.setOutAnimation(MainActivity.this,
												R.anim.push_right_out);
										flipper.showPrevious();
										flipper.removeViewAt(1);
									}
								});
								WebView web = new WebView(context);
								web.setBackgroundColor(Color.WHITE);
								WebSettings settings = web.getSettings();
								settings.setDefaultTextEncodingName("utf-8");
								// Only Vietnamese has its own help page. Every other language,
								// including English, falls back to the English page.
								if (Setting.language == Language.VIETNAMESE)
									web.loadUrl(Constants.PATH_HELP_VI);
								else if (Setting.language == Language.ENGLISH)
									web.loadUrl(Constants.PATH_HELP_EN);
								else
									web.loadUrl(Constants.PATH_HELP_EN);
								params = new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.height
												- configScreen.popup_title_height
												- configScreen.popup_bottom_height);
								params.topMargin = configScreen.popup_title_height;
								qaLayout.addView(web, params);
								flipper.addView(qaLayout);
								flipper.setInAnimation(MainActivity.this,
										R.anim.push_right_in);
								flipper.setOutAnimation(MainActivity.this,
										R.anim.push_left_out);
								flipper.showNext();
							}
								break;
							case 6: {

								if (layoutMenu == null)
									break;
								// With a zero price, buying is replaced by a free-upgrade dialog.
								// That dialog needs both a network connection and a known guid,
								// and no list page is pushed.
								if (RemoteConfig.price == 0) {
									Log.i("buy product");
									if (Utils.checkInternetConnection(MainActivity.this)) {
										if (Global.guid != null) {
											displayDialog(8,
													getString(R.string.content_upgrade_fro));
										} else
											Toast.makeText(
													MainActivity.this,
													getString(R.string.error_guid),
													Toast.LENGTH_LONG).show();
									} else {
										Toast.makeText(
												MainActivity.this,
												getString(R.string.check_internet_connection),
												Toast.LENGTH_LONG).show();
									}
									break;
								}
								RelativeLayout rateLayout = new RelativeLayout(
										context);
								if (configScreen.screen == Constants.SCREEN_320X480)
									rateLayout
											.setBackgroundResource(R.drawable.background_list_channel_320x480);
								else if (configScreen.screen == Constants.SCREEN_480X800
										|| configScreen.screen == Constants.SCREEN_540X960) {
									rateLayout
											.setBackgroundResource(R.drawable.background_list_channel);
								} else if (configScreen.screen == Constants.SCREEN_720X1280)
									rateLayout
											.setBackgroundResource(R.drawable.background_list_channel_720x1280);
								else if (configScreen.screen == Constants.SCREEN_240X320) {
									layoutMenu
											.setBackgroundResource(R.drawable.background_list_channel_240x320);
								} else if (configScreen.screen == Constants.SCREEN_600X1024) {
									layoutMenu
											.setBackgroundResource(R.drawable.background_list_channel_600x1024);
								}

								rateLayout.setLayoutParams(new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.height));
								TextView name = new TextView(context);
								name.setBackgroundColor(Color.TRANSPARENT);
								name.setText(getString(R.string.buy_product));
								name.setGravity(Gravity.CENTER);
								name.setTextColor(Color.WHITE);
								Typeface typeFace = Typeface.create(
										Typeface.DEFAULT, Typeface.BOLD);
								name.setTypeface(typeFace);
								name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
										configScreen.text_title_popup_menu);
								RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.popup_title_height);
								params.addRule(RelativeLayout.CENTER_HORIZONTAL);
								rateLayout.addView(name, params);

								ImageView back = new ImageView(MainActivity.this);
								StateListDrawable state = Utils.createStateList(
										resources, R.drawable.back_add_channel,
										R.drawable.back_add_channel_press);
								back.setImageDrawable(state);
								params = new RelativeLayout.LayoutParams(
										configScreen.width / 6,
										configScreen.popup_title_height);
								params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
								rateLayout.addView(back, params);
								back.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										flipper.setInAnimation(MainActivity.this,
												R.anim.push_left_in);
										flipper.setOutAnimation(MainActivity.this,
												R.anim.push_right_out);
										flipper.showPrevious();
										flipper.removeViewAt(1);
									}
								});

								ListView listOption = new ListView(MainActivity.this);
								listOption.setBackgroundColor(Color.TRANSPARENT);
								listOption.setDivider(resources
										.getDrawable(R.drawable.seperator_list));
								listOption.setDividerHeight(2);
								listOption.setCacheColorHint(0);

								// Which payment options appear depends on version_tv. Only 0 gets
								// all three; 1 and 2 get PayPal only. The type 10 rows identify
								// each option by its label text, not by its position.
								ArrayList<String> listStr = new ArrayList<String>();

								if (Global.version_tv == 0)
									listStr.add(getString(R.string.use_ngan_luong));
								if (Global.version_tv == 0)
									listStr.add(getString(R.string.use_card));
								if (Global.version_tv == 1
										|| Global.version_tv == 2
										|| Global.version_tv == 0)
									listStr.add(getString(R.string.use_paypal));
								String[] arr = listStr.toArray(new String[1]);
								ArrayList<String> contents = new ArrayList<String>(
										Arrays.asList(arr));
								Adapter listOptionAdapter = new Adapter(
										MainActivity.this, Constants.ADAPTER_LIST_BUY_PRODUCT, contents);
								listOption.setAdapter(listOptionAdapter);
								listOptionAdapter.notifyDataSetChanged();
								params = new RelativeLayout.LayoutParams(
										configScreen.width,
										configScreen.height
												- configScreen.popup_title_height
												- configScreen.popup_bottom_height);
								params.topMargin = configScreen.popup_title_height;
								rateLayout.addView(listOption, params);
								flipper.addView(rateLayout);
								flipper.setInAnimation(MainActivity.this,
										R.anim.push_right_in);
								flipper.setOutAnimation(MainActivity.this,
										R.anim.push_left_out);
								flipper.showNext();

							}
								break;
							}
						}
					};
					row.setOnClickListener(onRowClick);
				}

			}
				break;
			case Constants.ADAPTER_LIST_EXTERN_CHANNEL: {
				// Channel row with a bundled drawable icon and a favourite toggle. The toggle
				// calls add or remove directly for the channel the row shows.
				final Channel channel = (Channel) contents.get(position);
				if (v == null) {
					row = new RelativeLayout(context);
					v = row;
					row.setBackgroundResource(R.drawable.listview_item_click);
					row.setLayoutParams(new AbsListView.LayoutParams(
							configScreen.width, configScreen.row_channel_height));
					View channelIcon = new View(context);
					channelIcon.setId(1000);
					// getIdentifier returns 0 when no drawable has this name, and
					// setBackgroundResource(0) then clears the background.
					int idChannelImg = resources.getIdentifier(
							channel.getChannelIconName(), "drawable",
							context.getPackageName());
					channelIcon.setBackgroundResource(idChannelImg);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							(int) (configScreen.row_channel_height / 1.4),
							(int) (configScreen.row_channel_height / 1.4));
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					params.leftMargin = configScreen.width / 48;
					row.addView(channelIcon, params);

					TextView symbolChannel = new TextView(context);
					symbolChannel.setText(channel.getSymbol());
					symbolChannel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							configScreen.text_symbol_channel_row);
					symbolChannel.setEllipsize(TextUtils.TruncateAt.END);
					symbolChannel.setSingleLine();
					symbolChannel.setBackgroundColor(Color.TRANSPARENT);
					symbolChannel.setTextColor(Color.BLACK);
					symbolChannel.setId(1001);
					Typeface typeFace = Typeface.create(Typeface.DEFAULT,
							Typeface.BOLD);
					symbolChannel.setTypeface(typeFace);
					params = new RelativeLayout.LayoutParams(
							configScreen.width * (0) - 30,
							configScreen.row_channel_height / 2);
					params.leftMargin = configScreen.width / 48;
					params.addRule(RelativeLayout.RIGHT_OF,
							channelIcon.getId());
					row.addView(symbolChannel, params);

					TextView nameChannel = new TextView(context);
					String name = channel.getShortDescription();
					nameChannel.setEllipsize(TextUtils.TruncateAt.END);
					nameChannel.setSingleLine();
					nameChannel.setText(name);
					nameChannel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							configScreen.text_name_channel_row);
					nameChannel.setBackgroundColor(Color.TRANSPARENT);
					nameChannel.setTextColor(Color.GRAY);
					nameChannel.setId(1002);
					params = new RelativeLayout.LayoutParams(
							configScreen.width * (0) - 30,
							configScreen.row_channel_height / 2);
					params.addRule(RelativeLayout.RIGHT_OF,
							channelIcon.getId());
					params.addRule(RelativeLayout.BELOW, symbolChannel.getId());
					params.leftMargin = configScreen.width / 48;
					row.addView(nameChannel, params);

					StateView fav = new StateView(context, null,
							channel.isbFavourite(),
							R.drawable.favorite_on, R.drawable.favorite_off);
					// The toggle is 5/7 of the row height. For example, a row of 70 px gives a 50
					// px square.
					params = new RelativeLayout.LayoutParams(
							configScreen.row_channel_height * 5 / 7,
							configScreen.row_channel_height * 5 / 7);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params.rightMargin = 10;
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					row.addView(fav, params);
				} else {
					// Reused row: the icon, text and favourite toggle are refreshed.
					View channelIcon = row.getChildAt(0);
					TextView symbolChannel = (TextView) row.getChildAt(1);
					TextView nameChannel = (TextView) row.getChildAt(2);
					int idChannelImg = resources.getIdentifier(
							channel.getChannelIconName(), "drawable",
							context.getPackageName());
					channelIcon.setBackgroundResource(idChannelImg);
					symbolChannel.setText(channel.getSymbol());
					nameChannel.setText(channel.getShortDescription());
					((StateView) row.getChildAt(3)).setState(channel.isbFavourite());
				}
				// Set on every bind, like the click listeners below, so a reused row's toggle
				// acts on the channel it now shows.
				((StateView) row.getChildAt(3)).setOnStateChangeListener(new IStateView() {

					@Override
					public void onStateChange(StateView stateView,
							boolean value) {
						if (value)
							addFavChannel(channel);
						else {
							removeFavChannel(channel);
						}

					}
				});
				OnClickListener channelClick = new OnClickListener() {

					@Override
					public void onClick(View v) {
						updateCurrentChannel(channel);
						if (Setting.automatiChooseOrigin) {
							dismissPopupMenu();
							prepareWithUrl(channel.getUrlHighPriority());
						} else
							showPopup(Constants.POPUP_CHOOSE_URL, channel);

					}
				};
				row.setOnClickListener(channelClick);
				row.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						// The quick-action menu is created on a long press and dropped when it
						// closes, so its item listener acts on the row that was pressed.
						if (quickAction == null) {
							quickAction = new QuickAction(MainActivity.this);
							quickAction
									.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
										@Override
										public void onItemClick(QuickAction source,
												int pos, int actionId) {
											// Action id 0 edits and id 1 deletes. Delete passes
											// the row's position to popup 12.
											if (actionId == 0)
												showPopup(Constants.POPUP_EDIT_USER_CHANNEL, channel);
											else if (actionId == 1)
												showPopup(Constants.POPUP_REMOVE_EXTERN_CHANNEL, position);
										}
									});
							quickAction
									.setOnDismissListener(new PopupWindow.OnDismissListener() {
										@Override
										public void onDismiss() {
											quickAction = null;
										}
									});
							ActionItem edit = new ActionItem(0, "Edit",
									resources.getDrawable(R.drawable.edit_icon));
							ActionItem delete = new ActionItem(1, "Delete",
									resources.getDrawable(R.drawable.remove_extern_channel));
							quickAction.addActionItem(edit);
							quickAction.addActionItem(delete);
						}
						quickAction.show(v);
						// Returning true consumes the long press, so the ordinary click does not
						// also fire.
						return true;
					}
				});

			}
				break;
			// Contact options list. Only the icon and label depend on position, so the order of
			// labels must be Facebook first, then email.
			case Constants.ADAPTER_LIST_FEED_BACK: {
				if (v == null) {

					int rowHeight = configScreen.row_more_height;
					row = new RelativeLayout(context);
					row.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.FILL_PARENT, rowHeight));
					v = row;
					row.setBackgroundResource(R.drawable.listview_item_click);
					int id = 0;
					String content = (String) contents.get(position);
					switch (position) {
					case 0: {
						id = R.drawable.facebook;
						break;
					}
					case 1: {
						id = R.drawable.mail_share_to;
						break;
					}
					}

					ImageView image = new ImageView(context);
					image.setImageResource(id);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							(int) (configScreen.width / 11.2f),
							(int) (configScreen.width / 11.2f));
					params.leftMargin = configScreen.width / 48;
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					row.addView(image, params);

					TextView name = new TextView(context);
					name.setText(content);
					name.setTextColor(Constants.COLOR_BLACK_1);
					name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							configScreen.text_symbol_channel_row);
					Typeface typeFace = Typeface.create(Typeface.DEFAULT,
							Typeface.BOLD);
					name.setTypeface(typeFace);
					name.setGravity(Gravity.CENTER_VERTICAL);

					params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, rowHeight);
					// The label starts after the icon area. At width 480 that is (int)(480 / 5.3)
					// = 90 px.
					params.leftMargin = (int) (configScreen.width / 5.3f);
					row.addView(name, params);
				}

				OnClickListener optionClick = new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (position == 0)
							showFacebookPage();
						else if (position == 1) {
							Utils.sendEmail(new String[] { "support@tvapp.example" },
									getString(R.string.feedback), "",
									MainActivity.this);
						}
					}
				};
				row.setOnClickListener(optionClick);
			}
				break;
			// Rate options list. Position 0 goes to Facebook and 1 opens the market.
			case Constants.ADAPTER_LIST_OPTION: {
				if (v == null) {

					int rowHeight = configScreen.row_more_height;
					row = new RelativeLayout(context);
					row.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.FILL_PARENT, rowHeight));
					v = row;
					row.setBackgroundResource(R.drawable.listview_item_click);
					int id = 0;
					String content = (String) contents.get(position);
					switch (position) {
					case 0: {
						id = R.drawable.facebook;
						break;
					}
					case 1: {
						id = R.drawable.google_play;
						break;
					}
					}

					ImageView image = new ImageView(context);
					image.setBackgroundResource(id);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							(int) (configScreen.width / 11.2f),
							(int) (configScreen.width / 11.2f));
					params.leftMargin = configScreen.width / 48;
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					row.addView(image, params);

					TextView name = new TextView(context);
					name.setText(content);
					name.setTextColor(Constants.COLOR_BLACK_1);
					name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							configScreen.text_symbol_channel_row);
					Typeface typeFace = Typeface.create(Typeface.DEFAULT,
							Typeface.BOLD);
					name.setTypeface(typeFace);
					name.setGravity(Gravity.CENTER_VERTICAL);
					params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.FILL_PARENT, rowHeight);
					// At width 480 the left margin is (int)(480 / 9.6) + 480 / 16 = 50 + 30 = 80
					// px.
					params.leftMargin = (int) (configScreen.width / 9.6)
							+ (configScreen.width / 16);
					row.addView(name, params);
				}

				OnClickListener optionClick = new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (position == 0)
							showFacebookPage();
						else if (position == 1)
							showMarket();
					}
				};
				row.setOnClickListener(optionClick);
			}
				break;

			// Category row. On a recycled row only the title in child 1 is updated, because the
			// icon is the same for every category.
			case Constants.ADAPTER_LIST_CATEGORY: {
				final Category content = (Category) contents.get(position);
				if (v == null) {
					int rowHeight = configScreen.row_more_height;
					row = new RelativeLayout(context);
					v = row;
					row.setBackgroundResource(R.drawable.listview_item_click);
					row.setLayoutParams(new AbsListView.LayoutParams(
							configScreen.width, rowHeight));
					int id = R.drawable.category_icon;

					View image = new View(context);
					image.setBackgroundResource(id);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							(int) (configScreen.width / 9.6f),
							(int) (configScreen.width / 9.6f));
					params.leftMargin = configScreen.width / 48;
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					row.addView(image, params);

					TextView name = new TextView(context);
					name.setText(content.getName());
					name.setTextColor(Constants.COLOR_BLACK_1);
					name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							configScreen.text_more_row);
					Typeface typeFace = Typeface.create(Typeface.DEFAULT,
							Typeface.BOLD);
					name.setTypeface(typeFace);
					name.setGravity(Gravity.CENTER_VERTICAL);
					params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, rowHeight);
					params.leftMargin = (int) (configScreen.width / 9.6f)
							+ (configScreen.width / 24);
					row.addView(name, params);

					View image1 = new View(context);
					image1.setBackgroundResource(R.drawable.accessory_btn);
					params = new RelativeLayout.LayoutParams(
							configScreen.width / 16, configScreen.width / 16);
					params.rightMargin = configScreen.width / 48;
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					row.addView(image1, params);
				} else {
					TextView name = (TextView) row.getChildAt(1);
					name.setText(content.getName());
				}
				OnClickListener optionClick = new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opening a category pushes its channel list into categoryView. A back
						// button is added to layoutMenu and kept in backBtn so that it can be
						// removed again.
						if (categoryView != null) {
							categoryView.showChannelOfCategory(position);
							nameChannelTitle.setText(content.getName());
							if (homeBtn != null)
								homeBtn.setVisibility(View.GONE);
							backBtn = new ImageView(MainActivity.this);
							StateListDrawable state = Utils.createStateList(
									resources, R.drawable.back_add_channel,
									R.drawable.back_add_channel_press);
							backBtn.setImageDrawable(state);
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									configScreen.width / 6,
									configScreen.popup_title_height);
							layoutMenu.addView(backBtn, params);
							backBtn.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									nameChannelTitle
											.setText(getString(R.string.category));
									if (homeBtn != null)
										homeBtn.setVisibility(View.VISIBLE);
									// Going back undoes the steps in reverse: restore the title
									// and home button, remove the added button, slide back, then
									// drop child 1, which holds the category's channel page.
									layoutMenu.removeView(backBtn);
									categoryView.setInAnimation(
											MainActivity.this, R.anim.push_left_in);
									categoryView.setOutAnimation(
											MainActivity.this, R.anim.push_right_out);
									categoryView.showPrevious();
									categoryView.removeViewAt(1);
									// Clearing the field marks that no category page is open.
									backBtn = null;
								}
							});

						}
					}
				};
				row.setOnClickListener(optionClick);
			}
				break;
			// Payment option row. The option is identified by comparing the label with the
			// localized strings, so a label that matches none of them is treated as option 0.
			case Constants.ADAPTER_LIST_BUY_PRODUCT: {

				int idItem = 0;
				String content = (String) contents.get(position);
				// idItem is worked out on every bind, even for a recycled row, so the click
				// listener below always matches the current label. The icon is set only on the
				// first bind.
				if (content.equals(getString(R.string.use_ngan_luong))) {
					idItem = 0;
				} else if (content.equals(getString(R.string.use_card))) {
					idItem = 1;
				} else if (content.equals(getString(R.string.use_paypal))) {
					idItem = 2;
				} else if (content.equals(getString(R.string.use_redeem_code))) {
					idItem = 3;
				}
				if (v == null) {
					int rowHeight = configScreen.row_more_height;
					row = new RelativeLayout(context);
					row.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.FILL_PARENT, rowHeight));
					v = row;
					row.setBackgroundResource(R.drawable.listview_item_click);
					int id = 0;
					switch (idItem) {
					case 0: {
						id = R.drawable.nganluonglogo;
						break;
					}
					case 1: {
						id = R.drawable.card_mobile;
						break;
					}
					case 2: {
						id = R.drawable.paypal_icon;
						break;
					}
					case 3: {
						id = R.drawable.present_icon;
						break;
					}
					}

					ImageView image = new ImageView(context);
					image.setImageResource(id);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							(int) (configScreen.width / 11.2f),
							(int) (configScreen.width / 11.2f));
					params.leftMargin = configScreen.width / 48;
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					row.addView(image, params);

					ImageView image1 = new ImageView(context);
					image1.setBackgroundResource(R.drawable.accessory_btn);
					params = new RelativeLayout.LayoutParams(
							configScreen.width / 16, configScreen.width / 16);
					params.rightMargin = configScreen.width / 48;
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					row.addView(image1, params);

					TextView name = new TextView(context);
					name.setSingleLine();
					name.setEllipsize(TextUtils.TruncateAt.END);
					name.setText(content);
					name.setTextColor(-14471874);
					name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							configScreen.text_symbol_channel_row);
					Typeface typeFace = Typeface.create(Typeface.DEFAULT,
							Typeface.BOLD);
					name.setTypeface(typeFace);
					name.setGravity(Gravity.CENTER_VERTICAL);

					params = new RelativeLayout.LayoutParams(
							configScreen.width * (7) / 8, rowHeight);

					params.leftMargin = (int) (configScreen.width / 9.6f)
							+ (configScreen.width / 24);
					row.addView(name, params);
				}
				final int index = idItem;
				OnClickListener optionClick = new OnClickListener() {

					@Override
					public void onClick(View v) {
						final ViewFlipper flipper = (ViewFlipper) layoutMenu
								.getChildAt(0);
						if (index == 0) {
							// Option 0 opens dialog 1. Option 3 opens dialog 10 only when online
							// and a guid is known.
							displayDialog(1, null);
						} else if (index == 1) {
							// The required card value shown here comes from the remote price.
							Toast.makeText(
									MainActivity.this,
									"Bạn vui lòng thanh toán với thẻ cào có mệnh giá "
											+ RemoteConfig.price + "đ",
									Toast.LENGTH_LONG).show();
							RelativeLayout cardLayout = new RelativeLayout(
									context);
							if (configScreen.screen == Constants.SCREEN_320X480)
								cardLayout
										.setBackgroundResource(R.drawable.background_list_channel_320x480);
							else if (configScreen.screen == Constants.SCREEN_480X800
									|| configScreen.screen == Constants.SCREEN_540X960) {
								cardLayout
										.setBackgroundResource(R.drawable.background_list_channel);
							} else if (configScreen.screen == Constants.SCREEN_720X1280)
								cardLayout
										.setBackgroundResource(R.drawable.background_list_channel_720x1280);
							else if (configScreen.screen == Constants.SCREEN_240X320) {
								layoutMenu
										.setBackgroundResource(R.drawable.background_list_channel_240x320);
							} else if (configScreen.screen == Constants.SCREEN_600X1024) {
								layoutMenu
										.setBackgroundResource(R.drawable.background_list_channel_600x1024);
							}

							cardLayout.setLayoutParams(new RelativeLayout.LayoutParams(
									configScreen.width,
									configScreen.height));
							TextView name = new TextView(context);
							name.setBackgroundColor(Color.TRANSPARENT);
							name.setText(getString(R.string.use_card));
							name.setGravity(Gravity.CENTER);
							name.setTextColor(Color.WHITE);
							Typeface typeFace = Typeface.create(
									Typeface.DEFAULT, Typeface.BOLD);
							name.setTypeface(typeFace);
							name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
									configScreen.text_title_popup_menu);
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
									configScreen.width,
									configScreen.popup_title_height);
							params.addRule(RelativeLayout.CENTER_HORIZONTAL);
							cardLayout.addView(name, params);
							PaymentCardView paymentCard = new PaymentCardView(
									context, resources, MainActivity.this,
									configScreen.width,
									configScreen.height
											- configScreen.popup_title_height
											- configScreen.popup_bottom_height);
							params = new RelativeLayout.LayoutParams(
									configScreen.width,
									configScreen.height
											- configScreen.popup_title_height
											- configScreen.popup_bottom_height);
							params.topMargin = configScreen.popup_title_height;
							cardLayout.addView(paymentCard, params);

							ImageView back = new ImageView(MainActivity.this);
							StateListDrawable state = Utils.createStateList(
									resources, R.drawable.back_add_channel,
									R.drawable.back_add_channel_press);
							back.setImageDrawable(state);
							params = new RelativeLayout.LayoutParams(
									configScreen.width / 6,
									configScreen.popup_title_height);
							params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
							cardLayout.addView(back, params);
							back.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									flipper.setInAnimation(MainActivity.this,
											R.anim.push_left_in);
									flipper.setOutAnimation(MainActivity.this,
											R.anim.push_right_out);
									// The card page is pushed on top of the buy page, so it sits
									// at index 2. Back removes index 2 and leaves the buy page at
									// index 1.
									flipper.showPrevious();
									flipper.removeViewAt(2);
								}
							});

							flipper.addView(cardLayout);
							flipper.setInAnimation(MainActivity.this,
									R.anim.push_right_in);
							flipper.setOutAnimation(MainActivity.this,
									R.anim.push_left_out);
							flipper.showNext();

						} else if (index == 2) {
							if (Utils.checkInternetConnection(MainActivity.this)) {
								if (Global.guid != null) {
									Utils.showToast(MainActivity.this,
											getString(R.string.notify_use_paypal));
									// type_id tells the server which device identifier was sent: 0
									// by default, 1 when the device has no IMEI, and 2 when the
									// identifier is the literal text "null". The check for 2 runs
									// last, so 2 wins over 1.
									int type_id = 0;
									if (!Utils.hasImei(MainActivity.this))
										type_id = 1;
									if (Global.Imei_AndroidID.equals("null"))
										type_id = 2;
									// The custom field is pipe-separated in a fixed order:
									// package, device id, guid, type id, version name. The
									// receiving side parses it by position.
									String custom = Constants.PACKAGE_NAME + "|"
											+ Global.Imei_AndroidID + "|"
											+ Global.guid + "|" + type_id + "|"
											+ Constants.VERSION_NAME;
									String url = Constants.PATH_PAYPAL_BUY_BTN
											+ "?custom=" + custom;
									Log.i(url);
									Intent i = new Intent(Intent.ACTION_VIEW,
											Uri.parse(url));
									// Opening the URL needs an app that can handle ACTION_VIEW. If
									// none is available, the exception is caught and a toast is
									// shown.
									try {
										startActivity(i);
									} catch (Exception e) {
										Toast.makeText(MainActivity.this,
												"Do not find the program",
												Toast.LENGTH_LONG).show();
									}
								} else
									Toast.makeText(MainActivity.this,
											getString(R.string.error_guid),
											Toast.LENGTH_LONG).show();
							} else
								Toast.makeText(
										MainActivity.this,
										getString(R.string.check_internet_connection),
										Toast.LENGTH_LONG).show();

						} else if (index == 3) {
							if (Utils.checkInternetConnection(MainActivity.this)) {
								if (Global.guid != null) {
									displayDialog(10, null);
								} else
									Toast.makeText(MainActivity.this,
											getString(R.string.error_guid),
											Toast.LENGTH_LONG).show();
							} else
								Toast.makeText(
										MainActivity.this,
										getString(R.string.check_internet_connection),
										Toast.LENGTH_LONG).show();
						}
					}
				};
				row.setOnClickListener(optionClick);
			}
				break;
			// Share options list. Position 0 shares to Facebook and 1 sends an email with a store
			// link.
			case Constants.ADAPTER_LIST_SHARE_TO: {
				if (v == null) {

					int rowHeight = configScreen.row_more_height;
					row = new RelativeLayout(context);
					row.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.FILL_PARENT, rowHeight));
					v = row;
					row.setBackgroundResource(R.drawable.listview_item_click);
					int id = 0;
					String content = (String) contents.get(position);
					switch (position) {
					case 0: {
						id = R.drawable.facebook;
						break;
					}
					case 1: {
						id = R.drawable.mail_share_to;
						break;
					}
					}

					ImageView image = new ImageView(context);
					image.setImageResource(id);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							(int) (configScreen.width / 11.2f),
							(int) (configScreen.width / 11.2f));
					params.leftMargin = configScreen.width / 48;
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					row.addView(image, params);

					TextView name = new TextView(context);
					name.setText(content);
					name.setTextColor(Constants.COLOR_BLACK_1);
					name.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							configScreen.text_symbol_channel_row);
					Typeface typeFace = Typeface.create(Typeface.DEFAULT,
							Typeface.BOLD);
					name.setTypeface(typeFace);
					name.setGravity(Gravity.CENTER_VERTICAL);
					params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, rowHeight);
					params.leftMargin = (int) (configScreen.width / 5.3f);
					row.addView(name, params);
				}

				OnClickListener optionClick = new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (position == 0)
							shareAppToFacebook();
						else if (position == 1) {
							// The store link depends on version_device: 0 uses the Google market
							// link and 1 uses the Amazon one. Any other value sends nothing.
							if (Global.version_device == Constants.DEVICE_GOOGLE) {
								Utils.sendEmail(new String[] {},
										Constants.APPLICATION_NAME,
										Constants.TEXT_SHARE_APP
												+ Constants.MARKET_GOOGLE_HTTP,
										MainActivity.this);
							} else if (Global.version_device == Constants.DEVICE_AMAZON) {
								Log.i("amazon");
								Utils.sendEmail(new String[] {},
										Constants.APPLICATION_NAME,
										Constants.TEXT_SHARE_APP
												+ Constants.MARKET_AMAZON,
										MainActivity.this);
							}
						}
					}
				};
				row.setOnClickListener(optionClick);
			}
				break;
			// Channel row with a view count and a favourite toggle. This case returns the row
			// directly, and it always sets a fresh click listener.
			case Constants.ADAPTER_LIST_HOT_CHANNEL: {
				final Channel channel = (Channel) contents.get(position);
				if (v == null) {
					row = new RelativeLayout(context);
					row.setBackgroundResource(R.drawable.listview_item_click);
					String iconName = channel.getChannelIconName();
					String pathIconChannel = null;
					if (iconName != null)
						pathIconChannel = Constants.PATH_CHANNEL_ICON_LOCAL
								+ iconName + ".png";
					ChannelIcon channelIcon = new ChannelIcon(
							MainActivity.this, channel.getSymbol(),
							pathIconChannel, 8);
					channelIcon.setId(1000);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							configScreen.row_channel_height * 5 / 7,
							configScreen.row_channel_height * 5 / 7);
					// The icon is 5/7 of the row height and its margin is 1/7. For example, a row
					// of 70 px gives a 50 px icon with a 10 px margin.
					params.leftMargin = configScreen.row_channel_height / 7;
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					row.addView(channelIcon, params);

					TextView symbolChannel = new TextView(context);
					symbolChannel.setText(channel.getSymbol());
					symbolChannel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							configScreen.text_symbol_channel_row);
					symbolChannel.setBackgroundColor(Color.TRANSPARENT);
					symbolChannel.setTextColor(Color.BLACK);
					symbolChannel.setId(1001);
					symbolChannel.setGravity(Gravity.CENTER_VERTICAL);
					Typeface typeFace = Typeface.create(Typeface.DEFAULT,
							Typeface.BOLD);
					symbolChannel.setTypeface(typeFace);
					params = new RelativeLayout.LayoutParams(configScreen.width
							* 5 / 7, configScreen.row_channel_height / 2);
					params.leftMargin = configScreen.width / 48;
					params.addRule(RelativeLayout.RIGHT_OF,
							channelIcon.getId());
					row.addView(symbolChannel, params);

					TextView nameChannel = new TextView(context);
					nameChannel.setEllipsize(TextUtils.TruncateAt.END);
					nameChannel.setSingleLine();
					// The second line shows the watcher count followed by the localized word for
					// views, for example "120 views".
					String name = String.valueOf(channel.getWatcher_counter());
					nameChannel.setText(name + " "
							+ context.getString(R.string.views));
					nameChannel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							configScreen.text_name_channel_row);
					nameChannel.setBackgroundColor(Color.TRANSPARENT);
					nameChannel.setTextColor(Color.GRAY);
					nameChannel.setId(1002);
					nameChannel.setGravity(Gravity.CENTER_VERTICAL);
					params = new RelativeLayout.LayoutParams(configScreen.width
							* 5 / 7, configScreen.row_channel_height / 2);
					params.addRule(RelativeLayout.RIGHT_OF,
							channelIcon.getId());
					params.addRule(RelativeLayout.BELOW, symbolChannel.getId());
					params.leftMargin = configScreen.width / 48;
					row.addView(nameChannel, params);

					StateView fav = new StateView(context, null,
							channel.isbFavourite(),
							R.drawable.favorite_on, R.drawable.favorite_off);
					fav.setOnStateChangeListener(new IStateView() {

						@Override
						public void onStateChange(StateView stateView,
								boolean value) {
							// the row may have been recycled, so look the
							// channel up by the id stored on the view
							int id = stateView.getIdChannel();
							Channel ch = null;
							// This is a linear search over listChannel by id. If no channel
							// matches, ch stays null and is passed on as null.
							Iterator<Channel> i = listChannel.iterator();
							while (i.hasNext()) {
								Channel candidate = i.next();
								if (id == candidate.getId()) {
									ch = candidate;
									break;
								}
							}
							if (value)
								addFavChannel(ch);
							else {
								removeFavChannel(ch);
							}
							// Calling this with the current channel refreshes whatever shows the
							// favourite state of the playing channel.
							updateCurrentChannel(currentChannel);
						}
					});
					// The channel id is stored on the toggle so that its listener, which is
					// created only once per row, acts on the channel currently shown in that row.
					fav.setIdChannel(channel.getId());
					params = new RelativeLayout.LayoutParams(
							configScreen.row_channel_height * 5 / 7,
							configScreen.row_channel_height * 5 / 7);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					params.rightMargin = configScreen.width / 48;
					params.addRule(RelativeLayout.CENTER_VERTICAL);
					row.addView(fav, params);
				} else {
					View view = row.getChildAt(0);
					TextView symbolChannel = (TextView) row.getChildAt(1);
					TextView nameChannel = (TextView) row.getChildAt(2);
					StateView fav = (StateView) row.getChildAt(3);
					String iconName = channel.getChannelIconName();
					String pathIconChannel = null;
					if (iconName != null)
						pathIconChannel = Constants.PATH_CHANNEL_ICON_LOCAL
								+ iconName + ".png";
					((ChannelIcon) view).setContent(pathIconChannel,
							channel.getSymbol());
					symbolChannel.setText(channel.getSymbol());
					nameChannel.setText(String.valueOf(channel.getWatcher_counter())
							+ " " + context.getString(R.string.views));
					// A reused row must reset the toggle state and id. Otherwise it would show and
					// change the favourite of the channel previously bound to it.
					fav.setState(channel.isbFavourite());
					fav.setIdChannel(channel.getId());
				}
				OnClickListener channelClick = new OnClickListener() {

					@Override
					public void onClick(View v) {
						updateCurrentChannel(channel);
						// Clearing focus from a visible search box before playing moves input away
						// from the search field.
						if (searchEdit != null
								&& searchEdit.getVisibility() == View.VISIBLE)
							searchEdit.clearFocus();
						if (Setting.automatiChooseOrigin) {
							dismissPopupMenu();
							prepareWithUrl(channel.getUrlHighPriority());
						} else
							showPopup(Constants.POPUP_CHOOSE_URL, channel);

					}
				};
				row.setOnClickListener(channelClick);
				return row;
			}
			}
			// Types that build nothing, or reuse a row without rebinding, return the view as
			// given.
			return v;
		}

		@Override
		public void onStateChange(StateView stateView, boolean value) {
			// The StateView's channel id is used here as an index into contents, so this only
			// holds while ids equal list positions.
			if(value){
				((Channel)contents.get(stateView.getIdChannel())).setbFavourite(true);
			}else{
				((Channel)contents.get(stateView.getIdChannel())).setbFavourite(false);
			}
			updateCurrentChannel(currentChannel);
		}
		
	}
	
	@Override
	public void updateInterfaceForEngine(PlayEngine engine) {
		
		if (Setting.noTurnOffScreen) {
			if (engine.stateEngine == Constants.ENGINE_PLAYING) {
				if (screenView != null)
					screenView.setKeepScreenOn(true);
			} else {
				if (screenView != null)
					screenView.setKeepScreenOn(false);
			}
		}
		
		// Any state other than 2 cancels the pending buy prompt, so it only fires after two
		// uninterrupted minutes of play.
		if (engine.stateEngine != Constants.ENGINE_PLAYING) {
			if (runShowBuyProduct != null)
				handler.removeCallbacks(runShowBuyProduct);
		}
		
		switch (engine.stateEngine) {
		case Constants.ENGINE_IDLE:
			
			if (zoomScreenLand != null)
				zoomScreenLand.setState(0);
			
			hideAds();
			handler.removeCallbacks(runShowAds);
			
			showBuffering(false, null);
			
			engine.removeStopTimer();
			engine.disConnectTimer();
			
			if (screenView != null)
				screenView.setVisibility(View.GONE);
			
			// The track is paused and flushed before stop so queued samples are dropped rather
			// than played out, then released; nulling it makes updateAudioWithData ignore later
			// frames.
			if (audioPlayer != null) {
				audioPlayer.pause();
				audioPlayer.flush();
				audioPlayer.stop();
				audioPlayer.release();
				audioPlayer = null;
			} 
			
			// Only a clean stop (lastError 0) with a queued channel chains straight into the next
			// stream; any error, or no queued channel, falls through to the idle UI instead.
			if (engine.lastError == Constants.ERROR_NONE && Global.bNextChannel) {
				Global.bNextChannel = false;
				playWithStream(Global.sNextChannel);
				// Cleared after starting so the same queued stream is not played again on the next
				// stop.
				Global.sNextChannel = null;
			} else {
				
				showEngineStatusBar(false, null);
				
				if (configScreen.orientation == Constants.ORIENTATION_PORT) {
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
			case Constants.ERROR_NONE:
				break;
			case Constants.ERROR_CONNECTIONTIMEOUT:
			case Constants.ERROR_NETWORK:
				// currentChannel is dereferenced here, so an error stop must not happen with no
				// current channel.
				if (Utils.checkInternetConnection(MainActivity.this) 
						&& !currentChannel.isbExternChannel()) {
					// A popup is only shown when none is open, so repeated errors do not stack
					// popups.
					if (popupInfo == null)
						showPopup(Constants.POPUP_REPORT_ERROR, getString(R.string.notify_for_us));
				} else {
					if (popupInfo == null)
						showPopup(Constants.POPUP_ERROR, engine.errString);
				}
				break;
			case Constants.ERROR_EOF:
				break;
			case Constants.ERROR_WIFIREQUIRED:
				Log.i("wifi required");
				break;
			default:
				if (popupInfo == null)
					showPopup(Constants.POPUP_ERROR, engine.errString);
				break;
			}
			break;
		case Constants.ENGINE_CONNECTING:
			
			showAds(false);
			showBuffering(false, null);
			
			if (configScreen.orientation == Constants.ORIENTATION_PORT) {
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
		case Constants.ENGINE_PLAYING:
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
			if (currentChannel.getTypeChannel() != Constants.CHANNEL_RADIO) {
				if (configScreen.orientation == Constants.ORIENTATION_PORT) {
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
		case Constants.ENGINE_STOPPING:
			Log.i("finish stop engine");
			showBuffering(false, null);
			engine.disConnectTimer();
			
			// When a channel switch is pending, the stopping bar is suppressed because playback
			// resumes right away.
			if (!Global.bNextChannel) {
				Log.i("on show stop bar");
				showEngineStatusBar(true, getString(R.string.stopping));
			}
			
			if (configScreen.orientation == Constants.ORIENTATION_PORT) {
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
					if (engine.stateEngine == Constants.ENGINE_PLAYING) 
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
	public void onStateChange(StateView view, boolean value) {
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
		} else if (view.getStateType() == Constants.STATE_ADD_REMOVE_FAV_CHANNEL_LAN) {
			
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
			if (view.getStateType() == Constants.STATE_CHOOSE_ORIGIN) {
				Setting.automatiChooseOrigin = value;
			}
		}
	}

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

	class CategoryView extends ViewFlipper{

		ArrayList<Category> listCategory = null;
		RelativeLayout categoryView = null;
		RelativeLayout channelView = null;
		ListView listCategoryView = null;
		ListView listChannelView = null;
		Adapter adapterCategory = null;
		Context context = null;
		Resources resources = null;

		public CategoryView(Context context) {
			super(context);
		}
		public CategoryView(Context context, Resources resource,
				ArrayList<Category> listCategory) {
			super(context);
			this.listCategory = listCategory;
			this.context = context;
			this.resources = resource;
		}


		public void showCategoryView() {
			// The category list is built once; later calls keep the existing view.
			if (listCategoryView == null) {
				listCategoryView = new ListView(context);
				listCategoryView.setBackgroundColor(Color.TRANSPARENT);
				listCategoryView.setDivider(resources.getDrawable(R.drawable.seperator_list));
				listCategoryView.setDividerHeight(2);
				listCategoryView.setCacheColorHint(Color.TRANSPARENT);


				adapterCategory = new Adapter(context, Constants.ADAPTER_LIST_CATEGORY, listCategory);
				listCategoryView.setAdapter(adapterCategory);
				adapterCategory.notifyDataSetChanged();

				setBackgroundResource(R.drawable.background_list);
				// The list height leaves room for the popup title and tab bar.
				addView(listCategoryView,
						new FrameLayout.LayoutParams(
								configScreen.width,
								configScreen.height - configScreen.popup_title_height - configScreen.popup_tab_bar_height));
			}
		}
		/**
		 * A new channel list is pushed onto the flipper on every call and shown with a slide from
		 * the right.
		 */
		public void showChannelOfCategory(int indexCategory) {
			ChannelsView channelView = new ChannelsView(context, resources, listCategory.get(indexCategory).getListChannels(), 
					configScreen.width, 
					configScreen.height - configScreen.popup_title_height - configScreen.popup_tab_bar_height);

			channelView.showView();
			addView(channelView);
			setInAnimation(MainActivity.this, R.anim.push_right_in);
			setOutAnimation(MainActivity.this, R.anim.push_left_out);
			showNext();
		}
	}


	class ChannelAdapter extends ArrayAdapter<Channel> implements IStateView{

		public Context context = null;
		public ArrayList<Channel> content = null;
		public Resources resources = null;
		public ChannelAdapter(Context context, int textViewResourceId, ArrayList<Channel> objects,Resources resources) {
			super(context, textViewResourceId, objects);
			this.context = context;

			// A null list is replaced by an empty one, so getCount and getItem never see null.
			if(objects != null){
				content = objects;
			}else{
				content = new ArrayList<Channel>();
			}

			this.resources = resources;
		}

		/**
		 * A null argument is ignored and the current contents are kept.
		 */
		public void setContents(ArrayList<Channel> content){
			if(content != null){
				this.content = content;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return this.content.size();
		}

		@Override
		public Channel getItem(int position) {
			return this.content.get(position);
		}

		@Override
		public int getPosition(Channel item) {
			return content.indexOf(item);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// convertView is cast to RelativeLayout because every row this adapter builds is one;
			// a recycled row is then refilled rather than rebuilt.
			RelativeLayout row = (RelativeLayout)convertView;
			final Channel channel = content.get(position);

			if(row == null){

				row = new RelativeLayout(context);

				row.setBackgroundResource(R.drawable.listview_item_click);

				String iconName = channel.getChannelIconName();
				String pathIconChannel = null;
				if(iconName!= null){
					pathIconChannel = new StringBuilder(Constants.PATH_CHANNEL_ICON_LOCAL).append(iconName).append(".png").toString();
				}
				ChannelIcon channelIcon = new ChannelIcon(MainActivity.this, channel.getSymbol(), pathIconChannel, 8);

				channelIcon.setId(1000);
				// The icon is a square of five sevenths of the row height with a one-seventh left
				// margin, so with a 70 px row it is 50 by 50 with a 10 px margin.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(configScreen.row_channel_height * 5/7, configScreen.row_channel_height * 5/7);
				lp.leftMargin = configScreen.row_channel_height/7;
				lp.addRule(RelativeLayout.CENTER_VERTICAL);
				row.addView(channelIcon,lp);

				TextView symbolChannel = new TextView(context);
				symbolChannel.setText(channel.getSymbol());
				symbolChannel.setTextSize(TypedValue.COMPLEX_UNIT_PX,configScreen.text_symbol_channel_row);
				symbolChannel.setBackgroundColor(Color.TRANSPARENT);
				symbolChannel.setTextColor(Color.BLACK);
				symbolChannel.setId(1001);
				symbolChannel.setGravity(Gravity.CENTER_VERTICAL);
				Typeface face = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
				symbolChannel.setTypeface(face);
				// Symbol and name each take half the row height and sit right of the icon, the
				// name below the symbol, so the two lines fill the row.
				lp = new RelativeLayout.LayoutParams(configScreen.width * 5/7, configScreen.row_channel_height/2);
				lp.leftMargin = configScreen.width/48;
				lp.addRule(RelativeLayout.RIGHT_OF, channelIcon.getId());
				row.addView(symbolChannel,lp);

				TextView nameChannel = new TextView(context);
				nameChannel.setEllipsize(TextUtils.TruncateAt.END);
				nameChannel.setSingleLine();
				String name = channel.getShortDescription();
				nameChannel.setText(name);
				nameChannel.setTextSize(TypedValue.COMPLEX_UNIT_PX,configScreen.text_name_channel_row);
				nameChannel.setBackgroundColor(Color.TRANSPARENT);
				nameChannel.setTextColor(Color.GRAY);
				nameChannel.setId(1002);
				nameChannel.setGravity(Gravity.CENTER_VERTICAL);
				lp = new RelativeLayout.LayoutParams(configScreen.width * 5/7, configScreen.row_channel_height/2);
				lp.addRule(RelativeLayout.RIGHT_OF, channelIcon.getId());
				lp.addRule(RelativeLayout.BELOW, symbolChannel.getId());
				lp.leftMargin = configScreen.width/48;
				row.addView(nameChannel,lp);



				// The favourite toggle reports back through this adapter's
				// onStateChange, keyed by the channel id stored on it.
				StateView fav = new StateView(context, this, channel.isbFavourite(), R.drawable.favorite_on, R.drawable.favorite_off);
				fav.setIdChannel(channel.getId());
				lp = new RelativeLayout.LayoutParams(configScreen.row_channel_height * 5/7, configScreen.row_channel_height * 5/7);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp.rightMargin = configScreen.width/48;
				lp.addRule(RelativeLayout.CENTER_VERTICAL);
				row.addView(fav,lp);				


			}else{
				// Children are read back by index in the order they were added on creation: icon
				// 0, symbol 1, name 2, favourite 3. Adding or reordering a child in the creation
				// branch breaks these casts.
				ChannelIcon iconChannel = (ChannelIcon)row.getChildAt(0);
				TextView symbolChannel = (TextView)row.getChildAt(1);
				TextView nameChannel = (TextView)row.getChildAt(2);
				StateView fav = (StateView)row.getChildAt(3);

				String iconName = channel.getChannelIconName();
				String pathIconChannel = null;
				if(iconName!= null){
					pathIconChannel = new StringBuilder(Constants.PATH_CHANNEL_ICON_LOCAL).append(iconName).append(".png").toString();
				}
				iconChannel.setContent(pathIconChannel, channel.getSymbol());
				symbolChannel.setText(channel.getSymbol());
				nameChannel.setText(channel.getShortDescription());
				fav.setState(channel.isbFavourite());
				// The channel id is set again on reuse so the toggle of a recycled row acts on the
				// channel now shown, not the one it was built for.
				fav.setIdChannel(channel.getId());
			}

			// A new listener is attached on every call, so a recycled row always opens the channel
			// at its current position.
			View.OnClickListener channelClick = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					updateCurrentChannel(channel);
					// Focus is taken off the search field only while it is visible, so a click on
					// a result leaves the search box.
					if(searchEdit != null){
						if(searchEdit.getVisibility() == View.VISIBLE){
							searchEdit.clearFocus();
						}
					}
					// With automatic origin choice the menu closes and the high priority url plays
					// at once; otherwise a popup lets the user pick.
					if(Setting.automatiChooseOrigin){
						dismissPopupMenu();
						prepareWithUrl(channel.getUrlHighPriority());
					}else{
						MainActivity.this.showPopup(Constants.POPUP_CHOOSE_URL, channel);
					}
				}
			};

			row.setOnClickListener(channelClick);
			return row;
		}

		@Override
		public void onStateChange(StateView stateView,
				boolean value) {
			// The channel is looked up by id in the full channel list, not by list position; if no
			// id matches, ch stays null and is passed on as null.
			int id = stateView.getIdChannel();
			Channel ch = null;
			for(Channel channel : listChannel){
				if( id == channel.getId()){
					ch = channel;
					break;
				}
			}
			if(value){
				addFavChannel(ch);
			}else{
				removeFavChannel(ch);
			}
			// The current channel is refreshed after every toggle so its favourite mark matches
			// the list.
			updateCurrentChannel(currentChannel);
		}
	}

	/**
	 * Popup panel with a title bar on top, a content area in the middle and a scrollable tab bar
	 * at the bottom. Building it overwrites the activity's shared fields homeBtn,
	 * nameChannelTitle, searchChannel and searchEdit, so the most recently built layout owns them.
	 */
	class ChannelLayout extends RelativeLayout {
		int width, height;
		Resources resources;
		Context context;
		int typeChannel;
		/**
		 * Index of the tab on show in this layout. It starts at 2, the full channel list, the same
		 * default as tabTelevisonShowing and tabRadioShowing.
		 */
		int tabShowing = Constants.TAB_ALL_CHANNEL;

		public ChannelLayout(Context context, Resources resources, int typeChannel) {
			super(context);
			this.context = context;
			this.resources = resources;
			this.typeChannel = typeChannel;

			// Type 1 takes the television tab and type 2 the radio tab; any other type keeps the
			// default tab 2.
			if(typeChannel == Constants.CHANNEL_TV){
				tabShowing = tabTelevisonShowing;
			}else if(typeChannel == Constants.CHANNEL_RADIO){
				tabShowing = tabRadioShowing;
			}
			init();
		}

		private void init() {

			// configScreen must be set before init runs. The background is picked by screen code,
			// and codes other than 0 to 5 leave the layout with no background.
			if (configScreen.screen == Constants.SCREEN_320X480) {
				this.setBackgroundResource(R.drawable.background_list_channel_320x480);
			} else if (configScreen.screen == Constants.SCREEN_480X800
					|| configScreen.screen == Constants.SCREEN_540X960) {
				this.setBackgroundResource(R.drawable.background_list_channel);
			} else if (configScreen.screen == Constants.SCREEN_720X1280) {
				this.setBackgroundResource(R.drawable.background_list_channel_720x1280);
			} else if (configScreen.screen == Constants.SCREEN_240X320) {
				this.setBackgroundResource(R.drawable.background_list_channel_240x320);
			} else if (configScreen.screen == Constants.SCREEN_600X1024) {
				this.setBackgroundResource(R.drawable.background_list_channel_600x1024);
			}

			homeBtn = new ImageView(context);
			StateListDrawable state = Utils.createStateList(resources,
					R.drawable.ic_title_home_default,
					R.drawable.ic_title_home_default_press);
			homeBtn.setImageDrawable(state);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					configScreen.width / 6, configScreen.popup_title_height);

			addView(homeBtn, lp);

			homeBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dismissPopupMenu();
				}
			});

			nameChannelTitle = new TextView(context);
			nameChannelTitle.setText(getString(R.string.all_channel));
			nameChannelTitle.setGravity(Gravity.CENTER);
			nameChannelTitle.setTextColor(Color.WHITE);
			Typeface face = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
			nameChannelTitle.setTypeface(face);
			nameChannelTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					configScreen.text_title_popup_menu);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					configScreen.width * 2 / 3,
					configScreen.popup_title_height);
			lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
			addView(nameChannelTitle, lp1);

			final ListView channelListView = new ListView(context);
			channelListView.setBackgroundColor(Color.TRANSPARENT);
			channelListView.setScrollContainer(false);
			channelListView.setCacheColorHint(Color.TRANSPARENT);
			channelListView.setDividerHeight(2);
			channelListView.setDivider(resources
					.getDrawable(R.drawable.seperator_list));

			// The adapter holds only the channels of typeChannel. The selection uses the same type
			// filter, so the index counts within that filtered list and not within listChannel.
			final ChannelAdapter channelAdapter = new ChannelAdapter(context, 0,
					ChannelManager.getChannelByType(listChannel, typeChannel),
					resources);
			channelListView.setAdapter(channelAdapter);
			channelAdapter.notifyDataSetChanged();
			channelListView.setSelection(ChannelManager.getIndexOfChannel(
					listChannel, currentChannel, typeChannel));
			// The content area fills what the title bar and tab bar leave. For example, a height
			// of 800 with a title of 80 and a tab bar of 100 gives 620, offset 80 from the top.
			// Every tab view below uses the same size and margin so they all stack in one place.
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
					configScreen.width, configScreen.height
							- configScreen.popup_title_height
							- configScreen.popup_tab_bar_height);
			lp2.topMargin = configScreen.popup_title_height;
			addView(channelListView, lp2);

			final ImageView search = new ImageView(context);

			final Animation in = AnimationUtils.loadAnimation(MainActivity.this,
					R.anim.push_right_in);
			state = Utils.createStateList(resources, R.drawable.search_channel,
					R.drawable.search_channel_press);
			search.setImageDrawable(state);
			RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
					configScreen.width / 6, configScreen.popup_title_height);
			lp3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			addView(search, lp3);

			// Any search bar left from an earlier build is emptied and dropped. A new one is made
			// so its listeners point at this layout's channelListView and channelAdapter.
			if (searchChannel != null) {
				searchChannel.removeAllViews();
				searchChannel = null;
			}
			if (searchChannel == null) {
				searchChannel = new RelativeLayout(MainActivity.this);
				searchChannel
						.setBackgroundResource(R.drawable.background_search);
				searchEdit = new EditText(MainActivity.this);
				searchEdit.setGravity(Gravity.BOTTOM);
				searchEdit.setBackgroundColor(Color.TRANSPARENT);
				searchEdit.setSingleLine();
				searchEdit.setHint(getString(R.string.search_hint));
				searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						configScreen.text_search_edit);
				searchEdit.setTextColor(Color.WHITE);
				searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
				searchEdit.setFocusable(true);
				searchEdit
						.setOnFocusChangeListener(new View.OnFocusChangeListener() {

							@Override
							public void onFocusChange(View view, boolean hasFocus) {
								Log.i("on focus edit text " + hasFocus);
								// Focusing the search box hides every tab view and shows the plain
								// list, because search results are written into channelListView's
								// adapter.
								if (hasFocus) {
									imm.showSoftInput(searchEdit,
											InputMethodManager.SHOW_FORCED);
									if (categoryView != null) {
										categoryView.setVisibility(View.GONE);
									}
									if (newChannelView != null) {
										newChannelView.setVisibility(View.GONE);
									}
									if (favChannelView != null) {
										favChannelView.setVisibility(View.GONE);
									}
									if (hotChannelView != null) {
										hotChannelView.setVisibility(View.GONE);
									}
									channelListView.setVisibility(View.VISIBLE);

								} else {
									imm.hideSoftInputFromWindow(
											searchEdit.getWindowToken(), 0);
								}
							}
						});
				searchEdit.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						String key = s.toString();
						// Each keystroke runs a new search for this channel type and replaces the
						// adapter's contents. The full list only comes back through the back
						// button.
						ArrayList<Channel> result = doMySearch(key,
								typeChannel);
						channelAdapter.setContents(result);
						channelAdapter.notifyDataSetChanged();
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
				// The edit box takes the right 7/8 of the width after a 1/8 left margin. For
				// example, a width of 480 gives a 420-pixel box starting at 60.
				RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
						configScreen.width * 7 / 8,
						configScreen.popup_title_height);
				lp4.leftMargin = configScreen.width / 8;
				searchChannel.addView(searchEdit, lp4);

				ImageView back = new ImageView(MainActivity.this);
				state = Utils.createStateList(resources,
						R.drawable.back_search_channel,
						R.drawable.back_search_channel_press);
				back.setImageDrawable(state);
				RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
						configScreen.width / 6, configScreen.width / 5);
				lp5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				searchChannel.addView(back, lp5);

				final Animation out = AnimationUtils.loadAnimation(
						MainActivity.this, R.anim.push_right_out);

				back.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Leaving search hides the bar, puts the full typed list back into the
						// adapter, and then shows the view that belongs to tabShowing. For tab 2
						// the list is already the visible view, so nothing else changes.
						searchChannel.startAnimation(out);
						searchChannel.setVisibility(View.GONE);
						channelAdapter.setContents(ChannelManager
								.getChannelByType(listChannel, typeChannel));
						channelAdapter.notifyDataSetChanged();
						if (tabShowing == Constants.TAB_FAV_CHANNEL) {
							if (favChannelView != null) {
								favChannelView.setVisibility(View.VISIBLE);
							}
							if (channelListView != null) {
								channelListView.setVisibility(View.GONE);
							}
							if (categoryView != null) {
								categoryView.setVisibility(View.GONE);
							}
							if (newChannelView != null) {
								newChannelView.setVisibility(View.GONE);
							}
							if (hotChannelView != null) {
								hotChannelView.setVisibility(View.GONE);
							}
						} else if (tabShowing == Constants.TAB_HOT_CHANNEL) {
							if (favChannelView != null) {
								favChannelView.setVisibility(View.GONE);
							}
							if (channelListView != null) {
								channelListView.setVisibility(View.GONE);
							}
							if (categoryView != null) {
								categoryView.setVisibility(View.GONE);
							}
							if (newChannelView != null) {
								newChannelView.setVisibility(View.GONE);
							}
							if (hotChannelView != null) {
								hotChannelView.setVisibility(View.VISIBLE);
							}
						} else if (tabShowing == Constants.TAB_ALL_CHANNEL) {
							// the full channel list stays as it is
						} else if (tabShowing == Constants.TAB_CATEGORY_CHANNEL) {
							categoryView.setVisibility(View.VISIBLE);
							if (channelListView != null) {
								channelListView.setVisibility(View.GONE);
							}
							if (newChannelView != null) {
								newChannelView.setVisibility(View.GONE);
							}
							if (favChannelView != null) {
								favChannelView.setVisibility(View.GONE);
							}
							if (hotChannelView != null) {
								hotChannelView.setVisibility(View.GONE);
							}
						} else if (tabShowing == Constants.TAB_NEW_CHANNEL) {
							if (hotChannelView != null) {
								hotChannelView.setVisibility(View.GONE);
							}
							if (favChannelView != null) {
								favChannelView.setVisibility(View.GONE);
							}
							if (channelListView != null) {
								channelListView.setVisibility(View.GONE);
							}
							if (categoryView != null) {
								categoryView.setVisibility(View.GONE);
							}
							newChannelView.setVisibility(View.VISIBLE);
						}

					}
				});

				RelativeLayout.LayoutParams lp6 = new RelativeLayout.LayoutParams(
						configScreen.width, configScreen.popup_title_height);
				lp6.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				// The search bar sits over the title bar at the same height and starts hidden. The
				// search button slides it in.
				addView(searchChannel, lp6);
				searchChannel.setVisibility(View.GONE);

				search.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Focus is requested before the bar is shown, so the focus listener hides
						// the tab views and opens the keyboard.
						searchEdit.requestFocus();
						searchChannel.setVisibility(View.VISIBLE);
						searchChannel.startAnimation(in);
					}
				});

			}
			// The tab bar is 5/4 of the screen width for five tabs, wider than the screen, so it
			// is placed in a HorizontalScrollView.
			final TabLayout tabLayout = new TabLayout(context,
					configScreen.width * 5 / 4, configScreen.popup_tab_bar_height, 5);
			tabLayout.setonTabLayoutClickListener(new ITabLayout() {

				@Override
				public void onTabSelected(TabLayout tab, int index) {
					// The chosen tab is also stored per channel type, with type 1 going to
					// tabTelevisonShowing and type 2 to tabRadioShowing, so each type can reopen
					// on its own last tab.
					tabShowing = index;
					if (typeChannel == Constants.CHANNEL_TV) {
						tabTelevisonShowing = index;
					} else if (typeChannel == Constants.CHANNEL_RADIO) {
						tabRadioShowing = index;
					}

					// Any back button added by a drill-down view is removed when the tab changes,
					// and home is shown again.
					if (backBtn != null) {
						removeView(backBtn);
						backBtn = null;
					}
					if (homeBtn != null) {
						homeBtn.setVisibility(View.VISIBLE);
					}
					if (index == Constants.TAB_FAV_CHANNEL) {
						nameChannelTitle
								.setText(getString(R.string.favourite_channel));

						// The favourites view is thrown away and rebuilt on every visit, so it
						// reflects the current listFavChannel.
						if (favChannelView != null) {
							favChannelView.removeAllViews();
							removeView(favChannelView);
							favChannelView = null;
						}
						if (favChannelView == null) {
							favChannelView = new ChannelsFavView(
									MainActivity.this,
									resources,
									ChannelManager.getChannelByType(
											listFavChannel, typeChannel),
									configScreen.width,
									configScreen.height
											- configScreen.popup_title_height
											- configScreen.popup_tab_bar_height,
									typeChannel);
							favChannelView.showView();
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
									configScreen.width,
									configScreen.height
											- configScreen.popup_title_height
											- configScreen.popup_tab_bar_height);
							lp.topMargin = configScreen.popup_title_height;
							addView(favChannelView, lp);
						} else {
							favChannelView.setVisibility(View.VISIBLE);
							favChannelView.notifyDataChange();
						}

						if (categoryView != null) {
							categoryView.setVisibility(View.GONE);
						}
						if (newChannelView != null) {
							newChannelView.setVisibility(View.GONE);
						}
						if (channelListView != null) {
							channelListView.setVisibility(View.GONE);
						}
						if (hotChannelView != null) {
							hotChannelView.setVisibility(View.GONE);
						}
					} else if (index == Constants.TAB_HOT_CHANNEL) {
						nameChannelTitle
								.setText(getString(R.string.hot_channel));
						// The hot view is built only on the first visit. Its channel ids come from
						// shared preferences under a key chosen by type. For a type other than 1
						// or 2, listIdChannel stays null.
						if (hotChannelView == null) {
							String listIdChannel = null;
							if (typeChannel == Constants.CHANNEL_TV) {
								listIdChannel = DataHelper.getSharedPreferences(
										MainActivity.this,
										Constants.SHARE_HOT_CHANNEL_TV,
										null);
							} else if (typeChannel == Constants.CHANNEL_RADIO) {
								listIdChannel = DataHelper.getSharedPreferences(
										MainActivity.this,
										Constants.SHARE_HOT_CHANNEL_RADIO, null);
							}
							hotChannelView = new ChannelsHotView(MainActivity.this, resources, 
									ChannelManager.getChannelByID(listChannel, typeChannel,
											listIdChannel), configScreen.width,
									configScreen.height
									- configScreen.popup_title_height
									- configScreen.popup_tab_bar_height);
							hotChannelView.showView();
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
									configScreen.width,
									configScreen.height
											- configScreen.popup_title_height
											- configScreen.popup_tab_bar_height);
							lp.topMargin = configScreen.popup_title_height;
							addView(hotChannelView, lp);
						} else {
							hotChannelView.setVisibility(View.VISIBLE);
						}

						if (categoryView != null) {
							categoryView.setVisibility(View.GONE);
						}
						if (newChannelView != null) {
							newChannelView.setVisibility(View.GONE);
						}
						if (channelListView != null) {
							channelListView.setVisibility(View.GONE);
						}
						if (favChannelView != null) {
							favChannelView.setVisibility(View.GONE);
						}
					} else if (index == Constants.TAB_ALL_CHANNEL) {
						nameChannelTitle
								.setText(getString(R.string.all_channel));
						if (categoryView != null) {
							categoryView.setVisibility(View.GONE);
						}
						if (newChannelView != null) {
							newChannelView.setVisibility(View.GONE);
						}
						if (favChannelView != null) {
							favChannelView.setVisibility(View.GONE);
						}
						if (hotChannelView != null) {
							hotChannelView.setVisibility(View.GONE);
						}
						channelListView.setVisibility(View.VISIBLE);
					} else if (index == Constants.TAB_CATEGORY_CHANNEL) {
						nameChannelTitle
								.setText(getString(R.string.category));

						// The category view is created once and reused on later visits.
						if (categoryView == null) {
							categoryView = new CategoryView(MainActivity.this,
									resources, ChannelManager.getCategoryByType(
											listCategory, typeChannel));
							categoryView.showCategoryView();
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
									configScreen.width,
									configScreen.height
											- configScreen.popup_title_height
											- configScreen.popup_tab_bar_height);
							lp.topMargin = configScreen.popup_title_height;
							addView(categoryView, lp);
						} else {
							categoryView.setVisibility(View.VISIBLE);
							// With two children, the second one is the opened inner page. It is
							// removed with animations cleared, so returning to the tab shows the
							// top level at once and without a transition.
							if (categoryView.getChildCount() == 2) {
								categoryView.setInAnimation(null);
								categoryView.setOutAnimation(null);
								categoryView.removeViewAt(1);
							}
						}
						if (channelListView != null) {
							channelListView.setVisibility(View.GONE);
						}
						if (newChannelView != null) {
							newChannelView.setVisibility(View.GONE);
						}
						if (favChannelView != null) {
							favChannelView.setVisibility(View.GONE);
						}
						if (hotChannelView != null) {
							hotChannelView.setVisibility(View.GONE);
						}
					} else if (index == Constants.TAB_NEW_CHANNEL) {
						nameChannelTitle
								.setText(getString(R.string.new_channel));

						// The new channels view is built once. Its list is the channels of the
						// category with id 1 and a matching type. If several match, the last one
						// wins. If none match, the list stays null.
						if (newChannelView == null) {
							// This local hides the outer listChannel field inside this block.
							ArrayList<Channel> listChannel = null;
							Iterator<Category> i = listCategory.iterator();
							while (i.hasNext()) {
								Category category = i.next();
								if (category.getTypeChannel() == typeChannel) {
									if (category.getId() == 1) {
										listChannel = category
												.getListChannels();
									}
								}
							}
							newChannelView = new ChannelsView(
									MainActivity.this, resources, listChannel,
									configScreen.width,
									configScreen.height
											- configScreen.popup_title_height
											- configScreen.popup_tab_bar_height);
							newChannelView.showView();
							RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
									configScreen.width,
									configScreen.height
											- configScreen.popup_title_height
											- configScreen.popup_tab_bar_height);
							lp.topMargin = configScreen.popup_title_height;
							addView(newChannelView, lp);
						} else {
							newChannelView.setVisibility(View.VISIBLE);
						}
						if (channelListView != null) {
							channelListView.setVisibility(View.GONE);
						}
						if (categoryView != null) {
							categoryView.setVisibility(View.GONE);
						}
						if (favChannelView != null) {
							favChannelView.setVisibility(View.GONE);
						}
						if (hotChannelView != null) {
							hotChannelView.setVisibility(View.GONE);
						}
					}

				}
			});
			// Both lists must follow the tab index order: 0 hot, 1 favourites, 2 all, 3 category,
			// 4 new. The listener's index checks depend on this order. Each list holds five items,
			// beyond the initial capacity of 4.
			ArrayList<Drawable> dCheck = new ArrayList<Drawable>(4);
			dCheck.add(resources.getDrawable(R.drawable.hot_channel_active));
			dCheck.add(resources.getDrawable(R.drawable.fav_btn_active));
			dCheck.add(resources.getDrawable(R.drawable.all_channel_active));
			dCheck.add(resources.getDrawable(R.drawable.category_active));
			dCheck.add(resources.getDrawable(R.drawable.new_channel_active));
			ArrayList<Drawable> dUncheck = new ArrayList<Drawable>(4);
			dUncheck.add(resources.getDrawable(R.drawable.hot_channel));
			dUncheck.add(resources.getDrawable(R.drawable.fav_btn));
			dUncheck.add(resources.getDrawable(R.drawable.all_channel));
			dUncheck.add(resources.getDrawable(R.drawable.category));
			dUncheck.add(resources.getDrawable(R.drawable.new_channel));
			tabLayout.init(dCheck, dUncheck, 0);
			tabLayout.setBackgroundResource(R.drawable.background_tab_bar);
			// The bar opens on the tab recorded in tabShowing.
			tabLayout.selectTab(tabShowing);
			HorizontalScrollView scrollView = new HorizontalScrollView(context);
			scrollView.setSmoothScrollingEnabled(true);
			scrollView.setHorizontalScrollBarEnabled(false);
			LayoutParams lp4 = new LayoutParams(LayoutParams.WRAP_CONTENT,
					configScreen.popup_tab_bar_height);
			scrollView.addView(tabLayout, lp4);
			RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(
					configScreen.width, configScreen.popup_tab_bar_height);
			lp5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			addView(scrollView, lp5);

		}
	}

	/**
	 * Channel list panel. It shows the no_channel image until showView finds a non-empty list,
	 * then adds a ListView over it.
	 */
	class ChannelsView extends RelativeLayout {
		ArrayList<Channel> listChannel = null;
		ChannelAdapter adapter = null;
		Context context = null;
		Resources resources = null;
		ListView listChannelsView = null;
		View imageBackground = null;
		int width;
		int height;

		public ChannelsView(Context context, Resources resources, ArrayList<Channel> listChannel, int width, int height) {
			super(context);
			this.context = context;
			this.resources = resources;
			this.listChannel = listChannel;
			imageBackground = new View(context);
			imageBackground.setBackgroundResource(R.drawable.no_channel);
			this.width = width;
			this.height = height;
			this.setBackgroundResource(R.drawable.background_list);
			// The placeholder is sized from the view's own size and centred. For example, 1280x720
			// gives (int)(1280/1.93)=663 by (int)(720/2.8)=257.
			LayoutParams lp = new LayoutParams((int) (width / 1.93f), (int) (height / 2.8f));
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			this.addView(imageBackground, lp);
		}

		/**
		 * The list is built only once. After listChannelsView exists, later calls do nothing, even
		 * if the data changed. If the first call finds no channels, a later call with channels
		 * still builds the list then.
		 */
		public void showView() {
			if (listChannel == null || listChannel.isEmpty()) {
				imageBackground.setVisibility(View.VISIBLE);

			} else if (listChannelsView == null) {
				imageBackground.setVisibility(View.GONE);

				listChannelsView = new ListView(context);
				listChannelsView.setBackgroundColor(Color.TRANSPARENT);
				listChannelsView.setScrollContainer(false);
				// A transparent cache hint stops the list from painting a solid colour while
				// scrolling, which would cover background_list.
				listChannelsView.setCacheColorHint(Color.TRANSPARENT);
				listChannelsView.setDividerHeight(2);
				listChannelsView.setDivider(resources.getDrawable(R.drawable.seperator_list));
				adapter = new ChannelAdapter(context, 0, listChannel, resources);
				listChannelsView.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				this.addView(listChannelsView, new FrameLayout.LayoutParams(width, height));
			}
		}

	}

	class ChannelsHotView extends RelativeLayout {
		ArrayList<Channel> listChannel = null;
		Adapter adapter = null;
		Context context = null;
		Resources resources = null;
		ListView listChannelsView = null;
		View imageBackground = null;
		int width;
		int height;

		public ChannelsHotView(Context context, Resources resources, ArrayList<Channel> listChannel, int width, int height) {
			super(context);
			this.context = context;
			this.resources = resources;
			this.listChannel = listChannel;
			imageBackground = new View(context);
			imageBackground.setBackgroundResource(R.drawable.no_channel);
			this.width = width;
			this.height = height;
			this.setBackgroundResource(R.drawable.background_list);
			// Same placeholder sizing as ChannelsView, e.g. 1280x720 gives 663x257.
			LayoutParams lp = new LayoutParams((int) (width / 1.93f), (int) (height / 2.8f));
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			this.addView(imageBackground, lp);
		}

		public void showView() {
			if (listChannel == null || listChannel.isEmpty()) {
				imageBackground.setVisibility(View.VISIBLE);

			} else if (listChannelsView == null) {
				imageBackground.setVisibility(View.GONE);
				listChannelsView = new ListView(context);
				listChannelsView.setBackgroundColor(Color.TRANSPARENT);
				listChannelsView.setScrollContainer(false);
				listChannelsView.setCacheColorHint(Color.TRANSPARENT);
				listChannelsView.setDividerHeight(2);
				listChannelsView.setDivider(resources.getDrawable(R.drawable.seperator_list));
				adapter = new Adapter(context, Constants.ADAPTER_LIST_HOT_CHANNEL, listChannel);
				listChannelsView.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				this.addView(listChannelsView, new FrameLayout.LayoutParams(width, height));
			}
		}
	}

	/**
	 * Favourites list filtered by typeChannel. notifyDataChange reloads it from
	 * MainActivity.listFavChannel.
	 */
	class ChannelsFavView extends RelativeLayout {
		ArrayList<Channel> listChannel = null;
		Adapter adapter = null;
		Context context = null;
		Resources resources = null;
		ListView listChannelsView = null;
		View imageBackground = null;
		int width;
		int height;
		int typeChannel;

		public ChannelsFavView(Context context, Resources resources, ArrayList<Channel> listChannel, int width, int height, int typeChannel) {
			super(context);
			this.context = context;
			this.resources = resources;
			this.listChannel = listChannel;
			imageBackground = new View(context);
			imageBackground.setBackgroundResource(R.drawable.no_channel);
			this.width = width;
			this.height = height;
			this.typeChannel = typeChannel;
			this.setBackgroundResource(R.drawable.background_list);
			// Same placeholder sizing as ChannelsView, e.g. 1280x720 gives 663x257.
			LayoutParams lp = new LayoutParams((int) (width / 1.93f), (int) (height / 2.8f));
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			this.addView(imageBackground, lp);
		}

		public void showView() {
			if (listChannel == null || listChannel.isEmpty()) {
				imageBackground.setVisibility(View.VISIBLE);

			} else if (listChannelsView == null) {
				imageBackground.setVisibility(View.GONE);

				listChannelsView = new ListView(context);
				listChannelsView.setBackgroundColor(Color.TRANSPARENT);
				listChannelsView.setScrollContainer(false);
				listChannelsView.setCacheColorHint(Color.TRANSPARENT);
				listChannelsView.setDividerHeight(2);
				listChannelsView.setDivider(resources.getDrawable(R.drawable.seperator_list));
				adapter = new Adapter(context, Constants.ADAPTER_LIST_FAV_CHANNEL, listChannel);
				listChannelsView.setAdapter(adapter);
				adapter.notifyDataSetChanged();

				this.addView(listChannelsView, new FrameLayout.LayoutParams(width, height));
			}
		}

		public void notifyDataChange() {
			// reload the favourites of this type from the activity's list; with no adapter yet,
			// showView builds the list from it
			listChannel = ChannelManager.getChannelByType(MainActivity.this.listFavChannel, typeChannel);
			if (adapter != null) {
				adapter.setContent(listChannel);
				adapter.notifyDataSetChanged();
			} else
				showView();
		}
	}

	/**
	 * Every link is loaded into this same WebView. Returning true tells WebView the load is
	 * handled here, so no external browser is opened.
	 */
	private class WebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

}
