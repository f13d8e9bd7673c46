package com.synerex.tv.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.widget.Toast;

import com.synerex.russiatv.R;
import com.synerex.tv.data.Constants;
import com.synerex.tv.data.DataHelper;
import com.synerex.tv.data.Global;

import java.io.BufferedReader;
import java.io.FileReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Helpers for network state, screen classes, device identifiers and the licence check.
 */
public class Utils {

	public static boolean checkInternetConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network means no connection at all, e.g. in airplane mode.
		return info != null && info.isConnected();
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Pressed state is added first because a StateListDrawable uses the first matching entry.
	 */
	public static StateListDrawable createStateList(Resources res, int normal, int pressed) {
		StateListDrawable state = new StateListDrawable();
		state.addState(new int[] { android.R.attr.state_pressed }, res.getDrawable(pressed));
		// A negative attribute matches when that state is absent, so this entry applies whenever
		// the view is not pressed.
		state.addState(new int[] { -android.R.attr.state_pressed }, res.getDrawable(normal));
		return state;
	}

	/**
	 * Screen class (Constants.SCREEN_*) of a supported width; 480 for any other width.
	 */
	public static int getScreenNear(int width) {
		// Only exact widths match, so 360 or 800 fall to the 480 class.
		switch (width) {
			case 240:
				return Constants.SCREEN_240X320;
			case 320:
				return Constants.SCREEN_320X480;
			case 540:
				return Constants.SCREEN_540X960;
			case 600:
				return Constants.SCREEN_600X1024;
			case 720:
				return Constants.SCREEN_720X1280;
			default:
				return Constants.SCREEN_480X800;
		}
	}

	/**
	 * Portrait width and height of a screen class, e.g. SCREEN_320X480 gives {320, 480}.
	 */
	public static int[] getScreenSize(int screen) {
		// An unknown class gives 480x800, matching getScreenNear's default.
		switch (screen) {
			case Constants.SCREEN_320X480:
				return new int[] { 320, 480 };
			case Constants.SCREEN_720X1280:
				return new int[] { 720, 1280 };
			case Constants.SCREEN_240X320:
				return new int[] { 240, 320 };
			case Constants.SCREEN_540X960:
				return new int[] { 540, 960 };
			case Constants.SCREEN_600X1024:
				return new int[] { 600, 1024 };
			default:
				return new int[] { 480, 800 };
		}
	}

	@SuppressWarnings("deprecation")
	public static int getWidth(Display display) {
		return display.getWidth();
	}

	@SuppressWarnings("deprecation")
	public static int getHeight(Display display) {
		return display.getHeight();
	}

	public static boolean isTablet(Context context) {
		// The size bits are masked out of screenLayout first; LARGE and XLARGE both count as
		// tablets.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * The device id of the phone, or null when there is none or the app may not read it.
	 */
	@SuppressWarnings("deprecation")
	private static String getDeviceId(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm.getDeviceId();
			// An empty id is treated like none.
			if (id != null && !id.equals(""))
				return id;
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The device id, else the ANDROID_ID, else the text "null".
	 */
	public static String getImei_AndroidId(Context context) {
		String id = getDeviceId(context);
		if (id == null)
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null || id.equals(""))
			id = "null";
		return id;
	}

	public static boolean hasImei(Context context) {
		return getDeviceId(context) != null;
	}

	/**
	 * The ABIs the device reports, then the "Features" lines of /proc/cpuinfo (where an ARMv7 CPU
	 * lists neon and vfp).
	 */
	public static String getInfo() {
		StringBuilder sb = new StringBuilder();
		// Build.SUPPORTED_ABIS exists from API 21.
		for (String abi : Build.SUPPORTED_ABIS)
			sb.append(abi).append(' ');
		try {
			// A missing or unreadable /proc/cpuinfo leaves only the ABI list.
			BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line;
			while ((line = br.readLine()) != null) {
				if (line.startsWith("Features"))
					sb.append('\n').append(line);
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * The key is the portal's Base64 SHA256withRSA signature of the device identifier the product
	 * was registered with: Global.guid for key type "2" (no device id), Global.Imei_AndroidID
	 * otherwise. It is verified with the public key kept Base64 under SHARE_PUBLIC_KEY; a missing
	 * public key or any error refuses it.
	 */
	public static boolean parseCertification(Context context, String key, String type_key) {
		try {
			String publicKey = DataHelper.getSharedPreferences(context, Constants.SHARE_PUBLIC_KEY, null);
			// With no saved public key the licence is refused.
			if (publicKey == null)
				return false;
			PublicKey pk = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
			String id = "2".equals(type_key) ? Global.guid : Global.Imei_AndroidID;
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initVerify(pk);
			// String.valueOf turns a null id into the text "null", so a missing id is checked as
			// "null" rather than throwing.
			signature.update(String.valueOf(id).getBytes("UTF-8"));
			// A key that is not Base64 throws IllegalArgumentException and ends in false.
			return signature.verify(Base64.decode(key, Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * After the process was recreated: restores the globals BannerActivity set that initData
	 * needs (application name, version, GUID) and the saved settings.
	 */
	public static void reloadContext(Context context, Resources res) {
		Constants.APPLICATION_NAME = res.getString(R.string.app_name);
		try {
			Constants.VERSION_NAME = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			Constants.VERSION_NAME = Constants.CURRENT_VERSION_NAME;
		}
		// null when no GUID has been saved yet.
		Global.guid = DataHelper.getSharedPreferences(context, Constants.SHARE_GUID, null);
		DataHelper.loadSetting(context);
	}

	public static void sendEmail(String[] to, String subject, String body, Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// message/rfc822 limits the chooser to mail apps.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, to);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		context.startActivity(Intent.createChooser(intent, subject));
	}

	public static void TurnOnScreenWithView(View view) {
		// Takes effect only while the view is attached and visible.
		view.setKeepScreenOn(true);
	}

	public static void turnOffScreenWithView(View view) {
		view.setKeepScreenOn(false);
	}
}
