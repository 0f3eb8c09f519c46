/*
 * Reads the last GPS fix the system LocationManager already holds, without requesting updates, and
 * takes its latitude and longitude.
 */
package com.zenmeza.bwoer.activity;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

public class LBSActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// getLastKnownLocation returns null when the GPS provider has no cached fix.
		if (location != null) {
			// 获取经纬度
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
		}
	}
}
