/*
 * Balance result read from JSON. parseFromJson fills only current, surplus and orderId (from key
 * "orderid"), leaving type, total and desc as they were.
 */
package com.cf.xinmanhua.model;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceInfo {
    public int current;
    public int surplus;
    public String orderId;
    public int type;
    public int total;
    public String desc;

    /**
     * Throws JSONException on the first missing or mistyped key; fields assigned before that point
     * keep their new values.
     */
    public void parseFromJson(JSONObject jSONObject) throws JSONException {
        this.current = jSONObject.getInt("current");
        this.surplus = jSONObject.getInt("surplus");
        this.orderId = jSONObject.getString("orderid");
    }
}
