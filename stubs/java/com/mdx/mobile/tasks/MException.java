/* Stand-in for the mdx mobile framework's request error: code 98 is a failed connection. */
package com.mdx.mobile.tasks;

public class MException extends Exception {
    private final int code;

    public MException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
