/*
 * Shares a text message to the user's Facebook feed through the Facebook SDK object made in the
 * constructor. share posts straight away when the session is valid; otherwise it opens the login
 * dialog, and LoginDialogListener saves the token and expiry to private SharedPreferences and then
 * posts the stored messageToPost. The post request runs on an AsyncTask, off the calling thread.
 * The context passed in must be a MainActivity, since login casts it to one.
 */
package com.synerex.tv.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.synerex.russiatv.R;
import com.synerex.tv.activity.MainActivity;

public class MyFacebook{
	
	private static final String PERMISSIONS[] = new String[] {"publish_stream"};
	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";
	/**
	 * Name of the private SharedPreferences file that holds the token and its expiry.
	 */
	private static final String KEY = "facebook-credentials";
	
	public Context context;
	public Facebook facebook;
	public String tokenStr = null;
	/**
	 * Set by share and read by LoginDialogListener after login, so the message survives the round
	 * trip through the login dialog.
	 */
	public String messageToPost = "xin chao ban";
	
	

	public MyFacebook(Context context) {			
		this.context = context;
		facebook = new Facebook(APP_ID);
	}

	/**
	 * Writes the token and its expiry, and keeps the token in tokenStr; commit writes
	 * synchronously and returns whether the write succeeded.
	 */
	public boolean saveCredentials(Facebook facebook) {
		SharedPreferences.Editor editor =
				context.getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		editor.putString(TOKEN, facebook.getAccessToken());
		editor.putLong(EXPIRES, facebook.getAccessExpires());
		tokenStr = facebook.getAccessToken();
		return editor.commit();
	}

	/**
	 * Loads the saved token and expiry back into the SDK object; with nothing saved the token is
	 * null and the expiry 0, and the method returns the SDK's own session check.
	 */
	public boolean restoreCredentials(Facebook facebook) {
		SharedPreferences sharedPreferences =
				context.getApplicationContext().getSharedPreferences(KEY, Context.MODE_PRIVATE);
		facebook.setAccessToken(sharedPreferences.getString(TOKEN, null));
		facebook.setAccessExpires(sharedPreferences.getLong(EXPIRES, 0));
		return facebook.isSessionValid();
	}

	/**
	 * The message is stored before branching, because the login path posts it later from the
	 * listener rather than from here.
	 */
	public void share(String message){
		messageToPost = message;
		if(!facebook.isSessionValid())
			loginAndPostToWall();
		else
			postToWall(messageToPost);
	}

	/**
	 * Opens the SDK's feed dialog; every listener callback is empty, so its outcome is not
	 * reported.
	 */
	public void postToWall() {
		facebook.dialog(context, "feed", new Facebook.DialogListener() {
			public void onFacebookError(FacebookError e) {}
			public void onError(DialogError e) {}
			public void onComplete(Bundle values) {}
			public void onCancel() {}
		});
	}

	public void loginAndPostToWall() {
		facebook.authorize((MainActivity)context, PERMISSIONS, -1, new LoginDialogListener());
	}


	/**
	 * Sends the message with a fixed description and picture as a POST to me/feed; exceptions are
	 * printed, not passed back to the caller.
	 */
	public void postToWall(final String message){
		Bundle parameters = new Bundle();
		parameters.putString("message", message);
		parameters.putString("description", "Television and Radio for Android");
		parameters.putString("picture", "http://media.example/albums/share/logo.png");
		try{
			AsyncTask<Object, Void, Void> task = new AsyncTask<Object, Void, Void>() {
				@Override
				protected Void doInBackground(Object... parameters) {
					try{
						String response = facebook.request("me/feed", (Bundle) parameters[0], "POST");
						if (response == null || response.equals("") || response.equals("false")) {
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}
			};


			task.execute(parameters);
			}
		 catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showToast(String message){
		Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	class LoginDialogListener implements Facebook.DialogListener {
		public void onComplete(Bundle values) {
			// The toast appears once login completes, before the post request has run.
			Utils.showToast(context, context.getString(R.string.thank_for_share));
			saveCredentials(facebook);
			if (messageToPost != null){
				postToWall(messageToPost);
			}
		}

		public void onFacebookError(FacebookError error) {
			Log.i(error.getMessage());
		}

		public void onError(DialogError error) {
			Log.i(error.getMessage());
		}

		public void onCancel() {
		}
	}
}
