package com.cf.xinmanhua.group;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An entry of the common config's "vgroup" list.
 */
public class ComicVGroup
{
        public int id;
        public String name;

        public void parseFromJson(JSONObject json) throws JSONException
        {
                this.id = json.getInt("vgroupid");
                this.name = json.getString("vgroupname");
        }
}
