/* Stand-in for the mdx mobile framework's message dialog type. */
package com.mdx.mobile.dialogs.imple;

import com.mdx.mobile.log.ErrMsg;

public interface MsgDialog {
    void create();

    void setMsg(ErrMsg msg);

    void toLogin();

    void show();

    void dismiss();
}
