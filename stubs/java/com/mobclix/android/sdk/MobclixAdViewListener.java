// Stand-in for the Mobclix SDK (com.mobclix.android.sdk), which no package registry serves: the
// listener the app implements.
package com.mobclix.android.sdk;

public interface MobclixAdViewListener {

	void onSuccessfulLoad(MobclixAdView view);

	boolean onOpenAllocationLoad(MobclixAdView view, int code);

	void onFailedLoad(MobclixAdView view, int code);

	void onCustomAdTouchThrough(MobclixAdView view, String value);

	void onAdClick(MobclixAdView view);

	String keywords();

	String query();
}
