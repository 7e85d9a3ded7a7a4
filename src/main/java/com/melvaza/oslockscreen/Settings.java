package com.melvaza.oslockscreen;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Preference screen for setting up the home handler, choosing the wallpaper source and turning the
 * lock on or off.
 */
public class Settings extends PreferenceActivity {
	private String path;
	boolean asyncSaving = false;

	SharedPreferences sharedPrefs;
	boolean wasSelected, firstRun;
	SharedPreferences.Editor editor_sharedPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);
		
		// Returning false lets the framework go on with its default click handling.
		Preference button = findPreference("buttonconfigure");

		button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(
					Preference preference) {
				startActivity(new Intent(getApplicationContext(),HomeConfiguration.class));
				return false;
			}
		});
		sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		editor_sharedPrefs = sharedPrefs.edit();

		ListPreference list = (ListPreference) findPreference("listPref");

		list.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				// Only the first character is parsed. "1", "2" and "3" are saved as WALLPAPER_KEY
				// 0, 1 and 2. A value whose first character is not a digit throws
				// NumberFormatException, and an empty value throws
				// StringIndexOutOfBoundsException.
				switch (Integer.valueOf(newValue.toString().substring(0, 1))) {
				case (1):
					Log.v("WAL KEY", "KEY1");
					editor_sharedPrefs.putInt("WALLPAPER_KEY", 0);
					editor_sharedPrefs.commit();
					break;
				case (2):
					Log.v("WAL KEY", "KEY2");
					Intent choose_iOS = new Intent(Settings.this,
							IosChoose.class);
					// onActivityResult only acts on request code 1, so nothing here handles this
					// result.
					startActivityForResult(choose_iOS, 0);
					editor_sharedPrefs.putInt("WALLPAPER_KEY", 1);
					editor_sharedPrefs.commit();
					break;
				case (3):
					Log.v("WAL KEY", "KEY3");
					Log.v("GAL", "GALCLICK");
					editor_sharedPrefs.putInt("WALLPAPER_KEY", 2);
					editor_sharedPrefs.commit();
					Intent pickImage = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					// Request code 1 must match the check in onActivityResult.
					startActivityForResult(pickImage, 1);
					break;
				}
				// Returning false stops the ListPreference from storing the value itself. The
				// choice is kept only in WALLPAPER_KEY.
				return false;
			}

		});
		CheckBoxPreference cb = (CheckBoxPreference) findPreference("lockpref");
		cb.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				// Both branches open IOSLockScreenApp, and unchecking stops MyService first.
				// Returning true lets the checkbox save "lockpref", which MainActivity reads at
				// startup.
				Boolean checked = Boolean.valueOf(newValue.toString());
				if (checked) {
					Intent myIntent = new Intent(getApplicationContext(),
							IOSLockScreenApp.class);
					startActivity(myIntent);
				} else {
					getApplicationContext().stopService(
							new Intent(getApplicationContext(),
									MyService.class));
					Intent myIntent = new Intent(getApplicationContext(),
							IOSLockScreenApp.class);
					startActivity(myIntent);
				}
				return true;
			}
		});
	}

	/**
	 * While the save task runs, Back only shows a toast. The flag is set in onPreExecute and
	 * cleared in onPostExecute.
	 */
	public void onBackPressed() {
		if (asyncSaving) {
			Toast.makeText(getApplicationContext(),
					"Please Wait Saving Image", Toast.LENGTH_SHORT).show();
		} else {
			finish();
		}
	};

	public void onResume() {
		super.onResume();
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// The URI is stored in the path field because saveBitmap reads it from there.
				Uri targetUri = data.getData();
				path = targetUri.toString();
				editor_sharedPrefs.putString("GALLERY_PATH", path);
				editor_sharedPrefs.commit();

				new SaveImageTask().execute("");

			}

			if (resultCode == RESULT_CANCELED) {
				Log.v("PATH", "CANCELED");
			}
		}
	}

	/**
	 * Decodes the image at half size: inSampleSize 2 turns 4000x3000 into 2000x1500. It then crops
	 * the image to the screen and writes Photos/bg.png in private storage, replacing any earlier
	 * file. Returns false when the image can't be read or decoded, or the file can't be written.
	 */
	public boolean saveBitmap(String file_path) {
		Bitmap bgImage = null;
		int windowwidth = getWindowManager().getDefaultDisplay().getWidth();
		int windowheight = getWindowManager().getDefaultDisplay().getHeight();

		try {
			InputStream is = getContentResolver().openInputStream(
					Uri.parse(path));

			BitmapFactory.Options bOptions = new BitmapFactory.Options();
			bOptions.inSampleSize = 2;

			bgImage = BitmapFactory.decodeStream(is, null, bOptions);
			is.close();
			if (bgImage == null) {
				return false;
			}
			Log.v("BITMAP", "bitmap" + bgImage + "BMP" + bgImage.toString());

			// The arguments go height first, then width, matching scaleCenterCrop.
			bgImage = scaleCenterCrop(bgImage, windowheight, windowwidth);
			File dir = getDir("Photos", MODE_PRIVATE);
			String fileName = "bg.png";
			File f = new File(dir, fileName);
			String pp = f.getAbsolutePath();
			Log.v("PATH Settings", pp);
			FileOutputStream out = new FileOutputStream(f);
			bgImage.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
			System.gc();
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Fills newWidth x newHeight completely and keeps the aspect ratio. Equal margins are cut from
	 * the axis that overflows.
	 */
	public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();

		// Compute the scaling factors to fit the new height and width,
		// respectively.
		// To cover the final image, the final scaling will be the bigger
		// of these two.
		float xScale = (float) newWidth / sourceWidth;
		float yScale = (float) newHeight / sourceHeight;
		float scale = Math.max(xScale, yScale);

		// Now get the size of the source bitmap when scaled
		float scaledWidth = scale * sourceWidth;
		float scaledHeight = scale * sourceHeight;

		// Let's find out the upper left coordinates if the scaled bitmap
		// should be centered in the new size give by the parameters
		float left = (newWidth - scaledWidth) / 2;
		// Example: a 2000x1500 image into 1080x1920 gives scale 1.28, a scaled size of 2560x1920,
		// left -740 and top 0. The canvas clips the overflow.
		float top = (newHeight - scaledHeight) / 2;

		// The target rectangle for the new, scaled version of the source bitmap
		RectF targetRect = new RectF(left, top, left + scaledWidth, top
				+ scaledHeight);

		// Finally, we create a new bitmap of the specified size and draw our
		// new,
		// scaled bitmap onto it.
		Bitmap dest = Bitmap.createBitmap(newWidth, newHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(dest);
		canvas.drawBitmap(source, null, targetRect, null);

		return dest;
	}

	/**
	 * Deletes only the direct children of the Photos directory.
	 */
	public void deleteFiles() {

		File dir = getDir("Photos", MODE_PRIVATE);
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				new File(dir, children[i]).delete();
			}
		}
	}

	public void onCreateDialog(boolean show) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getBaseContext());
		builder.setTitle("PLEASE WAIT");
		builder.create();
		if (show == false) {
			builder.show();
		}
	}

	/**
	 * Runs saveBitmap off the UI thread. The pre and post steps run on the UI thread and set the
	 * asyncSaving flag.
	 */
	private class SaveImageTask extends AsyncTask<String, Void, String> {

		protected AlertDialog.Builder builder = new AlertDialog.Builder(
				getBaseContext());

		protected String doInBackground(String... params) {
			// null tells onPostExecute that nothing was saved.
			return saveBitmap(path) ? path : null;
		}

		protected void onProgressUpdate(Void... values) {
		}

		protected void onPostExecute(String result) {
			if (result != null) {
				Toast.makeText(getApplicationContext(), "Image Saved",
						Toast.LENGTH_SHORT).show();
			}
			asyncSaving = false;
		}

		@Override
		protected void onPreExecute() {
			asyncSaving = true;
		}

	}

}
