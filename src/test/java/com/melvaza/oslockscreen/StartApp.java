/*
 * Resolves the launch intent, optionally points it at another activity, runs that activity through
 * start-up, then draws its window into a bitmap saved as PNG. Drawing has to come after setup and
 * idling, because the view has no size until then.
 */
package com.melvaza.oslockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the app's start, run by the README's start command. It does Android's part at
 * launch, starting the manifest's LAUNCHER activity (or the one named by -Dactivity=ClassName),
 * and writes its screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		String name = System.getProperty("activity");
		if (name != null && !name.isEmpty()) {
			// A name without a dot gets the app's package name as prefix, so "Foo" becomes
			// "<package>.Foo".
			launch.setClassName(context, name.contains(".") ? name : context.getPackageName() + "." + name);
		}
		// Throws ClassCastException if the named class is not an Activity.
		Class<? extends Activity> activityClass = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() takes the activity through create, start and resume and makes it visible.
		Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();
		// Runs posted main-thread work, such as layout, so the screen is complete before it is
		// drawn.
		shadowOf(Looper.getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		// Throws if the decor view still has zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist.
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen of " + activityClass.getSimpleName() + ": " + png.getAbsolutePath());
	}
}
