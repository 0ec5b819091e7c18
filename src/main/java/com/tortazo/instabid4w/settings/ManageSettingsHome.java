/*
 * Settings screen whose buttons start a data sync, show about and system-info dialogs, log the
 * user out, or ask a yes/no location-report question. onCreate reads the launch extra and then
 * initViews binds the five buttons, all sharing this activity as their click listener, so onClick
 * routes each tap by view id. Leaving the screen by back or logout starts a new activity with
 * clearing flags and finishes this one.
 */
package com.tortazo.instabid4w.settings;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tortazo.instabid4w.AppConstants;
import com.tortazo.instabid4w.AppLocationService;
import com.tortazo.instabid4w.HomeActivity;
import com.tortazo.instabid4w.LoginActivity;
import com.tortazo.instabid4w.R;
import com.tortazo.instabid4w.database.Pref;
import com.tortazo.instabid4w.utils.SyncApiData;
import com.tortazo.instabid4w.utils.TextviewBold;

/**
 * Helpers such as isNotNull, netCheck, alertMessageDialog and getSystemInfo come from the
 * AppConstants base class.
 */
public class ManageSettingsHome extends AppConstants implements View.OnClickListener{
	
	private TextviewBold btn_sync,btn_about,btn_system_info,btn_logout,btn_report_location;
	TextView tv_AppCode;
	Intent in;

	ProgressDialog progDial_OnGPS;
	private AppLocationService appLocationService;
	private double latitude,longitude;
	String gpsString = "";
	
	String api_ID = "";
	String from = "";
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_settings_home_activity);
	
		in = getIntent();
		// A missing or failing "from" extra leaves from as the empty string instead of null.
		if (isNotNull(in.getStringExtra("from")))
            from = in.getStringExtra("from");
		 else 
			 from = "";
		
		initViews();
	}
	
	private void initViews(){

		tv_AppCode = findViewById(R.id.tv_AppCode);
		api_ID = getResources().getString(R.string.api_id);
		// substring(18) shows everything from index 18 of the api_id resource, so a 20-character
		// value shows its last two characters; a value shorter than 18 characters throws
		// StringIndexOutOfBoundsException and stops onCreate.
		tv_AppCode.setText("Version: " + api_ID.substring(18));
		
		btn_sync = findViewById(R.id.btn_sync);
		btn_about = findViewById(R.id.btn_about);
		btn_system_info = findViewById(R.id.btn_system_info);
		btn_logout = findViewById(R.id.btn_logout);
		btn_report_location = findViewById(R.id.btn_report_location);
		
		btn_sync.setOnClickListener(this); 
		btn_about.setOnClickListener(this); 
		btn_system_info.setOnClickListener(this);
		btn_logout.setOnClickListener(this);
		btn_report_location.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View view) {
        switch (view.getId()) {
		case R.id.btn_sync:
			
			// The sync screen is launched only when netCheck() returns false; otherwise the tap
			// does nothing.
			if(!netCheck()){
				
				Intent reportIntent = new Intent(ManageSettingsHome.this, SyncApiData.class);
				reportIntent.putExtra("from", "settings");
				reportIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(reportIntent);
				
			}
			break;
			
		case R.id.btn_about:	

    		try {
    			getPackageManager().getPackageInfo(getPackageName(), 0);
    		} catch (PackageManager.NameNotFoundException e) {
    			e.printStackTrace();
    		}

    		// Uses the same index-18 slice of api_id as the version label, so both places show the
    		// same text.
    		alertMessageDialog("About App", "App Version : " + api_ID.substring(18) + "\nDate Of Release : " + getResources().getString(R.string.release_date)+ "\nAndroid Version : " + Build.VERSION.RELEASE + "\nAndroid Support : 3.0 To all Higher Versions","");

 			break;
 			
		case R.id.btn_system_info:	
			
			alertMessageDialog("System Info", getSystemInfo(),"");
			
 			break;
 			
		case R.id.btn_logout:	
			
			// Clears the remembered login, the stored name, password and dynamic key, and resets
			// encryption to "Yes" before leaving for the login screen.
			Pref.getIn().setRemember(false);
			Pref.getIn().setUser_name("");
			Pref.getIn().setPsw("");
			Pref.getIn().setEncryption("Yes");
			Pref.getIn().setDyn_key("");
			
			Intent loginIntent = new Intent(ManageSettingsHome.this, LoginActivity.class);
			// NEW_TASK with CLEAR_TASK drops every activity in the task, so back from the login
			// screen cannot return to this logged-in screen.
			loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(loginIntent);
			finish();
 			break;
			
		case R.id.btn_report_location:	

			alertDialogReportLocation("Report", "Are you at the Dealer's Shop");
			
 			break;
		}
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 2345 recreates the location service; other results are ignored.
        if(requestCode == 2345){
            appLocationService = new AppLocationService(ManageSettingsHome.this);
        }


    }
	
	@Override
	public void onBackPressed() {
		Intent back_intent = new Intent(ManageSettingsHome.this, HomeActivity.class);
		back_intent.putExtra("key", false);
		back_intent.putExtra("update", "3");
		// CLEAR_TOP reuses an existing HomeActivity in the stack and removes what sits above it,
		// instead of stacking a second copy.
		back_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(back_intent);
		finish();
	  }


	public void alertDialogReportLocation(String title, String msg){

		final Dialog myDialog = new Dialog(ManageSettingsHome.this,R.style.ThemeDialogCustom);
		myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myDialog.setContentView(R.layout.custom_alert_dialogue);
		// Not cancelable, so back or an outside touch cannot close it; only YES or NO can.
		myDialog.setCancelable(false);
		myDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

		TextView alertTitle = myDialog.findViewById(R.id.alert_title);
		TextView alertText = myDialog.findViewById(R.id.alert_text);

		alertTitle.setText(title);
		alertText.setText(msg);

		// The layout's search button is reused as YES, and the OK button is hidden so that exactly
		// two choices show.
		Button btn_Yes = myDialog.findViewById(R.id.btn_search);
		Button btn_No = myDialog.findViewById(R.id.btn_cancel);
		final Button btn_Ok = myDialog.findViewById(R.id.btn_ok);

		btn_Yes.setText("YES");
		btn_No.setText("NO");
		btn_Ok.setVisibility(View.GONE);
		btn_No.setVisibility(View.VISIBLE);
		btn_Yes.setVisibility(View.VISIBLE);

		btn_Yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
				myDialog.dismiss();
            }
        });

		btn_No.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
				myDialog.dismiss();
				// NO also finishes this activity, whereas YES only closes the dialog and stays on
				// the settings screen.
				finish();
            }
        });

		myDialog.show();
	}


}
