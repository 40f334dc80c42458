package com.cf.xinmanhua.group;

import com.cf.xinmanhua.model.AppHolder;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.data.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user group from the common config's "group" list. The static checks look up the signed-in
 * user's group (the session's group id) among the configured groups.
 */
public class ComicGroup
{
        public static final int MAX_COMMENT_LENGTH = 140;

        public int id;
        public String name;
        public String tag;

        public void parseFromJson(JSONObject json) throws JSONException
        {
                this.id = json.getInt("groupid");
                this.name = json.getString("groupname");
                this.tag = json.optString("grouptag");
        }

        /**
         * The user's group from the config; null when the user has no group the config lists.
         */
        public static ComicGroup findUserGroup()
        {
                if (AppHolder.getSession() == null) {
                        return null;
                }
                int groupId = AppHolder.getSession().getSortMode();
                for (ComicGroup group : MyApplication.appConfig.chapterItems) {
                        if (group.id == groupId) {
                                return group;
                        }
                }
                return null;
        }

        /**
         * A user whose group the config lists may act; with no groups configured nobody is held
         * back.
         */
        public static boolean hasPermission()
        {
                return MyApplication.appConfig.chapterItems.isEmpty() || findUserGroup() != null;
        }

        public static boolean hasCommentPermission()
        {
                return hasPermission();
        }

        public static boolean isFreeReadAllowed()
        {
                return hasPermission();
        }

        public static boolean isLimitedFreeAllowed()
        {
                return hasPermission();
        }

        /**
         * Rewards need the config's reward authority ("dsauthority" 1) and a listed group.
         */
        public static boolean isGroupEnabled()
        {
                return ApiConfig.pageSize == 1 && hasPermission();
        }

        public static int getMaxCommentLength()
        {
                return MAX_COMMENT_LENGTH;
        }
}
