/*
 * Callback taking a card series, pin price and card type for a purchase.
 */
package com.synerex.tv.customview;

public interface IPaymentView {

	public void buyWithMobileCard(String seriesCard, String pricePin, String typeCard);
	
}
