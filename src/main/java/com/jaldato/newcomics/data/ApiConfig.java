package com.jaldato.newcomics.data;

import android.content.SharedPreferences;

import com.cf.xinmanhua.group.ComicGroup;
import com.cf.xinmanhua.group.ComicVGroup;
import com.jaldato.newcomics.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class ApiConfig
{
        // API版本
        public static ApiMode apiMode = ApiMode.API_1;

        /**
         * Selects how resolveBaseUrl picks its root. Only MOCO is tested there, so DEFAULT and
         * API_1 take the same path in this class.
         */
        public static enum ApiMode
        {
                MOCO, DEFAULT, API_1
        }

        // 接口版本号
        public static String apiVersion = "v2";

        public static boolean debugEnabled = true;
        /**
         * Root that most URL building starts from. urlSeparator below is computed from it once,
         * during class initialisation, so assigning a new baseUrl later leaves the separator
         * unchanged.
         */
        public static String baseUrl = "http://www.comics-api.example/api/";

        // 根据 baseUrl 判断拼接符
        public static String urlSeparator = baseUrl.equals("http://203.0.113.10/api/") ? "&" : "?";
        public String mainHost;

        public String mainPageTime;
        public String mrpReportUrl;

        public static Weekday startDay = Weekday.SUNDAY;

        public static String taskUrl;
        public static String officialNickname;
        public static String eventUrl;
        public static int commentPageSize;
        public static int detailCommentPageSize;
        public static int pageSize;
        public static boolean forceUpdate = false;
        public static String signUrl;
        public static String telecomVendor = "";
        public static String officialAvatarUrl;
        public static boolean useHttps = false;
        public static String splashFlag = "sll";
        public static String connectivityCheckUrl = "http://www.baidu.com";

        public static String splashPath = "/splash/";
        public static String cacheDir;

        /**
         * One hour: 1 * 60 * 60 * 1000 = 3,600,000 ms.
         */
        public static int refreshIntervalMs = 1 * 60 * 60 * 1000;
        /**
         * One day: 86,400,000 ms, well inside the int range of about 2.1 billion.
         */
        public static int cacheExpiryMs = 24 * 60 * 60 * 1000;
        public static int maxRetry;
        public static int pageMode = 1;
        public static int defaultMode = 0;
        /**
         * Starts as an empty array rather than null, so it can be read before a response fills it.
         */
        public int[] pageFlags  = new int[0];
        public int rollingGroupId;
        public int splashGroupId;
        public int userId;
        public String newBaseUrl;
        public long systemTime;
        public String reportHost;
        public String resolvedBaseUrl;
        public long lastSyncTime;
        public String imageHost;
        public String commentHost;
        public String searchHost;
        public int retCode = 0;

        public static class ApiEntry
        {
                public String url;
                public String name;
                public int code;
        }

        /**
         * These lists start empty rather than null. The group types held here come from the
         * com.cf.xinmanhua.group package, not from this package's ComicGroup.
         */
        public List<ApiEntry> entries = new ArrayList<ApiEntry>();
        public List<ComicGroup> chapterItems = new ArrayList<ComicGroup>();
        public List<ComicVGroup> comicItems = new ArrayList<ComicVGroup>();

        public enum Weekday
        {
                /**
                 * Declared Monday first, so ordinal() gives 0 for MONDAY and 6 for SUNDAY;
                 * startDay defaults to SUNDAY.
                 */
                MONDAY, TUESDAY, WEBNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY
        };

        /**
         * Does not touch resolvedBaseUrl or the saved preferences. For the special host it returns
         * a full index.php query URL with the commoncfg action; otherwise it returns baseUrl plus
         * commoncfg.
         */
        public String getCommonConfigUrl()
        {
                return baseUrl.equals("http://203.0.113.10/api/") ? "http://203.0.113.10/index.php?m=ifapiv2&c=index&a=commoncfg" : baseUrl + "commoncfg";
        }

        public String getSplashUrl()
        {
                // resolveBaseUrl must run before the concatenation in every getter built like this
                // one. If resolvedBaseUrl were still null, Java would build a string starting with
                // the word null, e.g. nullsplash.
                resolveBaseUrl();
                return resolvedBaseUrl + "splash";
        }

        public String getRollingUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "rolling";
        }

        public String getMainPageUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "mainpage";
        }

        public String getWorksInfoUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "worksinfo";
        }

        public String getPurchaseUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "purchase";
        }

        public String getPurchaseReportUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "purchasereport";
        }

        public String getLatestVersionUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "latestver";
        }

        public String getUpdateChapterUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "updatechapter";
        }

        public String getAppExceptionUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "appexception";
        }

        public String getChapterCounterUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "chapcounter";
        }

        public String getWorksFeatureUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "worksfeature";
        }

        public String getSubmitSuggestUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "submitsuggest";
        }

        public String getQuerySuggestUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "querysuggest";
        }

        public String getXwReportUrl()
        {
                return !isHttpUrl(mrpReportUrl) ? null : mrpReportUrl + "xwreport";
        }

        public String getTaskReportUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "taskreport";
        }

        public String getDanghangListUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "danghanglist";
        }

        public String getDanghangUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "danghang";
        }

        public String getForgetPwUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "forgetpw";
        }

        public String getChangePwUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "changepw";
        }

        public String getLoginUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "loginxmh";
        }

        public String getPullSyncUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "pullsyncinfo";
        }

        public String getPushSyncUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "pushsyncinfo";
        }

        public static boolean isHttpUrl(String args)
        {
                return args != null && args.startsWith("http://");
        }

        public String getShopingPageUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "shopingpage";
        }

        public String getRechargeListUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "getrechargelist";
        }

        public String getRechargeOrderUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "rechargeorder";
        }

        public String getRechargeResultUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "getrechargeresult";
        }

        public String getOrderHistoryUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "orderhistory";
        }

        public String getSearchInfoUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "getsearchinfo";
        }

        public String getSubmitSearchUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "submitsearch";
        }

        public String getNoticeUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "getnotice";
        }

        public String getFeedUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "getfeed";
        }

        public String getTopicInfosUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "gettopicinfos";
        }

        public String getRptFeedUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "rptfeed";
        }

        public String getCommentUrl()
        {
                // Same null rule as getXwReportUrl, applied to commentHost.
                return !isHttpUrl(commentHost) ? null : commentHost + "getcomment";
        }

        public String getSubmitCommentUrl()
        {
                return !isHttpUrl(commentHost) ? null : commentHost + "submitcomment";
        }

        public String getAvatarsUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "getavatars";
        }

        public String getUpdateAvatarUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "updateavatar";
        }

        public String getUploadAvatarUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "uploadavatar";
        }

        public String getChangeNicknameUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "changenickname";
        }

        public String getShareUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "getshare";
        }

        public String getExSignUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "exsign";
        }

        public String getHotPageUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "hotpage";
        }

        public String getWeekPageUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "weekpage";
        }

        public String getBlockUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "getblock";
        }

        public String getRecommendUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "recommend";
        }

        public String getPreviewUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "getpreview";
        }

        public String getCategoryWorksUrl()
        {
                resolveBaseUrl();
                return resolvedBaseUrl + "recomworks";
        }

        private void resolveBaseUrl()
        {
                // MOCO mode and the special host overwrite resolvedBaseUrl on every call. The
                // special root ends in a=, so appending an endpoint name such as splash sets the
                // action parameter of the query.
                if (apiMode == ApiMode.MOCO)
                        resolvedBaseUrl = baseUrl;
                else if (baseUrl.equals("http://203.0.113.10/api/"))
                        resolvedBaseUrl = "http://203.0.113.10/index.php?m=ifapiv2&c=index&a=";

                if (resolvedBaseUrl == null) {
                        // Mode 0 is Context.MODE_PRIVATE. MyApplication.getAppContext() must
                        // already return a context when the first getter runs, or this line
                        // throws.
                        SharedPreferences commoncfg = MyApplication.getAppContext().getSharedPreferences("commoncfg", 0);
                        resolvedBaseUrl = commoncfg.getString("mrpapi", "");
                        if (!isHttpUrl(resolvedBaseUrl))
                                resolvedBaseUrl = baseUrl;
                }
        }
}
