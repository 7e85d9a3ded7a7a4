/*
 * Makes WallpaperManager.getFastDrawable return whatever drawable a test has stored in one shared
 * static field.
 */
package com.melvaza.oslockscreen;

import android.app.WallpaperManager;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host set-up: Robolectric 4.18.1's own WallpaperManager shadow names a class that SDK 35 lacks,
 * so WallpaperManager cannot load under it. This one takes its place; the device's wallpaper is
 * what a test sets in systemWallpaper.
 */
@Implements(WallpaperManager.class)
public class SystemWallpaperShadow {

	/**
	 * Static, so it stays set across tests until reset. It starts as null, so the getter returns
	 * null until a test sets it.
	 */
	static Drawable systemWallpaper;

	@Implementation
	protected Drawable getFastDrawable() {
		return systemWallpaper;
	}
}
