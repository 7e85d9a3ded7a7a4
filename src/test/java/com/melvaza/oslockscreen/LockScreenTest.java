/*
 * Robolectric tests for IOSLockScreenApp covering the clock and date labels, the wallpaper source
 * chosen by WALLPAPER_KEY, the slide thresholds, the unlock sound, the quick toggles and
 * shortcuts, and key and call handling. All tests share the app's default SharedPreferences, so a
 * test stores any key it relies on before open() builds a fresh activity through the full setup.
 * Images are compared by the resource id or file path that Robolectric records for a drawable or
 * bitmap.
 */
package com.melvaza.oslockscreen;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	private IOSLockScreenApp open() {
		return Robolectric.buildActivity(IOSLockScreenApp.class).setup().get();
	}

	/**
	 * Reads which resource the ImageView's drawable came from; a view that is not an ImageView
	 * throws ClassCastException.
	 */
	private static int shown(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	/** Drags the clock group from x 0 to x "to" and lets go. */
	private static void slide(IOSLockScreenApp lock, int to) {
		// root1 is the draggable group; the tests read its children 0, 1 and 2 as the clock, the
		// slide label and the date.
		View group = lock.findViewById(R.id.root1);
		long now = SystemClock.uptimeMillis();
		// All three events share one timestamp and y 0; only x changes, so both the move and the
		// release land at x = to.
		group.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		group.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to, 0, 0));
		group.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to, 0, 0));
	}

	/** Job 4, with the default wallpaper option 1 and image 0. */
	@Test
	public void showsClockDateAndWallpaperAndTicks() {
		// The time is formatted before and after open, so a minute rolling over during the test
		// still matches one of them.
		String before = new SimpleDateFormat("hh:mm").format(new Date());
		IOSLockScreenApp lock = open();
		ViewGroup group = lock.findViewById(R.id.root1);
		TextView clock = (TextView) group.getChildAt(0);

		String time = clock.getText().toString();
		assertTrue(time, time.equals(before) || time.equals(new SimpleDateFormat("hh:mm").format(new Date())));
		assertEquals("slide to unlock", ((TextView) group.getChildAt(1)).getText().toString());
		assertEquals(new SimpleDateFormat("EEEE, MMMM dd").format(new Date()),
				((TextView) group.getChildAt(2)).getText().toString());
		// With nothing stored, the background is wallpaper_1, the first bundled image, just as
		// index 3 gives wallpaper_4 in IosChooseTest.
		BitmapDrawable wallpaper = (BitmapDrawable) lock.findViewById(R.id.root).getBackground();
		assertEquals(R.drawable.wallpaper_1, shadowOf(wallpaper.getBitmap()).getCreatedFromResId());

		// Blanking the text and idling one second shows that something on the main looper rewrites
		// the clock; hh:mm always has 5 characters.
		clock.setText("");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(5, clock.getText().length());
	}

	/** WALLPAPER_KEY 0 is the system wallpaper, 2 Photos/bg.png, any other keeps the background. */
	@Test
	public void wallpaperOptionsPickTheSource() throws Exception {
		Drawable system = new ColorDrawable(Color.BLUE);
		SystemWallpaperShadow.systemWallpaper = system;
		prefs.edit().putInt("WALLPAPER_KEY", 0).commit();
		// assertSame checks identity: the exact drawable handed to SystemWallpaperShadow must
		// become the background.
		assertSame(system, open().findViewById(R.id.root).getBackground());

		// An empty file is enough, since only the path the bitmap was created from is compared.
		File saved = new File(app.getDir("Photos", Context.MODE_PRIVATE), "bg.png");
		assertTrue(saved.createNewFile());
		prefs.edit().putInt("WALLPAPER_KEY", 2).commit();
		BitmapDrawable gallery = (BitmapDrawable) open().findViewById(R.id.root).getBackground();
		assertEquals(saved.getAbsolutePath(), shadowOf(gallery.getBitmap()).getCreatedFromPath());

		prefs.edit().putInt("WALLPAPER_KEY", 5).commit();
		// 5 is outside 0 to 2, and a null background means no source was applied.
		assertNull(open().findViewById(R.id.root).getBackground());
	}

	/** Job 5: past -correctleft to the left or 2 * correctleft + 50 to the right unlocks. */
	@Test
	public void slideUnlocksPastEitherThresholdElseSnapsBack() {
		IOSLockScreenApp lock = open();
		// Worked example: with correctleft 100, a slide to x -100 snaps back to leftMargin 0 and
		// -101 unlocks; to the right, 250 stays locked and 251 unlocks.
		slide(lock, -lock.correctleft);
		assertFalse(lock.isFinishing());
		assertEquals(0, ((RelativeLayout.LayoutParams) lock.findViewById(R.id.root1).getLayoutParams()).leftMargin);
		slide(lock, -lock.correctleft - 1);
		assertTrue(lock.isFinishing());

		// A new activity is needed because the first one is already finishing.
		lock = open();
		slide(lock, lock.correctleft * 2 + 50);
		assertFalse(lock.isFinishing());
		slide(lock, lock.correctleft * 2 + 51);
		assertTrue(lock.isFinishing());
	}

	/** Job 14: the unlock sound plays only once Settings' sound checkbox is on. */
	@Test
	public void unlockSoundFollowsSoundCheckbox() {
		// Every data source reports a 200 ms track with no preparation delay, so the player can
		// start and report that it is playing.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		IOSLockScreenApp lock = open();
		slide(lock, -lock.correctleft - 1);
		assertFalse(lock.unlockSound.isPlaying());

		// Settings writes soundpref into the same default preferences, so only a lock screen
		// opened after the click plays the sound.
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		SettingsTest.click(settings, "soundpref");
		assertTrue(prefs.getBoolean("soundpref", false));
		lock = open();
		slide(lock, -lock.correctleft - 1);
		assertTrue(lock.unlockSound.isPlaying());
	}

	/** Job 6; after the screen has been off, the flashlight opens the camera again. */
	@Test
	public void quickTogglesSwitchAndIconsFollow() throws Exception {
		ActivityController<IOSLockScreenApp> controller = Robolectric.buildActivity(IOSLockScreenApp.class).setup();
		IOSLockScreenApp lock = controller.get();
		// The shadow's starting Wi-Fi state is read first, and the expected icon is derived from
		// it: off before means wifion after.
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		boolean wifiWas = wifi.isWifiEnabled();
		lock.findViewById(R.id.bWifi).performClick();
		assertEquals(!wifiWas, wifi.isWifiEnabled());
		assertEquals(wifiWas ? R.drawable.wifi : R.drawable.wifion, shown(lock.findViewById(R.id.bWifi)));

		// Bluetooth must start off; one click turns it on and changes the icon.
		assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
		lock.findViewById(R.id.bBluetooth).performClick();
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals(R.drawable.bluetoothon, shown(lock.findViewById(R.id.bBluetooth)));

		// Flight mode and data connection each only show a toast, two in all.
		lock.findViewById(R.id.bFlightMood).performClick();
		assertEquals("Disable opcions in your device.", ShadowToast.getTextOfLatestToast());
		lock.findViewById(R.id.bDataConnection).performClick();
		assertEquals(2, ShadowToast.shownToastCount());

		// The camera field is private, so reflection is used to inspect its flash mode.
		Field field = IOSLockScreenApp.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(lock);
		lock.findViewById(R.id.bFlashLight).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		assertEquals(R.drawable.flashlighton, shown(lock.findViewById(R.id.bFlashLight)));
		lock.findViewById(R.id.bFlashLight).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertEquals(R.drawable.flashlight, shown(lock.findViewById(R.id.bFlashLight)));
		lock.findViewById(R.id.bFlashLight).performClick();
		// The third click turns the torch on; the pause, stop, restart and resume cycle must bring
		// the icon back to off.
		controller.pause().stop().restart().resume();
		assertEquals(R.drawable.flashlight, shown(lock.findViewById(R.id.bFlashLight)));
		lock.findViewById(R.id.bFlashLight).performClick();
		// Read again, because after the restart the field may hold a new Camera, which must be
		// unreleased and lit.
		camera = (Camera) field.get(lock);
		assertFalse(shadowOf(camera).isReleased());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());

		// The drawer animates, so one second of idling lets it settle before its state and the
		// img_1 icon (close when open, open when closed) are checked.
		SlidingDrawer drawer = lock.findViewById(R.id.SlidingDrawer);
		drawer.getHandle().performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(drawer.isOpened());
		assertEquals(R.drawable.close, shown(lock.findViewById(R.id.img_1)));
		drawer.getHandle().performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(drawer.isOpened());
		assertEquals(R.drawable.open, shown(lock.findViewById(R.id.img_1)));
	}

	/** Job 7. */
	@Test
	public void shortcutsStartTheirApps() {
		IOSLockScreenApp lock = open();
		// The camera goes through startActivityForResult, so its intent is read from the activity
		// shadow; the other shortcuts are read from the application.
		lock.findViewById(R.id.bCmaera).performClick();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE,
				shadowOf(lock).getNextStartedActivityForResult().intent.getAction());
		lock.findViewById(R.id.bClalculator).performClick();
		assertEquals("com.android.calculator2.Calculator",
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		lock.findViewById(R.id.bTelephone).performClick();
		assertEquals(android.content.Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
		lock.findViewById(R.id.bAlarmClock).performClick();
		assertEquals(AlarmClock.ACTION_SET_ALARM, shadowOf(app).getNextStartedActivity().getAction());
	}

	/** Job 8; the call listener goes with the screen. */
	@Test
	public void backIsSwallowedHomeAndOffHookFinish() {
		IOSLockScreenApp lock = open();
		// Back down and up are both consumed, so the activity stays.
		lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(lock.isFinishing());
		lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
		assertTrue(lock.isFinishing());
		// Besides finishing, HOME sets the window's screenBrightness to 0.
		assertEquals(0f, lock.getWindow().getAttributes().screenBrightness, 0f);

		ActivityController<IOSLockScreenApp> controller = Robolectric.buildActivity(IOSLockScreenApp.class).setup();
		lock = controller.get();
		TelephonyManager phone = (TelephonyManager) lock.getSystemService(Context.TELEPHONY_SERVICE);
		// Setting off-hook on the shadow notifies the registered listener, which must finish the
		// activity; after destroy, no events remain registered.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertTrue(lock.isFinishing());
		controller.pause().stop().destroy();
		assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(phone).getEventFlags());
	}
}
