package home.ads.system;

import android.content.Context;

/**
 * Stand-in for the ad system, which is not rebuilt here. Building it shows no ad.
 */
public class AdsSystem {

	/**
	 * Ignores both arguments.
	 */
	public AdsSystem(Context context, boolean show) {
	}
}
