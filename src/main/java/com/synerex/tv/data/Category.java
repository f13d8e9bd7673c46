/*
 * Holds one channel category: id, priority, display name, channel type, and its channels both as
 * Channel objects and as a list of ids, each read and written through plain getters and setters;
 * both lists are stored and returned by reference.
 */
package com.synerex.tv.data;

import java.util.ArrayList;

public class Category {
	private int id = 0;
	private int priority = 0;
	private String name = null;
	/**
	 * -1 lies outside the channel type codes 1 to 3 in Constants, so it matches none of them until
	 * a type is set.
	 */
	private int typeChannel = -1;
	private ArrayList<Integer> listChannelsId = null;

	private ArrayList<Channel> listChannels = null;

	public Category() {
	}

	/**
	 * Takes typeChannel third and name fourth, an order that differs from the field order.
	 */
	public Category(int id, int priority, int typeChannel, String name, ArrayList<Channel> listChannels, ArrayList<Integer> listChannelsId) {
		this.id = id;
		this.priority = priority;
		this.name = name;
		this.listChannels = listChannels;
		this.listChannelsId = listChannelsId;
		this.typeChannel = typeChannel;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<Channel> getListChannels() {
		return listChannels;
	}

	public void setListChannels(ArrayList<Channel> listChannels) {
		this.listChannels = listChannels;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public ArrayList<Integer> getListChannelsId() {
		return listChannelsId;
	}

	public void setListChannelsId(ArrayList<Integer> listChannelsId) {
		this.listChannelsId = listChannelsId;
	}

	public int getTypeChannel() {
		return typeChannel;
	}

	public void setTypeChannel(int typeChannel) {
		this.typeChannel = typeChannel;
	}

}
