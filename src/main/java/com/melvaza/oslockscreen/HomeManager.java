/*
 * Makes Android ask the user for a home app again, working only through the PackageManager given
 * to the constructor. removeDefaultHome drops every preferred activity of this package. switchHome
 * briefly enables MockHome, sends a HOME intent and disables MockHome again. HomeTest expects that
 * afterwards this package has no preferred activity left and MockHome is disabled.
 */
package com.melvaza.oslockscreen;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Clears the default home and makes Android ask for a home again, so the user can pick
 * StartLockScreen.
 */
public class HomeManager {

	private PackageManager pm;

	public HomeManager(PackageManager pm, ActivityManager am) {
		this.pm = pm;
	}

	/**
	 * An app may clear only its own package's preferred activities, so this is as far as it goes.
	 */
	public void removeDefaultHome(Context context, Class<?> cls) {
		pm.clearPackagePreferredActivities(context.getPackageName());
	}

	/**
	 * MockHome is a second HOME activity for the moment the HOME intent is sent, so Android has no
	 * single home to take and asks the user. It is disabled again afterwards.
	 */
	public void switchHome(Context context) {
		ComponentName mockHome = new ComponentName(context, MockHome.class);
		pm.setComponentEnabledSetting(mockHome,
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);

		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Starts from a plain Context, which has no task of its own, so FLAG_ACTIVITY_NEW_TASK
		// above is required.
		context.startActivity(home);

		// Runs as soon as startActivity returns, so MockHome is enabled only for the span of that
		// call.
		pm.setComponentEnabledSetting(mockHome,
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}
}
