/*
 * Robolectric tests for the Settings preference screen, run in native graphics mode so that
 * bitmaps really decode and compress. Each test instance builds a fresh Settings and reads results
 * back from the default SharedPreferences that Settings writes. The gallery save runs as an
 * AsyncTask whose work is caught in a list, so the test decides when it runs and can check state
 * while it is pending.
 */
package com.melvaza.oslockscreen;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private final Settings settings = Robolectric.buildActivity(Settings.class).setup().get();

	/** Taps the preference with this key, as the list of the screen does. */
	static void click(PreferenceActivity activity, String key) {
		// The loop index stands for the list position, which holds while the screen has no
		// categories or headers; every preference must have a key, or getKey().equals throws.
		PreferenceScreen screen = activity.getPreferenceScreen();
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			if (screen.getPreference(i).getKey().equals(key)) {
				screen.onItemClick(null, null, i, 0);
			}
		}
	}

	private boolean chooseWallpaper(String value) {
		Preference list = settings.findPreference("listPref");
		// Calls the change listener as picking an entry would, and returns whether the
		// ListPreference may store the value.
		return list.getOnPreferenceChangeListener().onPreferenceChange(list, value);
	}

	/** Job 9. */
	@Test
	public void showsPrefsAndConfigureOpensHomeConfiguration() {
		assertTrue(settings.findPreference("listPref") instanceof ListPreference);
		assertNotNull(settings.findPreference("lockpref"));
		assertNotNull(settings.findPreference("soundpref"));
		click(settings, "buttonconfigure");
		assertEquals(HomeConfiguration.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** Job 10: "1", "2", "3" are WALLPAPER_KEY 0, 1, 2; the list keeps no value of its own. */
	@Test
	public void wallpaperListSetsSourceAndOpensPickers() {
		ShadowActivity shadow = shadowOf(settings);
		// Value "1" must be refused, store 0 and open no picker.
		assertFalse(chooseWallpaper("1"));
		assertEquals(0, prefs.getInt("WALLPAPER_KEY", -1));
		assertNull(shadow.getNextStartedActivity());

		chooseWallpaper("2");
		assertEquals(1, prefs.getInt("WALLPAPER_KEY", -1));
		ShadowActivity.IntentForResult choose = shadow.getNextStartedActivityForResult();
		assertEquals(IosChoose.class.getName(), choose.intent.getComponent().getClassName());
		// Request codes differ: 0 for IosChoose, and 1 for the gallery pick below.
		assertEquals(0, choose.requestCode);

		chooseWallpaper("3");
		assertEquals(2, prefs.getInt("WALLPAPER_KEY", -1));
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(1, pick.requestCode);
	}

	/** Job 11: a cancelled or undecodable pick saves nothing; Back waits while the picked image is saved. */
	@Test
	public void galleryPickIsCroppedToTheScreenAndSaved() {
		File saved = new File(app.getDir("Photos", Context.MODE_PRIVATE), "bg.png");
		chooseWallpaper("3");
		Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
		// A cancelled pick leaves GALLERY_PATH unset.
		shadowOf(settings).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertNull(prefs.getString("GALLERY_PATH", null));
		List<Runnable> background = new ArrayList<Runnable>();
		// From here on, AsyncTask bodies are queued in the list instead of running, until the test
		// calls run.
		ShadowPausedAsyncTask.overrideExecutor(background::add);

		Uri broken = Uri.parse("content://media/external/images/media/8");
		// Three bytes do not decode as an image, so after the task runs there is no file, no
		// toast, and asyncSaving is false again.
		shadowOf(app.getContentResolver()).registerInputStream(broken, new ByteArrayInputStream(new byte[] {1, 2, 3}));
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(broken));
		// remove(0) empties the list, so the next task lands at index 0.
		background.remove(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(saved.exists());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(settings.asyncSaving);

		// A 400x200 image: blue on its left fifth, green in the middle, red on its right fifth.
		Bitmap image = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.GREEN);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 80; x++) {
				image.setPixel(x, y, Color.BLUE);
				image.setPixel(399 - x, y, Color.RED);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		// GALLERY_PATH is stored at once, before the background save has run.
		assertEquals(uri.toString(), prefs.getString("GALLERY_PATH", null));
		// Back during a pending save only toasts, and the activity stays.
		settings.onBackPressed();
		assertEquals("Please Wait Saving Image", ShadowToast.getTextOfLatestToast());
		assertFalse(settings.isFinishing());

		// get(0) runs the one pending task, which decodes, crops and writes bg.png.
		background.get(0).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Image Saved", ShadowToast.getTextOfLatestToast());
		Bitmap bg = BitmapFactory.decodeFile(saved.getAbsolutePath());
		int width = settings.getWindowManager().getDefaultDisplay().getWidth();
		int height = settings.getWindowManager().getDefaultDisplay().getHeight();
		// The file is saved at the display's own width and height.
		assertEquals(width, bg.getWidth());
		assertEquals(height, bg.getHeight());
		// Green at both edges means the side bands were cut off: scaled to the screen height, the
		// 200 px tall image keeps 200 times the screen's width-to-height ratio in source columns,
		// which fits inside the 240 green columns while that ratio is below 1.2.
		assertEquals(Color.GREEN, bg.getPixel(2, height / 2));
		assertEquals(Color.GREEN, bg.getPixel(width - 3, height / 2));
		// Once saving is done, Back finishes normally.
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
	}

	/** Job 13: off stops MyService; both ways the lock screen opens and the value is saved. */
	@Test
	public void lockCheckboxStopsServiceAndOpensLockScreen() {
		// Starting from its default true, the first click gives false and stops MyService, the
		// second gives true and stops nothing, and both open the lock screen.
		click(settings, "lockpref");
		assertFalse(prefs.getBoolean("lockpref", true));
		assertEquals(MyService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(IOSLockScreenApp.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		click(settings, "lockpref");
		assertTrue(prefs.getBoolean("lockpref", false));
		assertNull(shadowOf(app).getNextStoppedService());
		assertEquals(IOSLockScreenApp.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
