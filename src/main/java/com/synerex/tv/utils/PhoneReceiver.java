package com.synerex.tv.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class PhoneReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// A new listener is made and registered on every broadcast, and none is ever unregistered,
		// so the listeners add up and each one forwards to the same static delegate.
		MyPhoneStateListener phoneListener = new MyPhoneStateListener();
		
		TelephonyManager telephonyManager =(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);
	}

}
