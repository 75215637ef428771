package com.obtelio.chargepile.utils;

import com.obtelio.chargepile.model.M_Common;

public class JsonTool {
	public static M_Common parseResponse(String json) throws Exception {
		return JSONHandleUtils.parseResponse(json);
	}
}
