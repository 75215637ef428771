/*
 * Drives the app's web screens under Robolectric through their JavaScript bridge. The test first
 * opens a station-group detail page and checks its loaded URL, its title and the favourite box. It
 * then sends bridge calls from three screens and checks the intents or dialog each call produces.
 * All steps share one logged-in account and the test backend, so the favourite and download checks
 * read state that earlier steps wrote there.
 */
package com.obtelio.chargepile.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.CheckBox;

import com.obtelio.chargepile.AppTestBase;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.act.user.ActUserInvoice;
import com.obtelio.chargepile.act.user.ActUserRechargeRecord;
import com.obtelio.chargepile.data.BuildDataConfig;
import com.obtelio.chargepile.dialog.DialogDownload;
import com.obtelio.chargepile.widget.XWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

public class WebPageTest extends AppTestBase {

    /** A page's call to the bridge, as a WebView makes it from target 17 on: it sees only @JavascriptInterface methods. */
    private static void callBridge(XWebView page, String method, String param) throws Exception {
        // If nothing was registered under JSBridge this returns null, and the getClass call below
        // then throws NullPointerException.
        Object bridge = shadowOf(page).getJavascriptInterface("JSBridge");
        // getMethod only sees public methods, so renaming the bridge method or changing its
        // parameters fails here with NoSuchMethodException.
        Method call = bridge.getClass().getMethod("AndroidMobileJSBridge", String.class, String.class, String.class);
        assertTrue(call.isAnnotationPresent(JavascriptInterface.class));
        // The third argument is always an empty string; only the method name and its JSON
        // parameter vary between calls.
        call.invoke(bridge, method, param, "");
    }

    @Test
    public void stubDetailFavouriteAndBridgeCalls() throws Exception {
        loginAs("13800000001");
        // The title extra carries a #g1 suffix, and the header check below expects only the text
        // before the #.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActWeb_H5.class)
                .putExtra("title", "桩群详情#g1").putExtra("url", BuildDataConfig.StubDetailUrl + "g1")
                .putExtra("from", "stub_detail");
        ActWeb_H5 web = Robolectric.buildActivity(ActWeb_H5.class, intent).setup().get();
        XWebView page = web.findViewById(R.id.webview);
        // StubDetailUrl plus g1 must resolve to the test backend's stubGroupDetail.do?id=g1.
        assertEquals(backend.uri() + "/stubGroupDetail.do?id=g1", shadowOf(page).getLastLoadedUrl());
        assertEquals("桩群详情", text(web, R.id.tv_headview_title));
        CheckBox favourite = web.findViewById(R.id.ckb_stub_fav);
        // The box is read only once it turns visible, and for this account it must start
        // unchecked.
        waitFor(() -> favourite.getVisibility() == View.VISIBLE);
        assertFalse(favourite.isChecked());
        favourite.performClick();
        // After exactly one favourites request, the account's favorites array must contain g1.
        waitFor(() -> calls("favorites") == 1);
        assertTrue(backend.account("13800000001").getJSONArray("favorites").contains("g1"));

        // The navigation intent must carry the page's longitude unchanged as endLng: 116.37 in
        // gives 116.37 out, within 1e-9.
        callBridge(page, "gotoMap", "{\"mapGcj02Lat\":39.91,\"mapGcj02Lng\":116.37}");
        Intent navi = next();
        assertTrue(navi.getComponent().getClassName().endsWith("GPSNaviAct"));
        assertEquals(116.37, navi.getDoubleExtra("endLng", 0), 1e-9);
        callBridge(page, "gotopriceDetails", "{\"id\":\"g1\"}");
        // gotopriceDetails opens a page whose url extra is timePriceStub followed by the id, here
        // g1.
        assertEquals(BuildDataConfig.timePriceStub + "g1", next().getStringExtra("url"));

        ActUserRechargeRecord records = Robolectric.buildActivity(ActUserRechargeRecord.class).setup().get();
        // Only checks that showMaterialDetail with an empty parameter does not throw; no result is
        // asserted.
        callBridge(records.findViewById(R.id.webview), "showMaterialDetail", "");

        // A 3000-byte file in the backend, so that downloadFile with /files/manual.pdf has
        // something to fetch.
        backend.files.put("manual.pdf", new byte[3000]);
        ActUserInvoice invoices = Robolectric.buildActivity(ActUserInvoice.class).setup().get();
        callBridge(invoices.findViewById(R.id.webview), "downloadFile", "{\"url\":\"/files/manual.pdf\",\"title\":\"说明书\"}");
        // Waits for the download dialog and its confirm row; the checks below then expect the
        // given title and 100% progress.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogDownload
                && ShadowDialog.getLatestDialog().findViewById(R.id.ll_confrim).getVisibility() == View.VISIBLE);
        Dialog download = ShadowDialog.getLatestDialog();
        assertEquals("说明书", ((android.widget.TextView) download.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("100%", ((android.widget.TextView) download.findViewById(R.id.tv_progress)).getText().toString());
        download.findViewById(R.id.ll_confrim).performClick();
        Intent open = next();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The file is offered through a content URI under the app's fileprovider authority, and
        // the flag check grants the viewer read access.
        assertEquals("content://com.obtelio.chargepile.fileprovider/download/manual.pdf", open.getDataString());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
