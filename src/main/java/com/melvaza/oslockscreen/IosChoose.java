/*
 * Lets the user swipe through an ImageAdapter pager and pick one page. Select stores the pager's
 * current index under "IOS_IMAGE" in the default shared preferences and closes the screen. The
 * caption is styled but hidden, and the page-change callbacks are empty, so only the page showing
 * at click time matters.
 */
package com.melvaza.oslockscreen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class IosChoose extends Activity {

	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor sEditor;
	private String[] android_version = { "ICS Layout", "Android 3.0" };
	private ViewPager pager;
	private TextView txt_android;
	private Button btn_select;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_android_dialog);
		
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// One editor is created here and reused by the select button's handler for the life of the
		// activity.
		sEditor = sharedPreferences.edit();

		pager = (ViewPager) findViewById(R.id.dialog_android_pager);
		txt_android = (TextView) findViewById(R.id.dialog_txt_android_version);
		btn_select = (Button) findViewById(R.id.dialog_android_btn_select);
		
		ImageAdapter adapter = new ImageAdapter(getBaseContext());
		pager.setAdapter(adapter);

		// Alpha 160 of 255 makes the blue caption background partly transparent.
		txt_android.setBackgroundColor(Color.argb(160, 0, 122, 255));
		txt_android.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		txt_android.setTextColor(Color.WHITE);
		txt_android.setText("Slide to change");
		txt_android.setVisibility(View.GONE);
		
		btn_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Stores the zero-based page index, for example 1 after one swipe from the first
				// page. commit writes synchronously, so the value is saved before finish.
				sEditor.putInt("IOS_IMAGE", pager.getCurrentItem());
				sEditor.commit();
				finish();
			}
		});

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			
			}
		});
	}
	
}
