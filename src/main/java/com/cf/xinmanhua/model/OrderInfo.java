/*
 * Order or price quote read from JSON. parseFromJson fills ten of the fields; id, title, paid and
 * description are left as they were.
 */
package com.cf.xinmanhua.model;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo {
    public int originalPrice;
    public int currentPrice;
    public int surplus;
    public int recharge;
    public int type;
    public int subType;
    public int id;
    public int chapterId;
    public int comicId;
    public String orderId;
    public String title;
    public String benefitDesc;
    public boolean paid;
    public String description;

    /**
     * Key names differ from field names: "original" maps to originalPrice, "type2" to subType,
     * "wid" to comicId and "cid" to chapterId. A missing key throws JSONException after earlier
     * fields are already assigned.
     */
    public void parseFromJson(JSONObject jSONObject) throws JSONException {
        this.originalPrice = jSONObject.getInt("original");
        this.currentPrice = jSONObject.getInt("current");
        this.surplus = jSONObject.getInt("surplus");
        this.recharge = jSONObject.getInt("recharge");
        this.orderId = jSONObject.getString("orderid");
        this.type = jSONObject.getInt("type");
        this.subType = jSONObject.getInt("type2");
        this.comicId = jSONObject.getInt("wid");
        this.chapterId = jSONObject.getInt("cid");
        this.benefitDesc = jSONObject.getString("benefitdesc");
    }
}
