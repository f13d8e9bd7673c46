// Stand-in for the Facebook Android SDK (com.facebook.android), which no package registry serves: the
// error a DialogListener can receive; the stand-in never raises it.
package com.facebook.android;

public class FacebookError extends RuntimeException {
}
