/*
 * Registers a MyPhoneStateListener with TelephonyManager for call-state changes the first time a
 * broadcast arrives.
 */
package com.synerex.tv.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneReceiver extends BroadcastReceiver {
	
	/** The one listener of the process, registered on the first broadcast. */
	static MyPhoneStateListener phoneListener = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Each further broadcast returns here, so audio is paused and resumed once per call-state
		// change rather than once per registered listener.
		if (phoneListener != null)
			return;
		phoneListener = new MyPhoneStateListener();
		
		TelephonyManager telephonyManager =(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);
	}

}
