/* Part of the mdx mobile framework stand-in: posts requests over HTTP and hands replies back on the main thread. */
package com.mdx.mobile.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mdx.mobile.Frame;
import com.mdx.mobile.dialogs.imple.Loading;
import com.mdx.mobile.dialogs.imple.MsgDialog;
import com.mdx.mobile.log.ErrMsg;
import com.mdx.mobile.http.Son;
import com.mdx.mobile.http.Updateone;
import com.mdx.mobile.tasks.MException;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class Requests {
    interface Host {
        void disposeMessage(Son son) throws Exception;

        void showError(MException me);
    }

    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Posts each request in turn; a reply goes to disposeMessage, a failure to showError. */
    static void load(Context context, final Host host, final Updateone[] ones, boolean loadShow) {
        final Loading loading = loadShow && Frame.INITCONFIG != null ? Frame.INITCONFIG.getLoading(context) : null;
        if (loading != null) loading.show();
        final String[][] autoPost = Frame.AUTOPOST;
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                for (final Updateone one : ones) {
                    Runnable back;
                    try {
                        final JSONObject reply = new JSONObject(post(one.getMethod(), one.encode(autoPost)));
                        back = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    host.disposeMessage(new Son(one.getMethod(), reply));
                                } catch (Exception e) {
                                    host.showError(new MException(reply.optInt("code", 97), e.getMessage()));
                                }
                            }
                        };
                    } catch (final Exception e) {
                        back = new Runnable() {
                            @Override
                            public void run() {
                                host.showError(new MException(98, e.getMessage()));
                            }
                        };
                    }
                    MAIN.post(back);
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loading != null) loading.dismiss();
                    }
                });
            }
        });
    }

    /** The configured message dialog with the error; a failed connection is type 2. */
    static void showMsg(Context context, MException me) {
        MsgDialog dialog = Frame.INITCONFIG.getMsgDialog(context);
        dialog.setMsg(new ErrMsg(me.getCode(), me.getCode() == 98 ? 2 : -1, me.getMessage(), me.getMessage()));
        dialog.show();
    }

    private static String post(String method, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(Frame.INITCONFIG.getUri() + "/" + method + ".do").openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(15000);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        in.close();
        return bytes.toString("UTF-8");
    }
}
