package com.synerex.tv.data;

/**
 * One stream URL of a channel: the link itself (name), the label of its source (null when the
 * file gives none) and its priority.
 */
public class Url {
	private String name;
	private String source;
	private int priority;

	public Url() {
	}

	public Url(String name, String source, int priority) {
		this.name = name;
		this.source = source;
		this.priority = priority;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * Two URLs are equal when their links are; source and priority are ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		// Equality rests on name alone, so the same link listed under two sources counts as one
		// entry in a set or lookup.
		if (!(obj instanceof Url))
			return false;
		Url url = (Url) obj;
		return name == null ? url.name == null : name.equals(url.name);
	}

	@Override
	public int hashCode() {
		// Kept in step with equals: equal names give equal hashes, and a null name hashes to 0.
		return name == null ? 0 : name.hashCode();
	}
}
