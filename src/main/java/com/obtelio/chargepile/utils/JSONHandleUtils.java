package com.obtelio.chargepile.utils;

import com.alibaba.fastjson.JSON;
import com.obtelio.chargepile.model.M_Common;

import org.json.JSONObject;

import java.util.List;

/** Reads the reply {"code":200,"text":"…","data":…}; any other code throws with the reply's text. */
public class JSONHandleUtils {

	public static M_Common parseResponse(String json) throws Exception {
		M_Common common = JSON.parseObject(json, M_Common.class);
		if (common.getCode() != 200) {
			throw new Exception(common.getText());
		}
		return common;
	}

	public static <T> T parseResponse(String json, Class<T> cls) throws Exception {
		return JSON.parseObject(parseResponse(json).getData(), cls);
	}

	public static <T> List<T> parseResponseArray(JSONObject json, Class<T> cls) throws Exception {
		return JSON.parseArray(parseResponse(json.toString()).getData(), cls);
	}
}
