/*
 * Runs the charging flow end to end against the backend. A logged-in home scans a pile's QR code
 * through the camera preview, shows the charging order, stops it, then shows the finished order,
 * which is rated and shared. Its static helpers build ActFrame, get the ActCharge in its charge
 * tab and read the pager pages, and HomeRulesTest reuses them. Pages are fragment views that
 * appear only after the looper runs, so each read of a page comes after a waitFor on page(...) !=
 * null.
 */
package com.obtelio.chargepile.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.frontia.api.FrontiaSocialShare;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obtelio.chargepile.AppTestBase;
import com.obtelio.chargepile.F;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.act.charge.ActChargeQRcode;
import com.obtelio.chargepile.adapter.FragAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ChargeFlowTest extends AppTestBase {

    /** A camera preview frame (Y plane, then chroma) showing the text as a QR code. */
    public static byte[] qrFrame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is a square whose side is the preview height, placed at the left edge.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        // The Y plane is followed by half as many chroma bytes, which stay zero. For example, a
        // 640x480 preview gives 640*480*3/2 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Dark modules become 0 and light ones 255. Columns beyond the code's width stay
                // white.
                frame[y * size.width + x] = (byte) (x < code.getWidth() && code.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    public static ActFrame frame() {
        return Robolectric.buildActivity(ActFrame.class).setup().get();
    }

    public static ActCharge home(ActFrame frame) {
        return (ActCharge) frame.getLocalActivityManager().getCurrentActivity();
    }

    public static View page(ActCharge home, int index) {
        ViewPager pager = home.findViewById(R.id.viewpager);
        // Returns null until the fragment's view has been created.
        return ((FragAdapter) pager.getAdapter()).getItem(index).getView();
    }

    public static int pages(ActCharge home) {
        return ((ViewPager) home.findViewById(R.id.viewpager)).getAdapter().getCount();
    }

    @Test
    public void scanChargeStopAndRate() throws Exception {
        loginAs("13800000001");
        // Kept as a controller so the test can pause and resume the frame later.
        ActivityController<ActFrame> frame = Robolectric.buildActivity(ActFrame.class).setup();
        ActCharge home = home(frame.get());
        // Both the greeting and an order-list request must arrive before the pager is read.
        waitFor(() -> text(home, R.id.charge_tv_myinfo).equals("您好，张三") && calls("carChargeList") > 0);
        // With no orders yet, the only page is the scan page.
        assertEquals(1, pages(home));
        waitFor(() -> page(home, 0) != null);
        page(home, 0).findViewById(R.id.scan_code_img_frag_scan).performClick();

        ActChargeQRcode scanner = start(next());
        assertEquals(android.Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
        allow(scanner);
        // Waits until the scanner's user field is set before it is fed a frame.
        waitFor(() -> ReflectionHelpers.getField(scanner, "user") != null);
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        // Delivers one preview frame holding the code; the scanner decodes it and finishes itself.
        shadowOf(camera).invokePreviewCallback(qrFrame(camera, "https://pile.example/charge?stubId=100002"));
        waitFor(scanner::isFinishing);
        // One charging order plus the placeholder page that lists under six orders get gives 2
        // pages.
        waitFor(() -> pages(home) == 2 && page(home, 0) != null);
        View charging = page(home, 0);
        assertEquals(View.VISIBLE, charging.findViewById(R.id.rl_charging).getVisibility());
        assertEquals("100002", text(charging, R.id.charging_tv_groupile_id));
        assertEquals("￥1.20", text(charging, R.id.charging_tv_time_price));
        assertEquals("20%", text(charging, R.id.charging_tv_soc));
        // mTimer exists while a charging order is shown. Pausing drops it and resuming creates it
        // again.
        assertNotNull(ReflectionHelpers.getField(home, "mTimer"));
        frame.pause();
        assertNull(ReflectionHelpers.getField(home, "mTimer"));
        frame.resume();
        waitFor(() -> ReflectionHelpers.getField(home, "mTimer") != null && page(home, 0) != null);

        page(home, 0).findViewById(R.id.charging_img_stop_charge).performClick();
        // Stopping must lead to exactly one carChargeEnd call and at least a third order-list call
        // before the finished panel is checked.
        waitFor(() -> calls("carChargeEnd") == 1 && calls("carChargeList") >= 3 && page(home, 0) != null
                && page(home, 0).findViewById(R.id.rl_charge_finished).getVisibility() == View.VISIBLE);
        View finished = page(home, 0);
        assertEquals("100002", text(finished, R.id.charge_finished_tv_groupile_id));
        assertEquals("80", text(finished, R.id.charge_finished_tv_soc));

        finished.findViewById(R.id.charge_finished_img_start_charge).performClick();
        // The finished page's button queues the scanner and also opens a window holding the share
        // choices.
        assertTrue(next().getComponent().getClassName().endsWith("ActChargeQRcode"));
        waitFor(() -> lastWindow().findViewById(R.id.ll_wechat) != null);
        // By the time that window shows, the backend's order already holds score 5.
        assertEquals(5, backend.orders.get("CO000001").getIntValue("score"));
        // Counted before sharing, so the wait below needs a list request made after the share.
        int lists = calls("carChargeList");
        lastWindow().findViewById(R.id.ll_wechat).performClick();
        // The failure toast shows, yet the share class has recorded the title and media type it
        // was given.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        assertEquals("星星充电", FrontiaSocialShare.lastContent.title);
        assertEquals("WEIXIN_FRIEND", FrontiaSocialShare.lastMediaType);
        waitFor(() -> calls("carChargeList") > lists && pages(home) == 1 && page(home, 0) != null);
        // With the order done, the single page is the scan page again.
        assertEquals(View.VISIBLE, page(home, 0).findViewById(R.id.rl_scan_code).getVisibility());
    }

    @Test
    public void scannerTellsWhenTheCameraIsRefused() throws Exception {
        loginAs("13800000001");
        ActChargeQRcode scanner = Robolectric.buildActivity(ActChargeQRcode.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(scanner).getLastRequestedPermission();
        // Answers the camera request as denied without granting anything. The scanner shows its
        // toast and never opens a camera.
        scanner.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("无法打开相机", ShadowToast.getTextOfLatestToast());
        assertNull(ReflectionHelpers.getField(scanner, "camera"));
    }

    @Test
    public void homeStarsNearestGroupWhileSearchIsNeeded() throws Exception {
        // The need-search flag and the location are set before the frame is built.
        F.setIsNeedSearch(RuntimeEnvironment.getApplication(), true);
        F.location.setLatitude(39.9087);
        F.location.setLongitude(116.3975);
        ActCharge home = home(frame());
        View star = home.findViewById(R.id.scan_code_img_pile_scale);
        waitFor(() -> star.getVisibility() == View.VISIBLE);
        star.performClick();
        // Clicking the star opens the detail page of group g2, then hides the star and clears the
        // need-search flag.
        assertTrue(next().getStringExtra("url").endsWith("/stubGroupDetail.do?id=g2"));
        assertEquals(View.GONE, star.getVisibility());
        assertFalse(F.getIsNeedSearch(RuntimeEnvironment.getApplication()));
    }
}
