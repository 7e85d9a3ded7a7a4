/*
 * Supplies a ViewPager with one full-bleed ImageView per resource id in
 * IOSLockScreenApp.bitmap_id. Views are created only when the pager asks for a page and removed
 * when it drops one.
 */
package com.melvaza.oslockscreen;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page a bundled wallpaper, from IOSLockScreenApp's own bitmap_id, so the page index IosChoose
 * saves as IOS_IMAGE is the image the lock screen shows.
 */
public class ImageAdapter extends PagerAdapter {

	private Context context;
	/**
	 * Holds the same array that IOSLockScreenApp uses, so page count and index match its
	 * wallpapers; IosChooseTest expects 8 pages, with page 3 being wallpaper_4.
	 */
	private int wallpapers[] = IOSLockScreenApp.bitmap_id;

	public ImageAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return wallpapers.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setImageResource(wallpapers[position]);
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so identity is the whole match.
		return view == object;
	}
}
