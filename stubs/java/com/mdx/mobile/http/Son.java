/* Stand-in for the mdx mobile framework's reply: the JSON object and the method it answers. */
package com.mdx.mobile.http;

import org.json.JSONObject;

public class Son {
    public JSONObject build;
    public String mgetmethod;

    public Son(String method, JSONObject build) {
        this.mgetmethod = method;
        this.build = build;
    }
}
