/*
 * A mutable order holder. The recipient and order code are set by callers, and items are appended
 * with addItem. Type, discount, tax, shipping fee, currency, the confirm-shipping flag and the
 * method name have getters only, so they read as 0, 0.0 or null.
 */
package com.telnerio.nganluong;

import java.util.ArrayList;

/**
 * An order for NganLuong.checkout: who is paid, the order code and its items; the other fields
 * keep their defaults.
 */
public class NganLuongPayment {
	private int mType;
	private String mRecipient;
	private String mOrderCode;
	private double mDiscountAmount;
	private double mTaxAmount;
	private double mFeeShipping;
	private String mCurrency;
	private int mRequestConfirmShipping;
	private String mMethodName;
	/**
	 * The list is created with the object, so getItems never returns null; an order without items
	 * gives an empty list.
	 */
	private ArrayList<NganLuongItem> mItems = new ArrayList<NganLuongItem>();

	public int getType() {
		return mType;
	}

	public String getRecipient() {
		return mRecipient;
	}

	public void setRecipient(String recipient) {
		mRecipient = recipient;
	}

	public String getOrderCode() {
		return mOrderCode;
	}

	public void setOrderCode(String orderCode) {
		mOrderCode = orderCode;
	}

	public double getDiscountAmount() {
		return mDiscountAmount;
	}

	public double getTaxAmount() {
		return mTaxAmount;
	}

	public double getFeeShipping() {
		return mFeeShipping;
	}

	public String getCurrency() {
		return mCurrency;
	}

	public int getRequestConfirmShipping() {
		return mRequestConfirmShipping;
	}

	public String getMethodName() {
		return mMethodName;
	}

	/**
	 * This is the live list, not a copy, so changes made through it show in the order.
	 */
	public ArrayList<NganLuongItem> getItems() {
		return mItems;
	}

	/**
	 * Items keep the order they were added in, and duplicates or null are accepted.
	 */
	public void addItem(NganLuongItem item) {
		mItems.add(item);
	}
}
