/*
 * Checks by index that the wallpaper page selected in IosChoose is the one IOSLockScreenApp then
 * draws, the link being the default preference IOS_IMAGE.
 */
package com.melvaza.oslockscreen;

import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IosChooseTest {

	/** Job 12: the page selected is the wallpaper the lock screen then shows. */
	@Test
	public void selectSavesThePageTheLockScreenShows() {
		IosChoose choose = Robolectric.buildActivity(IosChoose.class).setup().get();
		ViewPager pager = choose.findViewById(R.id.dialog_android_pager);
		assertEquals(8, pager.getAdapter().getCount());
		// Index 3 is the fourth id, wallpaper_4; selecting it should store 3, and a freshly opened
		// lock screen should decode that same resource as its background.
		pager.setCurrentItem(3);
		// instantiateItem is called directly to get the page's view for the resource check; this
		// adds one more view to the pager.
		ImageView page = (ImageView) pager.getAdapter().instantiateItem(pager, 3);
		assertEquals(R.drawable.wallpaper_4, shadowOf(page.getDrawable()).getCreatedFromResId());
		choose.findViewById(R.id.dialog_android_btn_select).performClick();
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(choose).getInt("IOS_IMAGE", -1));
		assertTrue(choose.isFinishing());

		IOSLockScreenApp lock = Robolectric.buildActivity(IOSLockScreenApp.class).setup().get();
		BitmapDrawable wallpaper = (BitmapDrawable) lock.findViewById(R.id.root).getBackground();
		assertEquals(R.drawable.wallpaper_4, shadowOf(wallpaper.getBitmap()).getCreatedFromResId());
	}
}
