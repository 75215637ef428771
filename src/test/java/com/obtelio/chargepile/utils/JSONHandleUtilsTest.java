/*
 * Shows that JSONHandleUtils maps the data array of a code 200 reply onto model objects. Any other
 * code becomes an exception whose message is the reply's text field.
 */
package com.obtelio.chargepile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.obtelio.chargepile.AppTestBase;
import com.obtelio.chargepile.model.M_City;

import org.json.JSONObject;
import org.junit.Test;

public class JSONHandleUtilsTest extends AppTestBase {

    @Test
    public void replyOtherThan200ThrowsItsText() throws Exception {
        assertEquals("北京", JSONHandleUtils.parseResponseArray(new JSONObject(
                "{\"code\":200,\"data\":[{\"name\":\"北京\",\"city\":\"110100\"}]}"), M_City.class).get(0).getName());
        try {
            JSONHandleUtils.parseResponse("{\"code\":110,\"text\":\"登录信息失效，请重新登录\"}", M_City.class);
            // fail throws AssertionError, which is an Error, so the catch of Exception below
            // cannot swallow it.
            fail();
        } catch (Exception e) {
            assertEquals("登录信息失效，请重新登录", e.getMessage());
        }
    }
}
