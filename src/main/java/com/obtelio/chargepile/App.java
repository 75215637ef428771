/*
 * Runs the startup wiring in onCreate and owns the GPS listener whose fixes go into F.location.
 * The framework config must be set before anything asks Frame for its address or dialogs. The
 * stored user is loaded before the request params are built from it. startLocation may be called
 * at any later time.
 */
package com.obtelio.chargepile;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.mdx.mobile.Frame;
import com.mdx.mobile.dialogs.imple.Loading;
import com.mdx.mobile.dialogs.imple.MsgDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obtelio.chargepile.dialog.DialogError;
import com.obtelio.chargepile.dialog.DialogLoading;
import com.obtelio.chargepile.utils.LogUtils;

/**
 * Sets the framework's server address (string server_uri, or the system property
 * chargepile.server) and dialogs, the image loader and the stored user; it keeps F.location.
 */
public class App extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// The system property, when set, wins over the string resource. The anonymous config makes
		// the framework build this app's own loading and error dialogs.
		Frame.INITCONFIG = new Frame.InitConfig(System.getProperty("chargepile.server", getString(R.string.server_uri))) {
			@Override
			public Loading getLoading(Context context) {
				return new DialogLoading(context);
			}

			@Override
			public MsgDialog getMsgDialog(Context context) {
				return new DialogError(context);
			}
		};
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Must come before setAutoPost, because the auto-post params take VERIFY at that moment;
		// in the other order requests would start with an empty verify.
		F.loadUserInfo(this);
		F.setAutoPost();
	}

	/**
	 * Only fixes are used and status and provider changes are ignored, so F.location keeps the
	 * last fix even after GPS is switched off.
	 */
	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			F.location = location;
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	/** Called by ActFrame once the location permission is granted; a second call replaces the first. */
	public void startLocation() {
		try {
			LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// Asks for GPS fixes at most every 10000 ms and after moves of at least 10 m. A
			// missing permission or location service throws and is only logged.
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 10, locationListener);
		} catch (Exception e) {
			LogUtils.e(e);
		}
	}
}
