/*
 * Shows two home setup buttons. The first passes this activity and its class to HomeManager's
 * removeDefaultHome, then calls switchHome and closes this screen. The second opens
 * HomeSelectorAct. The HomeManager is built in onCreate from the package and activity managers, so
 * both click paths depend on onCreate having run first.
 */
package com.melvaza.oslockscreen;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class HomeConfiguration extends Activity implements View.OnClickListener{
	Button btStep1;
	Button btStep2;
	TextView tvstep2;
	
	
	private HomeManager mHManager;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.homeconf);
        iniUI();
        
        PackageManager pm = getPackageManager();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        mHManager = new HomeManager(pm, am);
        
        
        
	}
	private void iniUI(){
		tvstep2=(TextView)findViewById(R.id.tvstep2);
		// Reads the label from the app's manifest resource id, so the text follows whatever label
		// the app declares.
		tvstep2.setText("Step 1: Set "+getString(getApplicationInfo().labelRes));
		
		btStep1=(Button)findViewById(R.id.btstep1);
		btStep2=(Button)findViewById(R.id.btstep2);
		
		btStep1.setOnClickListener(this);
		btStep2.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btstep1:
			step1();
			break;
		case R.id.btstep2:
			step2();
			break;

		default:
			break;
		}
		
	}
	private void step2() {
		Intent i = new Intent(HomeConfiguration.this,HomeSelectorAct.class);
		
		startActivity(i);
		
	}
	private void step1() {
		
		// Runs before switchHome. finish() then closes this screen so it doesn't stay behind
		// whatever switchHome brings up.
		mHManager.removeDefaultHome(HomeConfiguration.this,HomeConfiguration.class);
		
		mHManager.switchHome(HomeConfiguration.this);
		
        finish();
		
	}
	
}
