/*
 * A started, unbound service whose only state is one anonymous BroadcastReceiver. The receiver's
 * lifetime is tied to onCreate and onDestroy, not to each start command.
 */
package com.melvaza.oslockscreen;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * The lock service. While it runs, the screen turning off brings up IOSLockScreenApp, so the lock
 * screen is there when the screen comes back on. The receiver is registered once, in onCreate, so
 * starting the service again does not register it twice.
 */
public class MyService extends Service {

	private BroadcastReceiver screenOff = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Intent lock = new Intent(context, IOSLockScreenApp.class);
			// A receiver's Context is not an activity, so a new task is needed to start one from
			// it.
			lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(lock);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(screenOff, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		// Pairs with the single registration; after this, screen-off broadcasts start nothing, as
		// MyServiceTest checks.
		unregisterReceiver(screenOff);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the service runs only through startService.
		return null;
	}
}
