/*
 * Shows the recharge history as a web page inside an XWebView, loading whatever relative path the
 * caller puts in the intent's "url" extra. The page is reloaded on every resume, on
 * pull-to-refresh and from the error view's retry. The back key first walks the web view's history
 * before closing the screen. Page scripts reach Java through the nested MobileJSBridge, which
 * forwards each call to XMobileJSBridge.frameMethod with this web view and activity.
 */
package com.obtelio.chargepile.act.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obtelio.chargepile.F;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.act.ActBase;
import com.obtelio.chargepile.utils.XCallbackListener;
import com.obtelio.chargepile.widget.HeadCustomeView;
import com.obtelio.chargepile.widget.XMobileJSBridge;
import com.obtelio.chargepile.widget.XWebView;

/**
 * 充值记录
 */
@ContentView(R.layout.act_base_h5)
public class ActUserRechargeRecord extends ActBase {
    private static final String TAG = "充值记录";
    @ViewInject(R.id.webview)
    private XWebView xWebView;
    @ViewInject(R.id.headview)
    private HeadCustomeView headview;

    @ViewInject(R.id.srlayout)
    private SwipeRefreshLayout srlayout;
    @ViewInject(R.id.progressbar)
    private ProgressBar progressBar;
    @ViewInject(R.id.ll_show_error)
    private LinearLayout ll_show_error;


    private static final String url = "ActUserRechargeRecord";

    @Override
    protected void create(Bundle savedInstanceState) {
        // xUtils fills the @ViewInject fields here; the web view and header are null until this
        // has run.
        ViewUtils.inject(this);
    }

    @Override
    @SuppressLint("JavascriptInterface")
    protected void setViewsListener() {

        final String title = getIntent().getStringExtra("title");
        // This local variable hides the static field of the same name, so the page loaded below
        // always comes from the caller's "url" extra.
        final String url = getIntent().getStringExtra("url");
        // The back arrow is wired unless the caller explicitly passes false; with no extra it
        // defaults to true.
        final boolean isNeedBack = getIntent().getBooleanExtra("isNeedBackBtn", true);
        final String from = getIntent().getStringExtra("from");


        headview.setTitle("充值记录");

        if (isNeedBack) {
            headview.setLeftImageClick(R.drawable.headview_back_selector, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        // The caller's relative path is passed through F.getCompleteUrlLink before loading.
        xWebView.loadUrl(F.getCompleteUrlLink(url));

        xWebView.addJavascriptInterface(new MobileJSBridge(this), "JSBridge");

        //加载前
        xWebView.showProgressBar(progressBar);
        //错误界面
        xWebView.setLl_show_error(ll_show_error, new XCallbackListener() {
            @Override
            protected void callback(Object... obj) {//点击重试加载
                xWebView.reload();
            }
        });
        //下拉刷新
        xWebView.setSwipeRefreshLayout(srlayout);
        // A pull-to-refresh and a retry tap both reload the page currently shown.
        srlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                xWebView.reload();
            }
        });
    }

    @Override
    protected void resume() {
        // Reloading on each resume means returning to this screen shows the records as the server
        // now returns them.
        xWebView.reload();
        super.resume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed while the web view has history to go back through; otherwise
        // the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && xWebView.canGoBack()) {
            xWebView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        xWebView.destroy();
    }

    @SuppressLint("JavascriptInterface")
    public class MobileJSBridge {
        private Context context = null;

        public MobileJSBridge(Context context) {
            this.context = context;
        }

        /**
         * Runs on the WebView's bridge thread. The context is always this activity, so every call
         * is forwarded to XMobileJSBridge.frameMethod.
         */
        @JavascriptInterface
        public void AndroidMobileJSBridge(String methodName, String param, String callbackName) {//"JS调用Java入口"
            if (context != null) {
                if (context instanceof Activity) {
                    XMobileJSBridge.frameMethod(xWebView, ActUserRechargeRecord.this, methodName, param, callbackName);
                    if (methodName != null) {  //额外的实现控制
                        if (methodName.equals("showMaterialDetail")) {

                        }
                    }
                }
            }
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
