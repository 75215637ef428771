/* Plain stand-in for the Baidu Frontia entry point. */
package com.baidu.frontia;

import com.baidu.frontia.api.FrontiaSocialShare;

public class Frontia {
    public static FrontiaSocialShare getSocialShare() {
        return new FrontiaSocialShare();
    }
}
