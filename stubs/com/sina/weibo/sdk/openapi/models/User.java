// Stand-in for the Sina Weibo SDK's User model (not served): a user profile read from the API's JSON.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
    public String id;
    public String name;
    public String profile_image_url;
    public String gender;
    public String location;

    /** The user in json, or null when json is not a JSON object. */
    public static User parse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            User u = new User();
            u.id = o.optString("idstr", o.optString("id", ""));
            u.name = o.optString("name", "");
            u.profile_image_url = o.optString("profile_image_url", "");
            u.gender = o.optString("gender", "");
            u.location = o.optString("location", "");
            return u;
        } catch (JSONException e) {
            return null;
        }
    }
}
