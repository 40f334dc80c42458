/*
 * Turns server JSON replies into the app's model objects, and updates the session, the database
 * and static config fields along the way. Most parsers follow the same path: return false on a
 * null reply, check the retcode through isResponseOk or an inline check, copy fields into the
 * object the caller passed in, and, when cached is true, store the raw reply under the given key
 * so loadCachedJson can rebuild it later. A JSONException from a required field ends the parse
 * with false (or -1) and can leave the target partly filled. The order and permission parsers also
 * rebuild a key string from parsed values and compare CommonUtils.buildSignedKey's result with a
 * value in the reply before they accept it.
 */
package com.jaldato.newcomics.api;

import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.google.gson.JsonParser;
import com.cf.xinmanhua.database.ChapterTable;
import com.cf.xinmanhua.database.FeatureTable;
import com.cf.xinmanhua.database.FeedDb;
import com.cf.xinmanhua.database.NoticeDb;
import com.cf.xinmanhua.group.ComicGroup;
import com.cf.xinmanhua.group.ComicVGroup;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.BalanceInfo;
import com.cf.xinmanhua.model.BillRecord;
import com.cf.xinmanhua.model.ChapterCatalog;
import com.cf.xinmanhua.model.ChapterInfo;
import com.cf.xinmanhua.model.ChapterListData;
import com.cf.xinmanhua.model.ComicInfo;
import com.cf.xinmanhua.model.ComicListResult;
import com.cf.xinmanhua.model.ComicSyncData;
import com.cf.xinmanhua.model.DownloadQueue;
import com.cf.xinmanhua.model.FeedState;
import com.cf.xinmanhua.model.FilterOptions;
import com.cf.xinmanhua.model.HistoryList;
import com.cf.xinmanhua.model.LocalChapter;
import com.cf.xinmanhua.model.NoticeInfo;
import com.cf.xinmanhua.model.OrderInfo;
import com.cf.xinmanhua.model.PayInfo;
import com.cf.xinmanhua.model.ProgressRecord;
import com.cf.xinmanhua.model.TagBundle;
import com.cf.xinmanhua.task.TaskParser;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.data.ActionRecord;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.data.Bookmark;
import com.jaldato.newcomics.data.Catalog;
import com.jaldato.newcomics.data.ComicDetail;
import com.jaldato.newcomics.data.ReadPermission;
import com.jaldato.newcomics.data.ShareData;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.util.CommonUtils;
import com.jaldato.newcomics.util.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static. Both preference stores are opened once, when the class first loads, so
 * MyApplication.getAppContext() must already return a context by the time any method here is
 * called.
 */
public class ResponseParser {
    /**
     * Holds raw reply text keyed by cache key. cacheJson writes it, loadCachedJson reads it and
     * removeCachedJson deletes it. Mode 0 is Context.MODE_PRIVATE.
     */
    private static SharedPreferences jsonPrefs = MyApplication.getAppContext().getSharedPreferences("jsondata", 0);
    /**
     * A separate private store used only by putVipFlag and getVipFlag, so clearing the reply cache
     * does not touch these flags.
     */
    private static SharedPreferences vipPrefs  = MyApplication.getAppContext().getSharedPreferences("isvip", 0);

    /**
     * commit() writes synchronously, so the flag is on disk when this returns, but it blocks the
     * calling thread for the write.
     */
    public static void putVipFlag(String key, boolean flag) {
        SharedPreferences.Editor e = vipPrefs.edit();
        e.putBoolean(key, flag);
        e.commit();
    }

    /**
     * A key that was never written reads as true, because true is the default passed to
     * getBoolean.
     */
    public static boolean getVipFlag(String key) {
        return vipPrefs.getBoolean(key, true);
    }

    /**
     * Stores the reply's toString() text. A second call with the same key replaces the first, and
     * commit() blocks until the write finishes.
     */
    public static void cacheJson(String key, JSONObject json) {
        SharedPreferences.Editor e = jsonPrefs.edit();
        e.putString(key, json.toString());
        e.commit();
    }

    /**
     * Returns null when the key holds nothing and also when the stored text no longer parses, so
     * callers cannot tell a missing entry from a damaged one by the result alone.
     */
    public static JSONObject loadCachedJson(String key) {
        String jsonString = jsonPrefs.getString(key, "");

        if (!jsonString.isEmpty()) {
            JSONObject json;
            try {
                json = new JSONObject(jsonString);
                return json;
            } catch (JSONException e) {
                e.printStackTrace();
                // The action report goes out only when ApiConfig.maxRetry equals 1. That static is
                // assigned in the optional block of parseCommonConfig, so it depends on a config
                // reply having been parsed before. The same gate guards the reports sent on
                // signature mismatches below.
                if (true == (ApiConfig.maxRetry == 1)) {
                    HashMap<String, Integer> paramsMap = new HashMap<String, Integer>();
                    paramsMap.put("", 3);
                    ApiRequests.reportAction(9001, paramsMap, null, null);
                }
            }
        }

        return null;
    }

    public static void removeCachedJson(String key) {
        SharedPreferences.Editor e = jsonPrefs.edit();
        e.remove(key);
        e.commit();
    }

    /**
     * A reply counts as good only when retcode is present, not JSON null, and equal to 0. Most
     * parsers call this first and read nothing else when it returns false. Any other code logs and
     * reports the server's msg. A JSONException, for example a non-numeric retcode, reports an
     * empty message and also counts as failure.
     */
    public static boolean isResponseOk(JSONObject json) {
        try {
            // process retcode; a missing retcode counts as failure
            if (json.isNull("retcode"))
                return false;

            int retcode = json.getInt("retcode");
            if (0 != retcode) {
                // When a non-zero reply has no msg, this getString throws and the catch below
                // reports an empty message instead of the server text.
                String errmsg = json.getString("msg");
                Log.d("debug", "errmsg is " + errmsg);

                // report
                ApiRequests.reportException(errmsg);
                return false;
            }
        } catch (JSONException e) {
            ApiRequests.reportException("");
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Returns the server retcode, or -1 when the reply is null, has no retcode, or a required base
     * field fails. Unlike isResponseOk, code 503 is accepted along with 0 and still fills config.
     * Fields fall into three groups: required base fields, where any failure gives -1; the entry
     * list, where a failure adds default entries; and a later optional block, where a failure is
     * only logged and earlier assignments stay. Many static ApiConfig fields are written as a side
     * effect, so this parse changes global state even when config is a fresh object.
     */
    public static int parseCommonConfig(ApiConfig config, JSONObject json, boolean cached, String cacheKey) {
        int retcode = -1;

        if (json == null)
            return retcode;

        try {
            // process retcode
            if (json.isNull("retcode")) {
                return retcode;
            }

            retcode = json.getInt("retcode");
            // Any code other than 0 or 503 is reported with the server's msg and returned at once,
            // before config is touched at all.
            if (retcode != 0 && retcode != 503) {
                String errmsg = json.getString("msg");
                ApiRequests.reportException(errmsg);
                return retcode;
            }
        } catch (JSONException e) {
            ApiRequests.reportException("");
            e.printStackTrace();
            // If reading retcode or msg throws, the method carries on with retcode 0 and tries to
            // fill config as if the reply were good.
            retcode = 0;
        }

        try {
            // Assigned before any field is read, so when a later required field fails,
            // config.retCode still holds the server code while the method returns -1.
            config.retCode = retcode;

            config.rollingGroupId    = json.getInt("rollinggroupid");
            config.splashGroupId = json.getInt("splashgroupid");
            config.mainPageTime     = json.getString("mainpagetime");
            config.mainHost       = json.getString("worksbaseurlM");
            config.imageHost      = json.getString("worksbaseurlS");
            config.reportHost     = json.getString("resbaseurl");
            config.newBaseUrl  = json.getString("");

            // Compares enum ordinals, so the user id and server time are read only when the
            // current apiMode is declared at or after API_1. If apiMode is API_1 itself, the
            // ordinals are equal and the block runs.
            if (ApiConfig.ApiMode.API_1.ordinal() <= ApiConfig.apiMode.ordinal()) {
                config.userId     = json.getInt("userid");
                config.systemTime  = json.getInt("systemtime");

                // update start day
                ApiConfig.startDay = CommonUtils.getWeekday(String.valueOf(config.systemTime));
                if (json.getString("") != null)
                    config.resolvedBaseUrl = json.getString("");
            }

            // init entry list
            try {
                // Cleared before the refill, so a repeated parse replaces entries instead of
                // adding to them. If the entry array is missing, the fallback leaves just the
                // three defaults. If an element fails partway, the entries already added stay and
                // the defaults are appended after them.
                config.entries.clear();
                JSONArray entryList = json.getJSONArray("entry");
                for (int i = 0; i < entryList.length(); i++) {
                    JSONObject obj = (JSONObject) entryList.get(i);

                    ApiConfig.ApiEntry e = new ApiConfig.ApiEntry();
                    // Parse type
                    e.code = obj.getInt("type");

                    // Parse title (base64-encoded twice)
                    String title = obj.getString("");
                    // Flag 0 is Base64.DEFAULT, and the decoded bytes become text through the
                    // platform default charset. Input that is not valid base64 throws
                    // IllegalArgumentException, which the JSONException handlers here do not
                    // catch, so it reaches the caller.
                    String str = new String(Base64.decode(title.getBytes(), 0));
                    e.name = new String(Base64.decode(str.getBytes(), 0));

                    // Parse url (base64-encoded twice)
                    String url = obj.getString("");
                    str = new String(Base64.decode(url.getBytes(), 0));
                    e.url = new String(Base64.decode(str.getBytes(), 0));

                    config.entries.add(e);
                }
            } catch (JSONException ex) {
                // fall back to default entries
                ApiConfig.ApiEntry e = new ApiConfig.ApiEntry();
                // Three fallback entries with codes 1, 2 and 3 and empty names. The first two get
                // empty urls and the third gets a null url, so code that reads entry urls must
                // allow both.
                e.code = 1;
                e.name = "";
                e.url = "";
                config.entries.add(e);

                e = new ApiConfig.ApiEntry();
                e.code = 2;
                e.name = "";
                e.url = "";
                config.entries.add(e);

                e = new ApiConfig.ApiEntry();
                e.code = 3;
                e.name = "";
                e.url = null;
                config.entries.add(e);
            }
            // Runs after the entry list is settled, whichever path filled it, and before the
            // optional block. It therefore sees the base fields but not the statics assigned
            // further down.
            AppHolder.getLoginManager().loadAppKeys();

            // Start parsing for v1.3 and above
            try {
                // Every field in this try is optional. A missing key stops the rest of the block
                // but keeps what was assigned before it, so the order of these lines decides what
                // an older reply still sets. For example, a reply without dsgrade still fills the
                // comment hosts and both group lists, but leaves pageFlags and every ApiConfig
                // static after it unchanged.
                config.lastSyncTime = json.getLong("rollingmtime");
                config.searchHost  = json.getString("");
                config.commentHost  = json.getString("mrpcommenturl");
                config.mrpReportUrl  = json.getString("mrpreporturl");
                config.commentPageSize = json.getInt("commentpgsize");
                config.detailCommentPageSize = json.getInt("detailcommentpgsize");

                // Each group is built by its own parseFromJson from one array element. The list is
                // cleared first, like entries, so a failure partway through leaves only the groups
                // parsed so far.
                config.chapterItems.clear();
                JSONArray chapterList = json.getJSONArray("group");
                for (int i = 0; i < chapterList.length(); i++) {
                    JSONObject obj = (JSONObject)chapterList.get(i);

                    ComicGroup g = new ComicGroup();
                    g.parseFromJson(obj);
                    config.chapterItems.add(g);
                }

                config.comicItems.clear();
                JSONArray comicList = json.getJSONArray("vgroup");
                for (int i = 0; i < comicList.length(); i++){
                    JSONObject obj = (JSONObject)comicList.get(i);

                    ComicVGroup g = new ComicVGroup();
                    g.parseFromJson(obj);
                    config.comicItems.add(g);
                }

                JSONArray array = json.getJSONArray("dsgrade");
                // The array is sized to the reply. The Integer cast needs each element to have
                // been parsed as an Integer, and any other numeric type throws ClassCastException,
                // which escapes the JSONException handler.
                config.pageFlags = new int[array.length()];
                for (int i = 0; i < array.length(); i++)
                    config.pageFlags[i] = (Integer) array.get(i);

                // These statics are shared by the whole app. maxRetry gates the 9001 action
                // reports in this class, and pageSize is read from dsauthority near the end of the
                // block, so it is skipped whenever any earlier optional key is missing.
                ApiConfig.maxRetry = json.getInt("");
                ApiConfig.cacheDir = json.getString("vipurl");
                ApiConfig.signUrl = json.getString("signurl");
                ApiConfig.taskUrl = json.getString("taskurl");
                ApiConfig.eventUrl = json.getString("eventurl");
                ApiConfig.officialAvatarUrl = json.getString("gfavatar");
                ApiConfig.officialNickname = json.getString("");

                array = json.getJSONArray("eventinfos");
                // The event list is parsed a second time with Gson and kept as a Gson JsonArray in
                // a static field on MyApplication, not as an org.json array.
                MyApplication.eventInfosJson = (new JsonParser()).parse(array.toString()).getAsJsonArray();

                ApiConfig.pageSize = json.getInt("dsauthority");
            } catch (JSONException e) {
                Log.d("comic", "V1.3 unsupport commonconfig" + e.getMessage());
                e.printStackTrace();
            }

            // The reply is cached only when the required fields succeeded. A failure in the
            // optional block does not stop caching, so the stored copy can hold fields this parse
            // did not apply.
            if (cached)
                cacheJson(cacheKey, json);
        } catch (JSONException e) {
            e.printStackTrace();
            // A failure among the required fields returns -1 while config.retCode already holds
            // the server code and some fields may already be assigned.
            retcode = -1;
        }

        return retcode;
    }

    /**
     * Fills catalog from the records array, and catalog.count takes the reply's groupid. A new
     * entries array sized to the records replaces the old one, so earlier contents are dropped.
     * Empty records give a zero-length array, not null. If a record fails partway, the new array
     * keeps nulls from that index on and the method returns false.
     */
    public static boolean parseChapterRecords(Catalog catalog, JSONObject json, boolean cached, String cacheKey) {
        if (json == null)
            return false;

        try {
            if (!isResponseOk(json))
                return false;

            catalog.count = json.getInt("groupid");
            JSONArray jsonEntry = json.getJSONArray("records");
            catalog.entries = null;
            catalog.entries = new Catalog.CatalogEntry[jsonEntry.length()];
            for (int i = 0; i < jsonEntry.length(); i++) {
                // records
                JSONObject jsonObj = (JSONObject) jsonEntry.get(i);
                String url = jsonObj.getString("url");
                int type = jsonObj.getInt("reloctype");
                String reloc = jsonObj.getString("relocation");
                String title = jsonObj.getString("title");
                // Built with catalog.new, so each entry is an inner instance tied to this catalog.
                catalog.entries[i] = catalog.new CatalogEntry(url, type, reloc, title);
            }

            if (cached)
                cacheJson(cacheKey, json);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Fills a home-page group: ranked items from records, optional limited-free tags, and one
     * optional section from comicdomain. Each part is reset before it is read, so a reply that
     * lacks a part clears what an earlier parse left there.
     */
    public static boolean parseComicDetail(com.jaldato.newcomics.data.ComicGroup group, JSONObject json, boolean cached, String cacheKey) {
        if (json == null)
            return false;

        try {
            if (!isResponseOk(json))
                return false;

            // The updatetime text goes into group.name and is also what the next block passes to
            // getWeekday.
            group.name = json.getString("updatetime");

            // update start day
            if (ApiConfig.ApiMode.API_1.ordinal() > ApiConfig.apiMode.ordinal()) {
                ApiConfig.startDay = CommonUtils.getWeekday(group.name);
            }

            JSONArray entries = json.getJSONArray("records");

            group.items = null;
            group.items = new com.jaldato.newcomics.data.ComicGroup.ComicItem[entries.length()];
            for (int i = 0; i < entries.length(); i++){
                JSONObject jsonObj = (JSONObject)entries.get(i);

                com.jaldato.newcomics.data.ComicGroup.ComicItem item = group.new ComicItem();
                item.id = jsonObj.getInt("");
                item.name = jsonObj.getString("name");
                item.cover = jsonObj.getString("chaptertitle");
                item.count = jsonObj.getInt("readcount");

                item.flags = jsonObj.getInt("");
                item.tag = jsonObj.getString("logourl");
                item.updatedAt = jsonObj.getLong("mtime");

                // The four ranking fields are read only when commentcount is present and not JSON
                // null, and otherwise keep the ComicItem defaults. If commentcount is present but
                // tag1, tag2 or isfinish is missing, the whole parse fails.
                if (!jsonObj.isNull("commentcount")) {
                    item.rank = jsonObj.getInt("commentcount");
                    item.author = jsonObj.getString("tag1");
                    item.desc = jsonObj.getString("tag2");
                    item.style = jsonObj.getInt("isfinish");
                }

                group.items[i] = item;
            }

            // parse limited free comics
            group.chapters = null;
            // group.chapters stays null when limitedfree is absent or JSON null, but becomes a
            // zero-length array when it is an empty array, so readers must handle both.
            if (!json.isNull("limitedfree")) {
                JSONArray tagsObject = json.getJSONArray("limitedfree");
                group.chapters = new ChapterCatalog.Tag[tagsObject.length()];

                for (int i = 0; i < tagsObject.length(); i++) {
                    JSONObject tagObj = (JSONObject)tagsObject.get(i);

                    ChapterCatalog.Tag tag = new ChapterCatalog.Tag();
                    tag.id = tagObj.getInt("");
                    tag.name = tagObj.getString("name");
                    tag.color = tagObj.getString("chaptertitle");
                    // The ?org=true suffix is added to each logo URL. The same suffix is added to
                    // most image URLs in this class, so it must be kept if the key mapping
                    // changes.
                    tag.icon = tagObj.getString("logourl") + "?org=true";
                    tag.description = tagObj.getString("tag1");
                    tag.url = tagObj.getString("tag2");
                    tag.sortOrder = tagObj.getInt("isfinish");
                    tag.count = tagObj.getLong("mtime");

                    group.chapters[i] = tag;
                }
            }

            // parse comic domain, only the first one is used
            group.section = null;
            if (!json.isNull("comicdomain")){
                JSONArray sectionObject = json.getJSONArray("comicdomain");
                if (0 != sectionObject.length()) {
                    group.section = null;
                    // The loop breaks after building index 0, so any later domain is never read. A
                    // malformed second domain therefore cannot fail this call.
                    for (int i = 0; i < sectionObject.length(); i++) {
                        JSONObject sectionObj = (JSONObject)sectionObject.get(i);

                        com.jaldato.newcomics.data.ComicGroup.ComicSection section = new com.jaldato.newcomics.data.ComicGroup.ComicSection();
                        // The key is spelled comicdomiantitle here and in parseChapterCatalog.
                        // Changing the spelling in only one place changes which key that parser
                        // reads.
                        section.title = sectionObj.getString("comicdomiantitle");
                        section.subtitle = sectionObj.getString("comicdomaincoin");

                        JSONArray tagsObject = sectionObj.getJSONArray("comiclist");
                        section.chapters = new ChapterCatalog.Tag[tagsObject.length()];

                        for (int j = 0; j < tagsObject.length(); j++) {
                            JSONObject tagObj = (JSONObject)tagsObject.get(j);

                            ChapterCatalog.Tag tag = new ChapterCatalog.Tag();
                            tag.id = tagObj.getInt("");
                            tag.name = tagObj.getString("name");
                            tag.color = tagObj.getString("chaptertitle");
                            tag.icon = tagObj.getString("logourl") + "?org=true";
                            tag.description = tagObj.getString("tag1");
                            tag.url = tagObj.getString("tag2");
                            tag.sortOrder = tagObj.getInt("isfinish");
                            tag.count = tagObj.getLong("mtime");

                            section.chapters[j] = tag;
                        }

                        group.section = section;
                        break;
                    }
                }
            }

            if (cached)
                cacheJson(cacheKey, json);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Fills a work's detail, its recommended images and its chapter list. When cached is true, it
     * also writes the chapters to ChapterTable, updates the manga row and thumbnail through the
     * database helper, and updates session info. A non-cached parse therefore changes no stored
     * state. Any missing required field, including one deep in a chapter's quality block, fails
     * the whole call.
     */
    public static boolean parseWorkDetail(ComicDetail comic, JSONObject json, boolean cached, String cacheKey) {
        if (json == null)
            return false;

        try {
            if (!isResponseOk(json))
                return false;

            comic.id = json.getInt("");
            comic.name = json.getString("name");
            comic.author = json.getString("author");
            comic.description = json.getString("intro");
            comic.coverUrl = json.getString("description");
            comic.status = json.getInt("isfinish");
            comic.chapterCount = json.getInt("readmode");
            comic.pageCount = json.getInt("pagemode");
            comic.viewCount = json.getInt("orderstyle");

            // These five fields are read only when workscate is present. The mapping stands as
            // written: category comes from updatedescribe and updateDate from workscate.
            if (!json.isNull("workscate")) {
                comic.category = json.getString("updatedescribe");
                comic.rating = json.getInt("dscoins");
                comic.favoriteCount = json.getInt("commentcounts");
                comic.updateDate = json.getString("workscate");
                comic.serial = json.getInt("dsaccess");
            }

            comic.tags = json.getString("logo_detail");

            comic.summary = json.getString("playurl");
            comic.sortIndex = json.getInt("lastcidx");
            comic.shareUrl = json.getString("lastctitle");
            comic.flags = json.getInt("preview");
            comic.previewUrl = json.getString("lasttime");

            // translator is filled from wshareurl only from API_1 on. Earlier modes leave whatever
            // value it had.
            if (ApiConfig.ApiMode.API_1.ordinal() <= ApiConfig.apiMode.ordinal())
                comic.translator = json.getString("wshareurl");

            // for each chapters and images
            comic.images = null;
            // Both arrays are reset before the rebuild. If the images loop fails, chapters stays
            // null. If the chapters loop fails, the chapters array is left partly filled.
            comic.chapters = null;

            JSONArray entries = json.getJSONArray("recomchapters");
            comic.images = new ComicDetail.ComicImage[entries.length()];

            for (int i = 0; i < entries.length(); i++){
                JSONObject jsonObj = (JSONObject)entries.get(i);

                comic.images[i] = comic.new ComicImage();
                comic.images[i].index = jsonObj.getInt("recomidx");
                comic.images[i].url = jsonObj.getString("title");
                comic.images[i].path = jsonObj.getString("recompic");
                comic.images[i].checksum = jsonObj.getString("recomtip");

                comic.images[i].width = jsonObj.getInt("pages");
                // The image name, a formatted showtime, is set only from API_1 on. Earlier modes
                // leave it at its default.
                if (ApiConfig.ApiMode.API_1.ordinal() <= ApiConfig.apiMode.ordinal()) {
                    String str = jsonObj.getString("showtime");
                    comic.images[i].name = CommonUtils.formatTimestampDate(str);
                }
            }

            JSONArray array = json.getJSONArray("chapters");
            comic.chapters = new ComicDetail.ChapterInfo[array.length()];

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = (JSONObject)array.get(i);
                // ChapterInfo is a static nested class. The code below writes straight into read,
                // downloaded and locked, so the ChapterInfo constructor must create those objects.
                comic.chapters[i] = new ComicDetail.ChapterInfo();
                comic.chapters[i].id = obj.getInt("cidx");
                comic.chapters[i].title = obj.getString("title");
                comic.chapters[i].url = obj.getString("intro");
                comic.chapters[i].pageCount = obj.getInt("pages");

                // quality
                JSONObject sobj = obj.getJSONObject("quality");

                // Three quality objects fill read, downloaded and locked in that order, each with
                // two dimensions and a slice count. A missing one fails the whole parse.
                JSONObject qobj = sobj.getJSONObject("");
                comic.chapters[i].read.width = qobj.getInt("");
                comic.chapters[i].read.height = qobj.getInt("");
                comic.chapters[i].read.size = qobj.getInt("slice");

                qobj = sobj.getJSONObject("");
                comic.chapters[i].downloaded.width = qobj.getInt("");
                comic.chapters[i].downloaded.height = qobj.getInt("");
                comic.chapters[i].downloaded.size = qobj.getInt("slice");

                qobj = sobj.getJSONObject("");
                comic.chapters[i].locked.width = qobj.getInt("");
                comic.chapters[i].locked.height = qobj.getInt("");
                comic.chapters[i].locked.size = qobj.getInt("slice");

                // open date
                String str = obj.getString("showtime");
                // The raw showtime text goes through formatTimestampDate before it is stored, so
                // the chapter date is display text, not the reply value.
                comic.chapters[i].date = CommonUtils.formatTimestampDate(str);
                comic.chapters[i].index = obj.getInt("isdownload");

                // From API_1 on, the chapter share value fills thumbUrl. Before that it fills
                // volume. Only one of the two is set for each chapter.
                if (ApiConfig.ApiMode.API_1.ordinal() <= ApiConfig.apiMode.ordinal()) {
                    String thumbnails = obj.getString("cshareurl");
                    comic.chapters[i].thumbUrl = thumbnails;
                } else {
                    comic.chapters[i].volume = obj.getString("shareurl");
                }


                comic.chapters[i].price = obj.getInt("modiftype");

                try {
                    // sharetheme is optional for each chapter, and a missing key gives an empty
                    // string. sharethemehide below is handled the same way. Every other chapter
                    // field is required.
                    comic.chapters[i].note = obj.getString("sharetheme");
                } catch(JSONException e) {
                    comic.chapters[i].note = "";
                }

                comic.chapters[i].hash = obj.getString("");

                // original page urls, only kept for modified chapters
                JSONArray origin = obj.getJSONArray("origurl");
                // Page URLs are kept only when origurl has elements and price, read from
                // modiftype, is positive. For example, price 0 with three origin pages leaves both
                // arrays null. origurl must still be present, because getJSONArray throws even
                // when the pages would be dropped.
                if (origin.length() > 0 && comic.chapters[i].price > 0) {
                    comic.chapters[i].pageUrls = new String[origin.length()];
                    comic.chapters[i].pageSizes = new int[origin.length()];

                    for (int j = 0; j < origin.length(); j++) {
                        JSONObject jo = (JSONObject)origin.get(j);
                        comic.chapters[i].pageUrls[j] = jo.getString("url");
                        comic.chapters[i].pageSizes[j] = jo.getInt("page");
                    }
                } else {
                    comic.chapters[i].pageUrls = null;
                    comic.chapters[i].pageSizes = null;
                }

                try {
                    comic.chapters[i].extra = obj.getString("sharethemehide");
                } catch(JSONException e) {
                    comic.chapters[i].extra = "";
                }
            }

            // The side effects run only after every chapter parsed and only when cached is true,
            // so a failed parse never writes partial chapters to ChapterTable.
            if (cached) {
                cacheJson(cacheKey, json);
                ChapterTable.saveChapters(comic.id, comic.chapters);

                DatabaseHelper.MangaUpdate update = new DatabaseHelper.MangaUpdate();
                update.name = comic.name;
                // chapterTitle comes from comic.shareUrl, which holds lastctitle, and logoUrl from
                // comic.tags, which holds logo_detail. The same tags value also goes to
                // updateThumbUrl and the session.
                update.chapterTitle = comic.shareUrl;
                update.logoUrl = comic.tags;
                update.needUpdate = false;
                update.pageMode = comic.pageCount;

                AppBootstrap.databaseHelper.updateMangaInfo(comic.id, update);
                AppBootstrap.databaseHelper.updateThumbUrl(comic.id, comic.tags);

                AppHolder.getSession().updateInfo(comic.id, comic.tags, comic.name);
            }

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The cached flag does more than control caching here. When true, readability comes from the
     * reply's isreadable values and a signature mismatch is rejected. When false, readability
     * comes from FeatureTable and the signature result is not acted on. FeatureTable.saveWorks
     * runs on every accepted parse, whatever cached is.
     */
    public static boolean parseReadPermission(ReadPermission permission, JSONObject json, boolean cached, String cacheKey) {
        if (json == null)
            return false;

        try {
            if (!isResponseOk(json))
                return false;

            permission.chapterId = json.getInt("");

            // vip information
            if (cached) {
                permission.vipLevel = json.getInt("isreadable");
            } else {
                // With cached false, the entry for chapter index 0 in FeatureTable decides the
                // work-level flag: 1 if readable, else 0.
                permission.vipLevel = FeatureTable.isReadable(permission.chapterId, 0) ? 1 : 0;
            }

            permission.status = json.getInt("pricefeature");
            permission.serverTime = json.getLong("systemtime");

            // price is optional. When it is absent or JSON null, the previous value in permission
            // stays.
            if (!json.isNull("price"))
                permission.price = json.getInt("price");

            // sign key for vip
            String key = CommonUtils.appendParam(null, "", permission.chapterId);
            key = CommonUtils.appendParam(key, "pricefeature", permission.status);
            key = CommonUtils.appendParam(key, "isreadable", permission.vipLevel);

            // A level of 0 or below means per-chapter permissions are parsed. Otherwise the work
            // is saved as readable in FeatureTable and items gets a zero-length array. Either way
            // items is non-null when the reset loop after the signature check runs.
            if (permission.vipLevel <= 0){
                JSONArray permissions = json.getJSONArray("chapters");
                permission.items = new ReadPermission.PermissionItem[permissions.length()];

                for (int i = 0; i < permissions.length(); i++) {
                    JSONObject item = (JSONObject)permissions.get(i);
                    permission.items[i] = new ReadPermission.PermissionItem();
                    permission.items[i].id = item.getInt("cidx");

                    // vip
                    if (cached)
                        permission.items[i].status = item.getInt("isreadable");
                    else
                        permission.items[i].status = FeatureTable.isReadable(permission.chapterId, permission.items[i].id) ? 1 : 0;

                    key = CommonUtils.appendParam(key, "cidx", permission.items[i].id);
                    key = CommonUtils.appendParam(key, "isreadable", permission.items[i].status);

                    try {
                        // parse pricing information
                        if (permission.items[i].status <= 0) {
                            permission.items[i].type = item.getInt("ischarge");
                            permission.items[i].price = item.getInt("isvipchap");
                            permission.items[i].discount = item.getInt("isbuy");
                            permission.items[i].expireTime = item.getLong("unlocktime");
                            permission.items[i].flags = item.getInt("isunlock");
                            permission.items[i].height = item.getInt("action");
                        }
                    } catch(JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else  {
                FeatureTable.saveFeature(permission.chapterId, 0, 1); // db vip feature
                permission.items = new ReadPermission.PermissionItem[0];
            }

            // A mismatch between the reply's sign and the locally built one, with cached true,
            // forces vipLevel and every item status to 0, sends the gated report and returns false
            // without caching or saving to FeatureTable.
            Long timestamp = json.getLong("");
            String signkey = json.getString("");
            String localSign = CommonUtils.buildSignedKey(key, timestamp);
            if (!signkey.equals(localSign) && cached) {
                permission.vipLevel = 0;

                // clear readable flags
                for (int i = 0; i < permission.items.length; i++)
                    permission.items[i].status = 0;

                // report info
                if (true == (ApiConfig.maxRetry == 1)) {
                    HashMap<String, Integer> paramsMap = new HashMap<String, Integer>();
                    paramsMap.put("", 1);
                    ApiRequests.reportAction(9001, paramsMap, null, null);
                }

                return false;
            }

            if (cached) {
                cacheJson(cacheKey, json);
            }

            // Reached only after the signature step passes or is not enforced, so the table
            // receives the permission values as parsed above.
            FeatureTable.saveWorks(permission);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * order.id holds the retcode. A non-zero code stores msg in order.title and fails, except code
     * 1822, which goes on to parse the bill and check the signature like a success. Unlike
     * isResponseOk, nothing is reported for a non-zero code.
     */
    public static boolean parseOrderResult(OrderInfo order, JSONObject json) {
        if (json == null)
            return false;

        try {
            if (json.isNull("retcode"))
                return false;

            order.id = json.getInt("retcode");
            if (order.id != 0) {
                Log.d("order", "retcode is " + order.id);
                order.title = json.getString("msg");

                if (order.id != 1822) {
                    return false;
                }
            }

            JSONObject bill = json.getJSONObject("bill");
            // The bill's parseFromJson must fill orderId, type and the two ids, because the
            // signature key below is built from those fields.
            order.parseFromJson(bill);

            // sign check
            String key = CommonUtils.appendParam(null, "retcode", order.id);
            // The key uses retcode, orderid, type and the two ids, in that order. A change to the
            // order or the value set breaks the match with the server sign.
            key = CommonUtils.appendParam(key, "orderid", order.orderId);

            key = CommonUtils.appendParam(key, "type", order.type);
            key = CommonUtils.appendParam(key, "", order.comicId);
            key = CommonUtils.appendParam(key, "", order.chapterId);

            Long timestamp = json.getLong("");
            String signkey = json.getString("");
            String localSign = CommonUtils.buildSignedKey(key, timestamp);
            // On a mismatch, order.id becomes 79932 and the title is cleared, so callers see that
            // code instead of the server's and the session is not updated.
            if (!signkey.equals(localSign)) {
                order.title = "";
                order.id = 79932;

                if (true == (ApiConfig.maxRetry == 1)) {
                    HashMap<String, Integer> paramsMap = new HashMap<String, Integer>();
                    paramsMap.put("", 1);
                    ApiRequests.reportAction(9001, paramsMap, null, null);
                }

                return false;
            }

            // update profile value
            if (order.type == 3)
                AppHolder.getSession().setVersion(order.surplus);

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Works like parseOrderResult, with code 1915 as the non-zero code that still parses. Here the
     * session's surplus is updated from the bill before the signature check, so it changes even
     * when the check then fails. The key covers only retcode and orderid.
     */
    public static boolean parseOrderStatus(BalanceInfo balance, JSONObject json, boolean cached, String cacheKey) {
        if (json == null)
            return false;

        try {
            if (json.isNull("retcode"))
                return false;

            balance.type = json.getInt("retcode");
            if (balance.type != 0) {
                balance.desc = json.getString("msg");

                if (balance.type != 1915) {
                    return false;
                }
            }

            JSONObject bill = json.getJSONObject("bill");
            balance.parseFromJson(bill);

            // Runs before the signature check, so a rejected reply has already changed the
            // session's surplus.
            AppHolder.getSession().setVersion(balance.surplus);

            // sign check
            String key = CommonUtils.appendParam(null, "retcode", balance.type);
            key = CommonUtils.appendParam(key, "orderid", balance.orderId);

            Long timestamp = json.getLong("");
            String signkey = json.getString("");
            String localSign = CommonUtils.buildSignedKey(key, timestamp);
            // A mismatch sets balance.type to 79932 and clears desc, the same signal
            // parseOrderResult uses.
            if (!signkey.equals(localSign)) {
                balance.desc = "";
                balance.type = 79932;

                if (true == (ApiConfig.maxRetry == 1)) {
                    HashMap<String, Integer> paramsMap = new HashMap<String, Integer>();
                    paramsMap.put("", 1);
                    ApiRequests.reportAction(9001, paramsMap, null, null);
                }

                return false;
            }

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Fills version info from the reply's note and the nested verinfo object. Missing verinfo or
     * any of its three fields fails the call.
     */
    public static boolean parseVersionInfo(ShareData data, JSONObject json, boolean cached, String cacheKey) {
        if (json == null)
            return false;

        try {
            if (!isResponseOk(json))
                return false;

            data.title = json.getString("vernote");
            // replaceAll takes a regex, and # has no special meaning in one, so each # becomes a
            // line break. For example, "a#b" gives "a", a newline, "b".
            data.title = data.title.replaceAll("#", "\n");

            JSONObject info = json.getJSONObject("verinfo");
            data.details.text = info.getString("version");
            // details.imageUrl takes the vertime value, not an image URL key. The mapping stands
            // as written.
            data.details.imageUrl = info.getString("vertime");
            data.details.url = info.getString("verurl");

            if (cached)
                cacheJson(cacheKey, json);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies the last-read position into bookmark: pageIndex from lastcidx, title from lastctitle
     * and note from lasttime. All four fields are required.
     */
    public static boolean parseReadProgress(Bookmark bookmark, JSONObject json, boolean cached, String cacheKey) {
        if (json == null)
            return false;

        try {
            if (!isResponseOk(json))
                return false;

            bookmark.chapterId = json.getInt("");
            bookmark.pageIndex = json.getInt("lastcidx");
            bookmark.title = json.getString("lastctitle");
            bookmark.note = json.getString("lasttime");

            if (cached)
                cacheJson(cacheKey, json);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Like parseComicDetail, but it parses every comicdomain entry into volumes, not just the
     * first. An empty limitedfree or comicdomain array leaves tags or volumes null, not
     * zero-length, so null is the only empty state readers see.
     */
    public static boolean parseChapterCatalog(ChapterCatalog catalog, JSONObject json, boolean cached, String cacheKey) {
        Log.v("tracelog", "parseonlinestoremainpage");
        if (json == null || catalog == null)
            return false;

        try {
            if (!isResponseOk(json))
                return false;

            catalog.name = json.getString("updatetime");

            // parse limited free comics
            catalog.tags = null;
            if (!json.isNull("limitedfree")) {
                JSONArray tagsObject = json.getJSONArray("limitedfree");
                if (tagsObject.length() != 0) {
                    catalog.tags = new ChapterCatalog.Tag[tagsObject.length()];

                    for (int i = 0; i < tagsObject.length(); i++) {
                        JSONObject tagObj = (JSONObject) tagsObject.get(i);

                        ChapterCatalog.Tag tag = new ChapterCatalog.Tag();
                        tag.id = tagObj.getInt("");
                        tag.name = tagObj.getString("name");
                        tag.color = tagObj.getString("chaptertitle");
                        tag.icon = tagObj.getString("logourl") + "?org=true";
                        tag.description = tagObj.getString("tag1");
                        tag.url = tagObj.getString("tag2");
                        tag.sortOrder = tagObj.getInt("isfinish");
                        tag.count = tagObj.getLong("mtime");

                        catalog.tags[i] = tag;
                    }
                }
            }

            // parse comic domains
            catalog.volumes = null;
            if (!json.isNull("comicdomain")) {
                JSONArray sectionObject = json.getJSONArray("comicdomain");
                if (sectionObject.length() != 0) {
                    catalog.volumes = new ChapterCatalog.Volume[sectionObject.length()];
                    for (int i = 0; i < sectionObject.length(); i++) {
                        JSONObject sectionObj = (JSONObject) sectionObject.get(i);

                        // Volume is created with catalog.new, and its chapters list must already
                        // exist, because chapters are added to it without creating it here.
                        ChapterCatalog.Volume section = catalog.new Volume();
                        section.name = sectionObj.getString("comicdomiantitle");
                        section.cover = sectionObj.getString("comicdomaincoin");
                        // Volumes also read comiccount and comictemple, which parseComicDetail's
                        // sections do not, so an entry lacking them fails here but not there.
                        section.count = sectionObj.getInt("comiccount");
                        section.order = sectionObj.getInt("comictemple");

                        JSONArray tagsObject = sectionObj.getJSONArray("comiclist");
                        for (int j = 0; j < tagsObject.length(); j++) {
                            JSONObject tagObj = (JSONObject) tagsObject.get(j);

                            ChapterCatalog.Chapter chapter = catalog.new Chapter();
                            chapter.id = tagObj.getInt("");
                            chapter.title = tagObj.getString("name");
                            chapter.cover = tagObj.getString("chaptertitle");
                            chapter.pageCount = tagObj.getInt("readcount");
                            chapter.order = tagObj.getInt("commentcount");

                            // author takes the logo URL plus the ?org=true suffix. summary and tag
                            // take tag1 and tag2.
                            chapter.author = tagObj.getString("logourl") + "?org=true";
                            chapter.summary = tagObj.getString("tag1");
                            chapter.tag = tagObj.getString("tag2");
                            // url is set only when shopdiscription is present and not JSON null.
                            // Otherwise the Chapter's default stays.
                            if (!tagObj.isNull("shopdiscription"))
                                chapter.url = tagObj.getString("shopdiscription");

                            chapter.sortOrder = tagObj.getInt("isfinish");
                            chapter.updateTime = tagObj.getLong("mtime");

                            section.chapters.add(chapter);
                        }

                        catalog.volumes[i] = section;
                    }
                }
            }

            if (cached)
                cacheJson(cacheKey, json);

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Fills queue from the reply's currency and mold array, and replaces items with a new list
     * presized to the array. The mapping stands as written: rechargeid goes to comicId, cash to
     * chapterId, coins to index, donation to status, vip to progress and exchangedesc to path.
     */
    public static boolean parseRechargeList(DownloadQueue queue, JSONObject json, boolean cached, String cacheKey) {
        Log.v("tracelog", "parseonlinestoremainpage");
        if (json == null)
            return false;

        try {
            if (!isResponseOk(json))
                return false;

            queue.queueName = json.getString("currency");

            JSONArray items = json.getJSONArray("mold");
            queue.items = new ArrayList<DownloadQueue.QueueItem>(items.length());

            for (int i = 0; i < items.length(); i++) {
                JSONObject item = (JSONObject)items.get(i);

                DownloadQueue.QueueItem queueItem = queue.new QueueItem();
                queueItem.comicId = item.getInt("rechargeid");
                queueItem.chapterId = item.getInt("cash");
                queueItem.index = item.getInt("coins");
                queueItem.status = item.getInt("donation");
                queueItem.progress = item.getInt("vip");
                queueItem.path = item.getString("exchangedesc");

                queue.items.add(queueItem);
            }

            if (cached)
                cacheJson(cacheKey, json);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * When userinfo is present, the reply's systemtime and eleven user fields are copied into the
     * shared session and then saved through saveUser. When userinfo is absent, the session is
     * untouched but the call still succeeds. balance.type always ends up 0 here, because
     * isResponseOk has already required a zero retcode.
     */
    public static boolean parseUserInfoResult(BalanceInfo balance, JSONObject json, boolean cached, String cacheKey) {
        if (json == null)
            return false;

        try {
            if (!isResponseOk(json))
                return false;

            balance.type = json.getInt("retcode");
            balance.total = json.getInt("result");
            if (!json.isNull("userinfo")) {
                ComicInfo info = AppHolder.getSession();

                // setTotalChapters receives the server systemtime. parseBillList and
                // parseUserInfoWithTask make the same call.
                info.setTotalChapters(json.getInt("systemtime"));

                JSONObject userInfo = json.getJSONObject("userinfo");
                info.setSortMode(userInfo.getInt("group"));
                info.setLastChapter(userInfo.getInt("level"));
                info.setPageIndex(userInfo.getInt("point"));
                info.setPageCount(userInfo.getInt("vip"));
                info.setDownloadedCount(userInfo.getInt("otime"));
                info.setShareTheme(userInfo.getString("username"));
                info.setChapterIndex(userInfo.getInt("logintype"));
                info.setShareThemeHide(userInfo.getString("xnickname"));
                info.setVersion(userInfo.getInt("surplus"));
                info.setShareUrl(userInfo.getString("avatar"));

                // Saved only after every setter has run. A missing user field throws first, so the
                // database never receives a half-updated session from this method.
                AppBootstrap.databaseHelper.saveUser(info);
            }

            if (cached) {
                cacheJson(cacheKey, json);
            }

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * retCode always ends up 0, because isResponseOk has already required it. A payment block is
     * read only when type matches it and the block is present. Any other type, or a matching type
     * without its block, leaves both payment objects untouched and still returns true.
     */
    public static boolean parseChargeInfo(PayInfo payInfo, JSONObject json, boolean cached, String cacheKey) {
        if (json == null)
            return false;

        try {
            if (!isResponseOk(json))
                return false;

            payInfo.retCode = json.getInt("retcode");

            // type: 1 - wxpay; 2 - alipay
            payInfo.type = json.getInt("type");

            if (1 == payInfo.type && !json.isNull("wxpay")) {
                JSONObject wxspec = json.getJSONObject("wxpay");
                payInfo.wxPay.orderId = wxspec.getString("orderid");
                payInfo.wxPay.appId = wxspec.getString("appid");
                payInfo.wxPay.partnerId = wxspec.getString("partnerid");
                payInfo.wxPay.prepayId = wxspec.getString("prepayid");
                payInfo.wxPay.packageName = wxspec.getString("package");
                payInfo.wxPay.nonceStr = wxspec.getString("noncestr");
                payInfo.wxPay.timestamp = wxspec.getString("timestamp");
                payInfo.wxPay.sign = wxspec.getString("sign");
            }

            if (2 == payInfo.type && !json.isNull("alipay")) {
                JSONObject alispec = json.getJSONObject("alipay");
                payInfo.alipay.orderId = alispec.getString("orderid");
                payInfo.alipay.payInfo = alispec.getString("payinfo");
            }

            if (cached)
                cacheJson(cacheKey, json);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Rebuilds tags from the comic records. Only entries with status 3 are kept, and a repeated id
     * keeps the first one seen. Missing finish state and chapter title come from the local
     * database. selected marks comics that appear in the session's history list. Each check scans
     * the list built so far, so cost grows with the square of the entry count.
     */
    public static boolean parseOrderHistory(ArrayList<ChapterCatalog.Tag> tags, JSONObject json, boolean cached, String cacheKey) {
        Log.v("tracelog", "parseOrderHist");
        if (json == null || tags == null)
            return false;

        try {
            if (!isResponseOk(json))
                return false;

            tags.clear();
            JSONObject records = json.getJSONObject("records");
            JSONArray comics = records.getJSONArray("comic");

            for (int i = 0; i < comics.length(); i++) {
                JSONObject tagObj = (JSONObject)comics.get(i);

                ChapterCatalog.Tag tag = new ChapterCatalog.Tag();
                tag.name = tagObj.getString("title");
                tag.icon = tagObj.getString("thumb_url") + "?org=true";
                // Title, icon and id are read before the status filter, so even rows that will be
                // skipped must have them or the whole call fails.
                tag.id = tagObj.getInt("");

                int status = tagObj.getInt("status");
                if (status != 3)
                    continue;

                // skip comics already in the list
                boolean exists = false;
                for (ChapterCatalog.Tag t: tags) {
                    if (t.id == tag.id) {
                        exists = true;
                        break;
                    }
                }

                if (exists)
                    continue;

                // A missing or JSON-null isfinish falls back to the finish state stored for that
                // comic id.
                if (tagObj.isNull("isfinish"))
                    tag.sortOrder = AppBootstrap.databaseHelper.getFinishState(tag.id);
                else
                    tag.sortOrder = tagObj.getInt("isfinish");

                // The title comes from the reply's lastchaptitle when present. Otherwise it comes
                // from the database, and if that returns null, from chap_title. For example, no
                // lastchaptitle and no stored row gives chap_title.
                if (tagObj.isNull("lastchaptitle")) {
                    tag.color = AppBootstrap.databaseHelper.getChapterTitle(tag.id);
                    if (tag.color == null)
                        tag.color = tagObj.getString("chap_title");
                } else
                    tag.color = tagObj.getString("lastchaptitle");

                tag.visible = AppBootstrap.databaseHelper.isNotReviewed(tag.id);
                tag.selected = false;

                // check for subscribe list
                if (AppHolder.getSession().getHistoryList() != null) {
                    for (int k = 0; k < AppHolder.getSession().getHistoryList().size(); k++) {
                        // Each history element is cast to Favorite. An element of any other type
                        // throws ClassCastException, which the JSONException handler does not
                        // catch.
                        if (tag.id == ((com.jaldato.newcomics.data.Favorite) AppHolder.getSession().getHistoryList().get(k)).comicId) {
                            tag.selected = true;
                            break;
                        }
                    }
                }

                tags.add(tag);
            }

            if (cached)
                cacheJson(cacheKey, json);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * type picks which sections are read: 1 payments, 2 comic purchases, 3 rewards, and 4 all
     * three, in that order. Any other value reads nothing but still caches and succeeds. records
     * is appended to, not cleared. Each time is seconds multiplied by 1000, formatted in the
     * device's default time zone.
     */
    public static boolean parseBillList(ArrayList<BillRecord> records, int type, JSONObject json, boolean cached, String cacheKey) {
        if (json == null || records == null)
            return false;

        try {
            if (!isResponseOk(json))
                return false;
            // The server time goes into the session before any section is read, so it changes even
            // when a section then fails.
            AppHolder.getSession().setTotalChapters(json.getInt("systemtime"));

            JSONObject entities = json.getJSONObject("records");
            SimpleDateFormat dateInformat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
            if (type == 4 || type == 1) {
                JSONArray bills = entities.getJSONArray("bill");

                for (int i = 0; i < bills.length(); i++) {
                    JSONObject obj = (JSONObject)bills.get(i);

                    BillRecord bill = new BillRecord();
                    bill.pay = obj.getInt("pay");
                    bill.coins = obj.getInt("coins");
                    bill.payId = obj.getInt("payid");
                    bill.orderId = obj.getString("orderid");
                    bill.status = obj.getInt("status");

                    // Payment records do not get bill.type set, unlike comic and reward records,
                    // so they keep the BillRecord default.
                    bill.time = dateInformat.format(new Date(obj.getLong("")*1000));
                    records.add(bill);
                }
            }

            if (type == 4 || type == 2) {
                JSONArray bills = entities.getJSONArray("comic");

                for (int i = 0; i < bills.length(); i++) {
                    JSONObject obj = (JSONObject)bills.get(i);

                    BillRecord bill = new BillRecord();
                    bill.comicId = obj.getInt("");
                    bill.chapterId = obj.getInt("");
                    bill.thumbUrl = obj.getString("thumb_url");
                    bill.title = obj.getString("title");
                    bill.chapterTitle = obj.getString("chap_title");
                    bill.coins = obj.getInt("price");
                    bill.orderId = obj.getString("orderid");
                    bill.status = obj.getInt("status");
                    bill.type = type;

                    bill.time = dateInformat.format(new Date(obj.getLong("")*1000));
                    // A comic record is kept only with status 3, the same filter parseOrderHistory
                    // uses. It is fully parsed first, so a bad field fails the call even for a row
                    // that would be dropped.
                    if (3 == bill.status)
                        records.add(bill);
                }
            }

            if (type == 4 || type == 3) {
                JSONArray rewards = entities.getJSONArray("");
                for (int i = 0; i < rewards.length(); i++) {
                    JSONObject obj = (JSONObject)rewards.get(i);
                    int rewardType = obj.getInt("type");
                    // Reward type 0 reads the send array and also takes recvCoins from each user.
                    // Any other type reads the recv array.
                    JSONArray users = obj.getJSONArray(0 == rewardType ? "send" : "recv");

                    for (int j = 0; j < users.length(); j++) {
                        JSONObject uobj = (JSONObject)users.get(j);

                        BillRecord bill = new BillRecord();
                        bill.nickname = uobj.getString("xnickname");
                        bill.title = uobj.getString("title");
                        if (0 == rewardType)
                            bill.recvCoins = uobj.getInt("recvcoins");

                        bill.coins = uobj.getInt("coins");
                        bill.status = uobj.getInt("status");

                        bill.time = dateInformat.format(new Date(uobj.getLong(0 == rewardType ? "" : "")*1000));
                        bill.type = type;
                        records.add(bill);
                    }
                }
            }

            if (cached)
                cacheJson(cacheKey, json);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the total coins from coinstotal, or -1 when the reply is null, fails its retcode
     * check or a field is missing. records is cleared first and so reflects only this reply. The
     * static ProgressRecord.totalCount is shared by every instance, and each call replaces it.
     */
    public static int parseRewardList(ArrayList<ProgressRecord> records, JSONObject json, boolean cached, String cacheKey) {
        Log.v("tracelog0829", "parseComicRewardList");
        if (json == null || records == null) {
            return -1;
        }

        try {
            if (!isResponseOk(json))
                return -1;

            records.clear();
            // total rewards
            int totalRewards = json.getInt("coinstotal");
            Log.v("tracelog0829", "parseComicRewardList totalrewards is:"+totalRewards);
            ProgressRecord.totalCount = json.getInt("dsnumbers");

            JSONArray users = json.getJSONArray("list");

            for (int j = 0; j < users.length(); j++) {
                JSONObject uobj = (JSONObject)users.get(j);

                ProgressRecord record = new ProgressRecord();
                // The mapping stands as written: nickpic goes to comicId, coins to page and
                // xnickname to chapterId. The suffix is added only to a non-empty picture value,
                // so an empty one stays empty.
                record.comicId = uobj.getString("nickpic");
                if (record.comicId.length() > 0)
                    record.comicId += "?org=true";

                record.page = uobj.getInt("coins");
                record.chapterId = uobj.getString("xnickname");

                records.add(record);
            }

            if (cached)
                cacheJson(cacheKey, json);

            return totalRewards;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Appends one record per suggestion without clearing records. whosaid is optional and defaults
     * to 0. The time is in seconds and formatted to minutes in the device's default time zone.
     */
    public static boolean parseFeedbackList(ArrayList<ActionRecord> records, JSONObject json, boolean cached, String cacheKey) {
        Log.v("tracelog", "parseQueryFeedback");
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (json == null || records == null)
            return false;

        try {
            if (!isResponseOk(json))
                return false;

            JSONArray replies = json.getJSONArray("suggestlist");
            for (int i = 0; i < replies.length(); i++) {
                JSONObject obj = (JSONObject)replies.get(i);

                ActionRecord record = new ActionRecord();
                record.value = obj.getString("content");
                if (!obj.isNull("whosaid")) {
                    record.type = obj.getInt("whosaid");
                } else {
                    record.type = 0;
                }
                record.extra = dateFormat.format(new Date(obj.getLong("time")*1000));

                records.add(record);
            }

            if(cached)
                cacheJson(cacheKey, json);

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Inserts each notice into notices sorted newest first, raises NoticeInfo.lastNoticeTime to
     * the largest timestamp seen, saves notices to NoticeDb, then saves the latest time. Nothing
     * is cached here, and no cache key is taken.
     */
    public static boolean parseNoticeList(ArrayList<NoticeInfo> notices,JSONObject json) {
        Log.v("tracelog", "parseNotice");
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (json == null || notices == null)
            return false;

        try {
            if (!isResponseOk(json))
                return false;

            JSONArray noticelist = json.getJSONArray("items");

            for (int i = 0; i < noticelist.length(); i++) {
                JSONObject obj = (JSONObject) noticelist.get(i);

                NoticeInfo notice = new NoticeInfo();
                notice.title = obj.getString("title");
                notice.publisher = obj.getString("publisher");
                notice.url = obj.getString("url");
                notice.content = obj.getString("infos");
                notice.timestamp = obj.getLong("");
                // The static high-water mark only moves forward. A reply of older notices leaves
                // it where it was.
                if( notice.timestamp > NoticeInfo.lastNoticeTime){
                    NoticeInfo.lastNoticeTime = notice.timestamp;
                }
                notice.date = dateFormat.format(new Date(notice.timestamp * 1000));
                // keep the list sorted by time, newest first
                if (notices.size() != 0) {
                    int j;
                    // Stops at the first entry with a strictly smaller timestamp, so equal
                    // timestamps land after the existing ones. For example, with [300, 100]
                    // already present, a notice at 200 stops at index 1 and gives [300, 200, 100].
                    for (j = 0; j < notices.size(); j++) {
                        if (notice.timestamp > notices.get(j).timestamp ) {
                            break;
                        }
                    }
                    notices.add(j,notice);
                } else
                    notices.add(notice);


            }
            // Saves the first N entries of the sorted list, where N is this reply's notice count,
            // going from index N-1 down to 0. If notices already held entries, those first N may
            // include older ones instead of this reply's notices.
            for (int j= 0; j < noticelist.length(); j++) {
                NoticeDb.saveNotice(notices.get(noticelist.length() - 1 - j));
            }
            NoticeInfo.saveLastNotice(NoticeInfo.lastNoticeTime);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Like parseNoticeList, but FeedState.lastFeedTime is set from the reply's systemtime before
     * any feed is read, not from the largest feed time. The type value is stored in pageSize, and
     * the feed object is created only when that type is 1. Insertion compares feed.time and keeps
     * the list newest first, with ties after existing entries.
     */
    public static boolean parseFeedList(ArrayList<FeedState> states,JSONObject json) {
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (json == null || states == null)
            return false;

        try {
            if (!isResponseOk(json))
                return false;

            FeedState.lastFeedTime = json.getLong("systemtime");
            JSONArray feedlist = json.getJSONArray("feeds");

            for (int i = 0; i < feedlist.length(); i++) {
                JSONObject obj = (JSONObject) feedlist.get(i);

                FeedState feedState = new FeedState();
                feedState.pageIndex = obj.getInt("");
                feedState.pageSize = obj.getInt("type");
                if (feedState.pageSize == 1) {
                    JSONObject commentlist = obj.getJSONObject("comment");
                    feedState.feed = feedState.new FeedItem();
                    feedState.feed.content = commentlist.getString("content");
                    feedState.feed.time = commentlist.getLong("time");
                    feedState.feed.date = dateFormat.format(new Date(feedState.feed.time * 1000));
                    feedState.feed.title = commentlist.getString("nickname");
                    feedState.feed.avatarUrl = commentlist.getString("avatar");
                    feedState.feed.type = commentlist.getInt("iden");
                    feedState.feed.flag = commentlist.getInt("");
                    feedState.feed.topicId = commentlist.getInt("topicid");
                    feedState.feed.commentId = commentlist.getInt("commentid");
                }

                // keep the list sorted by time, newest first
                if (states.size() != 0) {
                    int j;
                    for (j = 0; j < states.size(); j++) {
                        if (feedState.feed.time > states.get(j).feed.time ) {
                            break;
                        }
                    }
                    states.add(j,feedState);
                } else
                    states.add(feedState);


            }
            // Saves the first N entries of the sorted list, N being this reply's feed count, from
            // index N-1 down to 0, then stores lastFeedTime.
            for (int j= 0; j < feedlist.length(); j++) {
                FeedDb.saveFeed(states.get(feedlist.length() - 1 - j));
            }
            FeedState.saveLastFeed(FeedState.lastFeedTime);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies the reward result from the bill object and pushes the new surplus into the session. A
     * missing bill or field fails before the session changes.
     */
    public static boolean parseRewardSubmit(BillRecord bill, JSONObject json) {
        Log.v("tracelog", "parseSubmitReward");
        if (json == null || bill == null) {
            return false;
        }

        try {
            if (!isResponseOk(json)) {
                return false;
            }

            JSONObject infos = json.getJSONObject("bill");

            bill.coins = infos.getInt("coins");
            bill.surplus = infos.getInt("surplus");
            bill.recvTotal = infos.getInt("recvtotal");

            AppHolder.getSession().setVersion(bill.surplus);

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Replaces history.entries with a new list built from avatars. An empty array gives an empty
     * list, not null.
     */
    public static boolean parseAvatarList(HistoryList history, JSONObject json, boolean cached, String cachedKey) {
        if (json == null || history == null)
            return false;

        try {
            if (!isResponseOk(json))
                return false;

            JSONArray array = json.getJSONArray("avatars");
            history.entries = new ArrayList<HistoryList.HistoryEntry>();

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);

                HistoryList.HistoryEntry in = history.new HistoryEntry();
                in.keyword = obj.getString("");
                in.hits = obj.getInt("");

                history.entries.add(in);
            }

            if (cached)
                cacheJson(cachedKey, json);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The picture value is written straight into the session's share URL and nowhere else. The
     * database copy changes only when another parser calls saveUser.
     */
    public static boolean parseNickPic(JSONObject json, boolean cached, String cachedKey) {
        if (json == null)
            return false;

        try {
            if (!isResponseOk(json))
                return false;

            String nickPic = json.getString("nickpic");
            AppHolder.getSession().setShareUrl(nickPic);

            if (cached)
                cacheJson(cachedKey, json);

            return true;
        } catch(JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies one work into chapter. The mapping stands as written: wname goes to name, wintro to
     * path, wimgurl to url and wshareurl to md5.
     */
    public static boolean parseWorkInfo(LocalChapter chapter, JSONObject json, boolean cached, String cachedKey) {
        if (json == null)
            return false;

        try {
            if (!isResponseOk(json))
                return false;

            JSONObject obj = json.getJSONObject("work");

            chapter.id = obj.getInt("");
            chapter.name = obj.getString("wname");
            chapter.path = obj.getString("wintro");
            chapter.url = obj.getString("wimgurl");
            chapter.md5 = obj.getString("wshareurl");

            if (cached)
                cacheJson(cachedKey, json);

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Updates the shared session from userinfo. vip, otime and username are read only when vip is
     * present and not JSON null. The tasks are then parsed into the static ComicInfo.taskList and
     * the user is saved. The task step always passes cached true with key taskinfo, so the task
     * data is cached whatever this call's cached flag is.
     */
    public static boolean parseUserInfo(JSONObject json, boolean cached, String cachedKey) {
        if (json == null)
            return false;

        try {
            if (!isResponseOk(json))
                return false;

            ComicInfo info = AppHolder.getSession();

            JSONObject obj = json.getJSONObject("userinfo");

            info.setSortMode(obj.getInt("group"));
            info.setLastChapter(obj.getInt("level"));
            info.setPageIndex(obj.getInt("point"));

            if (!obj.isNull("vip")) {
                info.setPageCount(obj.getInt("vip"));
                info.setDownloadedCount(obj.getInt("otime"));
                info.setShareTheme(obj.getString("username"));
            }

            info.setShareThemeHide(obj.getString("xnickname"));
            info.setChapterIndex(obj.getInt("logintype"));
            info.setVersion(obj.getInt("surplus"));
            info.setShareUrl(obj.getString("avatar"));

            // Runs after the session setters but before saveUser, so a failure inside task parsing
            // that throws JSONException leaves the session changed but not saved.
            TaskParser.parseTasks(ComicInfo.taskList, json, true, "taskinfo");
            AppBootstrap.databaseHelper.saveUser(info);

            if (cached)
                cacheJson(cachedKey, json);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Fills hot words into a new array and categories into a new list. categoryname goes to id,
     * categorypic to name and categorytag to color. Either array missing fails the call.
     */
    public static boolean parseSearchHints(TagBundle bundle, JSONObject json, boolean cached, String cachedKey) {
        if (json == null || bundle == null)
            return false;

        try {
            if (!isResponseOk(json))
                return false;

            JSONArray array = json.getJSONArray("hotword");
            bundle.tags = new String[array.length()];

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                bundle.tags[i] = obj.getString("word");
            }

            array = json.getJSONArray("category");
            bundle.items = new ArrayList<TagBundle.TagItem>();

            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);

                TagBundle.TagItem item = bundle.new TagItem();
                item.id = obj.getString("categoryname");
                item.name = obj.getString("categorypic");
                item.color = obj.getString("categorytag");

                bundle.items.add(item);
            }

            if (cached)
                cacheJson(cachedKey, json);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * There is no retcode check here. retcode, msg and result are copied into comicId, comicName
     * and activeTab whatever the code is, so a non-zero reply still parses its lists and returns
     * true. Each list is null when its key is absent and a new list otherwise. Both arrays map
     * their fields the same way.
     */
    public static boolean parseComicLists(ChapterListData comicLists, JSONObject json, boolean cached, String cachedKey) {
        if (json == null || comicLists == null)
            return false;

        try {
            comicLists.comicId = json.getInt("retcode");
            comicLists.comicName = json.getString("msg");
            comicLists.activeTab = json.getInt("result");

            comicLists.ascChapters = null;
            if (!json.isNull("comiclist")) {
                JSONArray array = json.getJSONArray("comiclist");
                comicLists.ascChapters = new ArrayList<ChapterListData.ChapterEntry>();

                for (int i = 0; i < array.length(); i++) {
                    JSONObject jo = array.getJSONObject(i);
                    ChapterListData.ChapterEntry ao = comicLists.new ChapterEntry();

                    ao.id = jo.getInt("");
                    ao.title = jo.getString("name");
                    ao.subtitle = jo.getString("chaptertitle");
                    ao.cover = jo.getString("description");
                    ao.pageCount = jo.getInt("readcount");
                    ao.order = jo.getInt("commentcount");
                    ao.author = jo.getString("logourl");
                    // mtime is read with getInt here, while other parsers read it with getLong. A
                    // value beyond the int range is not read as a long here.
                    ao.version = jo.getInt("mtime");
                    ao.url = jo.getString("tag1");
                    ao.tagLine = jo.getString("tag2");
                    ao.sortIndex = jo.getInt("isfinish");

                    comicLists.ascChapters.add(ao);
                }
            }

            comicLists.descChapters = null;
            if (!json.isNull("recomiclist")) {
                JSONArray array = json.getJSONArray("recomiclist");
                comicLists.descChapters = new ArrayList<ChapterListData.ChapterEntry>();

                for (int i = 0; i < array.length(); i++) {
                    JSONObject jo = array.getJSONObject(i);
                    ChapterListData.ChapterEntry ao = comicLists.new ChapterEntry();

                    ao.id = jo.getInt("");
                    ao.title = jo.getString("name");
                    ao.subtitle = jo.getString("chaptertitle");
                    ao.cover = jo.getString("description");
                    ao.pageCount = jo.getInt("readcount");
                    ao.order = jo.getInt("commentcount");
                    ao.author = jo.getString("logourl");
                    ao.version = jo.getInt("mtime");
                    ao.url = jo.getString("tag1");
                    ao.tagLine = jo.getString("tag2");
                    ao.sortIndex = jo.getInt("isfinish");

                    comicLists.descChapters.add(ao);
                }
            }

            if (cached)
                cacheJson(cachedKey, json);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Accepts retcode 0 or 3002 without reporting either. Any other code returns false without
     * reporting, and a missing retcode throws and returns false. Tasks are parsed before the user
     * fields, so the task list is updated even when userinfo then fails. Apart from tasks, the
     * field set matches parseUserInfoResult.
     */
    public static boolean parseUserInfoWithTask(JSONObject json, boolean cached, String cachedKey) {
        if (json == null)
            return false;

        try {
            int retCode = json.getInt("retcode");
            if (retCode == 0 || 3002 == retCode) {
                TaskParser.parseTasks(ComicInfo.taskList, json, true, "taskinfo");

                ComicInfo info = AppHolder.getSession();
                info.setTotalChapters(json.getInt("systemtime"));

                JSONObject userInfo = json.getJSONObject("userinfo");
                info.setSortMode(userInfo.getInt("group"));
                info.setLastChapter(userInfo.getInt("level"));
                info.setPageIndex(userInfo.getInt("point"));
                info.setPageCount(userInfo.getInt("vip"));
                info.setDownloadedCount(userInfo.getInt("otime"));
                info.setShareTheme(userInfo.getString("username"));
                info.setChapterIndex(userInfo.getInt("logintype"));
                info.setShareThemeHide(userInfo.getString("xnickname"));
                info.setVersion(userInfo.getInt("surplus"));
                info.setShareUrl(userInfo.getString("avatar"));

                AppBootstrap.databaseHelper.saveUser(info);
            } else {
                return false;
            }

            if (cached)
                cacheJson(cachedKey, json);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Fills paging values and the comment list. startid and endid are optional and otherwise keep
     * old values. result.items is replaced only when the comment array has elements. An absent or
     * empty array leaves any earlier list in place. Each comment's reply list is likewise created
     * only when it has replies.
     */
    public static boolean parseCommentPage(ComicListResult result, JSONObject json, boolean cached, String cachedKey) {
        if (json == null)
            return false;

        try {
            if (!isResponseOk(json))
                return false;

            result.page = json.getInt("");

            if (!json.isNull("startid"))
                result.totalPages = json.getInt("startid");

            if (!json.isNull("endid"))
                result.totalCount = json.getInt("endid");

            result.pageSize = json.getInt("totalcomment");
            result.code = json.getInt("replaynum");

            if (!json.isNull("comment")) {
                JSONArray array = json.getJSONArray("comment");
                if (array.length() > 0) {
                    result.items = new ArrayList<ComicListResult.ComicEntry>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);

                        ComicListResult.ComicEntry entry = new ComicListResult.ComicEntry();
                        entry.author = obj.getString("avatar");
                        entry.id = obj.getInt("commentid");
                        entry.time = obj.getLong("commenttime");
                        entry.title = obj.getString("content");
                        entry.cover = obj.getString("nickname");
                        entry.readCount = obj.getInt("userid");
                        entry.commentCount = obj.getInt("vip");
                        entry.status = obj.getInt("iden");

                        JSONArray extra = obj.getJSONArray("comreply");
                        if (extra.length() > 0) {
                            entry.tags = new ArrayList<ComicListResult.EntryExtra>();
                            for (int j = 0; j < extra.length(); j++) {
                                JSONObject eo = extra.getJSONObject(j);

                                ComicListResult.EntryExtra ee = new ComicListResult.EntryExtra();
                                ee.id = eo.getInt("commentid");
                                ee.time = eo.getLong("commenttime");
                                ee.title = eo.getString("content");
                                ee.url = eo.getString("fromnickname");
                                ee.type = eo.getInt("fromuid");
                                ee.sort = eo.getInt("fiden");
                                ee.text = eo.getString("tonickname");
                                ee.level = eo.getInt("touid");
                                ee.flag = eo.getInt("tiden");

                                entry.tags.add(ee);
                            }
                        }

                        result.items.add(entry);
                    }
                }
            }

            if (cached)
                cacheJson(cachedKey, json);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Wraps the single comment in a new one-element list whenever commentinfos is present. Its
     * replies also read fromavatar and toavatar, which parseCommentPage does not, so a reply
     * lacking them fails only here.
     */
    public static boolean parseCommentInfo(ComicListResult result, JSONObject json, boolean cached, String cachedKey) {
        if (json == null)
            return false;

        try {
            if (!isResponseOk(json))
                return false;

            if (!json.isNull("commentinfos")) {
                result.items = new ArrayList<ComicListResult.ComicEntry>();

                JSONObject obj = json.getJSONObject("commentinfos");
                ComicListResult.ComicEntry entry = new ComicListResult.ComicEntry();
                entry.author = obj.getString("avatar");
                entry.id = obj.getInt("commentid");
                entry.time = obj.getLong("commenttime");
                entry.title = obj.getString("content");
                entry.cover = obj.getString("nickname");
                entry.readCount = obj.getInt("userid");
                entry.commentCount = obj.getInt("vip");
                entry.status = obj.getInt("iden");

                JSONArray extra = obj.getJSONArray("comreply");
                if (extra.length() > 0) {
                    entry.tags = new ArrayList<ComicListResult.EntryExtra>();

                    for (int j = 0; j < extra.length(); j++) {
                        JSONObject eo = extra.getJSONObject(j);

                        ComicListResult.EntryExtra ee = new ComicListResult.EntryExtra();
                        ee.id = eo.getInt("commentid");
                        ee.time = eo.getLong("commenttime");
                        ee.title = eo.getString("content");
                        ee.url = eo.getString("fromnickname");
                        ee.image = eo.getString("fromavatar");
                        ee.type = eo.getInt("fromuid");
                        ee.sort = eo.getInt("fiden");
                        ee.text = eo.getString("tonickname");
                        ee.level = eo.getInt("touid");
                        ee.link = eo.getString("toavatar");
                        ee.flag = eo.getInt("tiden");

                        entry.tags.add(ee);
                    }
                }

                result.items.add(entry);
            }

            if (cached)
                cacheJson(cachedKey, json);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Rebuilds three home-page parts: advert groups, an optional block entry and comic blocks.
     * Each part is reset to null first and stays null when its key is absent or its array is
     * empty. Inner arrays such as group.chapters and detail.extra.items are created only when
     * non-empty, so readers must handle null at every level.
     */
    public static boolean parseHomePage(com.cf.xinmanhua.model.ComicDetail detail, JSONObject json, boolean cached, String cachedKey) {
        if (json == null)
            return false;

        try {
            if (!isResponseOk(json))
                return false;

            detail.title = json.getString("updatetime");

            detail.groups = null;
            if (!json.isNull("")) {
                JSONArray array = json.getJSONArray("");
                if (array.length() > 0) {
                    detail.groups = new com.cf.xinmanhua.model.ComicDetail.ChapterGroup[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);

                        com.cf.xinmanhua.model.ComicDetail.ChapterGroup group = detail.new ChapterGroup();
                        group.id = obj.getInt("templateid");
                        group.level = obj.getInt("place");

                        JSONArray adv = obj.getJSONArray("advs");
                        if (adv.length() > 0) {
                            group.chapters = new com.cf.xinmanhua.model.ComicDetail.ChapterNode[adv.length()];
                            for (int j = 0; j < adv.length(); j++) {
                                JSONObject ao = adv.getJSONObject(j);

                                com.cf.xinmanhua.model.ComicDetail.ChapterNode node = detail.new ChapterNode();
                                node.title = ao.getString("") + "?org=true";
                                node.url = ao.getString("datailurl");
                                group.chapters[j] = node;
                            }
                        }

                        detail.groups[i] = group;
                    }
                }
            }

            detail.extra = null;
            if (!json.isNull("blockentry")) {
                JSONObject obj = json.getJSONObject("blockentry");
                detail.extra = detail.new ExtraSection();
                detail.extra.id = obj.getInt("templateid");
                detail.extra.level = obj.getInt("place");

                JSONArray array = obj.getJSONArray("blockinto");
                if (array.length() > 0) {
                    detail.extra.items = new com.cf.xinmanhua.model.ComicDetail.ExtraItem[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject eo = array.getJSONObject(i);

                        com.cf.xinmanhua.model.ComicDetail.ExtraItem item = detail.new ExtraItem();
                        item.id = eo.getInt("blockid");
                        item.title = eo.getString("blocktitle");
                        item.url = eo.getString("") + "?org=true";

                        detail.extra.items[i] = item;
                    }
                }
            }

            detail.volumes = null;
            if (!json.isNull("blocks")) {
                JSONArray blocks = json.getJSONArray("blocks");
                if (blocks.length() > 0) {
                    detail.volumes = new com.cf.xinmanhua.model.ComicDetail.VolumeSection[blocks.length()];
                    for (int i = 0; i < blocks.length(); i++) {
                        JSONObject obj = blocks.getJSONObject(i);
                        com.cf.xinmanhua.model.ComicDetail.VolumeSection section = detail.new VolumeSection();
                        section.id = obj.getInt("templateid");
                        section.level = obj.getInt("place");
                        section.volumeId = obj.getInt("comiccount");
                        // header is written into directly, so VolumeSection must create it itself.
                        section.header.name = obj.getString("blocktitle");
                        section.header.cover = obj.getString("blockcoin");

                        JSONArray array = obj.getJSONArray("comiclist");
                        if (array.length() > 0) {
                            section.chapters = new ChapterInfo[array.length()];
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject item = array.getJSONObject(j);

                                ChapterInfo ci = new ChapterInfo();
                                // The chapter's id is set to the block's templateid before
                                // parseFromJson runs. Whether that value survives depends on what
                                // parseFromJson assigns.
                                ci.id = section.id;
                                ci.parseFromJson(item);
                                section.chapters[j] = ci;
                            }
                        }

                        detail.volumes[i] = section;
                    }
                }
            }

            if (cached)
                cacheJson(cachedKey, json);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("", "");
            return false;
        }
    }

    /**
     * Changes section only when block is present, and replaces its chapters only when comiclist
     * has elements. Otherwise the earlier chapters stay, while section.id still takes the new
     * templateid.
     */
    public static boolean parseVolumeSection(com.cf.xinmanhua.model.ComicDetail.VolumeSection section, JSONObject json, boolean cached, String cachedKey) {
        if (json == null)
            return false;

        try {
            if (!isResponseOk(json))
                return false;

            if (!json.isNull("block")) {
                JSONObject block = json.getJSONObject("block");
                section.id = block.getInt("templateid");

                JSONArray array = block.getJSONArray("comiclist");
                if (array.length() > 0) {
                    section.chapters = new ChapterInfo[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        ChapterInfo info = new ChapterInfo();
                        JSONObject ao = array.getJSONObject(i);
                        info.id = section.id;
                        info.parseFromJson(ao);
                        section.chapters[i] = info;
                    }
                }
            }

            if (cached)
                cacheJson(cachedKey, json);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stores the server time, then the optional recommend block. templateid goes to count and is
     * stamped into each chapter's id before parseFromJson. comiccount goes to status. chapters is
     * replaced only when comiclist has elements.
     */
    public static boolean parseRecommendBlock(ComicSyncData syncData, JSONObject json, boolean cached, String cacheKey) {
        if (json == null)
            return false;

        try {
            if (!isResponseOk(json))
                return false;

            syncData.syncTime = json.getLong("systemtime");

            if (!json.isNull("recommend")) {
                JSONObject recommend = json.getJSONObject("recommend");
                syncData.count = recommend.getInt("templateid");
                syncData.status = recommend.getInt("comiccount");

                syncData.detail = new com.cf.xinmanhua.model.ComicDetail.VolumeDetail();
                syncData.detail.name = recommend.getString("title");
                syncData.detail.cover = recommend.getString("icon");

                JSONArray array = recommend.getJSONArray("comiclist");
                if (array.length() > 0) {
                    syncData.chapters = new ChapterInfo[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        ChapterInfo info = new ChapterInfo();
                        JSONObject ao = array.getJSONObject(i);
                        info.id = syncData.count;
                        info.parseFromJson(ao);
                        syncData.chapters[i] = info;
                    }
                }
            }

            if (cached)
                cacheJson(cacheKey, json);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Appends one FilterOptions per chapter without clearing options. selected holds the chapter
     * index. Each preview page adds a page number and a suffixed URL to opt.items, which
     * FilterOptions must create itself, since it is used here without being created.
     */
    public static boolean parseChapterPreviews(List<FilterOptions> options, JSONObject json, boolean cached, String cachedKey) {
        if (json == null || options == null)
            return false;

        try {
            if (!isResponseOk(json))
                return false;

            if (!json.isNull("chaps")) {
                JSONArray array = json.getJSONArray("chaps");
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);

                        FilterOptions opt = new FilterOptions();
                        opt.selected = obj.getInt("cidx");

                        JSONArray items = obj.getJSONArray("previewpages");
                        if (items.length() > 0) {
                            for (int j = 0; j < items.length(); j++) {
                                JSONObject item = items.getJSONObject(j);

                                FilterOptions.FilterItem fi = opt.new FilterItem();
                                fi.value = item.getInt("page");
                                fi.label = item.getString("url") + "?org=true";
                                opt.items.add(fi);
                            }
                        }

                        options.add(opt);
                    }
                }
            }

            if (cached)
                cacheJson(cachedKey, json);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
