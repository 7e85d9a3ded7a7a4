package home.ads.system;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the ad shown on leaving the app, which is not rebuilt here. It closes at once.
 */
public class Exit extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Finishes before the activity is ever shown.
		finish();
	}
}
