/*
 * Runs ActUserRecharge against the test backend's recharge records. Three recharges are made: the
 * default one, one for another phone number and one paid with a coupon. Each creates an order on
 * the backend and ends with the stub pay service's cancel toast. The second test switches
 * PayService to report success and expects the server to confirm the order. lastRecharge reads
 * back the order with the greatest id string.
 */
package com.obtelio.chargepile.act.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.obtelio.chargepile.AppTestBase;
import com.obtelio.chargepile.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import stub.pay.PayService;

public class RechargeTest extends AppTestBase {

    /**
     * Logs in before building the screen and waits for the recharge button, so callers get a
     * screen ready to tap.
     */
    private ActUserRecharge open() {
        loginAs("13800000001");
        ActUserRecharge recharge = Robolectric.buildActivity(ActUserRecharge.class).setup().get();
        waitFor(() -> recharge.findViewById(R.id.btn_recharge) != null);
        return recharge;
    }

    private void otherPhone(ActUserRecharge recharge, String phone) {
        recharge.findViewById(R.id.tv_other).performClick();
        View pop = lastWindow();
        ((EditText) pop.findViewById(R.id.edt_recharge_num)).setText(phone);
        pop.findViewById(R.id.btn_commit).performClick();
    }

    private JSONObject lastRecharge() {
        JSONObject last = null;
        // compareTo is lexical, so "10" sorts before "9"; the newest order is found only while ids
        // keep one length. An empty map gives null.
        for (JSONObject order : backend.recharges.values()) {
            if (last == null || order.getString("id").compareTo(last.getString("id")) > 0) last = order;
        }
        return last;
    }

    @Test
    public void cashOtherPhoneAndCouponRechargesEndUnpaid() throws Exception {
        ActUserRecharge recharge = open();
        recharge.findViewById(R.id.btn_recharge).performClick();
        waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        // The default amount is 50, and the order stays at status 0 after the cancelled payment.
        assertEquals(new BigDecimal("50"), lastRecharge().getBigDecimal("amount"));
        assertEquals(0, lastRecharge().getIntValue("status"));

        // A seven-digit number is refused locally, so the order count stays at 1.
        otherPhone(recharge, "1380000");
        assertEquals("电话号码不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.recharges.size());
        // Clears the old cancel toast so the wait below only passes on a fresh one; the same reset
        // precedes the coupon step.
        ShadowToast.reset();
        otherPhone(recharge, "13800000002");
        waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800000002", lastRecharge().getString("phone"));

        ((RadioButton) recharge.findViewById(R.id.rb_recharge_coupon)).setChecked(true);
        // The coupon list appears after the tab switch, so the test waits until it exists and
        // holds both coupons.
        waitFor(() -> recharge.findViewById(R.id.list_coupon) != null
                && ((ListView) recharge.findViewById(R.id.list_coupon)).getAdapter().getCount() == 2);
        ListView coupons = recharge.findViewById(R.id.list_coupon);
        ShadowToast.reset();
        // Row 1 is the second coupon, which must show up as c2 on the new order.
        coupons.performItemClick(coupons.getAdapter().getView(1, null, coupons), 1, 1);
        waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("c2", lastRecharge().getString("couponId"));
        // Three orders in total (default, other phone, coupon); the rejected phone number added
        // none.
        assertEquals(3, backend.recharges.size());
        // Cancelled payments never send payOrderUpdate.
        assertEquals(0, calls("payOrderUpdate"));
    }

    @Test
    public void paidRechargeIsConfirmedWithTheServer() throws Exception {
        // A static switch on the stub pay service; the finally block turns it off again so later
        // tests see cancelled payments.
        PayService.setPaidForTest(true);
        try {
            ActUserRecharge recharge = open();
            recharge.findViewById(R.id.btn_recharge).performClick();
            waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
            // Once paid, the order reaches status 9 and the account balance equals the 50 paid.
            assertEquals(9, lastRecharge().getIntValue("status"));
            assertEquals(new BigDecimal("50"), backend.account("13800000001").getBigDecimal("balance"));
        } finally {
            PayService.setPaidForTest(false);
        }
    }
}
