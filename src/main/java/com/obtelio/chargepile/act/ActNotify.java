/*
 * Shows a push message on its own screen, built from two intent extras: EXTRA_ALERT as the text,
 * and EXTRA_EXTRA as a JSON object whose integer type picks the buttons and what the confirm
 * button does. The extras are read in onCreate and again in onNewIntent, so a reused instance
 * shows the newest message. setNotifyInfo sets the cancel row and the button label, then hands the
 * same JSON to NotifyOnClickListener, which parses it again to choose where to go before closing.
 */
package com.obtelio.chargepile.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mdx.mobile.log.MLog;
import com.obtelio.chargepile.F;
import com.obtelio.chargepile.R;

@ContentView(R.layout.act_notify)
public class ActNotify extends Activity {

    private static final String TAG = "ActNotify";

    @ViewInject(R.id.tv_title)
    TextView tv_title;

    @ViewInject(R.id.tv_msg)
    TextView tv_msg;

    @ViewInject(R.id.ll_backgroud)
    LinearLayout ll_backgroud;

    @ViewInject(R.id.ll_click)
    LinearLayout ll_click;

    @ViewInject(R.id.rl_cancle)
    RelativeLayout rl_cancle;

    @ViewInject(R.id.tv_cancel)
    TextView tv_cancel;

    @ViewInject(R.id.error_ok)
    TextView error_ok;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // The intent is read only after injection, because applying the message needs the views
        // bound.
        getIntentInfo(getIntent());
    }

    @OnClick({R.id.tv_cancel, R.id.error_ok})
    public void onClick(View view) {
        // Only cancel is handled here; a view holds one click listener, so for error_ok the
        // listener set later in setNotifyInfo is the one that runs.
        switch (view.getId()) {
            case R.id.tv_cancel://取消
                finish();
                break;

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reloads the views when an existing instance receives a new notification.
        getIntentInfo(intent);
        super.onNewIntent(intent);
    }

    protected void setViewsListener() {

    }

    private void getIntentInfo(Intent intent) {
        // With no intent or no extras, the views keep what the layout gave them.
        if (null != intent && null != intent.getExtras()) {
            Bundle mBundle = intent.getExtras();
            // A missing alert yields "" and a missing extra an empty JSON object, rather than null.
            setTipMessage(mBundle.getString("EXTRA_ALERT", ""));

            setNotifyInfo(mBundle.getString("EXTRA_EXTRA", "{}"));
        }
    }


    public void setTipTitle(@NonNull String title) {
        // Concatenating with an empty string turns a null argument into the text "null" instead of
        // throwing.
        tv_title.setText("" + title);
    }

    public void setTipMessage(@NonNull String message) {
        tv_msg.setText("" + message);
    }

    private void setNotifyInfo(@NonNull String notifyInfo) {
        MLog.E(notifyInfo);
        // An absent type reads as 0 through getIntValue and matches no case, so for the default
        // "{}" the cancel row and button text stay as the layout set them.
        JSONObject jsonObject = JSON.parseObject(notifyInfo);
        int type = jsonObject.getIntValue("type");
        switch (type) {

            // These three types lead somewhere when confirmed, so cancel is offered; 1003 only
            // acknowledges, so the cancel row is hidden.
            case 1001:
            case 1002:
            case 1004:
                rl_cancle.setVisibility(View.VISIBLE);
                error_ok.setText("查看");
                break;
            case 1003:
                rl_cancle.setVisibility(View.GONE);
                error_ok.setText("我知道了");
                break;
        }
        error_ok.setOnClickListener(new NotifyOnClickListener(notifyInfo));
    }

    protected String getPageName() {
        return "ActNotify";
    }

    /**
     * value and msgTitle are used only for type 1004.
     */
    class NotifyOnClickListener implements View.OnClickListener {

        String jsonString;
        String value;
        String msgTitle;
        int type;

        public NotifyOnClickListener(String jsonString) {
            this.jsonString = jsonString;
            JSONObject jsonObject = JSON.parseObject(jsonString);
            value = jsonObject.getString("value");
            msgTitle = jsonObject.getString("msgTitle");
            type = jsonObject.getIntValue("type");
        }

        @Override
        public void onClick(View v) {
            switch (type) {

                case 1001:
                    Intent intent = new Intent();
                    intent.setClass(ActNotify.this, ActWeb_H5.class);
                    intent.putExtra("title", "我的消息");
                    // The list is built for F.USERID as it stands when the button is clicked.
                    intent.putExtra("url", "/toMyMessageList.do?accountId=" + F.USERID);
                    startActivity(intent);

                    break;
                case 1002:
                    Intent intent2 = new Intent();
                    intent2.setClass(ActNotify.this, ActFrame.class);
                    startActivity(intent2);
                    break;
                case 1004:
                    Intent intent3 = new Intent();
                    intent3.setClass(ActNotify.this, ActWeb_H5.class);
                    intent3.putExtra("title", msgTitle);
                    intent3.putExtra("url", value);
                    intent3.putExtra("isNeedBackBtn", true);
                    startActivity(intent3);
                    break;
            }
            // Runs for every type, so confirming always closes this screen; for 1003 or an unknown
            // type, that is all it does.
            finish();
        }
    }
}
