/* Stand-in for the mdx mobile framework's JSON request: a form POST to <uri>/<method>.do answered with JSON. */
package com.mdx.mobile.http.json;

import com.mdx.mobile.http.Updateone;

public class Updateone2json extends Updateone {
    public Updateone2json(String method, String[][] params) {
        super(method, params);
    }
}
