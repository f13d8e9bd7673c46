package com.synerex.tv.utils;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class MyPhoneStateListener extends PhoneStateListener {

	/**
	 * Static, so one delegate serves every listener instance; while it is null, call states only
	 * log.
	 */
	public static IPhoneReceiver delegate = null;

	/** The last call state told, so audio pauses only when the line leaves idle. */
	int lastState = TelephonyManager.CALL_STATE_IDLE;

	public void onCallStateChanged(int state, String incomingNumber) {
	        switch(state){
	        case TelephonyManager.CALL_STATE_IDLE:
	        	Log.i("PHONE STATE IDLE");
	    					
	        	if(delegate != null)
	        			delegate.resumeAudio();
				break;
	        case TelephonyManager.CALL_STATE_OFFHOOK:
	        	Log.i("PHONE STATE OFFHOOK");
				if(delegate != null && lastState == TelephonyManager.CALL_STATE_IDLE)
    				delegate.pauseAudio();
	            break;
	        // A ringing call, or an outgoing one going off-hook, pauses audio and the return to idle
	        // resumes it; answering a ringing call leaves it paused.
	        case TelephonyManager.CALL_STATE_RINGING:
	        	Log.i("PHONE STATE RINGING");
				if(delegate != null && lastState == TelephonyManager.CALL_STATE_IDLE)
    				delegate.pauseAudio();
	            break;
	        }
	        lastState = state;
	}
}
