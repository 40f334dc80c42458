/*
 * Builds the login URL from the AppHolder session and posts it through ApiRequests, and also
 * builds the read-sync URL. On an initial login the base URL is used as is. Otherwise it gets
 * logintype and then either phonelogin[...] or logininfo[...] pairs, chosen by the session's
 * getChapterIndex(). Pairs are joined by appendParam and appendIntParam, which add a trailing
 * ampersand only when asked, so the last pair of each group passes false. In ApiMode.MOCO the
 * built URL is replaced by moContent.
 */
package com.cf.xinmanhua.sync;

import com.android.volley.Response;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ComicInfo;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.api.ApiRequests;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.util.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 生成登陆请求的url并发送登陆请求。
 * 
 */
public class LoginUrlBuilder {
    /**
     * Puts a key in brackets, so t_openid becomes [t_openid], and with the caller's prefix
     * logininfo[t_openid].
     */
    private static String wrapBrackets(String key) {
        return "[" + key + "]";
    }

    /**
     * Returns key=value, plus a trailing & when and is true; for example ([pn], abc, true) gives
     * [pn]=abc&.
     */
    private static String appendParam(String key, String value, boolean and) {
        String p = key + "=" + value;
        if (and) {
            p += "&";
        }

        return p;
    }

    private static String appendIntParam(String key, int value, boolean and) {
        String p = key + "=" + value;
        if (and) {
            p += "&";
        }

        return p;
    }

    /**
     * logintype carries the session's getChapterIndex(), the same value that picks between the
     * phone and third-party groups.
     */
    private static String loginTypeParam(boolean and) {
        return appendIntParam("logintype", AppHolder.getSession().getChapterIndex(), and);
    }

    /**
     * Encodes as UTF-8; null comes back as null, and the raw value is returned if the encoding is
     * rejected.
     */
    private static String encodeValue(String value) {
        if (value == null) {
            return value;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private static String thirdPartyLoginParams() {
        ComicInfo comic = AppHolder.getSession();
        StringBuffer params = new StringBuffer();

        // The string values are URL-encoded. headimgurl comes last and passes false, so the string ends
        // without "&".
        params.append("logininfo" + appendParam(wrapBrackets("t_openid"), encodeValue(comic.getAuthor()), true));
        params.append("logininfo" + appendParam(wrapBrackets("t_token"), encodeValue(comic.getCover()), true));
        try {
            // nickname is encoded here directly rather than through encodeValue, so on failure the
            // raw getStatus() value is sent.
            String nickname = URLEncoder.encode(comic.getStatus(), "UTF-8");
            params.append("logininfo" + appendParam(wrapBrackets("nickname"), nickname, true));
        } catch (UnsupportedEncodingException e) {
            params.append("logininfo" + appendParam(wrapBrackets("nickname"), comic.getStatus(), true));
            e.printStackTrace();
        }
        params.append("logininfo" + appendIntParam(wrapBrackets("sex"), comic.getReadCount(), true));
        params.append("logininfo" + appendParam(wrapBrackets("province"), encodeValue(comic.getDescription()), true));
        params.append("logininfo" + appendParam(wrapBrackets("headimgurl"), encodeValue(comic.getCategory()), false));

        return params.toString();
    }

    private static String phoneLoginParams() {
        ComicInfo comic = AppHolder.getSession();
        StringBuffer params = new StringBuffer();

        // pn holds getUpdateTime() and qm a signature over getLastChapterId() and getUpdateTime();
        // code is the last phonelogin pair, so no & follows it.
        String pn = comic.getUpdateTime();
        String qm = CommonUtils.buildSignature(comic.getLastChapterId(), comic.getUpdateTime());
        params.append("phonelogin" + appendParam(wrapBrackets("pn"), pn, true));
        params.append("phonelogin" + appendParam(wrapBrackets("qm"), qm, true));
        params.append("phonelogin" + appendParam(wrapBrackets("code"), comic.getLastReadPage(), false));

        // 当前时间（秒）
        long tm_current = System.currentTimeMillis() / 1000;

        // The query then gets tm in whole seconds (a clock reading of 12345678 ms gives tm=12345),
        // plus a second, top-level qm keyed from pn, qm and tm.
        String qm2 = "&tm=" + tm_current;

        String value = null;
        value = CommonUtils.appendParam(value, "pn", pn);
        value = CommonUtils.appendParam(value, "qm", qm);

        String qm3 = "&qm=" + CommonUtils.buildUnsignedKey(value, tm_current);
        params.append(qm2 + qm3);

        return params.toString();
    }

    /**
     * 只生成url不发送请求。
     */
    public static String getLoginUrl(boolean initialLogin) {
        String url = ApiRequests.buildBaseUrl(MyApplication.appConfig.getLoginUrl(), false);

        // For a later login the query becomes
        // base&logintype=5&phonelogin[pn]=...&phonelogin[qm]=...&phonelogin[code]=...&tm=...&qm=...
        // A value of 5 or 4 selects the phone group, and any other value selects the logininfo
        // group.
        if (!initialLogin) {
            StringBuffer params = new StringBuffer();

            params.append(loginTypeParam(true));
            if (5 == AppHolder.getSession().getChapterIndex() || 4 == AppHolder.getSession().getChapterIndex()) {
                params.append(phoneLoginParams());
            } else {
                params.append(thirdPartyLoginParams());
            }
            url += "&" + params.toString();
        }

        // MOCO mode discards everything built above and returns moContent.
        if (ApiConfig.ApiMode.MOCO == ApiConfig.apiMode) {
            url = moContent;
        }

        return url;
    }

    /**
     * Builds the URL by the same steps as getLoginUrl, so a change to one must be made in both,
     * then posts it with the given listeners.
     */
    public static void requestLogin(boolean initialLogin, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = ApiRequests.buildBaseUrl(MyApplication.appConfig.getLoginUrl(), false);

        if (!initialLogin) {
            StringBuffer params = new StringBuffer();

            params.append(loginTypeParam(true));
            if (5 == AppHolder.getSession().getChapterIndex() || 4 == AppHolder.getSession().getChapterIndex()) {
                params.append(phoneLoginParams());
            } else {
                params.append(thirdPartyLoginParams());
            }
            url += "&" + params.toString();
        }

        if (ApiConfig.ApiMode.MOCO == ApiConfig.apiMode) {
            url = moContent;
        }

        ApiRequests.postRequest(url, listener, errorListener).setRetryEnabled(false, 2000);
    }

    /**
     * 参数:type,wid,
     * */
    public static String buildReadParams(int type, int wid) {
        // Appends type and wid to the pull-sync base URL; type 3 and wid 7 add &type=3&wid=7.
        String url = ApiRequests.buildBaseUrl(MyApplication.appConfig.getPullSyncUrl(), true);

        StringBuffer params = new StringBuffer();
        params.append("&type=" + type);
        params.append("&wid=" + wid);
        url += params.toString();
        return url;
    }

    /**
     * Used in place of the built URL in MOCO mode; its logintype and phonelogin values are
     * constant.
     */
    private static final String moContent = "http://203.0.113.1:9527/api/loginxmh?" + "devid=1&" + "userid=1&" + "xid=1&" + "iver=v2&" + "net=1&" + "telecomvendor=1&" + "mobilevendor=xiaomi&" + "appver=1.0.0&" + "osver=android4.0&" + "origin=xmh&" + "logintype=4&"
            + "phonelogin[pn]=11&" + "phonelogin[qm]=11&" + "phonelogin[code]=11";
}
