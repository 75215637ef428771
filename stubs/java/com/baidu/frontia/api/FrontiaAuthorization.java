/* Plain stand-in for the Baidu Frontia share targets. */
package com.baidu.frontia.api;

public class FrontiaAuthorization {
    public enum MediaType {
        WEIXIN, WEIXIN_FRIEND, WEIXIN_TIMELINE
    }
}
