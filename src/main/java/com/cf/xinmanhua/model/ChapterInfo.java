/*
 * One chapter entry, filled from a JSON object by parseFromJson. The constructor passes 1 to
 * ItemBase's id. read starts false and is changed by the syncReadStatus methods of ComicDetail and
 * ComicSyncData.
 */
package com.cf.xinmanhua.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ChapterInfo extends ItemBase {
    public int comicId;
    public String comicName;
    public String chapterTitle;
    public int readCount;
    public int commentCount;
    public String logoUrl;
    public String logoDetail;
    public String tag1;
    public String tag2;
    public String blockDescription;
    public int finished;
    public long updateTime;
    public boolean read;

    public ChapterInfo() {
        super(1);
        this.read = false;
    }

    /**
     * JSON keys differ from field names: "wid" maps to comicId, "isfinish" to finished and "mtime"
     * to updateTime. Each getter throws JSONException on a missing key, and fields already set
     * before that point stay set.
     */
    public void parseFromJson(JSONObject jSONObject) throws JSONException {
        this.comicId = jSONObject.getInt("wid");
        this.comicName = jSONObject.getString("name");
        this.chapterTitle = jSONObject.getString("chaptertitle");
        this.readCount = jSONObject.getInt("readcount");
        this.commentCount = jSONObject.getInt("commentcount");
        this.logoUrl = jSONObject.getString("logourl");
        this.logoDetail = jSONObject.getString("logodetail");
        this.tag1 = jSONObject.getString("tag1");
        this.tag2 = jSONObject.getString("tag2");
        this.blockDescription = jSONObject.getString("blockdiscription");
        this.finished = jSONObject.getInt("isfinish");
        this.updateTime = jSONObject.getLong("mtime");
    }
}
