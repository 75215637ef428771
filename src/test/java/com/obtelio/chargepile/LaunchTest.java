/*
 * Checks the launch path. The first launch sets a token, finishes itself and leads through the
 * intro to ActFrame, whose charge tab shows the logged-out panel and which asks for fine location.
 * A later launch in the same test goes straight to ActFrame. With the server down, the launch
 * still moves on to the intro after a toast.
 */
package com.obtelio.chargepile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.obtelio.chargepile.act.ActCharge;
import com.obtelio.chargepile.act.ActFlash;
import com.obtelio.chargepile.act.ActFrame;
import com.obtelio.chargepile.act.ActLaunch;
import com.obtelio.chargepile.widget.XFocusImgView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends AppTestBase {

    private static ActLaunch launch() {
        ActLaunch launch = Robolectric.buildActivity(ActLaunch.class).setup().get();
        // Returns once the launch screen has asked to start something; the intent stays queued for
        // next().
        waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
        return launch;
    }

    @Test
    public void firstLaunchShowsIntroThenHomeAsksForLocationAndLaterLaunchesGoHome() throws Exception {
        ActLaunch launch = launch();
        assertTrue(F.TOKEN.startsWith("T"));
        assertTrue(launch.isFinishing());
        ActFlash intro = start(next());
        ((XFocusImgView) intro.findViewById(R.id.viewPager)).setCurrentItem(3);
        intro.findViewById(R.id.btnGo).performClick();
        assertTrue(intro.isFinishing());
        ActFrame frame = start(next());
        ActCharge home = (ActCharge) frame.getLocalActivityManager().getCurrentActivity();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_charge_myinfo_not_login).getVisibility());

        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(frame).getLastRequestedPermission().requestedPermissions[0]);
        allow(frame);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9087);
        here.setLongitude(116.3975);
        // The fix goes through the shadow LocationManager. The exact comparison in the wait works
        // because the same double value is read back.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(here);
        waitFor(() -> F.location.getLatitude() == 39.9087);

        // Second launch in the same test: the intro has been gone through, so it goes straight to
        // ActFrame.
        launch();
        assertTrue(next().getComponent().getClassName().endsWith("ActFrame"));
    }

    @Test
    public void launchMovesOnAfterNetworkAlertWhenServerIsDown() throws Exception {
        serverDown();
        ActLaunch launch = Robolectric.buildActivity(ActLaunch.class).setup().get();
        // Waits until the launch screen finishes itself; by then its toast has been shown and its
        // next screen queued.
        waitFor(launch::isFinishing);
        assertEquals("网络不给力,无法连接到服务器", ShadowToast.getTextOfLatestToast());
        assertTrue(next().getComponent().getClassName().endsWith("ActFlash"));
    }
}
