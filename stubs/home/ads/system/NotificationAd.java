package home.ads.system;

import android.content.Context;

/**
 * Stand-in for the notification ad, which is not rebuilt here. It sets no alarm and posts nothing.
 */
public class NotificationAd {

	/**
	 * Ignores both arguments.
	 */
	public void setAlarm(Context context, int hours) {
	}
}
