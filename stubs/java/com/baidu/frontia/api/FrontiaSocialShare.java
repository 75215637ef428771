/* Plain stand-in for the Baidu Frontia share service: WeChat is absent, so a share is recorded and reports failure. */
package com.baidu.frontia.api;

import android.content.Context;
import android.view.View;

public class FrontiaSocialShare {
    /** The content and target of the last share asked for. */
    public static FrontiaSocialShareContent lastContent;
    public static String lastMediaType;

    public void setContext(Context context) {
    }

    public void setClientId(String mediaType, String clientId) {
    }

    public void setParentView(View view) {
    }

    public void share(FrontiaSocialShareContent content, String mediaType, FrontiaSocialShareListener listener) {
        lastContent = content;
        lastMediaType = mediaType;
        listener.onFailure(-1, "WeChat is not installed");
    }
}
