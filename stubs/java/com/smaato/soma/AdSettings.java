// Stand-in for the Smaato SOMA SDK (com.smaato.soma), which no package registry serves: the ad
// settings of a BannerView. Nothing is loaded, so the values are not kept.
package com.smaato.soma;

public class AdSettings {

	public void setAdspaceId(long adspaceId) {
	}

	public void setPublisherId(long publisherId) {
	}

	public void setAdType(AdType adType) {
	}
}
