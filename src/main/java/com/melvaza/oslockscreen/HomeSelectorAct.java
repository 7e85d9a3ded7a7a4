/*
 * Builds two parallel lists from one query of HOME activities: package names in the field and
 * labels in the adapter, with this app left out of both. Because the lists are filled together,
 * row position i always names packages.get(i), which is how a tap is turned into the saved
 * package.
 */
package com.melvaza.oslockscreen;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed home apps other than this one. The one tapped is saved as "launcher" in
 * "defaultLauncher", where StartLockScreen reads it.
 */
public class HomeSelectorAct extends ListActivity {

	/**
	 * Same order and length as the adapter's labels; onListItemClick indexes it by row position.
	 */
	private List<String> packages = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		PackageManager pm = getPackageManager();
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		List<String> labels = new ArrayList<String>();
		for (ResolveInfo info : pm.queryIntentActivities(home, 0)) {
			String packageName = info.activityInfo.packageName;
			// Leaving out this package means it can never be saved as the launcher; with no other
			// home installed, the list is empty.
			if (!packageName.equals(getPackageName())) {
				packages.add(packageName);
				labels.add(info.loadLabel(pm).toString());
			}
		}
		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, labels));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// commit writes synchronously, so the choice is stored before finish returns.
		getSharedPreferences("defaultLauncher", MODE_PRIVATE).edit()
				.putString("launcher", packages.get(position)).commit();
		finish();
	}
}
