/*
 * Covers account flows across several screens. The first test logs in from the home screen and
 * opens each row of the user page. The second replaces the head image with the newest picture and
 * checks that home shows it. The third sets a pay password with an SMS code and checks that the
 * QR-code charge flow then asks for it. frame, home and qrFrame come from ChargeFlowTest; qrFrame
 * builds camera preview frames that encode a number. Each test reads and writes the shared test
 * backend, so the steps inside a test depend on their order.
 */
package com.obtelio.enterprise.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.obtelio.chargepile.act.ChargeFlowTest.frame;
import static com.obtelio.chargepile.act.ChargeFlowTest.home;
import static com.obtelio.chargepile.act.ChargeFlowTest.qrFrame;
import static org.junit.Assert.assertArrayEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.obtelio.chargepile.AppTestBase;
import com.obtelio.chargepile.F;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.act.ActCharge;
import com.obtelio.chargepile.act.ActFrame;
import com.obtelio.chargepile.act.XPhotoTakeAct;
import com.obtelio.chargepile.act.charge.ActChargeQRcode;
import com.obtelio.chargepile.act.user.ActUserPassword;
import com.obtelio.chargepile.data.BuildDataConfig;
import com.obtelio.chargepile.dialog.DialogLoading;
import com.obtelio.chargepile.dialog.DialogProgress;
import com.obtelio.chargepile.widget.XWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

public class AccountTest extends AppTestBase {

    /**
     * The cast fails with ClassCastException if the id names a view that is not an EditText.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Reads the last URL loaded by the screen's XWebView; the callers check only how that URL
     * ends.
     */
    private static String loadedUrl(android.app.Activity screen) {
        return shadowOf((XWebView) screen.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void loginFromHomeThenMyPageOpensEachRow() throws Exception {
        ActFrame frame = frame();
        ActCharge home = home(frame);
        waitFor(() -> true);
        home.findViewById(R.id.rl_charge_myinfo_not_login).performClick();
        LoginActivity login = start(next());
        login.findViewById(R.id.btn_login).performClick();
        // An empty phone field is refused locally with the et_phone_null string.
        assertEquals(login.getString(R.string.et_phone_null), ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_phone, "13800000001");
        type(login, R.id.edt_password, "bad");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password still reaches the server. The loading dialog shows during the request,
        // exactly one login call is counted, and the dialog is gone once the error toast appears.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogLoading && ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, calls("login"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The right password closes the login screen, and home then greets the account by name.
        type(login, R.id.edt_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        waitFor(() -> text(home, R.id.charge_tv_myinfo).equals("您好，张三"));

        frame.findViewById(R.id.rb_frame_my).performClick();
        UserActivity user = start(next());
        waitFor(() -> text(user, R.id.tv_name).equals("张三"));
        user.findViewById(R.id.rl_recharge_record).performClick();
        // Each web row loads its own page for this account's id, u1.
        assertTrue(loadedUrl(start(next())).endsWith("/toRechargeRecord.do?accountId=u1"));
        user.findViewById(R.id.rl_invoice).performClick();
        assertTrue(loadedUrl(start(next())).endsWith("/toInvoiceList.do?accountId=u1"));
        user.findViewById(R.id.rl_recharge).performClick();
        assertTrue(next().getComponent().getClassName().endsWith("ActUserRecharge"));
        user.findViewById(R.id.rl_password).performClick();
        Intent password = next();
        assertTrue(password.getComponent().getClassName().endsWith("ActUserPassword"));
        // The extra's default here is true, so reading false proves that the row passed false for
        // this account.
        assertFalse(password.getBooleanExtra("HASPAYPASSWORD_TYPE", true));
    }

    @Test
    public void newestPictureBecomesTheHeadImageOnHome() throws Exception {
        // Writes the picture the gallery stub will pick: an 8×8 PNG in the public Pictures folder.
        // The chargepile folder is where a copy named after the upload's uuid is expected at the
        // end.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        new File(Environment.getExternalStorageDirectory(), "chargepile").mkdirs();
        File picture = new File(pictures, "me.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        loginAs("13800000001");
        ActCharge home = home(frame());
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        user.findViewById(R.id.img_head).performClick();
        Intent pick = next();
        XPhotoTakeAct photo = start(pick);
        // The btn_bendi button takes the gallery path, and a progress dialog must be showing right
        // after the tap.
        photo.findViewById(R.id.btn_bendi).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogProgress && ShadowDialog.getLatestDialog().isShowing());
        waitFor(photo::isFinishing);
        assertEquals(BuildDataConfig.RESULT_CODE_OK, shadowOf(photo).getResultCode());
        String uuid = shadowOf(photo).getResultIntent().getStringExtra("uuid");
        // The backend must hold the picture's exact bytes under the returned uuid, so the copy was
        // not re-encoded.
        assertArrayEquals(java.nio.file.Files.readAllBytes(picture.toPath()), backend.files.get(uuid));
        // Robolectric does not route the photo screen's result back on its own, so it is delivered
        // to UserActivity by hand with the original request intent.
        shadowOf(user).receiveResult(pick, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
        waitFor(() -> F.HEADIMG.equals("/files/" + uuid));
        // The source picture is left in place, and a uuid.jpg copy must exist under chargepile on
        // external storage.
        assertTrue(picture.exists());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "chargepile/" + uuid + ".jpg").exists());
        ImageView head = home.findViewById(R.id.charge_headimg);
        // Home has the new image once its bitmap is 8 pixels wide, the width written above.
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 8);
    }

    @Test
    public void payPasswordSetByCodeIsAskedWhenCharging() throws Exception {
        loginAs("13800000001");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActUserPassword.class)
                .putExtra("USEPAYPASSWORD_TYPE", false).putExtra("HASPAYPASSWORD_TYPE", false);
        // Opened with the pay password off and none set; turning the switch on must show the
        // content section.
        ActUserPassword settings = Robolectric.buildActivity(ActUserPassword.class, intent).setup().get();
        ((SwitchCompat) settings.findViewById(R.id.switch_menu)).setChecked(true);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_content).getVisibility());
        settings.findViewById(R.id.btn_verify).performClick();
        waitFor(() -> backend.lastSms != null);
        // The code typed is the last four characters of the SMS text that the backend recorded.
        type(settings, R.id.edt_verify_code, backend.lastSms.substring(backend.lastSms.length() - 4));
        type(settings, R.id.edt_password, "246810");
        type(settings, R.id.edt_ensure_password, "246810");
        settings.findViewById(R.id.tv_headview_right).performClick();
        waitFor(settings::isFinishing);

        ActChargeQRcode scanner = Robolectric.buildActivity(ActChargeQRcode.class).setup().get();
        allow(scanner);
        // Waits until the scanner's private user field is filled, read by reflection, before any
        // frame is sent.
        waitFor(() -> ReflectionHelpers.getField(scanner, "user") != null);
        Camera camera = ReflectionHelpers.getField(scanner, "camera");
        // A preview frame encoding 100001 must bring up the password prompt read below.
        shadowOf(camera).invokePreviewCallback(qrFrame(camera, "100001"));
        View ask = lastWindow();
        ((EditText) ask.findViewById(R.id.edt_recharge_num)).setText("123");
        ask.findViewById(R.id.btn_commit).performClick();
        // A wrong password is refused locally with a toast.
        assertEquals("支付密码不正确", ShadowToast.getTextOfLatestToast());
        // The scan is repeated to get a fresh prompt for the right password.
        shadowOf(camera).invokePreviewCallback(qrFrame(camera, "100001"));
        ask = lastWindow();
        ((EditText) ask.findViewById(R.id.edt_recharge_num)).setText("246810");
        ask.findViewById(R.id.btn_commit).performClick();
        waitFor(scanner::isFinishing);
        // Only the correct password starts charging: one carChargeStart call and one order.
        assertEquals(1, calls("carChargeStart"));
        assertEquals(1, backend.orders.size());
    }
}
