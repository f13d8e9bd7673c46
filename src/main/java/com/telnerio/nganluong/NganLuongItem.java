/*
 * A mutable holder for one order line. Name, quantity and amount are set and read back, while the
 * id is only read.
 */
package com.telnerio.nganluong;

/**
 * One line of a Ngan Luong order.
 */
public class NganLuongItem {
	private int mId;
	private String mName;
	private int mQuantity;
	private double mAmount;

	public int getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public int getQuantity() {
		return mQuantity;
	}

	public void setQuantity(int quantity) {
		mQuantity = quantity;
	}

	public double getAmount() {
		return mAmount;
	}

	/**
	 * The amount is stored as given, with no range check, so zero or negative values pass through.
	 */
	public void setAmount(double amount) {
		mAmount = amount;
	}
}
