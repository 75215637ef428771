/* Stand-in for the mdx mobile framework's error message handed to the message dialog. */
package com.mdx.mobile.log;

public class ErrMsg {
    public int errorCode;
    /** 2 marks a network failure; -1 when no type applies. */
    public int type = -1;
    public String msg;
    public String errorMsg;

    public ErrMsg(int errorCode, int type, String msg, String errorMsg) {
        this.errorCode = errorCode;
        this.type = type;
        this.msg = msg;
        this.errorMsg = errorMsg;
    }
}
