/*
 * Empty static methods, which every call leaves at once.
 */
package com.ironsource.mobilcore;

import android.app.Activity;

/**
 * Stand-in for the MobileCore ad service, which is not rebuilt here. It takes the calls
 * MainActivity makes and shows no ad.
 */
public class MobileCore {

	public enum LOG_TYPE { DEBUG }

	public enum AD_UNITS { INTERSTITIAL }

	public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... units) {
	}

	public static void showInterstitial(Activity activity, Object listener) {
	}
}
