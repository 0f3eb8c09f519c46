/*
 * Passes a response string and the statuses_code key to JSONUtil.resolveJson.
 */
package com.zenmeza.bwoer.util.json;

import com.zenmeza.bwoer.fragment.JSONUtil;

public class JsonTools {

	public static String resultCode(String json){
		return JSONUtil.resolveJson(json,"statuses_code");
	} 
	
}
