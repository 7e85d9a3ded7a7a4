/*
 * Home menu of the app. On create it initialises MobileCore and shows an interstitial. If
 * "lockpref" is true it also starts MyService and watches call state, so going off hook closes
 * this screen. Three image buttons open the lock screen demo, a share chooser, or Settings. Back
 * opens the Exit screen or, when "show" is false, an OtherApps class found by name. Pausing
 * creates an AdsSystem and sets a notification alarm, and onDestroy unregisters the call listener.
 */
package com.melvaza.oslockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ironsource.mobilcore.MobileCore;

import home.ads.system.AdsSystem;
import home.ads.system.Exit;
import home.ads.system.NotificationAd;

public class MainActivity extends Activity implements View.OnClickListener {

	 public static String filename = "MySharedData";
	 SharedPreferences sharedData;

	 SharedPreferences sharedPrefs;

	 private ImageView demo, setings, social; 
	 private ImageView instruction;
	 private RelativeLayout layout;
	 private StateListener phoneStateListener;

	 /**
	  * Only CALL_STATE_OFFHOOK is handled, and it finishes the activity; other call states change
	  * nothing.
	  */
	 class StateListener extends PhoneStateListener {

		 @Override
		 public void onCallStateChanged(int state, String incomingNumber) {

			 super.onCallStateChanged(state, incomingNumber);
			 switch (state) {
			 case TelephonyManager.CALL_STATE_OFFHOOK:
				 System.out.println("call Activity off hook");
				 finish();

				 break;
			 }
		 }
	 }
	 /**
	  * Back is consumed and returns true. Every other key returns false, reporting it as not
	  * handled.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			// A missing "show" key defaults to true, so the Exit screen opens unless false has
			// been stored.
			sharedData = getSharedPreferences(filename, MODE_PRIVATE);
			boolean showExit = sharedData.getBoolean("show", true);

			if (showExit == true) {
				Intent goRate = new Intent(getBaseContext(),
						Exit.class);
				startActivity(goRate);
			}

			if (showExit != true) {

				try {

					Class c;
					// Resolved by name at runtime. If the class is absent, the exception is only
					// printed and no screen opens, but the activity still finishes below.
					c = Class.forName("home.ads.system.OtherApps");
					Intent i = new Intent(this, c);
					startActivity(i);

				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			finish();
			break;

		default:
			result = false;
			break;
		}
		return result;

	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// MobileCore is initialised before ads() asks it for an interstitial.
		MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.INTERSTITIAL);
		ads();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		// This call must come first because it assigns layout, which the next line uses.
		initialize();
		layout.setBackgroundResource(R.drawable.bg);
		
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		SharedPreferences settings = getSharedPreferences("prefs",
				Context.MODE_PRIVATE);

		// A missing key means first launch. The flag is then stored as false, so later launches
		// read false.
		boolean firstRun = settings.getBoolean("firstRun", true);

		if (firstRun) {

			settings.edit().putBoolean("firstRun", false).commit();
		}
	}

	public void onPause() {
		super.onPause();

		// The new AdsSystem is not kept in any field; only its construction with this activity and
		// false takes place here.
		new AdsSystem(this, false);

		NotificationAd noti = new NotificationAd();

		noti.setAlarm(getBaseContext(), 8);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stays null when lockpref is false or startService throws before the listener is
		// assigned. In those cases there is nothing to unregister.
		if (phoneStateListener != null) {
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(
					phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}

	private void ads() {
		MobileCore.showInterstitial(this, null);
	}

	void initialize() {
		// lockpref defaults to true, so a fresh install starts the service. Any exception in the
		// block is swallowed, which can leave the setup partly done.
		if (PreferenceManager.getDefaultSharedPreferences(
				MainActivity.this).getBoolean("lockpref", true)) {
			try {
				startService(new Intent(MainActivity.this, MyService.class));
				phoneStateListener = new StateListener();
				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				telephonyManager.listen(phoneStateListener,
						PhoneStateListener.LISTEN_CALL_STATE);



				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} catch (Exception e) {
			}
		}



		// Views are bound after the lock setup, and the binding runs whether or not lockpref is
		// set.
		layout=(RelativeLayout)findViewById(R.id.lhome);		


		demo=(ImageView) findViewById(R.id.iDemo);
		demo.setOnClickListener(this);

		setings=(ImageView) findViewById(R.id.iSettings);
		setings.setOnClickListener(this);

		social=(ImageView) findViewById(R.id.iSocial);
		social.setOnClickListener(this);

	}
	public void onClick(View view)
	{

		Intent myIntent;
		switch(view.getId()){


		case R.id.iDemo:
			// finish() runs before the demo starts. startActivity still launches the demo from a
			// finishing activity, and CLEAR_TOP reuses an instance already on the stack.
			finish();
			myIntent = new Intent(MainActivity.this, IOSLockScreenApp.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
			break;

		case R.id.iSocial:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("text/plain");
			Context context = getApplicationContext();
			String packageName = context.getPackageName();
			// The link is built from the running package name, so it always points to this app's
			// store page.
			intent.putExtra(Intent.EXTRA_TEXT, "Check this out!!! https://play.google.com/store/apps/details?id="+packageName);
			startActivity(Intent.createChooser(intent, "Share"));
			break;
		case R.id.iSettings:
			myIntent = new Intent(this, Settings.class);
			startActivity(myIntent);
			break;
		}



	}
	public void onResume() {	
		super.onResume();
	}

}
