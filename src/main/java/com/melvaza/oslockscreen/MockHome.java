/*
 * Activity that closes itself in onCreate, so launching it shows nothing.
 */
package com.melvaza.oslockscreen;

import android.app.Activity;
import android.os.Bundle;

public class MockHome extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		finish();
	}
}
