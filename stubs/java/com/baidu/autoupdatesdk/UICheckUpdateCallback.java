/* Plain stand-in for the Baidu auto-update callback type. */
package com.baidu.autoupdatesdk;

public interface UICheckUpdateCallback {
    void onCheckComplete();
}
