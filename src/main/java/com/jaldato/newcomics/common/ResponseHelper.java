/*
 * Reads the retcode and retmsg fields of a JSON response and joins them into one error line, which
 * showError logs through Logger2; each method throws JSONException when a field is missing or
 * cannot be converted.
 */
package com.jaldato.newcomics.common;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseHelper {

	public static int getRetCode(JSONObject jsonObject) throws JSONException {
		return jsonObject.getInt("retcode");
	}

	public static String getRetMsg(JSONObject jsonObject) throws JSONException {
		return jsonObject.getString("retmsg");
	}

	public static String describeError(JSONObject jsonObject)
			throws JSONException {
		int retcode = getRetCode(jsonObject);
		String retmsg = getRetMsg(jsonObject);
		return "response error[retcode=" + retcode + "] : " + retmsg;
	}

	public static void showError(JSONObject jsonObject) throws JSONException {
		Logger2.logVolley(describeError(jsonObject));
	}
}
