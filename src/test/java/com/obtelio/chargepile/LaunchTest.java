package com.obtelio.chargepile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.obtelio.chargepile.act.ActCharge;
import com.obtelio.chargepile.act.ActFrame;
import com.obtelio.chargepile.act.ActLaunch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends AppTestBase {

    @Test
    public void launchGetsTokenAndOpensHomeInChargeTab() throws Exception {
        ActLaunch launch = Robolectric.buildActivity(ActLaunch.class).setup().get();
        waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
        assertTrue(F.TOKEN.startsWith("T"));
        assertTrue(launch.isFinishing());
        ActFrame frame = start(next());
        ActCharge home = (ActCharge) frame.getLocalActivityManager().getCurrentActivity();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_charge_myinfo_not_login).getVisibility());
    }

    @Test
    public void launchMovesOnAfterNetworkAlertWhenServerIsDown() throws Exception {
        serverDown();
        ActLaunch launch = Robolectric.buildActivity(ActLaunch.class).setup().get();
        waitFor(launch::isFinishing);
        assertEquals("网络不给力,无法连接到服务器", ShadowToast.getTextOfLatestToast());
        assertTrue(next().getComponent().getClassName().endsWith("ActFrame"));
    }
}
