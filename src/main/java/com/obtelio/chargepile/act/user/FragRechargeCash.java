/*
 * Both buttons set phone and then post one rechargeOrder with the checked amount. The reply
 * becomes the current order, which is passed to the hosting ApiPay activity and kept for
 * getM_MoneyCharge. The payment outcome comes back through onPaySuccess and onCancel.
 */
package com.obtelio.chargepile.act.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mdx.mobile.http.Son;
import com.mdx.mobile.http.json.Updateone2json;
import com.obtelio.chargepile.F;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.act.charge.pay.ApiPay;
import com.obtelio.chargepile.fragment.BaseFragment;
import com.obtelio.chargepile.model.M_MoneyCharge;
import com.obtelio.chargepile.pop.PopRechargeOther;
import com.obtelio.chargepile.utils.JSONHandleUtils;
import com.obtelio.chargepile.widget.message.XMessage;

/** Cash recharge: a chosen amount for this account or another phone; the order is paid through ApiPay. */
public class FragRechargeCash extends BaseFragment {
	@ViewInject(R.id.rg_amount)
	private RadioGroup rg_amount;
	@ViewInject(R.id.btn_recharge)
	private Button btn_recharge;
	@ViewInject(R.id.tv_other)
	private TextView tv_other;

	/**
	 * Starts empty and is replaced by each new order, so getM_MoneyCharge returns the last one
	 * created.
	 */
	private M_MoneyCharge m_MoneyCharge = new M_MoneyCharge();
	private String phone = "";

	public static FragRechargeCash getInstance() {
		return new FragRechargeCash();
	}

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frag_recharge_cash);
		ViewUtils.inject(this, contextView);
		btn_recharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The own button always recharges the logged-in account, overwriting any phone
				// chosen earlier.
				phone = F.ACCOUNT;
				dataLoad(new int[]{1});
			}
		});
		tv_other.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new PopRechargeOther(getActivity(), new PopRechargeOther.OnRechargeOhterListener() {
					@Override
					public void onCancel() {
					}

					@Override
					public void doSubmit(@NonNull String phoneNum) {
						// The phone from the pop is used as given.
						phone = phoneNum;
						dataLoad(new int[]{1});
					}
				}).show();
			}
		});
	}

	@Override
	public void dataLoad(int[] types) {
		// The amount is the checked button's label text, sent as is. One amount must be checked,
		// or there is no button to read.
		String amount = ((RadioButton) contextView.findViewById(rg_amount.getCheckedRadioButtonId())).getText().toString();
		// types is not read: every call creates a new order for the amount and phone at that
		// moment.
		loadData(new Updateone2json("rechargeOrder", new String[][]{{"amount", amount}, {"phone", phone}}));
	}

	@Override
	public void disposeMessage(Son son) throws Exception {
		if (son.build != null && son.mgetmethod.equals("rechargeOrder")) {
			// The hosting activity must be an ApiPay, or the cast fails.
			m_MoneyCharge = JSONHandleUtils.parseResponse(son.build.toString(), M_MoneyCharge.class);
			((ApiPay) getActivity()).pay(m_MoneyCharge);
		}
	}

	public M_MoneyCharge getM_MoneyCharge() {
		return m_MoneyCharge;
	}

	/** Paid: the activity confirms the order with the server. The coupon tab's results come here too, so the view's activity is used. */
	public void onPaySuccess(int payType) {
		((ActUserRecharge) contextView.getContext()).dataLoad(new int[]{1});
	}

	public void onCancel() {
		// Uses the view's context, like onPaySuccess, rather than getActivity.
		XMessage.alert(contextView.getContext(), "支付已取消");
	}
}
