/*
 * Startup banner screen that prepares global state before opening MainActivity. onCreate
 * classifies the CPU, and on an unsupported one shows a dialog and stops. Otherwise it fills
 * static Constants and Global fields with paths, package name, version, device and region
 * variants, device id and screen class. It reads the cached guid and starts background tasks that
 * fetch the guid and a certificate; the certificate task sets Global.key_state. It then sets the
 * language, loads settings, starts remote loads or reads the local config, and shows a full-screen
 * image; after 3 seconds a Handler finishes this screen and starts MainActivity.
 */
package com.synerex.tv.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.synerex.russiatv.R;
import com.synerex.tv.data.Constants;
import com.synerex.tv.data.DataAsyncTask;
import com.synerex.tv.data.DataHelper;
import com.synerex.tv.data.Global;
import com.synerex.tv.data.Language;
import com.synerex.tv.data.Setting;
import com.synerex.tv.utils.ConnectionManager;
import com.synerex.tv.utils.LanguageManager;
import com.synerex.tv.utils.Log;
import com.synerex.tv.utils.Utils;

import java.io.File;
import java.util.ArrayList;

public class BannerActivity extends Activity {

	/**
	 * Banner image. Its drawable is picked from screen, and it stays empty when screen matches
	 * none of the listed sizes.
	 */
	ImageView vietTv = null;
	Runnable loadRemoteConfig = null;
	Runnable loadChannel = null;
	
	/**
	 * Created with the activity, so it posts to the UI thread. It carries the delayed launch that
	 * onDestroy cancels.
	 */
	Handler handler = new Handler();
	/**
	 * One of the Constants.SCREEN_ values derived from the display size, or 0 when no rule
	 * matched.
	 */
	int screen = 0;
	/**
	 * Set to portrait only for the 480, 720 and 320 widths; other sizes leave it 0.
	 */
	int orientation = 0;
	/**
	 * Display size in pixels. width may be replaced by Global.width_near, and both values size the
	 * banner image.
	 */
	int width = 0;
	int height = 0;
	/**
	 * Density scale, computed as densityDpi / 160, so a 240 dpi display gives 1.5.
	 */
	float dpi = 0;
	
	/**
	 * Runs all setup in one pass. Order matters because later steps read static values written by
	 * earlier ones, and the unsupported-CPU branch returns before any of them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("on create bannerActivity");
		super.onCreate(savedInstanceState);
		// check doi voi cpu khong ho tro
		String cpuInfo = Utils.getInfo();
		Log.i("cpu info: " + cpuInfo);
		// Checks run in order. "armeabi-v7a" with "neon" gives ARMV7_NEON and without it ARMV7;
		// any other string with "neon" still gives ARMV7_NEON; "armeabi" needs "vfp" as well to
		// give ARMV6.
		if (cpuInfo.contains("neon") && cpuInfo.contains("armeabi-v7a"))
			Global.cpu_type = Constants.CPU_ARMV7_NEON;
		else if (!cpuInfo.contains("neon") && cpuInfo.contains("armeabi-v7a"))
			Global.cpu_type = Constants.CPU_ARMV7;
		else if (cpuInfo.contains("neon"))
			Global.cpu_type = Constants.CPU_ARMV7_NEON;
		else if (cpuInfo.contains("armeabi") && cpuInfo.contains("vfp"))
			Global.cpu_type = Constants.CPU_ARMV6;
		else {
			// Any other CPU: the OK button closes the dialog and finishes the activity. The return
			// skips all setup, so no layout is set and no launch is posted.
			final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Information");
			alertDialog.setMessage("Unsupported device!");
			alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					alertDialog.dismiss();
					BannerActivity.this.finish();}});
			alertDialog.show();
			return;
		}
		// xac dinh duong dan
		PackageManager packageManager = getPackageManager();
		// Starts as the package name and is replaced by the data directory; if the lookup fails,
		// PATH_APP_DATA keeps its previous value.
		String path = getPackageName();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(path, 0);
			path = packageInfo.applicationInfo.dataDir;
			Constants.PATH_APP_DATA = path;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		File pathApp = Environment.getExternalStorageDirectory();
		path = pathApp.getPath();
		Constants.PATH_EXTERN_SDCARD = path;
		// lay ra chuong trinh ung dung
		Constants.PACKAGE_NAME = this.getPackageName();
		// lay version 
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String version = pInfo.versionName;
			Constants.VERSION_NAME = version;
			Log.i("version name = " + version);
		} catch (NameNotFoundException e) {
			// Fallback so the version field still has a value for the guid request URL.
			Constants.VERSION_NAME = "1.1";
		}
		
		// xac dinh imei cua thiet bi
		Global.Imei_AndroidID = Utils.getImei_AndroidId(this);
		// xac dinh phien ban thiet bi
		String variant = getString(R.string.version_device);
		// The variant resource decides the device flavour; any other string leaves
		// Global.version_device unchanged.
		if (variant.equals("amazon"))
		{
			Log.i("version device amazon");
			Global.version_device = Constants.DEVICE_AMAZON;
		}
		else if (variant.equals("google"))
		{
			Log.i("version device google");
			Global.version_device = Constants.DEVICE_GOOGLE;
		}
		
		//xac dinh phien ban quoc gia
		variant = getString(R.string.version_tv);
		// A string matching none of these leaves Global.version_tv unchanged, and the language
		// choice below then depends on that earlier value.
		if (variant.equals("viet"))
		{
			Log.i("version tv viet");
			Global.version_tv = Constants.TV_VIET;
		}
		else if (variant.equals("thai"))
		{
			Log.i("version tv thai");
			Global.version_tv = Constants.TV_THAI;
		}
		else if (variant.equals("france"))
		{
			Global.version_tv  = Constants.TV_FRANCE;
		}			
		else if (variant.equals("italia"))
		{
			Global.version_tv  = Constants.TV_ITALY;
		}
		else if (variant.equals("german"))
		{
			Global.version_tv  = Constants.TV_GERMANY;
		}
		else if (variant.equals("india"))
		{
			Global.version_tv  = Constants.TV_INDIA;
		}
		else if (variant.equals("korea"))
		{
			Global.version_tv  = Constants.TV_KOREA;
		}
		else if (variant.equals("russia"))
		{
			Global.version_tv  = Constants.TV_RUSSIA;
		}
		else if (variant.equals("us"))
		{
			Global.version_tv  = Constants.TV_US;
		}
		
		// xac dinh ten model thiet bi
		Global.device_module = Build.MODEL;
		Log.i("model device = " + Global.device_module);
		// cap nhat duong dan
		Constants.PATH_GET_GUID_DEVICE = Constants.PATH_GET_GUID_DEVICE + "?device=" + Uri.encode(Global.device_module) + "&imei_androidid=" + Uri.encode(Global.Imei_AndroidID) + "&id_application=" + Uri.encode(Constants.PACKAGE_NAME) + "&version=" + Uri.encode(Constants.VERSION_NAME);
		// lay guid tu chuong trinh
		final SharedPreferences sp = this.getSharedPreferences("0", 0);
		Global.guid = sp.getString("1", null);
		Log.i("guid=" + Global.guid);
		// Default state before the certificate task runs; only that task changes it, to 0, 1 or 2.
		Global.key_state = 2;
		// neu do khong ton tai thi goi len server de lay ve
		if (Global.guid == null)
		{
			// Fetches a guid only when none is cached. A null reply is not stored, so the next
			// launch asks again.
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					Global.guid = ConnectionManager.getGUID();
					// luu guid vao sharedPreference
					SharedPreferences sp = BannerActivity.this.getSharedPreferences("0", 0);
					Editor editor = sp.edit();
					if (Global.guid != null)
						editor.putString("1", Global.guid);
					editor.commit();
					return null;
				}
			}.execute();
		}
		// lay public key ve
		new AsyncTask<Void, Void, Void>() {
			// Fetches the public key, waits 200 ms once if the guid is still null, then asks for
			// the certificate. A reply must have exactly three items: a first item of "2" or "1"
			// sets key_state to that number and stops, while anything else stores items 2 and 1 as
			// key and type and checks them. A null reply falls back to the stored pair, and if
			// either value is missing key_state stays as it was.
			@Override
			protected Void doInBackground(Void... params) {
				String type_key;
				String key;
				ConnectionManager.getPublicKey(BannerActivity.this);
				if (Global.guid == null){
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				ArrayList<String> certificationKey = ConnectionManager.getCetification(BannerActivity.this);
				if (certificationKey == null)
				{
					type_key = sp.getString("2", null);
					if (type_key == null)
						return null;
					key = sp.getString("3", null);
					if (key == null)
						return null;
				}
				else
				{
					// Any other size, including an empty list, ends the task with key_state
					// untouched.
					if (certificationKey.size() != 3)
						return null;
					if (certificationKey.get(0).equals("2"))
					{
						Global.key_state  = 2;
						return null;
					}
					else if (certificationKey.get(0).equals("1"))
					{
						Global.key_state = 1;
						return null;
					}
					else
					{
						key = certificationKey.get(2);
						type_key = certificationKey.get(1);
						// luu key active va type key vao sharedpreference
						Editor editor = sp.edit();
						editor.putString("3", key);
						editor.putString("2", type_key);
						editor.commit();
					}
				}
				Log.i("key loaded");
				Log.i("type_key=" + type_key);
				// A valid certificate gives state 0; a failed check resets it to 2.
				if (Utils.parseCertification(BannerActivity.this, key, type_key))
					Global.key_state = 0;
				else
					Global.key_state = 2;
				Log.i("proVersion=" + Global.key_state);
				return null;
			}
		}.execute();
		//
		Display display = getWindowManager().getDefaultDisplay();
		// Raw pixel size of the default display in its current orientation.
		width = display.getWidth();
		height = display.getHeight();
		Log.i("width = " + width);
		Log.i("height = " + height);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		dpi = displayMetrics.densityDpi / 160.0f;
		Log.i("dpi = " + dpi);

		// An exact match in Global.screen_support sets width_near to 0 and stops. Otherwise each
		// entry not above width overwrites it, so it ends as the last such entry in list order:
		// for example, entries 320, 480, 720 with width 600 give 480. If no entry qualifies,
		// width_near keeps its earlier value.
		for (int i = 0; i < Global.screen_support.length; i++)
		{
			if (width == Global.screen_support[i])
			{
				Global.width_near = 0;
				break;
			}
			if (width >= Global.screen_support[i])
			{
				Global.width_near = Global.screen_support[i];
			}
		}
		// Exact-width checks; only the 480, 720 and 320 cases also set orientation.
		if (width == 480 && height >= 800) {
			screen = Constants.SCREEN_480X800;
			orientation = Constants.ORIENTATION_PORT;
		} else if (width == 720 && height >= 1280) {
			screen = Constants.SCREEN_720X1280;
			orientation = Constants.ORIENTATION_PORT;
		} else if (width == 320 && height >= 480) {
			screen = Constants.SCREEN_320X480;
			orientation = Constants.ORIENTATION_PORT;
		} else if (width == 240 && height >= 320) {
			screen = Constants.SCREEN_240X320;
		} else if (width == 540 && height >= 960) {
			screen = Constants.SCREEN_540X960;
		} else if (width == 600 && height >= 1024) {
			screen = Constants.SCREEN_600X1024;
		}
		// A non-zero nearest width overrides both the screen class from the checks above and the
		// banner width.
		if (Global.width_near != 0)
		{
			screen = Utils.getScreenNear(Global.width_near);
			width = Global.width_near;
		}
		// an thanh trang thai (toan man hinh)
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// cai dat ngon ngu cho chuong
		if (Global.version_tv == Constants.TV_THAI)
			Setting.language = Language.THAILAND;
		else if (Global.version_tv == Constants.TV_FRANCE)
			Setting.language = Language.FRANCE;
		else if (Global.version_tv == Constants.TV_ITALY)
			Setting.language = Language.ITALY;
		else if (Global.version_tv == Constants.TV_GERMANY)
			Setting.language = Language.GERMANY;
		else if (Global.version_tv == Constants.TV_KOREA)
			Setting.language = Language.KOREA;
		else if (Global.version_tv == Constants.TV_RUSSIA)
			Setting.language = Language.RUSSIA;
		else if (Global.version_tv == Constants.TV_INDIA)
			Setting.language = Language.INDIA;	
		else if (Global.version_tv == Constants.TV_US)
			Setting.language = Language.US;		
		else if (Global.version_tv == Constants.TV_VIET)
			Setting.language = Language.VIETNAMESE;
		// Applies the chosen language to resources before the app name is read, so that name comes
		// from the localized strings; Constants.init and loadSetting follow this step.
		LanguageManager.updateLanguage(Setting.language, getResources());
		Constants.APPLICATION_NAME = getString(R.string.app_name);
		// khoi tao hang so
		Constants.init();
		DataHelper.loadSetting(this);
		// update lai path cho phien ban
		// The update channel comes from the settings loaded just above, so this must follow
		// loadSetting.
		Constants.PATH_CONFIG_SERVER += Global.version_update_channel;
		// dong banner va mo man hinh chinh
		final Runnable run = new Runnable() {
			@Override
			public void run() {
				// Finishing first and then starting MainActivity leaves only the main screen on
				// the back stack.
				BannerActivity.this.finish();
				// khai bao intent
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), MainActivity.class);
				startActivity(intent);
			}};
		// Online: runs the new-channel check, loads the remote config for the device flavour, and
		// fetches TV and radio hot channels in the background. Offline: reads the remote config
		// from local storage.
		if (Utils.checkInternetConnection(this)) {
			DataAsyncTask task = new DataAsyncTask(this, Constants.COMMAND_DETECT_NEW_CHANNEL);
			task.executeCommand(null);
			task = new DataAsyncTask(this, Constants.COMMAND_LOAD_CONFIG_REMOTE);
			Log.i("remote url = " + Constants.PATH_REMOTE_CONFIG);
			task.executeCommand(Global.version_device);
			// lay hot channel
			new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					// lay ve danh sach hot channel                                            	
					ConnectionManager.getHotChannel(BannerActivity.this, Constants.CHANNEL_TV);
					ConnectionManager.getHotChannel(BannerActivity.this, Constants.CHANNEL_RADIO);
					return null;
				}
			}.execute();

		} else {
			DataHelper.loadRemoteConfigFromLocal(this);
		}
		
		// The launch fires after 3000 ms whether or not the background tasks have finished.
		handler.postDelayed(run, 3000);
		// chuong trinh khi khoi dong
		vietTv = new ImageView(this);
		// 480x800, 540x960 and 600x1024 share one image; any other screen value leaves the view
		// without an image.
		if (screen == Constants.SCREEN_480X800 
			|| screen == Constants.SCREEN_540X960 
				|| screen == Constants.SCREEN_600X1024)
			vietTv.setImageResource(R.drawable.viettvpro_background);
		else if (screen == Constants.SCREEN_320X480)
    		vietTv.setImageResource(R.drawable.viettvpro_background_320x480);
    	else if (screen == Constants.SCREEN_720X1280)
    		vietTv.setImageResource(R.drawable.viettvpro_background_720x1280);
    	else if (screen == Constants.SCREEN_240X320)
    		vietTv.setImageResource(R.drawable.viettvpro_background_240x320);
    	// Black full-screen layout; the image is sized width by height, centred horizontally and
    	// pinned to the bottom.
    	RelativeLayout layout = new RelativeLayout(this);
    	layout.setBackgroundColor(Color.BLACK);
    	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
    	layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout.addView(vietTv, layoutParams);
		
		setContentView(layout);
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Leaving before the 3 s have passed opens no main screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
