/*
 * Base activity for screens that pay recharge orders. Fragments cast their activity to it and call
 * pay, and the outcome goes out as a framework message rather than a return value.
 */
package com.obtelio.chargepile.act.charge.pay;

import android.app.Activity;

import com.mdx.mobile.Frame;
import com.obtelio.chargepile.act.ActBase;
import com.obtelio.chargepile.model.M_MoneyCharge;

import stub.pay.PayService;

/**
 * Pays a recharge order through the payment service and reports the result as message 3 to this
 * class's id: Activity.RESULT_OK when paid, RESULT_CANCELED otherwise.
 */
public abstract class ApiPay extends ActBase {

	public void pay(M_MoneyCharge order) {
		// Waits for PayService's yes or no. The id and trade number come from the order the server
		// created.
		int result = PayService.pay(order.getId(), order.getTradeNo()) ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
		Frame.HANDLES.sentAll(ApiPay.class.getName(), 3, result);
	}

	protected abstract void onPaySuccess(int payType);

	protected abstract void onPayFail(int payType);
}
