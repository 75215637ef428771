/*
 * Reads four coordinates from the intent, builds a route uri and starts the map app with it. Any
 * missing extra reads as 0.
 */
package com.obtelio.chargepile.gaode_navi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obtelio.chargepile.widget.message.XMessage;

/** Hands the route from starLat/starLng to endLat/endLng to the Gaode map app, then closes. */
public class GPSNaviAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		Uri route = Uri.parse("androidamap://route?sourceApplication=chargepile"
				+ "&slat=" + in.getDoubleExtra("starLat", 0) + "&slon=" + in.getDoubleExtra("starLng", 0)
				+ "&dlat=" + in.getDoubleExtra("endLat", 0) + "&dlon=" + in.getDoubleExtra("endLng", 0) + "&dev=0&t=0");
		Intent navi = new Intent(Intent.ACTION_VIEW, route);
		// Limits the intent to that one package, so a missing app throws ActivityNotFoundException
		// rather than another app opening.
		navi.setPackage("com.autonavi.minimap");
		try {
			startActivity(navi);
		} catch (ActivityNotFoundException e) {
			XMessage.alert(this, "请先安装高德地图");
		}
		// Runs in both cases, so this activity never stays on screen.
		finish();
	}
}
