/*
 * Pins the rules for RequestParamUtils' refresh parameters and for F.setAutoPost. Setting a key
 * again replaces its value in place, an empty value removes the key, and null leaves the key as it
 * was.
 */
package com.obtelio.chargepile.XFrame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.mdx.mobile.Frame;
import com.obtelio.chargepile.AppTestBase;
import com.obtelio.chargepile.F;

import org.junit.Test;

public class RequestParamUtilsTest extends AppTestBase {

    @Test
    public void overwritesRemovesOnFlagAndIgnoresNull() {
        RequestParamUtils params = new RequestParamUtils();
        params.setReFreshParam("city", "110100", "");
        params.setReFreshParam("lat", "39.9", "");
        params.setReFreshParam("city", "310100", "");
        // city keeps its first position after the overwrite, still ahead of lat.
        assertArrayEquals(new String[][]{{"city", "310100"}, {"lat", "39.9"}}, params.getReFreshParam());
        params.setReFreshParam("city", "", "");
        assertArrayEquals(new String[][]{{"lat", "39.9"}}, params.getReFreshParam());
        params.setReFreshParam("lat", null, "");
        assertArrayEquals(new String[][]{{"lat", "39.9"}}, params.getReFreshParam());
    }

    @Test
    public void autoPostLeavesOutAnEmptyVerify() {
        F.TOKEN = "T1";
        F.VERIFY = "";
        F.setAutoPost();
        // With an empty verify only the token pair is posted; with V1 a second pair is added.
        assertArrayEquals(new String[][]{{"token", "T1"}}, Frame.AUTOPOST);
        F.VERIFY = "V1";
        F.setAutoPost();
        assertEquals(2, Frame.AUTOPOST.length);
    }
}
