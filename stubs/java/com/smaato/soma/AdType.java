// Stand-in for the Smaato SOMA SDK (com.smaato.soma), which no package registry serves: the ad type
// the app asks for.
package com.smaato.soma;

public enum AdType {
	ALL
}
