/*
 * Checks how Channel orders its URLs: getListUrl by priority, getUrl in the order given, and
 * getUrlHighPriority picking a single URL.
 */
package com.synerex.tv.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ChannelTest {

	private static Channel channel(Url... urls) {
		return new Channel(1, true, "", "News", "N1", new ArrayList<Url>(Arrays.asList(urls)), 1);
	}

	@Test
	public void listUrlIsSortedByPriorityKeepingOrderOfTies() {
		// Priorities 3, 1 and 3 give the list b, a, c: ascending, with a before c as given.
		Url a = new Url("http://a.example/1", "A", 3);
		Url b = new Url("http://b.example/1", "B", 1);
		Url c = new Url("http://c.example/1", "C", 3);
		Channel channel = channel(a, b, c);
		assertEquals(Arrays.asList(b, a, c), channel.getListUrl());
		assertEquals(Arrays.asList(a, b, c), channel.getUrl());
	}

	@Test
	public void highestPriorityUrlTakesTheFirstOfATie() {
		// Priorities 2, 5 and 5 give b, the first of the two highest. No URLs, or only a negative
		// priority, give null.
		Channel channel = channel(new Url("http://a.example/1", "A", 2), new Url("http://b.example/1", "B", 5),
				new Url("http://c.example/1", "C", 5));
		assertEquals("http://b.example/1", channel.getUrlHighPriority());
		assertNull(channel().getUrlHighPriority());
		assertNull(channel(new Url("http://a.example/1", "A", -2)).getUrlHighPriority());
	}
}
