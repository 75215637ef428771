/*
 * Robolectric sends isSdkSandboxActivityIntent to this class from SDK 34 on, so the platform code
 * that needs a system context never runs.
 */
package com.obtelio.chargepile;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host gap: ActivityThread asks this with a null system context when LocalActivityManager starts a child (ActFrame's tabs). */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false, minSdk = 34)
public class ShadowSdkSandboxActivityAuthority {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        // No intent counts as a sandbox activity intent, so ActivityThread always takes its normal
        // activity path.
        return false;
    }
}
