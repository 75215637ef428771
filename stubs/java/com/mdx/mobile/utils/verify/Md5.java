/* Stand-in for the mdx mobile framework's md5 helper: lower-case hex digest of the UTF-8 text. */
package com.mdx.mobile.utils.verify;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5 {
    public static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
