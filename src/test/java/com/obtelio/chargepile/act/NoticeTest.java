/*
 * Checks ActNotify, the push-notice screen. The text in EXTRA_ALERT is shown as its message, and
 * the JSON in EXTRA_EXTRA chooses its buttons by type. Type 1004 opens value as a page titled
 * msgTitle, type 1003 relabels OK and hides the cancel row, and type 1001's cancel button closes
 * the screen. With no extra, OK simply closes the screen.
 */
package com.obtelio.chargepile.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.obtelio.chargepile.AppTestBase;
import com.obtelio.chargepile.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NoticeTest extends AppTestBase {

    private static ActNotify notice(String alert, String extra) {
        // Each call builds a separate ActNotify from an explicit intent carrying both extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActNotify.class)
                .putExtra("EXTRA_ALERT", alert).putExtra("EXTRA_EXTRA", extra);
        return Robolectric.buildActivity(ActNotify.class, intent).setup().get();
    }

    @Test
    public void pushNoticeButtonsGoWhereTheirTypeSays() throws Exception {
        ActNotify link = notice("新活动上线", "{\"type\":1004,\"value\":\"/adsDetail.do?id=7\",\"msgTitle\":\"活动\"}");
        assertEquals("新活动上线", text(link, R.id.tv_msg));
        assertEquals("查看", text(link, R.id.error_ok));
        link.findViewById(R.id.error_ok).performClick();
        // The started page carries title and url taken from the JSON, and the notice finishes
        // after starting it.
        Intent page = next();
        assertEquals("活动", page.getStringExtra("title"));
        assertEquals("/adsDetail.do?id=7", page.getStringExtra("url"));
        assertTrue(link.isFinishing());

        ActNotify info = notice("充电完成", "{\"type\":1003}");
        assertEquals("我知道了", text(info, R.id.error_ok));
        assertEquals(View.GONE, info.findViewById(R.id.rl_cancle).getVisibility());

        ActNotify messages = notice("您有新消息", "{\"type\":1001}");
        messages.findViewById(R.id.tv_cancel).performClick();
        assertTrue(messages.isFinishing());

        ActNotify plain = notice("系统维护", null);
        assertEquals("系统维护", text(plain, R.id.tv_msg));
        plain.findViewById(R.id.error_ok).performClick();
        assertTrue(plain.isFinishing());
    }
}
