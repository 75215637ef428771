/*
 * Shared base for the app's Robolectric tests. One backend is started per test class and reset
 * before each test, and the framework's handle list and the choreographer are reset with it.
 * Helpers then act as the system or the user would: start the activity an intent names, take the
 * next started intent, grant a permission request, log an account in, and read texts. waitFor is
 * the only place the main looper advances, so tests call it after anything asynchronous.
 */
package com.obtelio.chargepile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.mdx.mobile.Frame;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Backend;

/** Runs the app against the backend stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static so that all tests of a class share one backend; startBackend starts it once and
     * resetState resets it before each test.
     */
    protected static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    /** Screens of earlier tests stay registered in the framework's hub; each test starts without them. */
    @Before
    public void resetState() throws Exception {
        // Frames come only as waitFor moves the clock, so endless animations end no idle.
        ShadowChoreographer.setPaused(true);
        backend.reset();
        // The field is private, so it is reached by reflection and emptied in place on the shared
        // Frame.HANDLES instance.
        Field receivers = Frame.Handles.class.getDeclaredField("receivers");
        receivers.setAccessible(true);
        ((List<?>) receivers.get(Frame.HANDLES)).clear();
    }

    /** Starts the app again with its server setting at a port where nothing listens, as if the server were down. */
    public static void serverDown() {
        String server = System.getProperty("chargepile.server");
        System.setProperty("chargepile.server", "http://127.0.0.1:9");
        // onCreate runs again so the app reads the new setting. The old value is put back
        // afterwards, but the app keeps the down server until its onCreate runs again.
        RuntimeEnvironment.getApplication().onCreate();
        System.setProperty("chargepile.server", server);
    }

    /** Lets the main looper run, a frame at a time, until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline counts wall-clock time, while each step moves the looper's own clock by 17
        // ms.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            // The condition is checked only after a step, so waitFor(() -> true) runs exactly one
            // step.
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            try {
                // This real sleep gives threads outside the main looper time to make progress
                // between steps.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static int calls(String method) {
        // Counts under the backend's monitor. An entry matches when it starts with the method name
        // followed by a space, so calls("carChargeList") does not count a longer name that shares
        // that prefix.
        synchronized (backend) {
            int n = 0;
            for (String call : backend.calls) if (call.startsWith(method + " ")) n++;
            return n;
        }
    }

    /** Starts the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws Exception {
        // The cast is unchecked: a caller that assigns the result to the wrong activity type fails
        // with a ClassCastException.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the app asked to start, from any screen. */
    public static Intent next() {
        // getNextStartedActivity removes the intent from the application's queue, so each started
        // activity is returned once, in the order it was started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started");
        return intent;
    }

    /** The user allows what the screen asked for last, in the system's permission dialog. */
    public static void allow(Activity screen) {
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
    }

    /** Logs the account in on the backend and in F, as a login would. */
    public static void loginAs(String phone) {
        com.alibaba.fastjson.JSONObject account = backend.account(phone);
        // The backend's account and F get the same verify value. setAutoPost must come last, so
        // that the parameters sent with every request include that value.
        account.put("verify", "V" + phone);
        F.VERIFY = "V" + phone;
        F.USERID = account.getString("id");
        F.ACCOUNT = phone;
        F.setAutoPost();
    }

    public static String text(View root, int id) {
        // Throws a NullPointerException when the id is absent, and a ClassCastException when the
        // view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The root view of the window shown last, such as a popup. */
    public static View lastWindow() {
        // Reads the window manager's private list of root views, where the newest window is last;
        // an empty list throws.
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        return views.get(views.size() - 1);
    }
}
