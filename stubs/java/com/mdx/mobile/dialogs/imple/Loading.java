/* Stand-in for the mdx mobile framework's loading dialog type. */
package com.mdx.mobile.dialogs.imple;

public interface Loading {
    void show();

    void dismiss();

    boolean isShowing();
}
