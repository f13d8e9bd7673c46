/*
 * Loads and stores channel lists, categories, favourites, user-added channels and app settings.
 * Channel data is read from text with one JSON object per line, either from a local file
 * (getAllChannel) or a bundled asset (getAllChannelTemp). Every url/source/priority slot goes
 * through addURL, and only channels that are available, switched on and left with a URL are kept.
 * Settings and remote ad config live in static fields of Setting, Global and RemoteConfig, and are
 * copied to and from SharedPreferences. init must run first, because getAllChannelTemp needs the
 * stored resources and saveSetting needs the stored activity.
 */
package com.synerex.tv.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Xml;

import com.synerex.tv.activity.MainActivity;
import com.synerex.tv.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class DataHelper {

	/**
	 * Static state that only init sets; the constructor ignores its arguments.
	 */
	private static Resources	resources	= null;
	private static Context		context		= null;
	public static MainActivity	delegate	= null;

	public DataHelper(Context context, Resources resources) {
	}

	public static void init(Context context, Resources resources, MainActivity delegate) {
		DataHelper.context = context;
		DataHelper.resources = resources;
		DataHelper.delegate = delegate;
	}

	/**
	 * Returns null instead of an empty list when the file is missing or any line fails to parse,
	 * for example when a required key such as "id" or "on_off" is absent, because getInt and
	 * getString throw on missing keys. Channel ids are taken from the file as they are.
	 */
	public static ArrayList<Channel> getAllChannel() {
		String path = Constants.PATH_CHANNEL_FILE_LOCAL;
		ArrayList<Channel> result = new ArrayList<Channel>();
		try {
			FileReader fr = new FileReader(path);
			char buff[] = new char[512];
			int len;
			StringBuilder sb = new StringBuilder();
			String line;
			String url;
			String symbol;
			String description;
			while ((len = fr.read(buff)) != -1) {
				sb.append(new String(buff, 0, len));
			}
			fr.close();
			// StringTokenizer drops empty tokens, so blank lines are skipped instead of being
			// parsed as JSON.
			StringTokenizer st = new StringTokenizer(sb.toString(), "\n");
			Channel channel;
			while (st.hasMoreTokens()) {
				channel = new Channel();
				line = st.nextToken();
				JSONObject json = new JSONObject(line);
				int id = json.getInt("id");
				channel.setId(id);

				int available = json.getInt("available");
				if (available == 1)
					channel.setAvailable(true);
				else
					channel.setAvailable(false);

				symbol = json.getString("symbol");
				description = json.getString("description");
				int typeChannel = json.getInt("type_channel");
				channel.setTypeChannel(typeChannel);

				// Empty names borrow from each other; for example symbol "" with description
				// "News" gives both "News", and two empty values give both "channel".
				if (symbol.equals("") && description.equals("")) {
					symbol = description = "channel";
				} else if (symbol.equals("") && !description.equals("")) {
					symbol = description;
				} else if (!symbol.equals("") && description.equals("")) {
					description = symbol;
				}
				channel.setSymbol(symbol);
				channel.setShortDescription(description);

				int on_off = json.getInt("on_off");

				// set channel icon name

				String icon_name = json.getString("icon_name");
				// An empty icon name leaves the channel's icon unset.
				if (icon_name != null && !icon_name.equals(""))
					channel.setChannelIconName(icon_name);

				ArrayList<Url> listUrls = new ArrayList<Url>();
				Url urlObj = null;

				// Up to five slots, url0 to url4, are read. A slot that has a url key but lacks
				// its source or priority key throws, and that discards the whole list. Slots that
				// addURL rejects are simply skipped.
				if (json.has("url0")) {
					url = json.getString("url0");
					String source = json.getString("source0");
					int priority = json.getInt("priority0");
					urlObj = addURL(url, source, priority);
					if (urlObj != null)
						listUrls.add(urlObj);
				}

				if (json.has("url1")) {
					url = json.getString("url1");
					String source = json.getString("source1");
					int priority = json.getInt("priority1");
					urlObj = addURL(url, source, priority);
					if (urlObj != null)
						listUrls.add(urlObj);
				}

				if (json.has("url2")) {
					url = json.getString("url2");
					String source = json.getString("source2");
					int priority = json.getInt("priority2");
					urlObj = addURL(url, source, priority);
					if (urlObj != null)
						listUrls.add(urlObj);
				}

				if (json.has("url3")) {
					url = json.getString("url3");
					String source = json.getString("source3");
					int priority = json.getInt("priority3");
					urlObj = addURL(url, source, priority);
					if (urlObj != null)
						listUrls.add(urlObj);
				}

				if (json.has("url4")) {
					url = json.getString("url4");
					String source = json.getString("source4");
					int priority = json.getInt("priority4");
					urlObj = addURL(url, source, priority);
					if (urlObj != null)
						listUrls.add(urlObj);
				}

				channel.setListUrl(listUrls);

				// Channels that fail this filter are still fully parsed, so a malformed line that
				// would be filtered out still makes the method return null.
				if (available == 1 && !listUrls.isEmpty() && on_off == 1) {
					result.add(channel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * Parses the same line format from the bundled asset, but ignores the "id" key. Kept channels
	 * are numbered 0, 1, 2 in order; for example, if the second line is filtered out, the third
	 * line's channel gets id 1.
	 */
	public static ArrayList<Channel> getAllChannelTemp() {
		AssetManager manager = resources.getAssets();
		ArrayList<Channel> result = new ArrayList<Channel>();
		try {
			InputStream is = manager.open(Constants.PATH_CHANNEL_ASSERTS);
			byte buff[] = new byte[512];
			int len;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			String url;
			String line;
			String symbol;
			String description;

			while ((len = is.read(buff)) != -1) {
				bytes.write(buff, 0, len);
			}
			is.close();
			int count = 0;
			// ByteArrayOutputStream.toString decodes with the platform default charset.
			StringTokenizer st = new StringTokenizer(bytes.toString(), "\n");
			while (st.hasMoreTokens()) {
				Channel channel = new Channel();
				line = st.nextToken();
				JSONObject json = new JSONObject(line);

				// check available
				int available = json.getInt("available");
				if (available == 1)
					channel.setAvailable(true);
				else
					channel.setAvailable(false);

				// get symbol and descriptions
				symbol = json.getString("symbol");
				description = json.getString("description");
				channel.setTypeChannel(json.getInt("type_channel"));

				if (symbol.equals("") && description.equals("")) {
					symbol = description = "channel";
				} else if (symbol.equals("") && !description.equals("")) {
					symbol = description;
				} else if (!symbol.equals("") && description.equals("")) {
					description = symbol;
				}

				int on_off = json.getInt("on_off");
				channel.setSymbol(symbol);
				channel.setShortDescription(description);

				// set channel icon name
				channel.setChannelIconName(json.getString("icon_name"));

				ArrayList<Url> listUrls = new ArrayList<Url>();
				Url urlObj = null;

				// url 0
				if (json.has("url0")) {
					url = json.getString("url0");
					String source = json.getString("source0");
					int priority = json.getInt("priority0");
					urlObj = addURL(url, source, priority);
					if (urlObj != null)
						listUrls.add(urlObj);
				}

				// url 1
				if (json.has("url1")) {
					url = json.getString("url1");
					String source = json.getString("source1");
					int priority = json.getInt("priority1");
					urlObj = addURL(url, source, priority);
					if (urlObj != null)
						listUrls.add(urlObj);
				}

				// url 2
				if (json.has("url2")) {
					url = json.getString("url2");
					String source = json.getString("source2");
					int priority = json.getInt("priority2");
					urlObj = addURL(url, source, priority);
					if (urlObj != null)
						listUrls.add(urlObj);
				}

				// url 3
				if (json.has("url3")) {
					url = json.getString("url3");
					String source = json.getString("source3");
					int priority = json.getInt("priority3");
					urlObj = addURL(url, source, priority);
					if (urlObj != null)
						listUrls.add(urlObj);
				}

				// url 4
				if (json.has("url4")) {
					url = json.getString("url4");
					String source = json.getString("source4");
					int priority = json.getInt("priority4");
					urlObj = addURL(url, source, priority);
					if (urlObj != null)
						listUrls.add(urlObj);
				}

				channel.setListUrl(listUrls);

				if (available == 1 && !listUrls.isEmpty() && on_off == 1) {
					channel.setId(count++);
					result.add(channel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;

	}

	/**
	 * Categories with priority -1 are dropped. The "channel" value is a dash-separated list of
	 * ids, so "3-7-12" becomes [3, 7, 12]. Any failure returns null without printing the
	 * exception.
	 */
	public static ArrayList<Category> getAllCategory() {

		String path = Constants.PATH_CATEGORY_LOCAL;
		ArrayList<Category> result = new ArrayList<Category>();
		try {
			FileReader fr = new FileReader(path);
			char buff[] = new char[512];
			int len;
			StringBuilder sb = new StringBuilder();
			while ((len = fr.read(buff)) != -1) {
				sb.append(new String(buff, 0, len));
			}
			fr.close();
			StringTokenizer st = new StringTokenizer(sb.toString(), "\n");
			while (st.hasMoreTokens()) {
				Category category = new Category();
				String line = st.nextToken();

				JSONObject json = new JSONObject(line);
				category.setId(json.getInt("id"));
				category.setName(json.getString("category"));
				int priority = json.getInt("priority");
				int type_channel = json.getInt("type_channel");
				category.setTypeChannel(type_channel);
				if (priority != -1) {
					category.setPriority(priority);
					String channelID = json.getString("channel");
					if (channelID != null && !channelID.equals("")) {
						ArrayList<Integer> listChannelID = new ArrayList<Integer>();
						StringTokenizer channelSt = new StringTokenizer(channelID, "-");
						while (channelSt.hasMoreTokens()) {
							// A non-numeric id makes parseInt throw, and that discards every
							// category.
							listChannelID.add(Integer.parseInt(channelSt.nextToken()));
						}
						category.setListChannelsId(listChannelID);
					}
					result.add(category);
				}
			}
			// Sorts by ascending priority; the sort is stable, so equal priorities keep file order.
			Collections.sort(result, new Comparator<Category>() {

				public int compare(Category lhs, Category rhs) {
					return lhs.getPriority() < rhs.getPriority() ? -1 : lhs.getPriority() == rhs.getPriority() ? 0 : 1;
				}
			});

		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	public static Url addURL(String url, String source, int priority) {
		Url urlObj;
		if (url == null)
			return null;
		if (priority < 0)
			return null;

		urlObj = new Url();
		// on cpu type 2, rtmp links are skipped
		if (Global.cpu_type == Constants.CPU_ARMV6 && url.startsWith("rtmp"))
			return null;

		// url is known to be non-null here, so only the empty case matters.
		if (url != null && !url.equals("")) {
			urlObj.setName(url);
			if (source != null && !source.equals(""))
				urlObj.setSource(source);
			else
				urlObj.setSource(null);
			urlObj.setPriority(priority);
		} else
			urlObj = null;
		return urlObj;
	}

	/**
	 * Reads a plist-style XML stream into one map per dict. A map is appended to the list when
	 * the next dict opens, and the last one when parsing ends. Integer values are skipped, and
	 * array nesting is not tracked, so keys from nested dicts land in separate maps.
	 */
	public static ArrayList<HashMap<String, Object>> parse(InputStream inputStream) {
		XmlPullParser parser = Xml.newPullParser();
		String key = null;
		String value = null;
		ArrayList<HashMap<String, Object>> arrays = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> dict = null;
		try {
			parser.setInput(inputStream, null);
			int eventType = parser.getEventType();
			boolean done = false;
			while (eventType != XmlPullParser.END_DOCUMENT && !done) {
				String name;
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;

					case XmlPullParser.START_TAG:
						name = parser.getName();
						// The previous map is stored only when the next dict opens; the first dict
						// has nothing to flush.
						if (name.equalsIgnoreCase("dict")) {
							if (dict != null)
								arrays.add(dict);
							dict = new HashMap<String, Object>();
						} else if (name.equalsIgnoreCase("key")) {
							// The key is kept until a later value tag uses it, so a key followed
							// by an integer or array value stays set and the next value found is
							// stored under it.
							key = parser.nextText();
						} else if (name.equalsIgnoreCase("true")) {
							value = "true";
							// A value tag before any dict throws on the null map; the exception is
							// caught below.
							dict.put(key, value);
						} else if (name.equalsIgnoreCase("false")) {
							value = "false";
							dict.put(key, value);
						} else if (name.equalsIgnoreCase("integer")) {

						} else if (name.equalsIgnoreCase("string")) {
							value = parser.nextText();
							dict.put(key, value);
						} else if (name.equalsIgnoreCase("array")) {
							parser.getDepth();
						}
						break;

					case XmlPullParser.END_TAG:
						name = parser.getName();
						if (name.equalsIgnoreCase("dict")) {

						} else if (name.equalsIgnoreCase("array")) {

						} else if (name.equalsIgnoreCase("plist")) {
							// Parsing stops at the closing plist tag even if more content follows.
							done = true;
						}
						break;
				}
				eventType = parser.next();
			}
			// If an exception is caught, this step is skipped, so the map that was open is lost
			// and only the maps flushed earlier are returned.
			if (dict != null)
				arrays.add(dict);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		Log.i("finish");
		return arrays;
	}

	public static void saveSetting(Context context) {
		// With no current channel selected on the main activity, nothing at all is saved,
		// including the channel version.
		if (delegate.currentChannel == null)
			return;
		SharedPreferences sp = context.getSharedPreferences(Constants.SHARE_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		editor.putInt(Constants.SHARE_VERSION_CHANNEL_UPDATE, Global.version_update_channel);

		editor.putInt(Constants.SHARE_CONNECTION_TIMEOUT, Setting.connectionTimeout);
		editor.putBoolean(Constants.SHARE_AUTO_CHOOSE_ORIGIN, Setting.automatiChooseOrigin);
		editor.putString(Constants.SHARE_CURRENT_SYMBOL_CHANNEL, delegate.currentChannel.getSymbol());

		editor.putInt(Constants.SHARE_BRIGHTNESS, Setting.brightness);

		editor.putBoolean(Constants.SHARE_NOTIFY_UPDATE_NEW_CHANNEL, Setting.notify_update_new_version);

		// The theme is stored as a string that loadSetting turns back into a Theme through
		// Theme.valueOf.
		editor.putString(Constants.SHARE_THEME, Setting.theme.toString());

		editor.putBoolean(Constants.SHARE_NO_TURNOFF_SCREEN, Setting.noTurnOffScreen);

		editor.commit();
	}

	public static void saveRemoteConfig(Context context) {
		// When ads are disabled nothing is written, so values stored earlier stay in preferences.
		if (RemoteConfig.bAds == false)
			return;
		// Null source and id are replaced in RemoteConfig itself, not only in the stored copy, so
		// the static fields hold the string "null" afterwards.
		if (RemoteConfig.ads_source == null)
			RemoteConfig.ads_source = "null";
		if (RemoteConfig.ads_id == null)
			RemoteConfig.ads_id = "null";
		SharedPreferences sp = context.getSharedPreferences(Constants.SHARE_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(Constants.SHARE_ADS, RemoteConfig.bAds);
		editor.putString(Constants.SHARE_ADS_SOURCCE, RemoteConfig.ads_source);
		editor.putInt(Constants.SHARE_ADS_DURATION, RemoteConfig.ads_duration);
		editor.putInt(Constants.SHARE_ADS_INTERVAL, RemoteConfig.ads_interval);
		editor.putInt(Constants.SHARE_ADS_DELAY, RemoteConfig.ads_delay);
		editor.putString(Constants.SHARE_ADS_ID, RemoteConfig.ads_id);
		editor.commit();
	}

	/**
	 * Defaults are set first so fields with no stored key, such as message and price, still get a
	 * value.
	 */
	public static void loadRemoteConfigFromLocal(Context context) {
		loadRemoteConfigDefault();
		SharedPreferences sp = context.getSharedPreferences(Constants.SHARE_FILE, Context.MODE_PRIVATE);
		RemoteConfig.bAds = sp.getBoolean(Constants.SHARE_ADS, false);
		RemoteConfig.ads_source = sp.getString(Constants.SHARE_ADS_SOURCCE, null);
		RemoteConfig.ads_duration = sp.getInt(Constants.SHARE_ADS_DURATION, -1);
		RemoteConfig.ads_interval = sp.getInt(Constants.SHARE_ADS_INTERVAL, -1);
		RemoteConfig.ads_delay = sp.getInt(Constants.SHARE_ADS_DELAY, -1);
		RemoteConfig.ads_id = sp.getString(Constants.SHARE_ADS_ID, null);
		RemoteConfig.version_application = Constants.VERSION_NAME;
	}

	public static void loadRemoteConfigDefault() {
		RemoteConfig.bAds = false;
		RemoteConfig.ads_source = null;
		RemoteConfig.ads_id = null;
		RemoteConfig.message = null;
		RemoteConfig.ads_duration = -1;
		RemoteConfig.ads_interval = -1;
		RemoteConfig.version_application = Constants.VERSION_NAME;
		RemoteConfig.ads_delay = -1;
		RemoteConfig.price = 20000;
	}

	/**
	 * Missing keys fall back to the same values that loadSettingDefault sets: timeout 20,
	 * brightness 10, theme Classic and screen kept on. notify_update_new_version is always set to
	 * true, whatever was saved.
	 */
	public static void loadSetting(Context context) {
		SharedPreferences sp = context.getSharedPreferences(Constants.SHARE_FILE, Context.MODE_PRIVATE);
		Global.version_update_channel = sp.getInt(Constants.SHARE_VERSION_CHANNEL_UPDATE, -1);

		Setting.connectionTimeout = sp.getInt(Constants.SHARE_CONNECTION_TIMEOUT, 20);

		Setting.automatiChooseOrigin = sp.getBoolean(Constants.SHARE_AUTO_CHOOSE_ORIGIN, false);

		Global.currentSymbolChannel = sp.getString(Constants.SHARE_CURRENT_SYMBOL_CHANNEL, null);

		Setting.brightness = sp.getInt(Constants.SHARE_BRIGHTNESS, 10);

		Setting.notify_update_new_version = true;

		// Theme.valueOf throws IllegalArgumentException if the stored string names no Theme
		// constant.
		Setting.theme = Theme.valueOf(sp.getString(Constants.SHARE_THEME, "Classic"));

		Setting.noTurnOffScreen = sp.getBoolean(Constants.SHARE_NO_TURNOFF_SCREEN, true);
	}

	public static void loadSettingDefault() {
		Global.version_update_channel = -1;
		Setting.connectionTimeout = 20;
		Setting.automatiChooseOrigin = false;
		Global.currentSymbolChannel = null;
		// The language is set only for these two TV versions; any other version leaves
		// Setting.language unchanged.
		if (Global.version_tv == Constants.TV_VIET) {
			Setting.language = Language.VIETNAMESE;
		} else if (Global.version_tv == Constants.TV_THAI) {
			Setting.language = Language.THAILAND;
		}

		Setting.brightness = 10;

		Setting.notify_update_new_version = true;

		Setting.theme = Theme.Classic;

		Setting.noTurnOffScreen = true;
	}

	/**
	 * Writes one symbol per line and overwrites the file. A null list leaves the file untouched,
	 * while an empty list empties it.
	 */
	public static void saveFavChannel(ArrayList<Channel> listFavChannel) {
		if (listFavChannel != null) {
			Iterator<Channel> i = listFavChannel.iterator();
			StringBuilder content = new StringBuilder();
			while (i.hasNext()) {
				Channel channel = i.next();
				content.append(channel.getSymbol() + "\n");
			}
			try {
				FileWriter writer = new FileWriter(Constants.PATH_FAVOURITE_CHANNELS, false);
				writer.write(content.toString());
				writer.flush();
				writer.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each stored symbol is matched to the first channel in allChannels with an equal symbol,
	 * which is marked favourite and added in file order. Unknown symbols are dropped, a symbol
	 * listed twice adds its channel twice, and a missing file returns null.
	 */
	public static ArrayList<Channel> loadFavChannel(ArrayList<Channel> allChannels) {
		ArrayList<Channel> result = new ArrayList<Channel>();
		ArrayList<String> symbolFavChannel = new ArrayList<String>();
		try {
			FileReader fr = new FileReader(Constants.PATH_FAVOURITE_CHANNELS);
			StringBuilder sb = new StringBuilder();
			int len;
			char buff[] = new char[1024];
			while ((len = fr.read(buff)) != -1) {
				sb.append(new String(buff, 0, len));
			}
			fr.close();
			StringTokenizer stringToken = new StringTokenizer(sb.toString(), "\n");
			while (stringToken.hasMoreTokens()) {
				symbolFavChannel.add(stringToken.nextToken());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		Iterator<String> i = symbolFavChannel.iterator();
		int size = allChannels.size();
		while (i.hasNext()) {
			String symbol = i.next();
			for (int index = 0; index < size; index++) {
				Channel channel = allChannels.get(index);
				if (symbol.equals(channel.getSymbol())) {
					channel.setbFavourite(true);
					result.add(channel);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Writes five lines per channel: symbol, description, first URL name, icon name and favourite
	 * flag. Each channel must have at least one URL, and none of the five values may be empty or
	 * contain a newline, because loadExternChannel splits on newlines and skips empty lines, which
	 * would shift the fields that follow.
	 */
	public static void saveExternChannel(ArrayList<Channel> listExternChannel) {
		if (listExternChannel != null) {
			Iterator<Channel> i = listExternChannel.iterator();
			StringBuilder content = new StringBuilder();
			while (i.hasNext()) {
				Channel channel = i.next();
				content.append(channel.getSymbol() + "\n" + channel.getShortDescription() + "\n"
						+ channel.getUrl().get(0).getName() + "\n" + channel.getChannelIconName() + "\n"
						+ String.valueOf(channel.isbFavourite()) + "\n");
			}
			try {
				FileWriter writer = new FileWriter(Constants.PATH_EXTERN_CHANNELS, false);
				writer.write(content.toString());
				writer.flush();
				writer.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static ArrayList<Channel> loadExternChannel() {
		ArrayList<Channel> result = new ArrayList<Channel>();
		try {
			FileReader fr = new FileReader(Constants.PATH_EXTERN_CHANNELS);
			StringBuilder sb = new StringBuilder();
			int len;
			char buff[] = new char[1024];
			while ((len = fr.read(buff)) != -1) {
				sb.append(new String(buff, 0, len));
			}
			fr.close();
			StringTokenizer stringToken = new StringTokenizer(sb.toString(), "\n");
			Channel channel = null;
			int lineIndex = 0;
			stringToken.countTokens();
			while (stringToken.hasMoreTokens()) {
				// each channel is stored as 5 lines
				int field = lineIndex % 5;
				// A channel is added to the result when the next one starts on a line whose index
				// is a multiple of five.
				if (field == 0) {
					if (channel != null)
						result.add(channel);
					channel = new Channel();
					channel.setbExternChannel(true);
				}
				switch (field) {
					case 0:
						channel.setSymbol(stringToken.nextToken());
						break;
					case 1:
						channel.setShortDescription(stringToken.nextToken());
						break;
					case 2:
						ArrayList<Url> urlList  = new ArrayList<Url>();
						// Restored channels get a single Url with no source and priority 0.
						urlList.add(new Url(stringToken.nextToken(), null, 0));
						channel.setUrl(urlList);
						break;
					case 3:
						channel.setChannelIconName(stringToken.nextToken());
						break;
					case 4:
						// Boolean.valueOf is true only for "true", ignoring case; any other text
						// gives false.
						channel.setbFavourite(Boolean.valueOf(stringToken.nextToken()));
						break;
				}
				if (!stringToken.hasMoreTokens() && (field == 4))
					result.add(channel);
				lineIndex++;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	public static void setSharedPreferences(Context c, String KEY, String VALUE) {
		// This uses a separate preferences file from the one that holds the app settings.
		SharedPreferences sp = c.getSharedPreferences("0", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// A null value writes nothing, but commit still runs.
		if (VALUE != null)
			editor.putString(KEY, VALUE);
		editor.commit();
	}

	public static String getSharedPreferences(Context c, String KEY, String defaultValue) {
		SharedPreferences sp = c.getSharedPreferences("0", Context.MODE_PRIVATE);
		String result = sp.getString(KEY, defaultValue);
		return result;
	}
}
