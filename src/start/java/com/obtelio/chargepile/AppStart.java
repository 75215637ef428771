package com.obtelio.chargepile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtelio.chargepile.act.ActFrame;
import com.obtelio.chargepile.act.ActLaunch;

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
        waitFor(() -> shadowOf(launch).peekNextStartedActivity() != null);
        Intent next = next();
        System.out.println("-> starts " + next.getComponent().getShortClassName() + " (charge token " + F.TOKEN + ")");
        ActFrame frame = start(next);
        waitFor(() -> true);
        show(frame);
        Activity home = frame.getLocalActivityManager().getCurrentActivity();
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
        texts(screen.getWindow().getDecorView(), sb);
        System.out.println("[" + screen.getClass().getSimpleName() + "] shows:" + sb);
    }

    private static void texts(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) sb.append(" «").append(((TextView) view).getText()).append('»');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), sb);
        }
    }
}
