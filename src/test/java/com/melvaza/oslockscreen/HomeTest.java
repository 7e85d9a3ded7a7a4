/*
 * Robolectric tests for the home-launcher flow: HomeConfiguration's two steps, the HomeSelectorAct
 * list, and how StartLockScreen handles the HOME intent. Fake home apps are registered on the
 * shadow PackageManager. The saved choice is written to the same "defaultLauncher" file and
 * "launcher" key that HomeSelectorAct uses. Each check takes the next started activity from the
 * application shadow, whose queue hands intents out in the order they were started.
 */
package com.melvaza.oslockscreen;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final PackageManager pm = app.getPackageManager();
	/**
	 * One intent object both registers the fake homes and launches StartLockScreen, so both
	 * resolve the same action and category.
	 */
	private final Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);

	/**
	 * nonLocalizedLabel lets loadLabel return the label without resources; the activity name is
	 * derived from the package, e.g. com.example.one.Home.
	 */
	private void addHomeApp(String packageName, String label) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Home";
		info.nonLocalizedLabel = label;
		shadowOf(pm).addResolveInfoForIntent(home, info);
	}

	/**
	 * StartLockScreen must finish at once; the intent it started is returned for the caller to
	 * inspect.
	 */
	private Intent pressHome() {
		StartLockScreen start = Robolectric.buildActivity(StartLockScreen.class, home).setup().get();
		assertTrue(start.isFinishing());
		return shadowOf(app).getNextStartedActivity();
	}

	private void saveLauncher(String packageName) {
		app.getSharedPreferences("defaultLauncher", 0).edit().putString("launcher", packageName).commit();
	}

	/** Jobs 15 and 19. */
	@Test
	public void step1AsksForAHomeAgainAndStep2OpensTheSelector() {
		ComponentName mockHome = new ComponentName(app, MockHome.class);
		assertTrue(Robolectric.buildActivity(MockHome.class).setup().get().isFinishing());
		// A preferred activity for this package is added first, so that the later count of 0 shows
		// step 1 cleared it.
		pm.addPreferredActivity(new IntentFilter(Intent.ACTION_MAIN), IntentFilter.MATCH_CATEGORY_EMPTY, null,
				new ComponentName(app, StartLockScreen.class));
		HomeConfiguration conf = Robolectric.buildActivity(HomeConfiguration.class).setup().get();
		assertEquals("Step 1: Set OS Lock Screen", ((TextView) conf.findViewById(R.id.tvstep2)).getText().toString());

		// btstep2 is the button that opens HomeSelectorAct; btstep1 sends HOME.
		conf.findViewById(R.id.btstep2).performClick();
		assertEquals(HomeSelectorAct.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		conf.findViewById(R.id.btstep1).performClick();
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, sent.getAction());
		assertTrue(sent.hasCategory(Intent.CATEGORY_HOME));
		// MockHome must end up disabled again once step 1 has sent HOME.
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(mockHome));
		assertEquals(0, pm.getPreferredActivities(new ArrayList<IntentFilter>(),
				new ArrayList<ComponentName>(), app.getPackageName()));
		assertTrue(conf.isFinishing());
	}

	/** Job 16. */
	@Test
	public void selectorListsHomeAppsAndSavesTheOneTapped() {
		// This app registers no fake home, so exactly these two rows appear, in registration
		// order, with "Two" at row 1.
		addHomeApp("com.example.one", "One");
		addHomeApp("com.example.two", "Two");
		HomeSelectorAct selector = Robolectric.buildActivity(HomeSelectorAct.class).setup().get();
		ListView list = selector.getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Two", list.getAdapter().getItem(1));

		// Tapping row 1 must save the package name, not the label.
		shadowOf(list).performItemClick(1);
		assertEquals("com.example.two",
				app.getSharedPreferences("defaultLauncher", 0).getString("launcher", null));
		assertTrue(selector.isFinishing());
	}

	/** Job 17: the saved launcher gets the HOME key; none saved, this app, or one since removed, opens the setup. */
	@Test
	public void homeKeyGoesToTheSavedLauncherElseToTheSetup() {
		// With nothing saved, and then with this app's own package saved, HOME goes to
		// HomeConfiguration.
		assertEquals(HomeConfiguration.class.getName(), pressHome().getComponent().getClassName());
		saveLauncher(app.getPackageName());
		assertEquals(HomeConfiguration.class.getName(), pressHome().getComponent().getClassName());

		// For another launcher, the HOME intent is forwarded with that package set, and a
		// close-system-dialogs broadcast is the last one sent.
		saveLauncher("com.example.two");
		Intent forwarded = pressHome();
		assertEquals("com.example.two", forwarded.getPackage());
		assertTrue(forwarded.hasCategory(Intent.CATEGORY_HOME));
		assertEquals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS,
				shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());

		// From here on, startActivity fails for components the PackageManager cannot resolve, so a
		// launch to the unregistered package cannot succeed and HOME falls back to the setup.
		shadowOf(app).checkActivities(true);
		saveLauncher("com.example.removed");
		assertEquals(HomeConfiguration.class.getName(), pressHome().getComponent().getClassName());
	}
}
