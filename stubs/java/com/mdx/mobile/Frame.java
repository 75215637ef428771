/* Stand-in for the mdx mobile framework's entry point (not served by any registry): its settings and its message hub. */
package com.mdx.mobile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mdx.mobile.dialogs.imple.Loading;
import com.mdx.mobile.dialogs.imple.MsgDialog;

import java.util.ArrayList;
import java.util.List;

public class Frame {
    /** Set by the application at start. */
    public static InitConfig INITCONFIG;
    public static final Handles HANDLES = new Handles();
    /** Pairs posted with every request, handed in by the app. */
    public static String[][] AUTOPOST = new String[0][];

    public static abstract class InitConfig {
        private final String uri;

        public InitConfig(String uri) {
            this.uri = uri;
        }

        public String getUri() {
            return uri;
        }

        public abstract Loading getLoading(Context context);

        public abstract MsgDialog getMsgDialog(Context context);
    }

    /** A screen that takes messages under its id. */
    public interface MsgReceiver {
        String getHId();

        void disposeMsg(int what, Object obj);
    }

    public static class Handles {
        private final List<MsgReceiver> receivers = new ArrayList<>();
        private final Handler main = new Handler(Looper.getMainLooper());

        public synchronized void add(MsgReceiver receiver) {
            receivers.add(receiver);
        }

        public synchronized void remove(MsgReceiver receiver) {
            receivers.remove(receiver);
        }

        /** Calls disposeMsg(what, obj) on the main thread of every live receiver registered under id. */
        public synchronized void sentAll(String id, final int what, final Object obj) {
            for (final MsgReceiver receiver : receivers) {
                if (id.equals(receiver.getHId())) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            receiver.disposeMsg(what, obj);
                        }
                    });
                }
            }
        }
    }
}
