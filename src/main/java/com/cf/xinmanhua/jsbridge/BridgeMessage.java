/*
 * Holds one bridge message, either a request (handlerName, data and an optional callbackId) or a
 * reply (responseId, responseData), and converts it to and from JSON. parseMessages turns the
 * array string that MessageDispatcher receives into messages, and toJsonString writes an outgoing
 * one, such as the reply that CallbackResponder builds.
 */
package com.cf.xinmanhua.jsbridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条消息请独立的对象，包括请求和响应对象。
 * 
 */
public class BridgeMessage {
	// associated messageId
	private String responseId;

	/**
	 * Payload of a reply; MessageDispatcher hands it to the callback found under responseId.
	 */
	private String responseData;

	/**
	 * Set on a request that wants an answer; CallbackResponder copies it into the reply's
	 * responseId.
	 */
	private String callbackId;

	private String data;

	// name of the handler which will be called
	private String handlerName;

	public String getResponseId() {
		return responseId;
	}

	public void setResponseId(String responseId) {
		this.responseId = responseId;
	}

	public String getResponseData() {
		return responseData;
	}

	public void setResponseData(String responseData) {
		this.responseData = responseData;
	}

	public String getCallbackId() {
		return callbackId;
	}

	public void setCallbackId(String callbackId) {
		this.callbackId = callbackId;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getHandlerName() {
		return handlerName;
	}

	public void setHandlerName(String handlerName) {
		this.handlerName = handlerName;
	}

	/**
	 * A null field leaves its key out, since org.json drops a key put with null; null is returned
	 * if putting fails.
	 */
	public String toJsonString() {
		JSONObject json = new JSONObject();
		try {
			json.put("callbackId", getCallbackId());
			json.put("data", getData());
			json.put("handlerName", getHandlerName());
			json.put("responseData", getResponseData());
			json.put("responseId", getResponseId());
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Expects a JSON array of objects, and a missing key becomes null. On a JSON error the
	 * messages parsed before it are returned, so bad input gives an empty or partial list, never
	 * null.
	 */
	public static List<BridgeMessage> parseMessages(String messageJson) {
		List<BridgeMessage> messages = new ArrayList<BridgeMessage>();

		try {
			JSONArray array = new JSONArray(messageJson);

			for (int i = 0; i < array.length(); i++) {
				BridgeMessage m = new BridgeMessage();
				JSONObject json = array.getJSONObject(i);

				m.setHandlerName(json.has("handlerName") ? json.getString("handlerName") : null);
				m.setCallbackId(json.has("callbackId") ? json.getString("callbackId") : null);

				m.setResponseData(json.has("responseData") ? json.getString("responseData") : null);
				m.setResponseId(json.has("responseId") ? json.getString("responseId") : null);

				m.setData(json.has("data") ? json.getString("data") : null);

				messages.add(m);
			}

			return messages;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return messages;
	}
}
