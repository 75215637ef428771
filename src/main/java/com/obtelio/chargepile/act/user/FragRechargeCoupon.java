/*
 * Fetches the coupon list as soon as it is created and shows one name per coupon. A tap posts that
 * coupon's id. The order that comes back is kept for getM_MoneyCharge and handed to the hosting
 * ApiPay activity.
 */
package com.obtelio.chargepile.act.user;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mdx.mobile.http.Son;
import com.mdx.mobile.http.json.Updateone2json;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.act.charge.pay.ApiPay;
import com.obtelio.chargepile.fragment.BaseFragment;
import com.obtelio.chargepile.model.M_MoneyCharge;
import com.obtelio.chargepile.utils.JSONHandleUtils;

import java.util.ArrayList;
import java.util.List;

/** Coupon recharge: the server's coupons; choosing one creates its order and pays it through ApiPay. */
public class FragRechargeCoupon extends BaseFragment {
	@ViewInject(R.id.list_coupon)
	private ListView list_coupon;

	/**
	 * coupons and names are filled together, so a list position is the same index in both. names
	 * is the list the adapter shows.
	 */
	private final List<JSONObject> coupons = new ArrayList<>();
	private final List<String> names = new ArrayList<>();
	private ArrayAdapter<String> adapter;
	private M_MoneyCharge m_MoneyCharge = new M_MoneyCharge();
	/**
	 * Set by the tap just before dataLoad 2 reads it.
	 */
	private String couponId;

	public static FragRechargeCoupon getInstance() {
		return new FragRechargeCoupon();
	}

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frag_recharge_coupon);
		ViewUtils.inject(this, contextView);
		adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names);
		list_coupon.setAdapter(adapter);
		list_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				couponId = coupons.get(position).getString("id");
				dataLoad(new int[]{2});
			}
		});
		dataLoad(new int[]{1});
	}

	/** 1 lists the coupons; 2 creates the chosen coupon's order. */
	@Override
	public void dataLoad(int[] types) {
		// Any type other than 1 sends the current couponId.
		if (types[0] == 1) {
			loadData(new Updateone2json("couponList", new String[0][]));
		} else {
			loadData(new Updateone2json("rechargeCouponOrder", new String[][]{{"couponId", couponId}}));
		}
	}

	@Override
	public void disposeMessage(Son son) throws Exception {
		if (son.build == null) return;
		if (son.mgetmethod.equals("couponList")) {
			// Both lists are cleared first, so a reload replaces the coupons instead of adding
			// duplicates.
			coupons.clear();
			names.clear();
			// The reply's data is JSON text that is parsed again as an array, and each element is
			// cast to a JSONObject.
			for (Object coupon : JSON.parseArray(JSONHandleUtils.parseResponse(son.build.toString()).getData())) {
				coupons.add((JSONObject) coupon);
				names.add(((JSONObject) coupon).getString("name"));
			}
			// The adapter shares names, so this redraws the list with the new entries.
			adapter.notifyDataSetChanged();
		} else if (son.mgetmethod.equals("rechargeCouponOrder")) {
			// A new order replaces the previous one before it goes to payment.
			m_MoneyCharge = JSONHandleUtils.parseResponse(son.build.toString(), M_MoneyCharge.class);
			((ApiPay) getActivity()).pay(m_MoneyCharge);
		}
	}

	public M_MoneyCharge getM_MoneyCharge() {
		return m_MoneyCharge;
	}
}
