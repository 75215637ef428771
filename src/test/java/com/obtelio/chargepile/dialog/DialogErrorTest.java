/*
 * Checks how DialogError turns an ErrMsg into its message, which rows it shows and what its OK
 * button does. The first test feeds one dialog several messages in turn: the earliest matching
 * case decides the text. The second test covers code 400, which keeps the cancel row and sends OK
 * to LoginActivity. It also covers code 1001, whose JSON type decides whether OK opens ActFrame or
 * only closes the dialog.
 */
package com.obtelio.chargepile.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.mdx.mobile.log.ErrMsg;
import com.obtelio.chargepile.AppTestBase;
import com.obtelio.chargepile.R;
import com.obtelio.chargepile.act.ActFlash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DialogErrorTest extends AppTestBase {

    private static String message(DialogError dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString();
    }

    @Test
    public void firstMatchingBranchWins() {
        DialogError dialog = new DialogError(RuntimeEnvironment.getApplication());
        dialog.setMsg(new ErrMsg(3, 2, "", ""));
        assertEquals("网络连接错误，请检查网络", message(dialog));
        // Code 110 alone does not decide the text: a second value of 0 gives the timeout text and
        // -1 gives the invalid-login text.
        dialog.setMsg(new ErrMsg(110, 0, "", ""));
        assertEquals("登录超时", message(dialog));
        dialog.setMsg(new ErrMsg(110, -1, "", ""));
        assertEquals("登录信息失效，请重新登录", message(dialog));
        // For code 500 the dialog shows the fourth argument's text as given.
        dialog.setMsg(new ErrMsg(500, -1, "", "服务器错误"));
        assertEquals("服务器错误", message(dialog));
        // After a 500 message the cancel row is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.rl_cancle).getVisibility());
    }

    @Test
    public void code400AsksToLoginAnd1001FollowsItsType() {
        DialogError dialog = new DialogError(RuntimeEnvironment.getApplication());
        dialog.setMsg(new ErrMsg(400, -1, "", "请重新登录"));
        assertEquals("请重新登录", message(dialog));
        // Unlike 500, code 400 shows the cancel row next to its own text.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_cancle).getVisibility());
        dialog.findViewById(R.id.error_ok).performClick();
        assertTrue(next().getComponent().getClassName().endsWith("LoginActivity"));

        // This dialog gets an Activity context, while the other dialogs use the application.
        dialog = new DialogError(Robolectric.buildActivity(ActFlash.class).setup().get());
        dialog.setMsg(new ErrMsg(1001, -1, "您有新消息", "{\"type\":1002}"));
        assertEquals("您有新消息", message(dialog));
        assertEquals("查看", ((TextView) dialog.findViewById(R.id.error_ok)).getText().toString());
        dialog.findViewById(R.id.error_ok).performClick();
        assertTrue(next().getComponent().getClassName().endsWith("ActFrame"));

        dialog = new DialogError(RuntimeEnvironment.getApplication());
        // Type 1003 gives an OK that starts nothing that is asserted; it only has to close the
        // dialog.
        dialog.setMsg(new ErrMsg(1001, -1, "充电完成", "{\"type\":1003}"));
        // Shown first, so that isShowing turning false proves that OK dismissed it.
        dialog.show();
        dialog.findViewById(R.id.error_ok).performClick();
        assertFalse(dialog.isShowing());
    }
}
