/*
 * Drives the app from its launcher entry the way a user would and prints what each screen shows,
 * without asserting anything. It launches ActLaunch with a launcher intent and waits until it
 * starts another activity. It then opens the intro, moves to its last page and presses its button,
 * grants ActFrame's permission request, and prints the frame and the activity its charge tab
 * hosts. Each next() takes one queued start, so these steps must run in this order.
 */
package com.obtelio.chargepile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtelio.chargepile.act.ActFlash;
import com.obtelio.chargepile.act.ActFrame;
import com.obtelio.chargepile.act.ActLaunch;
import com.obtelio.chargepile.widget.XFocusImgView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start (mvn test -Pstart), not a test: runs the backend stand-in, launches the manifest's
 * launcher activity as the launcher would, follows the activities it starts and prints each screen.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("backend stand-in at " + backend.uri());
        Activity launch = Robolectric.buildActivity(ActLaunch.class, launcherIntent()).setup().get();
        show(launch);
        // peek leaves the started intent in the queue, so the next() call below can still take it.
        waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent next = next();
        System.out.println("-> starts " + next.getComponent().getShortClassName() + " (charge token " + F.TOKEN + ")");
        ActFlash intro = start(next);
        ((XFocusImgView) intro.findViewById(R.id.viewPager)).setCurrentItem(3);
        show(intro);
        intro.findViewById(R.id.btnGo).performClick();
        next = next();
        System.out.println("-> its last page's button starts " + next.getComponent().getShortClassName());
        ActFrame frame = start(next);
        System.out.println("   it asks for " + shadowOf(frame).getLastRequestedPermission().requestedPermissions[0] + "; the user allows it");
        allow(frame);
        // Runs exactly one 17 ms step of the main looper, so work that follows the granted
        // permission can reach the screen before it is printed.
        waitFor(() -> true);
        show(frame);
        Activity home = frame.getLocalActivityManager().getCurrentActivity();
        // An empty F.VERIFY is what marks the session as not logged in.
        System.out.println("   its charge tab hosts " + home.getClass().getSimpleName() + (F.VERIFY.isEmpty() ? ", not logged in" : ""));
        show(home);
    }

    private Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        return intent;
    }

    private static void show(Activity screen) {
        StringBuilder sb = new StringBuilder();
        // Starts from the decor view, so the title and every part of the window's content are
        // included.
        texts(screen.getWindow().getDecorView(), sb);
        System.out.println("[" + screen.getClass().getSimpleName() + "] shows:" + sb);
    }

    /**
     * Walks depth first in child order. A view that is not VISIBLE is skipped together with its
     * whole subtree. Only TextViews with non-empty text are appended, each wrapped in guillemets.
     */
    private static void texts(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) sb.append(" «").append(((TextView) view).getText()).append('»');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), sb);
        }
    }
}
