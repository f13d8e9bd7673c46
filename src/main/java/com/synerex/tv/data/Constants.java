/*
 * Gathers the app's shared values: message texts, server endpoints, integer codes for commands,
 * popups, dialogs, adapters, errors, engine states, tabs and countries, preference keys, and
 * colours. Fixed values are final. The other static strings start as null or as prefixes and are
 * completed by init, which reads APPLICATION_NAME, PACKAGE_NAME, VERSION_NAME, PATH_EXTERN_SDCARD
 * and two Global fields. Those inputs must be assigned before init runs, and code that reads the
 * derived paths must run after it. Within this class, only init writes the non-final fields.
 */
package com.synerex.tv.data;

import android.net.Uri;

import java.io.File;

public class Constants {
	public static final String TEXT_NO_CHANNEL = "Cannot retrieve channel list, please check your internet connection";
	public static final String TEXT_NO_SD_CARD = "Cannot retrieve channel list, please check your internet connection";
	public static final String TEXT_STOP = "Đang dừng...";
	public static final String TEXT_CONNECT = "Đang kết nối...";
	public static final String EMAIL_SUPPORT = "support@tvportal.example";
	public static final int NUMBER_HOT_CHANNEL = 20;

	public static final String CARD_MOBI = "VMS";
	public static final String CARD_VINA = "VNP";
	public static final String CARD_VIETTEL = "VIETTEL";

	/**
	 * Payment endpoints. The final ones are fixed, while PATH_REGISTER_PRODUCT and
	 * PATH_GET_GUID_DEVICE are non-final and can be reassigned at run time.
	 */
	public static final String PATH_CHECK_REDEEM_CODE = "http://tvportal.example/payment/check_redeem_code.php";
	public static String PATH_REGISTER_PRODUCT = "http://tvportal.example/payment/register_product_new.php";
	public static String PATH_GET_GUID_DEVICE = "http://tvportal.example/payment/create_guid_new.php";
	public static final String PATH_FILE_PUBLIC_KEY = "http://tvportal.example/payment/publicKey.der";
	public static final String PATH_CHECK_CARD = "http://tvportal.example/payment/check_card_new.php";
	public static final String PATH_GET_CERTIFICATION = "http://tvportal.example/payment/get_certification_new.php";

	public static final String PATH_REPORT_CHANNEL_PLAY = "http://tvportal.example/viettv/watch_counter.php";
	/**
	 * init appends type_tv, version and an empty type_channel parameter, so callers append the
	 * channel type value to the result.
	 */
	public static String PATH_GET_HOT_CHANNEL = "http://tvportal.example/viettv/get_hot_channel.php";
	public static final String PATH_MDCGATE = "http://tvportal.example/";
	public static final String PATH_CHANNEL_ICON_SERVER = "http://tvportal.example/viettv/public/file/";

	/**
	 * init completes this prefix with the lowercased application name and a fixed page suffix.
	 */
	public static String PATH_PAYPAL_BUY_BTN = "http://tvportal.example/payment/paypal_buy_";
	public static final String PATH_FACEBOOK_PROFILE = "fb://profile/";
	public static final String PATH_FACEBOOK_HTTP = "http://www.facebook.com/";

	/**
	 * These stay null until assigned. init fills all of them except PATH_APP_DATA and
	 * PATH_EXTERN_SDCARD, and it reads PATH_EXTERN_SDCARD as the storage root, so that field must
	 * be set beforehand.
	 */
	public static String PATH_HELP_VI;
	public static String PATH_HELP_EN;
	public static String PATH_CHANNEL_FILE_LOCAL;
	public static String PATH_CATEGORY_LOCAL;
	public static String PATH_FOLDER;
	public static String PATH_CONFIG_FILE;
	public static String PATH_REMOTE_CONFIG_LOCAL;
	public static String PATH_APP_DATA;
	public static String PATH_EXTERN_SDCARD;
	public static String PATH_FAVOURITE_CHANNELS;
	public static String PATH_EXTERN_CHANNELS;
	public static String PATH_CHANNEL_ICON_LOCAL;

	/**
	 * Each of these server URLs is assigned only by init, so it is null before init runs.
	 */
	public static String PATH_CONFIG_SERVER;
	public static String PATH_CHANNEL_FILE_SERVER;
	public static String PATH_CHANNEL_FILE_SERVER_TEMP;
	public static String PATH_GET_CATEGORY_SERVER_TEMP;
	public static String PATH_GET_CATEGORY_SERVER;
	public static String PATH_REMOTE_CONFIG;
	public static String PATH_REPORT_CHANNEL;
	public static String PATH_NEWS;

	/**
	 * Must be set before init, which appends it to the market URLs, the share message and the
	 * remote config query; if it is left null, Java concatenation appends the text null instead.
	 */
	public static String PACKAGE_NAME;

	/**
	 * These are prefixes that init completes: TEXT_SHARE_APP gets APPLICATION_NAME in front, and
	 * the three market prefixes get PACKAGE_NAME appended.
	 */
	public static String TEXT_SHARE_APP = "-Application for Android Phone\n";
	public static String TEXT_MSG_FACEBOOK;
	public static String MARKET_GOOGLE = "market://details?id=";
	public static String MARKET_AMAZON = "http://www.amazon.com/gp/mas/dl/android?p=";
	public static String MARKET_GOOGLE_HTTP = "https://play.google.com/store/apps/details?id=";

	public static String PATH_CHANNEL_ASSERTS;

	/**
	 * Must be set before init. Its lowercase form names the local folder, the help and news pages,
	 * the bundled channel file and the buy-button page.
	 */
	public static String APPLICATION_NAME;
	public static final String FACEBOOK_THAITV = "FACEBOOK_PAGE_ID_THAITV";
	public static final String FACEBOOK_VIETTV = "FACEBOOK_PAGE_ID_VIETTV";
	public static final String FACEBOOK_US = "FACEBOOK_PAGE_ID_US";
	public static final String FACEBOOK_FRANCE = "FACEBOOK_PAGE_ID_FRANCE";
	/**
	 * Set at run time before init, which puts it in the version parameter of several server
	 * queries. It is separate from the fixed CURRENT_VERSION_NAME below.
	 */
	public static String VERSION_NAME;
	public static final String CURRENT_VERSION_NAME = "1.1";

	// handle
	public static final int COMMAND_GET_CHANNEL_FILE = 0;
	/**
	 * Command codes run from 0 to 7 with no gaps.
	 */
	public static final int COMMAND_DETECT_NEW_CHANNEL = 1;
	public static final int COMMAND_LOAD_CONFIG_REMOTE = 2;
	public static final int COMMAND_REPORT_CHANNEL = 3;
	public static final int COMMAND_BUY_PRODUCT = 4;
	public static final int COMMAND_CHECK_CARD = 5;
	public static final int COMMAND_CHECK_REDEEM_CODE = 6;
	public static final int COMMAND_GET_ICON_CHANNEL = 7;

	/**
	 * Channel types start at 1, unlike most code groups here, which start at 0.
	 */
	public static final int CHANNEL_TV = 1;
	public static final int CHANNEL_RADIO = 2;
	public static final int CHANNEL_SHOW = 3;

	/**
	 * Popup codes run 0 to 17 and dialog codes run 0 to 10 as separate sequences, so a popup and a
	 * dialog can share a number.
	 */
	public static final int POPUP_TV_CHANNEL = 0;
	public static final int POPUP_PREVIEW = 1;
	public static final int POPUP_RECORD = 2;
	public static final int POPUP_SETTING = 3;
	public static final int POPUP_MORE = 4;
	public static final int POPUP_CHOOSE_URL = 5;
	public static final int POPUP_ERROR = 6;
	public static final int POPUP_RADIO_CHANNEL = 7;
	public static final int POPUP_CHANNEL_ADDED = 8;
	public static final int POPUP_INFO = 9;
	public static final int POPUP_LIST_FAV_CHANNEL_LAND = 10;
	public static final int POPUP_CONNECTING_LAND = 11;
	public static final int POPUP_REMOVE_EXTERN_CHANNEL = 12;
	public static final int POPUP_MORE_OPTION_EXTERN_CHANNEL = 13;
	public static final int POPUP_LANGUAGE = 14;
	public static final int POPUP_EDIT_USER_CHANNEL = 15;
	public static final int POPUP_REPORT_ERROR = 16;
	public static final int POPUP_BUY_USE_REDEEM_CODE = 17;

	public static final int DIALOG_OPTION_EDIT_TEXT = 0;
	public static final int DIALOG_BUY_PRODUCT_NGAN_LUONG = 1;
	public static final int DIALOG_CHOOSE_CHANNEL_URL = 2;
	public static final int DIALOG_THANK_FOR_BUY_PRODUCT = 3;
	public static final int DIALOG_CHECK_INTERNET_CONNECTION = 4;
	public static final int DIALOG_WAIT = 5;
	public static final int DIALOG_INFO = 6;
	public static final int DIALOG_ERROR = 7;
	public static final int DIALOG_FREE_PRODUCT = 8;
	public static final int DIALOG_UPGRATE_PRO_VERSION = 9;
	public static final int DIALOG_BUY_USE_REDEEM_CODE = 10;

	public static final int VIEW_BUY_USE_REDEEM_CODE = 0;

	/**
	 * Adapter codes run 0 to 12 with no gaps.
	 */
	public static final int ADAPTER_LIST_CHANNEL = 0;
	public static final int ADAPTER_LIST_CHOOSE_URL = 1;
	public static final int ADAPTER_LIST_FAV_CHANNEL = 2;
	public static final int ADAPTER_LIST_MORE_FUNCTION = 3;
	public static final int ADAPTER_LIST_EXTERN_CHANNEL = 4;
	public static final int ADAPTER_LIST_OPTION = 5;
	public static final int ADAPTER_LIST_SHARE_TO = 6;
	public static final int ADAPTER_LIST_EDIT_EXTERN_CHANNEL = 7;
	public static final int ADAPTER_LIST_MORE_EXTERN_CHANNEL = 8;
	public static final int ADAPTER_LIST_CATEGORY = 9;
	public static final int ADAPTER_LIST_BUY_PRODUCT = 10;
	public static final int ADAPTER_LIST_FEED_BACK = 11;
	public static final int ADAPTER_LIST_HOT_CHANNEL = 12;

	/**
	 * ERROR_NONE takes 0, and the error codes take 1 to 8.
	 */
	public static final int ERROR_NONE = 0;
	public static final int ERROR_CONNECTIONTIMEOUT = 1;
	public static final int ERROR_EOF = 2;
	public static final int ERROR_STREAM = 3;
	public static final int ERROR_AUDIOCODEC = 4;
	public static final int ERROR_VIDEOCODEC = 5;
	public static final int ERROR_NETWORK = 6;
	public static final int ERROR_WIFIREQUIRED = 7;
	public static final int ERROR_HARDWARE = 8;

	/**
	 * Engine states run 0 to 3.
	 */
	public static final int ENGINE_IDLE = 0;
	public static final int ENGINE_CONNECTING = 1;
	public static final int ENGINE_PLAYING = 2;
	public static final int ENGINE_STOPPING = 3;

	public static final int NOTIFICATION_ID = 0;
	// tab play.
	public static final int TAB_HOT_CHANNEL = 0;
	public static final int TAB_FAV_CHANNEL = 1;
	public static final int TAB_ALL_CHANNEL = 2;
	public static final int TAB_CATEGORY_CHANNEL = 3;
	public static final int TAB_NEW_CHANNEL = 4;

	public static final int STATE_CHOOSE_ORIGIN = 0;
	public static final int STATE_ADD_REMOVE_FAV_CHANNEL_LAN = 1;
	public static final int STATE_VOLUME_LAND = 2;
	public static final int STATE_PLAY_PAUSE_LAND = 3;
	public static final int STATE_ZOOM_LAND = 4;
	public static final int STATE_LOCK_SCREEN = 5;

	public static final int KEY_VALID = 0;
	public static final int KEY_WAITTING = 1;
	public static final int KEY_INVALID = 2;

	public static final int ZOOM_FULL_SCREEN = 0;
	public static final int ZOOM_FULL_PORT = 1;
	public static final int ZOOM_FULL_LAND = 2;

	public static final int ORIENTATION_PORT = 0;
	public static final int ORIENTATION_LAND = 1;

	public static final int STATUS_BAR_480X800 = 38;
	public static final int STATUS_BAR_320X480 = 25;
	public static final int STATUS_BAR_720x1280 = 50;

	public static final int SCREEN_480X800 = 0;
	public static final int SCREEN_320X480 = 1;
	public static final int SCREEN_720X1280 = 2;
	public static final int SCREEN_240X320 = 3;
	public static final int SCREEN_540X960 = 4;
	public static final int SCREEN_600X1024 = 5;

	public static final int PAYMENT_NGAN_LUONG = 0;
	public static final int PAYMENT_MOBILE_CARD = 1;
	public static final int PAYMENT_PAYPAL = 2;

	/**
	 * Preference keys are the distinct strings 0 to 20; giving a new key a value already in use
	 * would make it read and overwrite an existing setting.
	 */
	public static final String SHARE_FILE = "0";
	public static final String SHARE_GUID = "1";
	public static final String SHARE_TYPE_KEY = "2";
	public static final String SHARE_KEY = "3";
	public static final String SHARE_PUBLIC_KEY = "4";
	public static final String SHARE_HOT_CHANNEL_TV = "5";
	public static final String SHARE_HOT_CHANNEL_RADIO = "6";
	public static final String SHARE_VERSION_CHANNEL_UPDATE = "7";
	public static final String SHARE_CONNECTION_TIMEOUT = "8";
	public static final String SHARE_AUTO_CHOOSE_ORIGIN = "9";
	public static final String SHARE_CURRENT_SYMBOL_CHANNEL = "10";
	public static final String SHARE_BRIGHTNESS = "11";
	public static final String SHARE_NOTIFY_UPDATE_NEW_CHANNEL = "12";
	public static final String SHARE_THEME = "13";
	public static final String SHARE_NO_TURNOFF_SCREEN = "14";
	public static final String SHARE_ADS = "15";
	public static final String SHARE_ADS_SOURCCE = "16";
	public static final String SHARE_ADS_DURATION = "17";
	public static final String SHARE_ADS_INTERVAL = "18";
	public static final String SHARE_ADS_DELAY = "19";
	public static final String SHARE_ADS_ID = "20";

	public static final String FACE_ID = "YOUR_FACEBOOK_APP_ID";

	/**
	 * Country codes are not contiguous: they jump from 7 to 9, 11 and 12, and TV_TEST is declared
	 * before TV_US, so don't treat them as consecutive indices.
	 */
	public static final int TV_VIET = 0;
	public static final int TV_THAI = 1;
	public static final int TV_FRANCE = 2;
	public static final int TV_ITALY = 3;
	public static final int TV_GERMANY = 4;
	public static final int TV_INDIA = 5;
	public static final int TV_KOREA = 6;
	public static final int TV_RUSSIA = 7;
	public static final int TV_TEST = 11;
	public static final int TV_US = 9;
	public static final int TV_INTERNATIONAL = 12;

	// //////DAI MAU--------------------
	public static final int COLOR_BLUE_1 = 0xff7fcdea;
	/**
	 * Packed ARGB ints in the Android colour format.
	 */
	public static final int COLOR_BLUE_2 = 0xff0099ff;

	public static final int COLOR_BLACK_1 = 0xff232d3e;
	public static final int COLOR_BLACK_2 = 0xffc0c0c0;

	public static final int COLOR_TEXT_TITLE_BAR = 0xffffffff;
	public static final int COLOR_TEXT_TITLE_NAME = 0xffffffcc;
	public static final int COLOR_TEXT_TITLE_SYMBOL = 0xfff1ba32;

	public static final int DEVICE_GOOGLE = 0;
	public static final int DEVICE_AMAZON = 1;

	// ---------------------------------------- CPU info-----------------------
	public static final int CPU_ARMV7_NEON = 0;
	public static final int CPU_ARMV7 = 1;
	public static final int CPU_ARMV6 = 2;

	public static final int BAR_480_800_LAND = 0;
	/**
	 * A model name string, unlike the int DEVICE_ codes above.
	 */
	public static final String DEVICE_KINDLE_FIRE = "Kindle Fire";

	// Builds the server URLs and local paths from the application name, package and version; creates the local folders.
	public static void init() {
		// Throws NullPointerException if APPLICATION_NAME is still null, before any field is
		// assigned.
		String name_app_lowercase = APPLICATION_NAME.toLowerCase();
		// Local folder under external storage. With PATH_EXTERN_SDCARD "/sdcard" and
		// APPLICATION_NAME "VietTV", the channel file becomes
		// "/sdcard/data/com.synerex.viettv/Channels.dat".
		String path = "/data/com.synerex." + name_app_lowercase + "/";
		// Ends with an empty version parameter, so callers append the version to it.
		PATH_CONFIG_SERVER = "http://tvportal.example/viettv/check_update.php?type_tv=" + Global.version_tv + "&version=";
		PATH_CHANNEL_FILE_SERVER = "http://tvportal.example/viettv/get_channels_new.php?type_tv=" + Global.version_tv + "&version=" + VERSION_NAME;
		// The two _TEMP URLs use a second host and carry only type_tv, with no version.
		PATH_CHANNEL_FILE_SERVER_TEMP = "http://tvmirror.example/tv/viettv/get_channels.php?type_tv=" + Global.version_tv;
		PATH_GET_CATEGORY_SERVER_TEMP = "http://tvmirror.example/tv/viettv/get_category.php?type_tv=" + Global.version_tv;
		PATH_REMOTE_CONFIG = "http://tvportal.example/viettv/get_config.php?";
		PATH_REPORT_CHANNEL = "http://tvportal.example/viettv/report_channel.php";
		PATH_HELP_VI = "http://tvportal.example/" + name_app_lowercase + "/faq_vi.html#Home";
		PATH_HELP_EN = "http://tvportal.example/" + name_app_lowercase + "/faq_en.html#Home";
		PATH_NEWS = "http://tvportal.example/" + name_app_lowercase + "/news.html";
		// If PATH_EXTERN_SDCARD is null, these paths begin with the text null, because string
		// concatenation turns null into that word.
		PATH_CHANNEL_FILE_LOCAL = PATH_EXTERN_SDCARD + path + "Channels.dat";
		PATH_CATEGORY_LOCAL = PATH_EXTERN_SDCARD + path + "Category.dat";
		PATH_FOLDER = PATH_EXTERN_SDCARD + path;
		PATH_CONFIG_FILE = PATH_EXTERN_SDCARD + path + "config.txt";
		PATH_REMOTE_CONFIG_LOCAL = PATH_EXTERN_SDCARD + path + "remote_config.txt";
		PATH_FAVOURITE_CHANNELS = PATH_EXTERN_SDCARD + path + "favourite channel.txt";
		PATH_EXTERN_CHANNELS = PATH_EXTERN_SDCARD + path + "extern channel.txt";
		// mkdirs creates any missing parent folders and leaves an existing folder as it is.
		File dir = new File(PATH_FOLDER);
		dir.mkdirs();
		// The share message ends with PACKAGE_NAME.
		TEXT_MSG_FACEBOOK = "VietTV- \u1ee9ng d\u1ee5ng xem truy\u1ec1n h\u00ecnh tr\u1ef1c tuy\u1ebfn tr\u00ean Android.T\u1ea3i v\u1ec1 t\u1ea1i \u0111\u01b0\u1eddng d\u1eabn sau:\nhttps://play.google.com/store/apps/details?id="
				+ PACKAGE_NAME;
		// These lines extend each field's current value, so the package name appears only once if
		// init runs only once per process.
		MARKET_GOOGLE = MARKET_GOOGLE + PACKAGE_NAME;
		MARKET_AMAZON = MARKET_AMAZON + PACKAGE_NAME;
		MARKET_GOOGLE_HTTP = MARKET_GOOGLE_HTTP + PACKAGE_NAME;
		// Adds id_application, ver, device and type_tv in that order after the question mark
		// already in the base value. Because the field is reset to that base value above, it does
		// not grow on a repeated call, unlike the market URLs.
		PATH_REMOTE_CONFIG = PATH_REMOTE_CONFIG + "id_application=" + PACKAGE_NAME;
		PATH_REMOTE_CONFIG = PATH_REMOTE_CONFIG + "&ver=" + VERSION_NAME;
		PATH_REMOTE_CONFIG = PATH_REMOTE_CONFIG + "&device=" + Uri.encode(Global.device_module);
		PATH_REMOTE_CONFIG = PATH_REMOTE_CONFIG + "&type_tv=" + Global.version_tv;
		// The device name is encoded as it is appended; any other space in the query string is
		// encoded here.
		PATH_REMOTE_CONFIG = PATH_REMOTE_CONFIG.replaceAll(" ", "%20");
		// Prefixes the application name, so with name AbcTV the share text starts with AbcTV
		// followed by the dash text.
		TEXT_SHARE_APP = APPLICATION_NAME + TEXT_SHARE_APP;
		// A bare file name with no folder, for example Channels_abctv.dat for application name
		// AbcTV.
		PATH_CHANNEL_ASSERTS = "Channels_" + name_app_lowercase + ".dat";
		PATH_GET_CATEGORY_SERVER = "http://tvportal.example/viettv/get_category_new.php?type_tv=" + Global.version_tv + "&version=" + VERSION_NAME;
		// The query starts with a question mark here because the base value has none, unlike
		// PATH_REMOTE_CONFIG.
		PATH_GET_HOT_CHANNEL = PATH_GET_HOT_CHANNEL + "?type_tv=" + Global.version_tv + "&version=" + VERSION_NAME + "&type_channel=";
		// With name AbcTV, the page name becomes abctvpro.php after the buy-button prefix.
		PATH_PAYPAL_BUY_BTN = PATH_PAYPAL_BUY_BTN + name_app_lowercase + "pro.php";
		// The icon folder sits inside PATH_FOLDER and is created here too, after the data folder.
		PATH_CHANNEL_ICON_LOCAL = PATH_EXTERN_SDCARD + path + "channel_icon/";
		File dirImg = new File(PATH_CHANNEL_ICON_LOCAL);
		dirImg.mkdirs();
	}

}
