/*
 * Checks the intro pager, ActTest's dot row and ActFrame's error dialog. The intro has four pages
 * and four dots, and its go button shows only while the last page is current.
 */
package com.obtelio.chargepile.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.obtelio.chargepile.AppTestBase;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.dialog.DialogError;
import com.obtelio.chargepile.widget.XFocusImgView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class IntroTest extends AppTestBase {

    @Test
    public void flashShowsGoOnlyOnLastOfFourPages() {
        ActFlash flash = Robolectric.buildActivity(ActFlash.class).setup().get();
        XFocusImgView pager = flash.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, ((LinearLayout) flash.findViewById(R.id.llayout)).getChildCount());
        assertEquals(View.GONE, flash.findViewById(R.id.btnGo).getVisibility());
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, flash.findViewById(R.id.btnGo).getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.GONE, flash.findViewById(R.id.btnGo).getVisibility());
    }

    @Test
    public void testScreenShowsItsDots() {
        ActTest screen = Robolectric.buildActivity(ActTest.class).setup().get();
        int dots = ((LinearLayout) screen.findViewById(R.id.llayout)).getChildCount();
        // Only a range of 1 to 10 dots is asserted.
        assertTrue(dots >= 1 && dots <= 10);
    }

    @Test
    public void frameShowsErrorDialogForItsFailedRequest() {
        ActFrame frame = ChargeFlowTest.frame();
        // The frame is built while the server is up, so only the request from dataLoad meets the
        // down server.
        serverDown();
        frame.dataLoad(null);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogError);
        // The failed request opens a DialogError; its tv_msg is looked up under the dialog's
        // content view.
        assertEquals("网络连接错误，请检查网络", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.tv_msg));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
