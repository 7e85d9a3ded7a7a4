/*
 * Runs a full-screen lock screen over the system keyguard. It builds a clock, a date and a "slide
 * to unlock" label in code, centres them from measured text bounds, and dismisses itself when the
 * user drags the root view far enough sideways. A row of icons toggles Wi-Fi, Bluetooth, flight
 * mode, mobile data and the torch, or opens the camera, calculator, dialler and alarm apps. The
 * inner DigitalClock owns a Handler that rewrites the clock once a second between onResume and
 * onPause, and each tick also re-runs the check methods so the icons follow system state.
 * Preferences pick the wallpaper source and the unlock sound, and decide whether a service and a
 * call listener start; an off-hook call finishes the activity.
 */
package com.melvaza.oslockscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The activity is its own touch listener for dragging the root view and its own click listener for
 * every toggle icon, so onTouch and onClick serve all of them.
 */
public class IOSLockScreenApp extends Activity implements View.OnTouchListener,
		View.OnClickListener {
	/**
	 * Created in initialize during onCreate, which always runs before onResume and onPause use its
	 * handler and ticker.
	 */
	private DigitalClock dc;
	private TextView clock;
	private TextView date;
	private ImageView bWifi, bBluetooth, bFlightMode, bDataConnection,
			bFlashlight, bCamera, bCalculator, bTelephone, bAlarmClock,
			bSilentMode;
	private RelativeLayout layout;
	/**
	 * The view the user drags; the clock, date and unlock label are added into it, so they all
	 * move together.
	 */
	public ViewGroup _root;
	private Camera.Parameters cameraParameters;
	/**
	 * Opened in initialize and reopened by flashlight when cameraOn is true; onStop and the camera
	 * button release it.
	 */
	private Camera camera;
	private boolean hasFlash, enableData;
	private ImageView slideButton;
	private TextView unlock;
	private SlidingDrawer slidingDrawer;
	private ImageView img_1;
	private LinearLayout layout_drawer;
	private Drawable wallpaperDrawable;
	/**
	 * While true, the next flashlight press turns the torch on; while false, it turns it off.
	 */
	boolean cameraStatus = true;
	/**
	 * True once the camera has been released, so flashlight must open it again before touching its
	 * parameters.
	 */
	boolean cameraOn = false;
	boolean isLock = false;
	/**
	 * Cleared when a drag passes an unlock threshold; while still true, ACTION_UP snaps the view
	 * back.
	 */
	boolean lockup = true;
	public MediaPlayer unlockSound;
	private StateListener phoneStateListener;
	private boolean sound;
	/**
	 * Distance between the finger's raw X and the view's left margin at ACTION_DOWN, so
	 * ACTION_MOVE keeps the grabbed point under the finger.
	 */
	private int _xDelta;
	/**
	 * The clock's centred left margin, which onTouch also uses to work out both unlock thresholds.
	 */
	int correctleft;
	int windowheight, windowwidth;
	private Context context;
	/**
	 * Indexed by the IOS_IMAGE preference in wallpaper(), so only values 0 to 7 select an image.
	 */
	static int bitmap_id[] = new int[] { R.drawable.wallpaper_1,
			R.drawable.wallpaper_2, R.drawable.wallpaper_3,
			R.drawable.wallpaper_4, R.drawable.wallpaper_5,
			R.drawable.wallpaper_6, R.drawable.wallpaper_7,
			R.drawable.wallpaper_8 };

	/**
	 * Name of the private preferences file that getValue reads.
	 */
	private static final String PREFS_NAME = "defaultLauncher";

	@Override
	public void onAttachedToWindow() {
		Log.i("TESTE", "onAttachedToWindow");

		// Keyguard window type
		this.getWindow().setType(2004);

		super.onAttachedToWindow();
	}

	@Override
	protected void onResume() { // Starts the clock updates
		// Restarts the self-rescheduling tick that onPause cancelled, so the clock catches up as
		// soon as the screen returns.
		dc.handler.post(dc.clockTicker);
		super.onResume();
	}

	@Override
	protected void onPause() { // Stops the clock updates
		// removeCallbacks drops every pending post of clockTicker, so no clock updates or icon
		// checks run while the activity is paused.
		dc.handler.removeCallbacks(dc.clockTicker);
		super.onPause();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These flags let the window show above the keyguard, hide the status bar and keep the
		// screen on; lock() may clear the last flag again.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		// The layout must be inflated before initialize, because every findViewById there depends
		// on it.
		setContentView(R.layout.activity_ioslock_screen_app);

		ads();
		initialize();

		// Runs after initialize because these steps use its views; lock() may finish the activity,
		// and sound() sets the flag onTouch reads.
		wallpaper();
		lock();
		sound();
		// Each check method sets its icon from the current system state, not from any stored
		// value.
		checkWiFi();
		checkBluetooth();
		checkFlightMode();
		checkSilentMode();

		try {
			// getCategories returns null when the intent has no categories; toString then throws
			// and the empty catch swallows it.
			String categories = getIntent().getCategories().toString();
			Log.e("intent", categories);

			// The string compare matches only an intent whose single category is HOME; in that
			// case the home intent is fired again as a new task.
			if (categories.equalsIgnoreCase("[android.intent.category.HOME]")) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Returns defaultValue when the key is absent from the PREFS_NAME file.
	 */
	String getValue(Context context, String key, String defaultValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PREFS_NAME, Context.MODE_PRIVATE);

		return sharedPreferences.getString(key, defaultValue);
	}

	/**
	 * Opens HomeConfiguration when no launcher has been saved (the "defaultValue" sentinel) or
	 * when the saved launcher is this package; both compares ignore case.
	 */
	private void homeButton() {
		String launcher = getValue(getApplicationContext(), "launcher",
				"defaultValue");
		Log.d("launcher", launcher);
		if (launcher.equalsIgnoreCase("defaultValue")
				|| launcher.equalsIgnoreCase(getPackageName())) {

			Intent intent = new Intent(getApplicationContext(),
					HomeConfiguration.class);
			startActivity(intent);

		}
	}

	private void ads() {
	}

	/**
	 * Finds the layout views, builds and positions the three text views, wires all listeners and
	 * opens the camera for the torch.
	 */
	@SuppressLint("NewApi")
	void initialize() {
		bWifi = (ImageView) findViewById(R.id.bWifi);
		bBluetooth = (ImageView) findViewById(R.id.bBluetooth);
		bFlightMode = (ImageView) findViewById(R.id.bFlightMood);
		bDataConnection = (ImageView) findViewById(R.id.bDataConnection);
		bFlashlight = (ImageView) findViewById(R.id.bFlashLight);
		bCamera = (ImageView) findViewById(R.id.bCmaera);
		bCalculator = (ImageView) findViewById(R.id.bClalculator);
		bTelephone = (ImageView) findViewById(R.id.bTelephone);
		bAlarmClock = (ImageView) findViewById(R.id.bAlarmClock);
		layout = (RelativeLayout) findViewById(R.id.root);
		_root = (ViewGroup) findViewById(R.id.root1);
		clock = new TextView(this);
		date = new TextView(this);
		unlock = new TextView(this);
		dc = new DigitalClock();
		// digiClock also stores clock as its target view and posts the first tick.
		dc.digiClock(clock, 100, Color.WHITE); // Here you can set color and
												// size font clock
		unlockSound = MediaPlayer.create(this, R.raw.camera);

		// Display size in pixels, used below to centre each text view horizontally.
		windowwidth = getWindowManager().getDefaultDisplay().getWidth();
		System.out.println("windowwidth " + windowwidth);
		windowheight = getWindowManager().getDefaultDisplay().getHeight();
		System.out.println("windowheight " + windowheight);

		wallpaper();

		// "EEEE" gives the full weekday and "MMMM dd" gives the month name with a two-digit day,
		// both in the default locale. The next lines uppercase the first letter, so "lunes"
		// becomes "Lunes".
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
		SimpleDateFormat sdf2 = new SimpleDateFormat("MMMM dd");
		Date d = new Date();

		String dayOfTheWeek = sdf.format(d);
		String day_of_month = sdf2.format(d);
		dayOfTheWeek = Character.toString(dayOfTheWeek.charAt(0))
				.toUpperCase() + dayOfTheWeek.substring(1);
		day_of_month = Character.toString(day_of_month.charAt(0))
				.toUpperCase() + day_of_month.substring(1);
		// The size given to the constructor is overwritten with WRAP_CONTENT straight away, so
		// only the margins below place the view.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				windowwidth, windowheight);
		params.width = LayoutParams.WRAP_CONTENT;
		params.height = LayoutParams.WRAP_CONTENT;

		String time = dc.updateTime();
		// With measureTime true, the string passed in is ignored and updateTime runs again.
		// Centring example: a window 720 wide and a clock 300 wide give a left margin of 210.
		int clockWidth = correctWidth(clock, time, true)[0];
		Log.v("B", "B" + clockWidth);
		Log.v("WINDOW", "" + windowwidth);
		int leftMargin = (windowwidth - clockWidth) / 2;
		Log.v("LEFT", "R" + leftMargin);
		// Kept for onTouch, where both unlock thresholds are derived from it.
		correctleft = leftMargin;

		float correction = 0.041666667f;
		int COR = (int) (windowwidth * correction);
		Log.v("CORECT", "COR" + COR);
		params.rightMargin = -250;
		params.leftMargin = correctleft;
		clock.setGravity(Gravity.CENTER);
		params.topMargin = dpToPx(30);
		// The clock gets its params here; the date and unlock label receive theirs through
		// setLayoutParams and are added later.
		_root.addView(clock, params);

		// Ink bounds come from the paint and text alone, so measuring after addView gives the same
		// height.
		int clockHeight = correctWidth(clock, time, true)[1];
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				windowwidth, windowheight);
		String dateText = dayOfTheWeek + ", " + day_of_month;
		date.setText(dateText);
		// The typeface must be set before correctWidth measures the date, because correctWidth
		// uses the view's own paint.
		Typeface thin = Typeface.createFromAsset(getAssets(),
				"thin.ttf");
		date.setTypeface(thin);
		date.setTextColor(Color.WHITE);
		date.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
		params1.width = LayoutParams.WRAP_CONTENT;
		params1.height = LayoutParams.WRAP_CONTENT;
		// The date is centred the same way as the clock, from the width of its measured ink.
		int dateLeft = (windowwidth - correctWidth(date, dateText, false)[0]) / 2;
		params1.rightMargin = -250;
		params1.leftMargin = dateLeft;
		// The date sits below the clock at 1.5 times the clock's text height plus 25dp. With a
		// height of 150 and dpToPx(25) = 50, that gives 275.
		params1.topMargin = (int) (0.5 * clockHeight) + clockHeight + dpToPx(25);
		date.setLayoutParams(params1);

		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				windowwidth, windowheight);

		unlock.setTypeface(thin);
		// Alpha 99 out of 255 draws the label as translucent white.
		unlock.setTextColor(Color.argb(99, 255, 255, 255));
		unlock.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
		unlock.setText("slide to unlock");
		params2.width = LayoutParams.WRAP_CONTENT;
		params2.height = LayoutParams.WRAP_CONTENT;
		int unlockLeft = (windowwidth - correctWidth(unlock, "slide to unlock", false)[0]) / 2;

		params2.rightMargin = -250;
		params2.leftMargin = unlockLeft;
		// Placed at 80% of the window height; for example, 1280 gives a top margin of 1024.
		params2.topMargin = (int) (windowheight * 0.8);
		unlock.setLayoutParams(params2);

		layout_drawer = (LinearLayout) findViewById(R.id.layout_b);
		img_1 = (ImageView) findViewById(R.id.img_1);
		slidingDrawer = (SlidingDrawer) findViewById(R.id.SlidingDrawer);

		bWifi.setOnClickListener(this);
		bBluetooth.setOnClickListener(this);
		bFlightMode.setOnClickListener(this);
		bDataConnection.setOnClickListener(this);
		bFlashlight.setOnClickListener(this);
		bCamera.setOnClickListener(this);
		bCalculator.setOnClickListener(this);
		bTelephone.setOnClickListener(this);
		bAlarmClock.setOnClickListener(this);
		// The touch listener sits on _root, so the view that onTouch moves is always _root.
		_root.setOnTouchListener(this);
		_root.addView(unlock);
		_root.addView(date);

		// When a scroll starts, the handle shows the close icon on a translucent white background;
		// onDrawerClosed restores the open icon and a transparent background.
		slidingDrawer
				.setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener() {
					public void onScrollStarted() {
						img_1.setImageResource(R.drawable.close);
						layout_drawer.setBackgroundColor(Color
								.parseColor("#66ffffff"));
					}

					@Override
					public void onScrollEnded() {
					}
				});

		slidingDrawer
				.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
					public void onDrawerOpened() {
					}
				});

		slidingDrawer
				.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
					public void onDrawerClosed() {
						img_1.setImageResource(R.drawable.open);
						layout_drawer.setBackgroundColor(Color.TRANSPARENT);
					}
				});

		// Camera.open returns null when the device has no back-facing camera, and cameraParameters
		// then stays null.
		camera = Camera.open();
		if (camera != null) {

			cameraParameters = camera.getParameters();
		}

	}

	int fID = 0;

	/**
	 * Counts up from where the last call stopped until findViewById finds no view. If IDs 1 and 2
	 * are in use, the first call returns 3. The returned ID is not reserved.
	 */
	public int findUnusedId() {
		while (findViewById(++fID) != null)
			;
		return fID;
	}

	
	/**
	 * WALLPAPER_KEY selects the background: 0 is the system wallpaper, 1 (the default) is a
	 * bundled image, and 2 is bg.png in the private Photos directory. Any other value leaves the
	 * background as it is.
	 */
	void wallpaper() {
		SharedPreferences myPreference = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		int wallpaper_option = myPreference.getInt("WALLPAPER_KEY", 1);
		int wallpaper_ios = myPreference.getInt("IOS_IMAGE", 0);
		Log.v("WALLPAPER OPTION", "OPTION: " + wallpaper_option);
		if (wallpaper_option == 0) {
			WallpaperManager wallpaperManager = WallpaperManager
					.getInstance(this);
			wallpaperDrawable = wallpaperManager.getFastDrawable();
			layout.setBackgroundDrawable(wallpaperDrawable);
		}
		if (wallpaper_option == 1) {
			Bitmap wallpaper = BitmapFactory.decodeResource(getResources(),
					bitmap_id[wallpaper_ios]);
			wallpaperDrawable = new BitmapDrawable(getResources(), wallpaper);
			layout.setBackgroundDrawable(wallpaperDrawable);
		}

		if (wallpaper_option == 2) {
			File dir = getDir("Photos", Context.MODE_PRIVATE);
			// decodeFile returns null if bg.png does not exist, and the resulting drawable then
			// draws nothing.
			Bitmap bgImage = BitmapFactory.decodeFile(dir.getAbsolutePath()
					+ "/bg.png", null);
			wallpaperDrawable = new BitmapDrawable(getResources(), bgImage);
			layout.setBackgroundDrawable(wallpaperDrawable);
		}
	}

	/**
	 * Takes height before width. The result is exactly newWidth by newHeight, and the scaled
	 * source covers it with the overflow split evenly on both sides.
	 */
	public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
		Log.v("WIDTH NEW", "W:" + newWidth + "H:" + newHeight);
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();

		// Compute the scaling factors to fit the new height and width,
		// respectively.
		// To cover the final image, the final scaling will be the bigger
		// of these two.
		float xScale = (float) newWidth / sourceWidth;
		float yScale = (float) newHeight / sourceHeight;
		// Example: a 1000x500 source into 720 wide by 1280 high gives xScale 0.72 and yScale 2.56,
		// so the scale is 2.56. The scaled source is 2560x1280, its left edge sits at -920 and its
		// top at 0, so the sides are cropped.
		float scale = Math.max(xScale, yScale);

		// Now get the size of the source bitmap when scaled
		float scaledWidth = scale * sourceWidth;
		float scaledHeight = scale * sourceHeight;

		// Let's find out the upper left coordinates if the scaled bitmap
		// should be centered in the new size give by the parameters
		float left = (newWidth - scaledWidth) / 2;
		float top = (newHeight - scaledHeight) / 2;

		// The target rectangle for the new, scaled version of the source bitmap
		RectF targetRect = new RectF(left, top, left + scaledWidth, top
				+ scaledHeight);

		// Finally, we create a new bitmap of the specified size and draw our
		// new,
		// scaled bitmap onto it.
		Bitmap dest = Bitmap.createBitmap(newWidth, newHeight,
				source.getConfig());
		Canvas canvas = new Canvas(dest);
		canvas.drawBitmap(source, null, targetRect, null);

		return dest;
	}

	/**
	 * Returns {width, height} of the text's tight ink bounds in pixels, drawn with tv's paint.
	 * When measureTime is true, str is ignored and the current time from dc.updateTime() is
	 * measured instead. That call also re-sets the clock text and refreshes the toggle icons. A time whose
	 * length is not 5 has its last 3 characters dropped first, e.g. "10:45:30" is measured as
	 * "10:45".
	 */
	public int[] correctWidth(TextView tv, String str, boolean measureTime) { // Returns
																	// the
																	// correct
																	// width and
																	// height for
																	// date and
																	// time
		Rect bounds = new Rect();
		// getPaint returns the view's own paint, so the typeface and text size must already be set
		// for the bounds to match what is drawn.
		Paint text = tv.getPaint();
		if (measureTime == false) {
			text.getTextBounds(str, 0, str.length(), bounds);
		} else {
			String time = dc.updateTime();
			Log.v("TIMELEN", "TIMELNE:" + time.length());

			if (time.length() != 5) {
				Log.v("TIME", "TIMEIF");
				str = time.substring(0, time.length() - 3);
				text.getTextBounds(str, 0, str.length(), bounds);

			} else {

				Log.v("TIMEelse", "timeelse");
				text.getTextBounds(time, 0, time.length(), bounds);
			}

		}

		// These are tight ink bounds, which can be narrower than the advance width the TextView
		// lays out.
		int width = bounds.width();
		int height = bounds.height();
		int[] width_height = { width, height }; // Width and Height
		return width_height;

	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Raw screen X is used, so moving the view under the finger does not shift the readings.
		final int X = (int) event.getRawX();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		// Fresh params used only for the snap-back on ACTION_UP.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				windowwidth, windowheight);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			_xDelta = X - layoutParams.leftMargin;
			break;
		case MotionEvent.ACTION_UP:
			// Unlocks when the left margin ends up beyond -correctleft or beyond 2*correctleft+50.
			// With correctleft 210, that means left of -210 or right of 470.
			if ((X - _xDelta) < -correctleft) {
				lockup = false;
				if (sound) {
					unlockSound.start();
				}
				this.finish();
			}
			if ((X - _xDelta) > correctleft * 2 + 50) {
				Log.i("TTTTT", "" + (X - _xDelta));
				lockup = false;
				if (sound) {
					unlockSound.start();
				}
				this.finish();
			}
			// When no threshold was crossed, the view returns to left margin 0 and is placed above
			// the adView.
			if (lockup == true) {
				params.leftMargin = 0;
				params.addRule(RelativeLayout.ABOVE, R.id.adView);
				view.setLayoutParams(params);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			// Keeps the point grabbed at ACTION_DOWN under the finger: for example, a grab at X
			// 300 with margin 0 gives _xDelta 300, and a move to 380 sets the margin to 80.
			layoutParams.leftMargin = X - _xDelta;
			layoutParams.rightMargin = -windowwidth;
			view.setLayoutParams(layoutParams);
			break;

		}
		_root.invalidate();
		// Returning true consumes ACTION_DOWN, so the MOVE and UP events of the same gesture are
		// delivered here.
		return true;
	}

	void lock() {
		// An intent extra "kill" equal to 1 finishes the activity; finish() does not return, so
		// the preference check below still runs.
		if (getIntent() != null && getIntent().hasExtra("kill")) {
			if (getIntent().getExtras().getInt("kill") == 1) {
				finish();
			}
		}
		// lockpref defaults to true. When set, the keep-screen-on flag from onCreate is cleared
		// again and the call listener is registered; onDestroy removes it. Any failure is swallowed.
		boolean state = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("lockpref", true);
		if (state) {
			try {
				Intent ser = new Intent(this, MyService.class);
				startService(ser);
				phoneStateListener = new StateListener();
				TelephonyManager telephonyManager = (TelephonyManager) this
						.getSystemService(Context.TELEPHONY_SERVICE);
				telephonyManager.listen(phoneStateListener,
						PhoneStateListener.LISTEN_CALL_STATE);
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * soundpref defaults to false, so the unlock sound plays only after the user turns it on.
	 */
	void sound() {
		boolean state = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("soundpref", false);
		if (state) {
			sound = true;

		} else {
			sound = false;
		}
	}

	/**
	 * Reacts only to CALL_STATE_OFFHOOK, which covers both answering and dialling; ringing and
	 * idle are ignored.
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
	 * The icon is set from the state before the toggle; onClick calls checkWiFi right afterwards
	 * to re-read it.
	 */
	void changeWiFi() {
		WifiManager wifiManager = (WifiManager) this
				.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
			bWifi.setImageResource(R.drawable.wifion);
			wifiManager.setWifiEnabled(false);
		} else {
			bWifi.setImageResource(R.drawable.wifi);
			wifiManager.setWifiEnabled(true);

		}

	}

	void checkWiFi() {
		WifiManager wifiManager = (WifiManager) this
				.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
			bWifi.setImageResource(R.drawable.wifion);
		} else {
			bWifi.setImageResource(R.drawable.wifi);

		}
	}

	void changeBluetooth() {
		BluetoothAdapter mBluetoothAdapter;
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// getDefaultAdapter returns null on devices without Bluetooth, and then nothing is
		// toggled.
		if (mBluetoothAdapter == null) {
			return;
		}
		if (mBluetoothAdapter.isEnabled()) // If bluetooth is on.
		{
			mBluetoothAdapter.disable();
			bBluetooth.setImageResource(R.drawable.bluetooth);

		} else // if bluetooth is off.
		{
			// enable and disable are asynchronous, so the checkBluetooth call that follows in
			// onClick may still see the old state.
			mBluetoothAdapter.enable();
			bBluetooth.setImageResource(R.drawable.bluetoothon);

		}
	}

	void checkBluetooth() {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		if (mBluetoothAdapter != null) {
			if (mBluetoothAdapter.isEnabled()) {
				bBluetooth.setImageResource(R.drawable.bluetoothon);
			} else {
				bBluetooth.setImageResource(R.drawable.bluetooth);

			}
		}
	}

	/**
	 * Below API 17 it flips Settings.System.AIRPLANE_MODE_ON and broadcasts
	 * ACTION_AIRPLANE_MODE_CHANGED with the new state; from API 17 on it only shows a toast.
	 */
	void changeFlightMode() {
		if (Build.VERSION.SDK_INT < 17) {
			context = getApplicationContext();

			boolean flightMode = Settings.System.getInt(
					context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0) == 1;

			if (!flightMode) {

				Settings.System.putInt(context.getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, 1);

				Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
				intent.putExtra("state", 1);
				context.sendBroadcast(intent);
				bFlightMode.setImageResource(R.drawable.flight);

			} else if (flightMode) {

				Settings.System.putInt(context.getContentResolver(),
						Settings.System.AIRPLANE_MODE_ON, 0);

				Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
				intent.putExtra("state", 0);
				context.sendBroadcast(intent);
				bFlightMode.setImageResource(R.drawable.flighton);
			}

		} else {

			Toast.makeText(getApplicationContext(),
					"Disable opcions in your device.", Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * From API 17 on, the icon is set to flighton whatever the real state is.
	 */
	void checkFlightMode() {

		if (Build.VERSION.SDK_INT < 17) {
			context = getApplicationContext();

			boolean flightMode = Settings.System.getInt(
					context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0) == 1;

			if (!flightMode) {

				bFlightMode.setImageResource(R.drawable.flighton);
			} else if (flightMode) {

				bFlightMode.setImageResource(R.drawable.flight);
			}

		} else {

			bFlightMode.setImageResource(R.drawable.flighton);
		}
	}

	/**
	 * Uses reflection to read ConnectivityManager's private mService field and call
	 * setMobileDataEnabled(boolean) on it. Any failure, such as a missing field or method, is
	 * caught here: the stack trace is printed and a toast shown, so the declared
	 * NoSuchMethodException never reaches the caller.
	 */
	void changeDataTransmission(final Context context, boolean enabled)
			throws NoSuchMethodException {
		try {
			final ConnectivityManager conman = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			final Class conmanClass = Class.forName(conman.getClass().getName());
			final Field iConnectivityManagerField = conmanClass
					.getDeclaredField("mService");
			iConnectivityManagerField.setAccessible(true);
			final Object iConnectivityManager = iConnectivityManagerField
					.get(conman);
			final Class iConnectivityManagerClass = Class
					.forName(iConnectivityManager.getClass().getName());
			final Method setMobileDataEnabledMethod = iConnectivityManagerClass
					.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			setMobileDataEnabledMethod.setAccessible(true);
			setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(),
					"Disable opcions in your device.", Toast.LENGTH_SHORT)
					.show();

		}

	}

	/**
	 * Toggles between silent and normal; vibrate counts as not silent, so from vibrate it switches
	 * to silent.
	 */
	void changeSilentMode() {

		AudioManager audio_mngr = (AudioManager) getBaseContext()
				.getSystemService(Context.AUDIO_SERVICE);
		int ringermode = audio_mngr.getRingerMode();
		if (ringermode == AudioManager.RINGER_MODE_SILENT) {
			bSilentMode.setImageResource(R.drawable.silent);
			audio_mngr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		} else {
			bSilentMode.setImageResource(R.drawable.silenton);
			audio_mngr.setRingerMode(AudioManager.RINGER_MODE_SILENT);

		}
	}

	void checkSilentMode() {

		AudioManager audio_mngr = (AudioManager) getBaseContext()
				.getSystemService(Context.AUDIO_SERVICE);
		int ringermode = audio_mngr.getRingerMode();
	}

	/**
	 * When cameraOn is set, the camera is reopened first. Turning the torch on sets
	 * FLASH_MODE_TORCH and starts the preview, and a failure leaves cameraStatus unchanged.
	 * Exceptions on the off path reach onClick, which swallows them.
	 */
	void flashlight() {
		if (cameraOn == true) {
			camera = Camera.open();
			cameraParameters = camera.getParameters();
		}

		if (cameraStatus) {

			cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			try {

				camera.setParameters(cameraParameters);
				camera.startPreview();
				cameraStatus = false;// flash is on now
				cameraOn = false;
				bFlashlight.setImageResource(R.drawable.flashlighton);

			} catch (Exception e) {
				System.out.println(e.toString());
			}

		} else {

			cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(cameraParameters);
			camera.stopPreview();
			cameraStatus = true;
			cameraOn = false;
			bFlashlight.setImageResource(R.drawable.flashlight);
		}
	}

	/**
	 * Left empty so the Back key never closes the lock screen.
	 */
	@Override
	public void onBackPressed() {
		return;
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (camera != null) {
			camera.release();
			// Released, the torch is off; the next flashlight press opens the camera again.
			cameraOn = true;
			cameraStatus = true;
			bFlashlight.setImageResource(R.drawable.flashlight);
		}

	}

	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		isLock = isChecked;
		onAttachedToWindow();

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isConsumed = false;
		// For HOME, the activity finishes, the window brightness is set to 0, and the event is
		// consumed.
		if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
			System.out.println("home button");
			finish();
			WindowManager.LayoutParams layout = getWindow().getAttributes();
			layout.screenBrightness = 0F;

			getWindow().setAttributes(layout);

			isConsumed = true;
		} else {
			isConsumed = super.dispatchKeyEvent(event);
		}
		return isConsumed;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed = false;
		// Consumes BACK here as well, so it reaches no default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("home button");
			isConsumed = true;
		} else {
			isConsumed = super.onKeyDown(keyCode, event);
		}
		return isConsumed;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// LISTEN_NONE unregisters the listener that lock() registered.
		if (phoneStateListener != null) {
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(
					phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		if (unlockSound != null) {
			unlockSound.release();
		}
	}

	/**
	 * Each toggle calls its change method and then its check method, so the icon ends up
	 * reflecting the re-read state.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bWifi:
			changeWiFi();
			checkWiFi();
			break;
		case R.id.bBluetooth:
			changeBluetooth();
			checkBluetooth();
			break;
		case R.id.bFlightMood:
			changeFlightMode();
			checkFlightMode();
			break;
		case R.id.bDataConnection:
			try {
				TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				int simState = telMgr.getSimState();
				switch (simState) {
				// With no SIM, the data toggle does nothing.
				case TelephonyManager.SIM_STATE_ABSENT:
					// SIM Absent
					break;
				default:

					try {
						ConnectivityManager connectivity = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
						// On devices without mobile networking getNetworkInfo can return null; the
						// resulting exception is caught and only printed.
						NetworkInfo mobileInfo = connectivity
								.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
						enableData = mobileInfo.isConnected();

						if (enableData) {

							changeDataTransmission(IOSLockScreenApp.this, false);
							bDataConnection.setImageResource(R.drawable.data);
						} else {
							changeDataTransmission(IOSLockScreenApp.this, true);

						}

					} catch (Exception e) {
						e.printStackTrace();

					}

				}

			} catch (Exception e) {
				e.printStackTrace();

			}
			break;
		case R.id.bFlashLight:
			try {
				flashlight();

			} catch (Exception e) {

			}
			break;
		// Releases the camera so the camera app can open it; cameraOn makes the next torch press
		// reopen it.
		case R.id.bCmaera:
			if (camera != null) {
				camera.release();
			}
			cameraOn = true;
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, 0);
			break;
		case R.id.bClalculator:

			Intent i = new Intent();
			i.setClassName("com.android.calculator2",
					"com.android.calculator2.Calculator");
			startActivity(i);

			break;
		case R.id.bTelephone:
			try {
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				startActivity(callIntent);
			} catch (Exception e) {

			}
			break;
		case R.id.bAlarmClock:
			Intent alarms = new Intent(AlarmClock.ACTION_SET_ALARM);
			startActivity(alarms);
			break;
		}

	}

	/**
	 * Scales by the physical horizontal dpi over DENSITY_DEFAULT (160) rather than the logical
	 * density. With an xdpi of 320, 30dp becomes 60 pixels.
	 */
	public int dpToPx(int dp) { // Convert a dp value to a px value
		DisplayMetrics displayMetrics = getBaseContext().getResources()
				.getDisplayMetrics();
		int px = Math.round(dp
				* (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		return px;
	}

	/**
	 * An inner class, so it can reach the activity's assets and check methods.
	 */
	public class DigitalClock {

		/**
		 * Reschedules itself after each run on the handler created in digiClock, so it keeps
		 * ticking until onPause removes it.
		 */
		Runnable clockTicker = new Runnable() { // For setting the clock
												// to update with time
			@Override
			public void run() {
				updateTime();
				// Sets the refresh rate to once per second
				handler.postDelayed(clockTicker, 1000);
			}
		};

		Handler handler;
		TextView clockView;

		public void digiClock(TextView view, int textSize, int textColor) {
			clockView = view;
			Typeface helvetica = Typeface.createFromAsset(getAssets(),
					"helvetica.otf");
			view.setTypeface(helvetica);
			view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
			view.setTextColor(textColor);
			// The Handler binds to the calling thread, which is the main thread in initialize, so
			// updates touch the views safely.
			handler = new Handler();
			handler.post(clockTicker); // Posts a runnable to run method
		}

		/**
		 * Refreshes the four toggle icons, then writes the time as 12-hour "hh:mm" with no AM/PM
		 * marker; 9:05 pm becomes "09:05".
		 */
		public String updateTime() { // Method for updating time variable
			checkWiFi();
			checkBluetooth();
			checkFlightMode();
			checkSilentMode();

			Log.e("update", "Update Time");
			SimpleDateFormat df = new SimpleDateFormat("hh:mm");
			Calendar calendar = Calendar.getInstance();
			String newTime = df.format(calendar.getTime());

			// A 4-character result gets a leading zero so the clock always shows five characters.
			if (newTime.length() == 4) {
				newTime = "0" + newTime;
			}
			clockView.setText(newTime);
			Log.e("time", newTime);
			return newTime;
		}

	}

}
