// Stand-in for the Facebook Android SDK (com.facebook.android), which no package registry serves: it
// signs nobody in. Every dialog ends in the listener's onCancel() and no session is ever valid.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Facebook {

	private String accessToken = null;
	private long accessExpires = 0;

	public Facebook(String appId) {
	}

	public void authorize(Activity activity, String[] permissions, int activityCode, DialogListener listener) {
		listener.onCancel();
	}

	public void dialog(Context context, String action, DialogListener listener) {
		listener.onCancel();
	}

	// Nothing is posted.
	public String request(String graphPath, Bundle parameters, String httpMethod) {
		return null;
	}

	public boolean isSessionValid() {
		return false;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public static interface DialogListener {

		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}
}
