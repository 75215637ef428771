/*
 * Launch screen that fetches a charge token before moving on. create sets up analytics and online
 * parameters, then requests getChargeToken; the reply stores the token in F.TOKEN and calls
 * F.setAutoPost. moveToNext runs whether the token arrives, fails to parse or the request errors,
 * opening the intro screen on first use and the main frame after that.
 */
package com.obtelio.chargepile.act;

import android.content.Intent;
import android.os.Bundle;

import com.mdx.mobile.http.Son;
import com.mdx.mobile.http.Updateone;
import com.mdx.mobile.http.json.Updateone2json;
import com.mdx.mobile.log.MLog;
import com.mdx.mobile.tasks.MException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;
import com.obtelio.chargepile.F;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.model.M_Common;
import com.obtelio.chargepile.utils.JSONHandleUtils;
import com.obtelio.chargepile.utils.LogUtils;
import com.obtelio.chargepile.widget.message.XMessage;

import org.json.JSONObject;

public class ActLaunch extends ActBase {


    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.act_launch);
        LoadShow = false;


        MobclickAgent.setDebugMode(false);
        MobclickAgent.openActivityDurationTrack(false);
        // 打开／关闭sdk的debug模式，方便测试时输出错误信息。
        OnlineConfigAgent.getInstance().setDebugMode(true);
        // 若手动更新在线参数，当开发者觉得合适时，在适当的地方调用此方法。
        OnlineConfigAgent.getInstance().updateOnlineConfig(this);
        // 注册在线参数监听器。回调方法会在用户请求的在线参数获取完成后被调用。
        OnlineConfigAgent.getInstance().setOnlineConfigListener(new UmengOnlineConfigureListener() {
            @Override
            public void onDataReceived(JSONObject data) {
                MLog.D("OnlineConfigureListener" + data.toString());
            }
        });

        // Index 1 selects the token request in dataLoad.
        dataLoad(new int[]{1});
    }

    @Override
    protected void setViewsListener() {

    }

    @Override
    protected String getPageName() {
        return getId();
    }

    @Override
    public void showError(MException mException) {
        // A failed request still leaves the launch screen, so the app continues without a token.
        super.showError(mException);
        LogUtils.d("launch error ");
        moveToNext();

    }

    @Override
    public void dataLoad(int[] index) {
        if (index[0] == 1) {
            loadData(new Updateone[]{
                    new Updateone2json("getChargeToken", new String[][]{new String[0]}),
            });
        }

    }

    @Override
    public void disposeMessage(Son message) throws Exception {
        if (message.build != null) {
            if (message.mgetmethod.equals("getChargeToken")) {
                try {
                    // A parse failure skips the token assignment and shows its message, and
                    // moveToNext below still runs.
                    M_Common mCommon = JSONHandleUtils.parseResponse(message.build.toString());
                    F.TOKEN = mCommon.getData();
                    F.setAutoPost();
                } catch (Exception e) {
                    XMessage.alert(this, e.getMessage());
                }
                moveToNext();

            }
        }

    }

    private void moveToNext() {
        Intent intent = new Intent();
        // The first-use flag is read before the next line sets it, so only the very first launch
        // goes to ActFlash and later launches go straight to ActFrame.
        intent.setClass(this, F.getIsFirstAppIn(this) ? ActFlash.class : ActFrame.class);
        startActivity(intent);
        F.setIsFirstAppIn(this);
        // finish removes the launch screen, so back from the next screen does not return here.
        finish();

    }

}
