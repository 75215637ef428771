/*
 * Checks the order of the local checks on the pay-password screen, opened to enable a password
 * when none exists yet. Each save call fills the three fields, taps the header's right button and
 * returns the newest toast. Every case passes the earlier rules and breaks one more, so the toast
 * names the first rule that failed. None of these saves may reach the server.
 */
package com.obtelio.chargepile.act.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;

import com.obtelio.chargepile.AppTestBase;
import com.obtelio.chargepile.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PayPasswordRulesTest extends AppTestBase {

    /**
     * ShadowToast keeps the last toast, so if a tap raised no toast this would return the earlier
     * text.
     */
    private static String save(ActUserPassword screen, String code, String password, String again) {
        ((EditText) screen.findViewById(R.id.edt_verify_code)).setText(code);
        ((EditText) screen.findViewById(R.id.edt_password)).setText(password);
        ((EditText) screen.findViewById(R.id.edt_ensure_password)).setText(again);
        screen.findViewById(R.id.tv_headview_right).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void codeNeedsFourDigitsAndPasswordsSixMatchingDigits() {
        loginAs("13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActUserPassword.class)
                .putExtra("USEPAYPASSWORD_TYPE", true).putExtra("HASPAYPASSWORD_TYPE", false);
        ActUserPassword screen = Robolectric.buildActivity(ActUserPassword.class, intent).setup().get();
        // A three-digit code is refused before the passwords are looked at.
        assertEquals("验证码不正确", save(screen, "123", "123456", "123456"));
        // Six characters are not enough; all of them must be digits.
        assertEquals("新支付密码不正确", save(screen, "1234", "12345a", "12345a"));
        // The confirmation is checked for six digits on its own, before the two are compared.
        assertEquals("确认支付密码不正确", save(screen, "1234", "123456", "12345"));
        assertEquals("两次密码不一致", save(screen, "1234", "123456", "654321"));
        ((SwitchCompat) screen.findViewById(R.id.switch_menu)).setChecked(false);
        // With the switch off, input that is otherwise valid is refused.
        assertEquals("请开启支付密码", save(screen, "1234", "123456", "123456"));
        waitFor(() -> true);
        // None of the rejected saves may have sent modifyPayPassword.
        assertEquals(0, calls("modifyPayPassword"));
    }
}
