/*
 * Describes one playable channel: its id, availability, icon name, description, symbol, type, a
 * list of stream URLs, and flags for favourite and extern state. getUrl hands out the stored URL
 * list as it is. getListUrl returns a new list ordered by ascending URL priority, and
 * getUrlHighPriority returns the name of the top-priority URL. Two channels are equal when their
 * ids match.
 */
package com.synerex.tv.data;

import java.util.ArrayList;
import java.util.Collections;

public class Channel {
	private int id;
	private boolean available;
	private String channelIconName;
	private String shortDescription;
	private String symbol;

	/**
	 * getListUrl, getUrlHighPriority and bangNhau all dereference this list, so it must be set by
	 * the constructor or a setter before they run.
	 */
	private ArrayList<Url> listUrl = null;

	private boolean bFavourite;
	private boolean bExternChannel = false;
	private boolean bDeleteExternChannel = false;
	private int watcher_counter = 0;
	private int typeChannel;

	public Channel(int id, boolean available, String channelIconName, String shortDescription, String symbol, ArrayList<Url> url, int typeChannel) {
		this.id = id;
		this.available = available;
		this.channelIconName = channelIconName;
		this.shortDescription = shortDescription;
		this.symbol = symbol;
		this.listUrl = url;
		this.typeChannel = typeChannel;
	}

	public Channel() {
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public String getChannelIconName() {
		return channelIconName;
	}

	public void setChannelIconName(String channelIconName) {
		this.channelIconName = channelIconName;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getSymbol() {
		return symbol;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public void setId(int id) {
		this.id = id;
	}

	public ArrayList<Url> getUrl() {
		return listUrl;
	}

	public void setUrl(ArrayList<Url> url) {
		this.listUrl = url;
	}

	public int getId() {
		return id;
	}

	public boolean isbFavourite() {
		return bFavourite;
	}

	public void setbFavourite(boolean bFavourite) {
		this.bFavourite = bFavourite;
	}

	/**
	 * Sorts the priority values ascending, then for each value scans the stored list and appends
	 * the matching URLs not yet taken. Priorities 3, 1, 2 come out as 1, 2, 3, and equal
	 * priorities keep their stored order. The stored list is left unchanged, and an empty list
	 * gives an empty result.
	 */
	public ArrayList<Url> getListUrl() {
		// da sort theo do uu tien
		int sizeListUrl = this.listUrl.size();
		ArrayList<Url> arrUrl = new ArrayList<Url>();
		ArrayList<Integer> arrPrio = new ArrayList<Integer>();

		for (int j = 0; j < sizeListUrl; j++) {
			arrPrio.add(this.listUrl.get(j).getPriority());
		}

		Collections.sort(arrPrio);

		for (int j = 0; j < sizeListUrl; j++) {
			for (int i = 0; i < sizeListUrl; i++) {
				if (arrPrio.get(j) == this.listUrl.get(i).getPriority() && !arrUrl.contains(this.listUrl.get(i))) {
					arrUrl.add(this.listUrl.get(i));
				}
			}
		}

		return arrUrl;
	}

	public void setListUrl(ArrayList<Url> listUrl) {
		this.listUrl = listUrl;
	}

	@Override
	public boolean equals(Object obj) {
		// Casts without a type check and compares ids only, so two channels with different URLs
		// but the same id are equal.
		Channel channel = (Channel) obj;
		return this.id == channel.id;
	}

	/**
	 * Compares only the first URL of each channel, so both lists need at least one element.
	 */
	public boolean bangNhau(Channel channel) {
		return this.listUrl.get(0).equals(channel.listUrl.get(0));
	}

	public boolean isbExternChannel() {
		return bExternChannel;
	}

	public void setbExternChannel(boolean bExternChannel) {
		this.bExternChannel = bExternChannel;
	}

	public boolean isbDeleteExternChannel() {
		return bDeleteExternChannel;
	}

	public void setbDeleteExternChannel(boolean bDeleteExternChannel) {
		this.bDeleteExternChannel = bDeleteExternChannel;
	}

	/**
	 * Keeps the first URL with the strictly greatest priority, so priorities 2, 5, 5 give the name
	 * of the first 5. Returns null when the list is empty or every priority is below zero.
	 */
	public String getUrlHighPriority() {
		String name = null;
		int max = -1;
		for (int i = 0; i < listUrl.size(); i++) {
			Url url = listUrl.get(i);
			if (url.getPriority() > max) {
				max = url.getPriority();
				name = url.getName();
			}
		}
		return name;
	}

	public int getTypeChannel() {
		return typeChannel;
	}

	public void setTypeChannel(int typeChannel) {
		this.typeChannel = typeChannel;
	}

	public int getWatcher_counter() {
		return watcher_counter;
	}

	public void setWatcher_counter(int watcher_counter) {
		this.watcher_counter = watcher_counter;
	}

}
