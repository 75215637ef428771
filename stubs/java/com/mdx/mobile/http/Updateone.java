/* Stand-in for the mdx mobile framework's request description. */
package com.mdx.mobile.http;

public class Updateone {
    protected final String method;
    protected final String[][] params;

    public Updateone(String method, String[][] params) {
        this.method = method;
        this.params = params;
    }

    public String getMethod() {
        return method;
    }

    /** The request's pairs; entries shorter than a pair are skipped. */
    public String encode(String[][] autoPost) throws java.io.UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (String[][] list : new String[][][]{params, autoPost}) {
            for (String[] pair : list) {
                if (pair == null || pair.length < 2 || pair[0] == null) continue;
                if (sb.length() > 0) sb.append('&');
                sb.append(java.net.URLEncoder.encode(pair[0], "UTF-8")).append('=')
                        .append(java.net.URLEncoder.encode(pair[1] == null ? "" : pair[1], "UTF-8"));
            }
        }
        return sb.toString();
    }
}
