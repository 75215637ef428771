/* Stand-in for the mdx mobile framework's showable popup. */
package com.mdx.mobile.dialogs.imple;

public interface CanShow {
    void setType(int type);

    void show();

    void hide();

    boolean isShow();
}
