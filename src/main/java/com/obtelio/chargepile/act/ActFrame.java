/*
 * Hosts the app's main screen as an activity group: the charging screen runs as an embedded child
 * activity inside the frame layout, and the bottom radio group switches children through
 * setCurrent. The profile entry and the stub entry both treat an empty F.VERIFY as logged out and
 * send the user to the login screen. Creation also starts an update check, and starts location
 * once the fine-location permission is held, asking for it otherwise. The back key needs two
 * presses within two seconds to exit, tracked in the static ExitHelp flag. A getUserInfo request
 * is parsed in disposeMessage and the user is stored through F.setUserInfo.
 */
package com.obtelio.chargepile.act;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.ihidea.frame.utils.JSONUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mdx.mobile.activity.MActivityGroup;
import com.mdx.mobile.http.Son;
import com.mdx.mobile.http.Updateone;
import com.mdx.mobile.http.json.Updateone2json;
import com.mdx.mobile.log.ToastShow;
import com.mdx.mobile.widget.AMLayout;
import com.obtelio.chargepile.App;
import com.obtelio.chargepile.F;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.model.M_Common;
import com.obtelio.chargepile.model.M_User;
import com.obtelio.chargepile.utils.LogUtils;
import com.obtelio.chargepile.widget.message.XMessage;
import com.obtelio.enterprise.act.LoginActivity;
import com.obtelio.enterprise.act.StubGroupActivity;
import com.obtelio.enterprise.act.UserActivity;

import java.util.Timer;
import java.util.TimerTask;

@ContentView(R.layout.act_frame)
public class ActFrame extends MActivityGroup {

    @ViewInject(R.id.frame_content)
    private AMLayout mLayout; // 跟布局

    @ViewInject(R.id.rb_frame_my)
    private TextView rb_frame_my; // 我的

    @ViewInject(R.id.rg_menu)
    private RadioGroup mRgMenu; // bottomBar

    @Override
    protected void create(Bundle bundle) {
        setId("ActFrame");
        // Injection must come first: setContentLayout uses mLayout, which is only bound by this
        // call.
        ViewUtils.inject(this);
        setContentLayout(mLayout);

        try {
            // SINGLE_TOP keeps the charge child from being stacked again when it is already on
            // top; the child is registered under the charge radio button's id, the same id the
            // radio listener passes to setCurrent.
            Intent indexIntent = new Intent(this, ActCharge.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            addChild(R.id.rb_frame_charge, getResources().getString(R.string.frame_charge), indexIntent);

            // The profile button opens a separate screen rather than a child page, chosen by
            // whether F.VERIFY holds a value.
            rb_frame_my.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(F.VERIFY)) {
                        ToastShow.Toast(ActFrame.this, "请登录");
                        Intent intent = new Intent();
                        intent.setClass(ActFrame.this, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ActFrame.this, UserActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            // A failure while adding the child or the listener is only logged, and creation
            // carries on with the radio listener, update check and location check.
            LogUtils.e(e);
        }

        mRgMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setCurrent(checkedId);
            }
        });
        // Update check using the SDK's own dialogs; nothing is done when it completes.
        BDAutoUpdateSDK.uiUpdateAction(this, new UICheckUpdateCallback() {
            @Override
            public void onCheckComplete() {
                //checking end
            }
        });
        // Location starts at once if the permission is already held; otherwise the request returns
        // through onRequestPermissionsResult with request code 1.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            ((App) getApplication()).startLocation();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is read, matching the single permission requested in create;
        // on denial or an empty result, location is not started.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ((App) getApplication()).startLocation();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the one that
        // created the activity.
        setIntent(intent);
        LogUtils.d("ActFrame onNewIntent");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Exceptions thrown while restoring saved state are dropped, so the activity continues
        // without that state.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
        }
    }

    @Override
    public void disposeMsg(int what, Object obj) {
        super.disposeMsg(what, obj);
        // Message 1 means the login is no longer valid; checking the charge button fires the radio
        // listener, which shows the charge child.
        switch (what) {
            case 1:
                LogUtils.d("登录信息失效，显示首页");
                mRgMenu.check(R.id.rb_frame_charge);
                break;
            default:
                break;
        }
    }


    /**
     * Double-press exit: the first call arms ExitHelp, shows a hint and schedules a timer that
     * disarms it after 2000 ms; a call while armed finishes, sets the search flag and ends the
     * process. E.g. presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms only show
     * the hint twice.
     */
    private void close() {
        if (ExitHelp.getExit()) {
            finish();
            F.setIsNeedSearch(this, true);
            System.exit(0);
        } else {
            ExitHelp.setExit(true);
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    ExitHelp.setExit(false);
                }
            };
            XMessage.alert(this, getResources().getString(R.string.tv_exit));
            Timer timer = new Timer();
            timer.schedule(task, 2000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to close, so it never finishes the activity by itself; every
        // other key returns false without reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            close();
            return true;
        }
        return false;
    }

    /**
     * The flag is static, so it outlives this activity instance and is shared across the whole
     * process.
     */
    public static class ExitHelp {
        public static boolean isExit = false;

        public static void setExit(boolean exit) {
            isExit = exit;
        }

        public static boolean getExit() {
            return isExit;
        }
    }

    @Override
    public void dataLoad(int[] index) {
        // One request with no parameters; its reply arrives in disposeMessage under the method
        // name getUserInfo.
        loadData(new Updateone[]{
                new Updateone2json("getUserInfo", new String[0][]),
        });
    }

    @Override
    public void disposeMessage(Son message) throws Exception {
        // Replies without a body are ignored; the data field becomes an M_User only when the
        // wrapper's code is 200, and any other code leaves the stored user unchanged.
        if (message.build != null) {
            if (message.mgetmethod.equals("getUserInfo")) {
                M_Common mCommon = JSONUtils.deserialize(message.build.toString(), M_Common.class);
                if (mCommon.getCode() == 200) {
                    M_User mUser = JSONUtils.deserialize(mCommon.getData(), M_User.class);
                    F.setUserInfo(this, mUser);
                }
            }
        }
    }

    /**
     * Same login gate as the profile button, but a logged-in user is sent to StubGroupActivity.
     */
    public void onStubClick(View v) {
        if (TextUtils.isEmpty(F.VERIFY)) {
            ToastShow.Toast(this, "请登录");
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, StubGroupActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

}
