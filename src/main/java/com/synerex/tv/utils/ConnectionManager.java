package com.synerex.tv.utils;

import android.content.Context;
import android.util.Base64;

import com.synerex.tv.data.Constants;
import com.synerex.tv.data.DataHelper;
import com.synerex.tv.data.Global;
import com.synerex.tv.data.RemoteConfig;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Client of the portal (the URLs in Constants). Every call runs on the calling thread, so callers
 * run it off the main thread; a failed connection gives null or false.
 */
public class ConnectionManager {

	/**
	 * Connect and read timeouts in milliseconds, so a stalled portal fails after 15 s for each
	 * phase.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * Body of a GET, or null on a failed connection or an answer other than 200.
	 */
	private static byte[] get(String address) {
		try {
			// Query values such as the device model may hold spaces.
			HttpURLConnection conn = (HttpURLConnection) new URL(address.replaceAll(" ", "%20")).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			try {
				// Any other status, 204 included, counts as a failure.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
					return null;
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte buff[] = new byte[4096];
				int len;
				while ((len = is.read(buff)) != -1)
					out.write(buff, 0, len);
				is.close();
				return out.toByteArray();
			} finally {
				// Runs on every path, the early null return included.
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String getText(String address) {
		byte[] body = get(address);
		if (body == null)
			return null;
		try {
			// Trimmed so a trailing newline in the answer does not reach JSON parsing or
			// comparisons such as the empty check in getGUID.
			return new String(body, "UTF-8").trim();
		} catch (Exception e) {
			return null;
		}
	}

	private static String enc(Object value) {
		try {
			// String.valueOf turns null into the text "null", which is then sent as such.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (Exception e) {
			// UTF-8 is always supported, so this fallback is not expected to run.
			return "";
		}
	}

	/**
	 * Overwrites any file at path; false when it cannot be opened or written.
	 */
	private static boolean save(byte[] content, String path) {
		try {
			FileOutputStream fos = new FileOutputStream(path);
			fos.write(content);
			fos.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Asks whether the channel list is newer than the one saved (the version ends
	 * PATH_CONFIG_SERVER); if so keeps the new version and its note.
	 */
	public static boolean isDownloadChannelFile() {
		String answer = getText(Constants.PATH_CONFIG_SERVER);
		if (answer == null)
			return false;
		try {
			JSONObject json = new JSONObject(answer);
			int version = json.getInt("version");
			// An equal or older version answers false, so a repeated check does not trigger a
			// second download. The new version is kept in memory only, here.
			if (version <= Global.version_update_channel)
				return false;
			Global.version_update_channel = version;
			String note = json.optString("note", "");
			// An empty or absent note becomes null.
			Global.noteNewChannel = note.equals("") ? null : note;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private static boolean downloadFiles(String channelUrl, String categoryUrl) {
		byte[] channels = get(channelUrl);
		byte[] category = get(categoryUrl);
		// Both bodies are fetched before either is written, so a failed fetch leaves the saved
		// files untouched.
		if (channels == null || category == null)
			return false;
		// && skips the category save when the channel save fails.
		return save(channels, Constants.PATH_CHANNEL_FILE_LOCAL) && save(category, Constants.PATH_CATEGORY_LOCAL);
	}

	public static boolean downloadFileChannelsAndCategory() {
		return downloadFiles(Constants.PATH_CHANNEL_FILE_SERVER, Constants.PATH_GET_CATEGORY_SERVER);
	}

	public static boolean downloadFileChannelsAndCategoryTemp() {
		return downloadFiles(Constants.PATH_CHANNEL_FILE_SERVER_TEMP, Constants.PATH_GET_CATEGORY_SERVER_TEMP);
	}

	private static String optString(JSONObject json, String key, String defaultValue) {
		// JSONObject.optString turns a JSON null into the text "null"; checking isNull first keeps
		// the default instead.
		return json.isNull(key) ? defaultValue : json.optString(key, defaultValue);
	}

	/**
	 * Fills RemoteConfig from the portal, keys missing from the answer keeping their defaults; with
	 * no answer the values saved on the device are used.
	 */
	public static void loadRemoteConfig(Context context, int versionDevice) {
		String answer = getText(Constants.PATH_REMOTE_CONFIG + "&version_device=" + versionDevice);
		if (answer == null) {
			DataHelper.loadRemoteConfigFromLocal(context);
			return;
		}
		try {
			JSONObject json = new JSONObject(answer);
			// Reset first; each key below falls back to the value RemoteConfig holds after this
			// call.
			DataHelper.loadRemoteConfigDefault();
			// ads may come as 1 or as true: optInt cannot read a boolean and optBoolean cannot
			// read a number, so each form is checked.
			RemoteConfig.bAds = json.optInt("ads", 0) == 1 || json.optBoolean("ads", false);
			RemoteConfig.ads_source = optString(json, "ads_source", RemoteConfig.ads_source);
			RemoteConfig.ads_id = optString(json, "ads_id", RemoteConfig.ads_id);
			RemoteConfig.ads_duration = json.optInt("ads_duration", RemoteConfig.ads_duration);
			RemoteConfig.ads_interval = json.optInt("ads_interval", RemoteConfig.ads_interval);
			RemoteConfig.ads_delay = json.optInt("ads_delay", RemoteConfig.ads_delay);
			RemoteConfig.message = optString(json, "message", RemoteConfig.message);
			RemoteConfig.version_application = optString(json, "version_application", RemoteConfig.version_application);
			RemoteConfig.price = json.optInt("price", RemoteConfig.price);
		} catch (Exception e) {
			e.printStackTrace();
			// A malformed answer falls back to the values saved on the device.
			DataHelper.loadRemoteConfigFromLocal(context);
		}
	}

	/**
	 * Keeps the portal's list of most watched channels of a type (1 TV, 2 radio), one JSON object
	 * a line, for ChannelManager.getChannelByID.
	 */
	public static void getHotChannel(Context context, int type) {
		String answer = getText(Constants.PATH_GET_HOT_CHANNEL + type);
		if (answer == null)
			return;
		// Types other than TV and radio are fetched but not kept.
		if (type == Constants.CHANNEL_TV)
			DataHelper.setSharedPreferences(context, Constants.SHARE_HOT_CHANNEL_TV, answer);
		else if (type == Constants.CHANNEL_RADIO)
			DataHelper.setSharedPreferences(context, Constants.SHARE_HOT_CHANNEL_RADIO, answer);
	}

	public static boolean reportChannelPlay(int id) {
		// Counts as reported when the portal answers 200; the body is ignored.
		return get(Constants.PATH_REPORT_CHANNEL_PLAY + "?id=" + id + "&type_tv=" + Global.version_tv) != null;
	}

	public static boolean reportUrlError(String url) {
		return get(Constants.PATH_REPORT_CHANNEL + "?url=" + enc(url) + "&type_tv=" + Global.version_tv) != null;
	}

	/**
	 * Saves each icon as PATH_CHANNEL_ICON_LOCAL + name + ".png"; an icon the portal lacks is
	 * skipped.
	 */
	public static void downloadChannelIcon(ArrayList<String> listNameIcon) {
		for (String name : listNameIcon) {
			// A failed icon does not stop the loop; the rest are still fetched.
			byte[] icon = get(Constants.PATH_CHANNEL_ICON_SERVER + name + ".png");
			if (icon != null)
				save(icon, Constants.PATH_CHANNEL_ICON_LOCAL + name + ".png");
		}
	}

	/**
	 * A new device GUID; PATH_GET_GUID_DEVICE already carries the device query.
	 */
	public static String getGUID() {
		String guid = getText(Constants.PATH_GET_GUID_DEVICE);
		// An empty answer counts the same as no answer.
		if (guid == null || guid.equals(""))
			return null;
		return guid;
	}

	/**
	 * Keeps the portal's RSA public key (DER) Base64 under SHARE_PUBLIC_KEY.
	 */
	public static boolean getPublicKey(Context context) {
		byte[] key = get(Constants.PATH_FILE_PUBLIC_KEY);
		if (key == null)
			return false;
		// NO_WRAP keeps the Base64 on one line; Utils.parseCertification decodes it back.
		DataHelper.setSharedPreferences(context, Constants.SHARE_PUBLIC_KEY, Base64.encodeToString(key, Base64.NO_WRAP));
		return true;
	}

	/**
	 * The lines of the licence answer: status, key type, key.
	 */
	public static ArrayList<String> getCetification(Context context) {
		byte[] body = get(Constants.PATH_GET_CERTIFICATION + "?guid=" + enc(Global.guid) + "&imei_androidid="
				+ enc(Global.Imei_AndroidID) + "&id_application=" + enc(Constants.PACKAGE_NAME));
		if (body == null)
			return null;
		ArrayList<String> result = new ArrayList<String>();
		try {
			// Lines are trimmed, so a CRLF ending or padding does not reach comparisons; an empty
			// body gives an empty list, not null.
			BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(body), "UTF-8"));
			String line;
			while ((line = br.readLine()) != null)
				result.add(line.trim());
		} catch (Exception e) {
			return null;
		}
		return result;
	}

	private static boolean registerProduct(String imei_androidid, int type_id, String payment) {
		// payment is appended unencoded; both callers pass a number or "free".
		return get(Constants.PATH_REGISTER_PRODUCT + "?imei_androidid=" + enc(imei_androidid) + "&type_id=" + type_id
				+ "&guid=" + enc(Global.guid) + "&id_application=" + enc(Constants.PACKAGE_NAME) + "&payment=" + payment) != null;
	}

	public static boolean registerProductUseNganLuong(String imei_androidid, int type_id) {
		return registerProduct(imei_androidid, type_id, String.valueOf(Constants.PAYMENT_NGAN_LUONG));
	}

	public static boolean registerFreeProduct(String imei_androidid, int type_id) {
		return registerProduct(imei_androidid, type_id, "free");
	}

	/**
	 * params: type of card, pin, serial, identifier kind. Answers the portal's code, "0" when the
	 * card paid.
	 */
	public static String registerProductWithMobileCard(ArrayList<String> params) {
		// params must hold at least four entries in this order; fewer throws
		// IndexOutOfBoundsException, which is not caught here.
		return getText(Constants.PATH_CHECK_CARD + "?type_card=" + enc(params.get(0)) + "&pin_card=" + enc(params.get(1))
				+ "&serial_card=" + enc(params.get(2)) + "&type_id=" + enc(params.get(3)) + "&guid=" + enc(Global.guid));
	}

	/**
	 * Answers "0" when the code upgrades, "-1" when it is unknown, "1" when it is locked.
	 */
	public static String registerProductWithRedeemCode(Context context, String code) {
		// null when the portal cannot be reached or answers other than 200.
		return getText(Constants.PATH_CHECK_REDEEM_CODE + "?code=" + enc(code) + "&guid=" + enc(Global.guid));
	}
}
