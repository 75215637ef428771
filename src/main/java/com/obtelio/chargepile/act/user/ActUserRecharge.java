/*
 * Account top-up screen with two tabs, cash and coupon, each shown as a fragment in fl_content and
 * switched by a radio group. Payment itself is handled by the ApiPay base class, and results come
 * back through disposeMsg, which turns a type-3 result code into onPaySuccess or onPayFail. Both
 * of those callbacks are forwarded only to the cash fragment. dataLoad(1) reports a finished order
 * to the server as payOrderUpdate, taking the order id and trade number from whichever tab is
 * checked. The server's reply is parsed in disposeMessage and confirmed with a toast.
 */
package com.obtelio.chargepile.act.user;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mdx.mobile.http.Son;
import com.mdx.mobile.http.Updateone;
import com.mdx.mobile.http.json.Updateone2json;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.act.charge.pay.ApiPay;
import com.obtelio.chargepile.utils.JSONHandleUtils;

/**
 * 账户充值
 */

@ContentView(R.layout.act_user_recharge)
public class ActUserRecharge extends ApiPay {
    @ViewInject(R.id.fl_content)
    FrameLayout mFlContent;
    @ViewInject(R.id.rb_recharge)
    RadioGroup mRbRecharge;
    @ViewInject(R.id.rb_recharge_cash)
    RadioButton mRbRechargeCash;
    @ViewInject(R.id.rb_recharge_coupon)
    RadioButton mRbRechargeCoupon;
    @ViewInject(R.id.img_headview_left)
    ImageView mImgHeadviewLeft;

    /**
     * The two fragments are created on first use and then reused, so switching tabs back and forth
     * does not build new instances.
     */
    FragmentManager fragmentManager;

    FragRechargeCash frgCash;
    FragRechargeCoupon fragCoupon;


    @Override
    protected void create(Bundle savedInstanceState) {

        ViewUtils.inject(this);

        setId(ApiPay.class.getName());

        fragmentManager = getSupportFragmentManager();

        frgCash = FragRechargeCash.getInstance();
        // The cash fragment is placed at start-up without any radio change event, so the first
        // page is shown even before the user taps a tab.
        fragmentManager.beginTransaction().replace(R.id.fl_content, frgCash).commit();

    }

    @Override
    protected void setViewsListener() {
        mImgHeadviewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRbRecharge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A new transaction is started on every change because a committed
                // FragmentTransaction cannot be committed again.
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                switch (checkedId) {
                    case R.id.rb_recharge_cash:
                        if (frgCash == null) {
                            frgCash = FragRechargeCash.getInstance();
                        }
                        fragmentTransaction.replace(R.id.fl_content, frgCash).commit();
                        break;
                    case R.id.rb_recharge_coupon:
                        if (fragCoupon == null) {
                            fragCoupon = FragRechargeCoupon.getInstance();
                        }
                        fragmentTransaction.replace(R.id.fl_content, fragCoupon).commit();
                        break;
                    default:
                        break;

                }
            }
        });
    }

    @Override
    protected String getPageName() {
        return "账户充值";
    }

    @Override
    public void dataLoad(int[] types) {
        String orderId = "";
        String tradeNo = "";
        // The order comes from the fragment behind the checked tab. If no tab is checked, or its
        // fragment was never created, orderId and tradeNo stay "" and are still sent.
        switch (mRbRecharge.getCheckedRadioButtonId()) {
            case R.id.rb_recharge_cash:
                if (frgCash != null) {
                    orderId = frgCash.getM_MoneyCharge().getId();
                    tradeNo = frgCash.getM_MoneyCharge().getTradeNo();
                }
                break;
            case R.id.rb_recharge_coupon:
                if (fragCoupon != null) {
                    orderId = fragCoupon.getM_MoneyCharge().getId();
                    tradeNo = fragCoupon.getM_MoneyCharge().getTradeNo();
                }
                break;
            default:
                break;
        }

        // Only types[0] == 1 sends a request: payOrderUpdate with tradeStatus "9" and an empty
        // buyAccount.
        if (types[0] == 1) {
            loadData(new Updateone[]{
                    new Updateone2json("payOrderUpdate", new String[][]{
                            {"orderId", orderId},
                            {"buyAccount", ""},
                            {"tradeNo", tradeNo},
                            {"tradeStatus", "9"}
                    }),
            });
        }


    }

    @Override
    public void disposeMsg(int type, Object obj) {

        // For type 3, obj is cast to int, so it must be an Integer. -1 maps to success and 0 to
        // failure, and any other value triggers neither callback.
        if (type == 3) {
            if (obj != null && ((int) obj == -1)) {
                onPaySuccess(3);
            }

            if (obj != null && ((int) obj == 0)) {
                onPayFail(3);
            }
        }
        // The base class still receives every message, including the type-3 ones handled above.
        super.disposeMsg(type, obj);
    }

    @Override
    public void disposeMessage(Son son) throws Exception {
        if (son.build != null) {
            if (son.mgetmethod.equals("payOrderUpdate")) {
                // The success toast is shown only after parseResponse returns; if it throws, no
                // toast appears.
                JSONHandleUtils.parseResponse(son.build.toString());
                Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onPaySuccess(int payType) {
        // Results are passed only to the cash fragment, and only if it has been created.
        if (frgCash != null)
            frgCash.onPaySuccess(payType);
    }

    @Override
    protected void onPayFail(int payType) {
        if (frgCash != null)
            frgCash.onCancel();
    }
}
