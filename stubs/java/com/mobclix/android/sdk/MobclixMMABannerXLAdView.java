// Stand-in for the Mobclix SDK (com.mobclix.android.sdk), which no package registry serves: the
// banner view the app creates.
package com.mobclix.android.sdk;

import android.content.Context;

public class MobclixMMABannerXLAdView extends MobclixAdView {

	public MobclixMMABannerXLAdView(Context context) {
		super(context);
	}
}
