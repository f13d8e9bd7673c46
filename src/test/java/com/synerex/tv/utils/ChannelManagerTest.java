/*
 * Checks two ChannelManager lookups over a fixed list of channels 1 to 4 with types 1, 2, 1 and 1.
 * One builds a channel list from JSON lines of ids and watch counts; the other finds a channel's
 * position among the channels of one type.
 */
package com.synerex.tv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.synerex.tv.data.Channel;
import com.synerex.tv.data.Url;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ChannelManagerTest {

	private static Channel channel(int id, int type) {
		return new Channel(id, true, "", "C" + id, "C" + id,
				new ArrayList<Url>(Arrays.asList(new Url("http://tv.example/" + id, "S", 1))), type);
	}

	private final ArrayList<Channel> all = new ArrayList<Channel>(Arrays.asList(channel(1, 1), channel(2, 2),
			channel(3, 1), channel(4, 1)));

	@Test
	public void channelsByIdSkipUnknownIdsAndTakeWatchCounts() {
		// Lines are taken in order, and id 99 matches nothing and is skipped. Each watch_counter
		// is set on the listed Channel itself, so all.get(3) reads 9.
		ArrayList<Channel> hot = ChannelManager.getChannelByID(all, 1,
				"{\"id\":4,\"watch_counter\":9}\n{\"id\":99,\"watch_counter\":5}\n{\"id\":1,\"watch_counter\":3}");
		assertEquals(2, hot.size());
		assertSame(all.get(3), hot.get(0));
		assertEquals(9, all.get(3).getWatcher_counter());
		assertEquals(3, hot.get(1).getWatcher_counter());
	}

	@Test
	public void aBadLineOrNoListGivesNull() {
		// A line that is not JSON, a line without watch_counter, or null input makes the result
		// null, even after a good line.
		assertNull(ChannelManager.getChannelByID(all, 1, "{\"id\":4,\"watch_counter\":9}\nnot json"));
		assertNull(ChannelManager.getChannelByID(all, 1, "{\"id\":4}"));
		assertNull(ChannelManager.getChannelByID(all, 1, null));
	}

	@Test
	public void indexCountsOnlyChannelsOfTheSameType() {
		// Among type 1 the order is C1, C3, C4, so C4 is at 2, and C2, alone in type 2, is at 0. A
		// channel of another type, or null, gives 0, while a type-1 channel not in the list gives
		// 3, the count of type-1 channels.
		assertEquals(2, ChannelManager.getIndexOfChannel(all, all.get(3), 1));
		assertEquals(0, ChannelManager.getIndexOfChannel(all, all.get(1), 2));
		assertEquals(0, ChannelManager.getIndexOfChannel(all, all.get(1), 1));
		assertEquals(0, ChannelManager.getIndexOfChannel(all, null, 1));
		assertEquals(3, ChannelManager.getIndexOfChannel(all, channel(7, 1), 1));
	}
}
