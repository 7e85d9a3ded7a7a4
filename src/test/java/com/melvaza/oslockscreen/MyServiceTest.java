/*
 * Drives MyService through a ServiceController built from the intent MainActivity started. Real
 * screen-off broadcasts go through the application, and the test reads what each one starts.
 */
package com.melvaza.oslockscreen;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Idling delivers the queued broadcast on the main looper before the queue is read; null means
	 * nothing started.
	 */
	private Intent screenOff() {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	/** Job 18, started by MainActivity; Android's part of starting and stopping is the controller's. */
	@Test
	public void screenOffBringsUpTheLockScreenWhileTheServiceRuns() {
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent start = shadowOf(app).getNextStartedService();
		// One create and two start commands: a single registration means one broadcast gives one
		// activity, so the next read is null.
		ServiceController<MyService> service = Robolectric.buildService(MyService.class, start)
				.create().startCommand(0, 1).startCommand(0, 2);

		Intent lock = screenOff();
		assertEquals(IOSLockScreenApp.class.getName(), lock.getComponent().getClassName());
		assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertNull(shadowOf(app).getNextStartedActivity());

		// stopService records the stop and destroy runs onDestroy, which unregisters, so a later
		// screen-off starts nothing.
		app.stopService(new Intent(app, MyService.class));
		service.destroy();
		assertNull(screenOff());
	}
}
