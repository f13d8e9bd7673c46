/*
 * Checks how DataHelper reads and writes the app's local files: the channel and category files
 * with one JSON object per line, a plist parse, and the favourite and user channel text files.
 * Before each test every path in Constants points into external storage, and each test first
 * asserts that reading gives null, then writes the content it reads back. The helpers build JSON
 * channel lines and one-URL channels.
 */
package com.synerex.tv.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.synerex.tv.AppTestBase;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class DataHelperTest extends AppTestBase {

	@Before
	public void paths() {
		File dir = Environment.getExternalStorageDirectory();
		Constants.PATH_CHANNEL_FILE_LOCAL = new File(dir, "Channels.dat").getPath();
		Constants.PATH_CATEGORY_LOCAL = new File(dir, "Category.dat").getPath();
		Constants.PATH_FAVOURITE_CHANNELS = new File(dir, "favourite channel.txt").getPath();
		Constants.PATH_EXTERN_CHANNELS = new File(dir, "extern channel.txt").getPath();
	}

	/**
	 * Writes each line followed by a newline. Passing false for append replaces the file.
	 */
	private static void write(String path, boolean append, String... lines) throws Exception {
		FileWriter writer = new FileWriter(path, append);
		for (String line : lines)
			writer.write(line + "\n");
		writer.close();
	}

	/**
	 * Builds one channel line with type_channel 2 and an empty icon name. urls is appended as
	 * given, so it must start with a comma.
	 */
	private static String channel(int id, int available, int onOff, String symbol, String description, String urls) {
		return "{\"id\":" + id + ",\"available\":" + available + ",\"on_off\":" + onOff + ",\"type_channel\":2,\"symbol\":\""
				+ symbol + "\",\"description\":\"" + description + "\",\"icon_name\":\"\"" + urls + "}";
	}

	/**
	 * Makes a channel named icon0 plus the id, with the description About plus the symbol, and one
	 * URL.
	 */
	private static Channel named(int id, String symbol) {
		return new Channel(id, true, "icon0" + id, "About " + symbol, symbol,
				new ArrayList<Url>(Arrays.asList(new Url("http://tv.example/" + id, null, 0))), 1);
	}

	@Test
	public void channelFileKeepsAvailableSwitchedOnChannelsWithAUsableUrl() throws Exception {
		String path = Constants.PATH_CHANNEL_FILE_LOCAL;
		assertNull(DataHelper.getAllChannel());
		// Of the five lines, channel 2 is not available, 3 is switched off and 4 has only an empty
		// URL, so only 1 and 5 are kept.
		write(path, false,
				channel(1, 1, 1, "", "News", ",\"url0\":\"http://a\",\"source0\":\"A\",\"priority0\":-1,"
						+ "\"url1\":\"rtmp://b\",\"source1\":\"B\",\"priority1\":2"),
				channel(2, 0, 1, "Off", "", ",\"url0\":\"http://c\",\"source0\":\"\",\"priority0\":0"),
				channel(3, 1, 0, "Off", "", ",\"url0\":\"http://c\",\"source0\":\"\",\"priority0\":0"),
				channel(4, 1, 1, "", "", ",\"url0\":\"\",\"source0\":\"\",\"priority0\":0"),
				channel(5, 1, 1, "", "", ",\"url0\":\"\",\"source0\":\"\",\"priority0\":0,"
						+ "\"url1\":\"http://d\",\"source1\":\"\",\"priority1\":0"));
		ArrayList<Channel> channels = DataHelper.getAllChannel();
		assertEquals(2, channels.size());
		Channel news = channels.get(0);
		assertEquals(Arrays.asList("News", "News", "rtmp://b", "B"), Arrays.asList(news.getSymbol(),
				news.getShortDescription(), news.getUrl().get(0).getName(), news.getUrl().get(0).getSource()));
		assertEquals(1, news.getUrl().size());
		assertEquals(2, news.getTypeChannel());
		assertNull(news.getChannelIconName());
		// Channel 5 skips its empty url0. With symbol and description both empty, both become
		// channel, and an empty source becomes null.
		Channel unnamed = channels.get(1);
		assertEquals(Arrays.asList(5, "channel", "channel", null), Arrays.asList(unnamed.getId(), unnamed.getSymbol(),
				unnamed.getShortDescription(), unnamed.getUrl().get(0).getSource()));

		// With cpu_type 2, only one of the two channels is still kept. An appended line without
		// the expected fields makes the whole read null.
		Global.cpu_type = 2;
		assertEquals(1, DataHelper.getAllChannel().size());
		write(path, true, "{\"id\":6}");
		assertNull(DataHelper.getAllChannel());
	}

	@Test
	public void categoriesDropPriorityMinusOneAndSortByPriority() throws Exception {
		String path = Constants.PATH_CATEGORY_LOCAL;
		// Priority -1 hides Hidden, and the rest sort ascending, so Empty (0) comes before Late
		// (5). An empty channel string gives a null id list, 3-7-12 gives 3, 7 and 12, and a
		// non-number as in 1-x makes the whole read null.
		assertNull(DataHelper.getAllCategory());
		write(path, false, "{\"id\":1,\"category\":\"Late\",\"priority\":5,\"type_channel\":1,\"channel\":\"3-7-12\"}",
				"{\"id\":2,\"category\":\"Hidden\",\"priority\":-1,\"type_channel\":1,\"channel\":\"1\"}",
				"{\"id\":3,\"category\":\"Empty\",\"priority\":0,\"type_channel\":2,\"channel\":\"\"}");
		ArrayList<Category> categories = DataHelper.getAllCategory();
		assertEquals(2, categories.size());
		assertEquals("Empty", categories.get(0).getName());
		assertNull(categories.get(0).getListChannelsId());
		assertEquals(Arrays.asList(3, 7, 12), categories.get(1).getListChannelsId());
		write(path, true, "{\"id\":4,\"category\":\"Bad\",\"priority\":1,\"type_channel\":1,\"channel\":\"1-x\"}");
		assertNull(DataHelper.getAllCategory());

		// Thirty-two categories with priority i % 3: the priority-0 ones are ids 0, 3, 6 and so
		// on, so C3 at index 1 shows that ties keep file order.
		String[] many = new String[32];
		for (int i = 0; i < many.length; i++)
			many[i] = "{\"id\":" + i + ",\"category\":\"C" + i + "\",\"priority\":" + i % 3 + ",\"type_channel\":1,\"channel\":\"\"}";
		write(path, false, many);
		assertEquals("C3", DataHelper.getAllCategory().get(1).getName());
	}

	@Test
	public void aPlistGivesOneMapPerDict() {
		// Each dict becomes one map, and a true element is read as the string true.
		String plist = "<plist><array><dict><key>a</key><string>1</string></dict><dict><key>b</key><true/></dict></array></plist>";
		assertEquals("true", DataHelper.parse(new ByteArrayInputStream(plist.getBytes())).get(1).get("b"));
	}

	@Test
	public void favouritesComeBackInFileOrderSkippingUnknownSymbols() throws Exception {
		ArrayList<Channel> all = new ArrayList<Channel>(Arrays.asList(named(1, "A"), named(2, "B"), named(3, "C")));
		// With no file the result is null. Saving C then A, then saving null, leaves the C, A list
		// in place.
		assertNull(DataHelper.loadFavChannel(all));
		DataHelper.saveFavChannel(new ArrayList<Channel>(Arrays.asList(all.get(2), all.get(0))));
		DataHelper.saveFavChannel(null);
		// An appended symbol with no matching channel is skipped, and loading sets isbFavourite on
		// the channels it returns.
		write(Constants.PATH_FAVOURITE_CHANNELS, true, "Gone");
		ArrayList<Channel> favourites = DataHelper.loadFavChannel(all);
		assertEquals(Arrays.asList(all.get(2), all.get(0)), favourites);
		assertTrue(all.get(0).isbFavourite());
		assertFalse(all.get(1).isbFavourite());
	}

	@Test
	public void userChannelsComeBackFromFiveLinesEachDroppingAnIncompleteOne() throws Exception {
		// Two saved channels come back with symbol, description, URL and icon name, and One keeps
		// its favourite flag and comes back marked extern.
		assertNull(DataHelper.loadExternChannel());
		Channel one = named(1, "One");
		one.setbFavourite(true);
		DataHelper.saveExternChannel(new ArrayList<Channel>(Arrays.asList(one, named(2, "Two"))));
		// A trailing record of three lines, holding symbol, description and URL, is incomplete and
		// is dropped.
		write(Constants.PATH_EXTERN_CHANNELS, true, "Three", "About Three", "http://tv.example/3");
		ArrayList<Channel> channels = DataHelper.loadExternChannel();
		assertEquals(2, channels.size());
		Channel first = channels.get(0);
		assertEquals(Arrays.asList("One", "About One", "http://tv.example/1", "icon01"), Arrays.asList(first.getSymbol(),
				first.getShortDescription(), first.getUrl().get(0).getName(), first.getChannelIconName()));
		assertTrue(first.isbFavourite() && first.isbExternChannel());
		assertFalse(channels.get(1).isbFavourite());
	}
}
