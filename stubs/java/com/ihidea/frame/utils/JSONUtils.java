/* Stand-in for the ihidea frame JSON helper, on fastjson. */
package com.ihidea.frame.utils;

import com.alibaba.fastjson.JSON;

public class JSONUtils {
    public static <T> T deserialize(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }
}
