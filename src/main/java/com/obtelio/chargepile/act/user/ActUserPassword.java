/*
 * Screen for turning the payment password on or off and for setting or resetting it. Two flags
 * from the launching intent, plus the switch's state, decide what is shown: a reset row when a
 * password already exists, or an entry form with a save button when none does. When a password
 * exists, flipping the switch quietly sends setUsePayPassword. When none exists, the form first
 * asks the server for a security code, which starts a 60-second countdown on the button. It then
 * sends the MD5 hashes of the code and the new password as modifyPayPassword. Replies come back
 * through disposeMessage, keyed by request method name, and a successful password change closes
 * the screen.
 */
package com.obtelio.chargepile.act.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mdx.mobile.http.Son;
import com.mdx.mobile.http.Updateone;
import com.mdx.mobile.http.json.Updateone2json;
import com.mdx.mobile.log.MLog;
import com.mdx.mobile.utils.verify.Md5;
import com.obtelio.chargepile.F;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.act.ActBase;
import com.obtelio.chargepile.model.M_Common;
import com.obtelio.chargepile.utils.JsonTool;
import com.obtelio.chargepile.widget.message.XMessage;

import java.util.regex.Pattern;

/**
 * 支付密码设置
 */
@ContentView(R.layout.act_user_password)
public class ActUserPassword extends ActBase implements View.OnClickListener {

    private static final String TAG = "设置支付密码";
    @ViewInject(R.id.img_headview_left)
    ImageView img_headview_left;
    @ViewInject(R.id.tv_headview_title)
    TextView tv_headview_title;
    @ViewInject(R.id.tv_headview_right)
    TextView tv_headview_right;
    @ViewInject(R.id.switch_menu)
    SwitchCompat switch_menu;

    @ViewInject(R.id.ll_content)
    LinearLayout ll_content;//添加密码
    @ViewInject(R.id.edt_phone)
    EditText edt_phone;
    @ViewInject(R.id.edt_verify_code)
    EditText edt_verify_code;
    @ViewInject(R.id.btn_verify)
    Button btn_verify;

    @ViewInject(R.id.edt_ensure_password)
    EditText edt_ensure_password;
    @ViewInject(R.id.edt_password)
    EditText edt_password;


    @ViewInject(R.id.rl_reset)
    RelativeLayout rl_reset;//重置密码

    /**
     * Drives the label and enabled state of btn_verify during the wait after a code request; it is
     * cancelled in onDestroy.
     */
    private TimeCount timeCount;//处理验证码倒计时的类

    private String phoneNo = "";
    private String verifyCode = "";
    private String ensure_password = "";
    private String password = "";
    /**
     * Both flags stay false when the intent has no extras. HasPayPassword chooses between the
     * reset row and the entry form, both here and in the switch listener.
     */
    private boolean UsePayPassword = false;
    private boolean HasPayPassword = false;

    @Override
    protected void create(Bundle savedInstanceState) {
        ViewUtils.inject(this);

        tv_headview_title.setText("设置支付密码");

        img_headview_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_headview_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is refused while the switch is off, even though the button is only shown
                // when the switch is on.
                if (!switch_menu.isChecked())
                    Toast.makeText(ActUserPassword.this, "请开启支付密码", Toast.LENGTH_SHORT).show();
                else
                    doSave();
            }
        });

        // Counts down 60 000 ms in steps of 1 000 ms, so the button shows about 60 ticks before it
        // is enabled again.
        timeCount = new TimeCount(60 * 1000, 1000);// 构造CountDownTimer对象

        // The visibilities follow from the two flags. For example, Use=true and Has=true shows
        // only the reset row; Use=true and Has=false shows the form and the save button; Use=false
        // hides all three. The phone field is filled from F.ACCOUNT only when extras are present.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            UsePayPassword = bundle.getBoolean("USEPAYPASSWORD_TYPE", false);
            HasPayPassword = bundle.getBoolean("HASPAYPASSWORD_TYPE", false);

            switch_menu.setChecked(UsePayPassword);

            rl_reset.setVisibility(UsePayPassword && HasPayPassword ? View.VISIBLE : View.GONE);
            ll_content.setVisibility(UsePayPassword && !HasPayPassword ? View.VISIBLE : View.GONE);
            tv_headview_right.setVisibility(UsePayPassword && !HasPayPassword ? View.VISIBLE : View.GONE);

            edt_phone.setText(F.ACCOUNT);

        }
    }

    @Override
    protected void setViewsListener() {
        switch_menu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The same visibility rule as in create is applied again, using the live switch
                // state instead of UsePayPassword, so toggling the switch immediately swaps the
                // panels.
                btn_verify.setEnabled(isChecked);
                rl_reset.setVisibility(isChecked && HasPayPassword ? View.VISIBLE : View.GONE);
                ll_content.setVisibility(isChecked && !HasPayPassword ? View.VISIBLE : View.GONE);
                tv_headview_right.setVisibility(isChecked && !HasPayPassword ? View.VISIBLE : View.GONE);

                // The server is told about the switch state only when a password already exists.
                // Without one, turning the switch on only reveals the form and sends nothing.
                if (HasPayPassword) dataLoad(new int[]{3});
            }
        });

    }

    private void doSave() {
        verifyCode = edt_verify_code.getText().toString().trim();
        // The code must be exactly four digits: "0427" passes, while "427" or "04a7" shows the
        // error and puts focus on the field.
        if (TextUtils.isEmpty(verifyCode) || !Pattern.matches("^\\d{4}$", verifyCode)) {
            Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
            edt_verify_code.requestFocus();
            return;
        }

        password = edt_password.getText().toString().trim();
        // New and confirmation passwords must be exactly six digits; "123456" passes and "12345"
        // does not.
        if (TextUtils.isEmpty(password) || !Pattern.matches("^\\d{6}$", password)) {
            Toast.makeText(this, "新支付密码不正确", Toast.LENGTH_SHORT).show();
            edt_password.requestFocus();
            return;
        }

        ensure_password = edt_ensure_password.getText().toString().trim();
        if (TextUtils.isEmpty(ensure_password) || !Pattern.matches("^\\d{6}$", ensure_password)) {
            Toast.makeText(this, "确认支付密码不正确", Toast.LENGTH_SHORT).show();
            edt_ensure_password.requestFocus();
        } else if (!password.equals(ensure_password)) {
            Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            // The fields are replaced by their MD5 hashes before dataLoad(2), because that request
            // reads password and verifyCode directly. If hashing throws, nothing is sent.
            try {
                verifyCode = Md5.md5(verifyCode);
                password = Md5.md5(password);
                dataLoad(new int[]{2});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 点击验证码
     */
    private void doVerifySubmit() {
        phoneNo = edt_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNo)) {
            XMessage.alert(this, getResources().getString(R.string.et_phone_null));
        } else {
            // The countdown starts as soon as the request is queued, not when the server replies,
            // so the button locks for 60 s even if the request fails.
            dataLoad(new int[]{1});
            timeCount.start();
            XMessage.alert(this, getResources().getString(R.string.t_verify_wait));
        }
    }

    @Override
    public void dataLoad(int[] types) {
        // Only types[0] is read. 1 requests a code for phoneNo, 2 submits the hashed password and
        // code, and 3 sends the switch state as "1" or "0".
        if (types[0] == 1) {
            loadData(new Updateone[]{
                    new Updateone2json("getSecurityCode", new String[][]{
                            {"phoneNo", phoneNo}
                    }),
            });
        } else if (types[0] == 2) {
            loadData(new Updateone[]{
                    new Updateone2json("modifyPayPassword", new String[][]{
                            {"payPassword", password},
                            {"securityCode", verifyCode},
                    }),
            });
        } else if (types[0] == 3) {
            // LoadShow is turned off for this request and turned back on when its reply arrives in
            // disposeMessage.
            LoadShow = false;
            loadData(new Updateone[]{
                    new Updateone2json("setUsePayPassword", new String[][]{
                            {"type", switch_menu.isChecked() ? "1" : "0"},
                    }),
            });

        }

    }

    @Override
    public void disposeMessage(Son son) throws Exception {

        // son.mgetmethod is the method name given to Updateone2json in dataLoad; a reply with no
        // build payload is ignored.
        if (son.build != null) {

            if (son.mgetmethod.equals("setUsePayPassword")) {
                LoadShow = true;
                JsonTool.parseResponse(son.build.toString());
            } else if (son.mgetmethod.equals("getSecurityCode")) {
                M_Common m_common = JsonTool.parseResponse(son.build.toString());
                MLog.D("getVerifyCode: " + m_common.getCode());
            } else if (son.mgetmethod.equals("modifyPayPassword")) {
                JsonTool.parseResponse(son.build.toString());
                // If parseResponse throws, the exception leaves disposeMessage and the screen is
                // not closed.
                finish();
            }
        }
    }


    @Override
    @OnClick({R.id.btn_verify, R.id.rl_reset})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verify:
                doVerifySubmit();
                break;
            case R.id.rl_reset:
                // Tapping the reset row swaps it for the entry form and the save button, so an
                // existing password is replaced by going through the same code-and-save flow.
                rl_reset.setVisibility(View.GONE);
                ll_content.setVisibility(View.VISIBLE);
                tv_headview_right.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            btn_verify.setText("获取验证码");
            btn_verify.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程中显示
            btn_verify.setEnabled(false);
            // Whole seconds left are shown, for example millisUntilFinished 59 800 gives 59.
            btn_verify.setText("获取中" + millisUntilFinished / 1000);
        }
    }


    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no later tick or finish touches btn_verify after the
        // screen is gone.
        timeCount.cancel();
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
