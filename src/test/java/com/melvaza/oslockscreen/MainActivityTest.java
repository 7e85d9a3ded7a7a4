/*
 * Tests MainActivity's start-up, share button and Back key, reading started services and
 * activities from the application shadow. Three preference files are involved: the default one for
 * lockpref, "prefs" for firstRun, and MainActivity.filename for show.
 */
package com.melvaza.oslockscreen;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import home.ads.system.Exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private MainActivity open() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Job 1; with "lockpref" off no service starts. */
	@Test
	public void mainScreenStartsLockServiceAndClearsFirstRun() {
		MainActivity main = open();

		// lhome's background must be built from the bg drawable.
		assertEquals(R.drawable.bg,
				shadowOf(main.findViewById(R.id.lhome).getBackground()).getCreatedFromResId());
		assertEquals(MyService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		// A default of true is given, so reading false proves firstRun was written.
		assertFalse(main.getSharedPreferences("prefs", 0).getBoolean("firstRun", true));

		// The first service was already taken off the queue, so a null after this open shows no
		// new start with lockpref false.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("lockpref", false).commit();
		open();
		assertNull(shadowOf(app).getNextStartedService());
	}

	/** Job 2. */
	@Test
	public void shareOffersTheStoreLink() {
		open().findViewById(R.id.iSocial).performClick();

		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// Only the end of the shared text is fixed; it must finish with this package's store id.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.melvaza.oslockscreen"));
	}

	/** Job 3: Exit while "show" is true (its default), else OtherApps by name, which is absent. */
	@Test
	public void backOpensExitOrLooksUpOtherAppsAndFinishes() {
		MainActivity main = open();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Exit lives in another package, home.ads.system, and is checked by class name.
		assertEquals(Exit.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());

		app.getSharedPreferences(MainActivity.filename, 0).edit().putBoolean("show", false).commit();
		main = open();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// No activity is recorded as started, yet Back still finishes.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(main.isFinishing());
	}
}
