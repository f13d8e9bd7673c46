package com.synerex.tv.utils;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class MyPhoneStateListener extends PhoneStateListener {

	/**
	 * Static, so one delegate serves every listener instance; while it is null, call states only
	 * log.
	 */
	public static IPhoneReceiver delegate = null;

	public void onCallStateChanged(int state, String incomingNumber) {
	        switch(state){
	        case TelephonyManager.CALL_STATE_IDLE:
	        	Log.i("PHONE STATE IDLE");
	    					
	        	if(delegate != null)
	        			delegate.resumeAudio();
				break;
	        case TelephonyManager.CALL_STATE_OFFHOOK:
	        	Log.i("PHONE STATE OFFHOOK");
	            break;
	        // A ringing call pauses audio and the return to idle resumes it; going off-hook
	        // changes nothing, so audio stays paused through the call.
	        case TelephonyManager.CALL_STATE_RINGING:
	        	Log.i("PHONE STATE RINGING");
				if(delegate != null)
    				delegate.pauseAudio();
	            break;
	        }
	}
}
