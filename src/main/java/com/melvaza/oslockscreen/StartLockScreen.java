package com.melvaza.oslockscreen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

/**
 * Entry point that starts the home app saved under "launcher" in "defaultLauncher". If nothing is
 * saved, the saved value is this app, or that app is no longer there, it opens HomeConfiguration
 * instead, so it never launches itself.
 */
public class StartLockScreen extends Activity {
    private static final String PREFS_NAME = "defaultLauncher";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        String launcher = getValue(getApplicationContext(), "launcher", "defaultValue");
        Log.d("launcher", launcher);
        if (launcher.equalsIgnoreCase("defaultValue") || launcher.equalsIgnoreCase(this.getPackageName())) {
			startActivity(new Intent(getApplicationContext(),
					HomeConfiguration.class));
		} else {
		
	        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
	        homeIntent.addCategory(Intent.CATEGORY_HOME);
	        homeIntent.addCategory(Intent.CATEGORY_DEFAULT);
	        // Limits the HOME intent to the saved package.
	        homeIntent.setPackage(launcher);
	        try {
	            startActivity(homeIntent);
	        } catch (ActivityNotFoundException e) {
	            startActivity(new Intent(getApplicationContext(),
	                    HomeConfiguration.class));
	        }
		}
        
        //close SystemUI Dialog
        Intent i = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        sendBroadcast(i);
        // Finishes in both branches, so this screen never stays visible.
        finish();
    }
    String getValue(Context context, String key, String defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		return settings.getString(key, defaultValue);
	}
}
