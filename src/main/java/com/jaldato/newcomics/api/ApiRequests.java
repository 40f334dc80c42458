/*
 * Builds the query-string URLs for the app's backend calls and sends them as POST requests through
 * Volley. Each request method reads its endpoint from the global MyApplication.appConfig and does
 * nothing when that endpoint is null. Otherwise it adds device and session parameters through
 * buildBaseUrl, then its own parameters, and passes the URL to postRequest or
 * postRequestWithTimeout, which enqueue it on AppBootstrap.requestQueue. ResponseHandler parses
 * the common config and, on success, replaces appConfig, so every later call builds on the
 * endpoints it delivered. Purchase, account and reward calls add a tm value and a qm signature
 * built with CommonUtils, and several methods swap in a fixed mock URL when ApiConfig.apiMode is
 * MOCO. The static lastRequest holds the most recently enqueued request so that cancelLastRequest
 * can cancel it.
 */
package com.jaldato.newcomics.api;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.cf.xinmanhua.comment.CommentRequest;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.model.ComicBrief;
import com.cf.xinmanhua.model.FeedState;
import com.cf.xinmanhua.model.NoticeInfo;
import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.data.ApiConfig;
import com.jaldato.newcomics.data.ApiConfig.ApiMode;
import com.jaldato.newcomics.data.ImagePath;
import com.jaldato.newcomics.util.CommonUtils;
import com.jaldato.newcomics.util.DeviceInfo;
import com.jaldato.newcomics.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public class ApiRequests {

    private static Integer defaultTag = 1089;
    /**
     * Listener put in by postRequest when a caller passes null, so every request it enqueues has a
     * response listener.
     */
    private static Listener<JSONObject> defaultListener = new IgnoreJsonListener();

    /**
     * 发POST请求
     */
    public static ApiJsonRequest postRequest(String url, Listener<JSONObject> listener, ErrorListener errorListener) {
        // Only the success listener gets a default; errorListener is passed through unchanged and
        // may be null, as in reportException and saveReadProgress.
        Listener<JSONObject> l = listener == null ? defaultListener : listener;
        ApiJsonRequest request = new ApiJsonRequest(Request.Method.POST, url, null, l, errorListener);
        // The request is queued right away, so callers that chain setRetryEnabled on the returned
        // object change a request that is already in the queue.
        AppBootstrap.requestQueue.add(request);
        // Every call overwrites lastRequest, so cancelLastRequest only reaches the request sent
        // most recently by either post helper, whichever method built it.
        lastRequest = request;
        return request;
    }

    /**
     * Outcome hook for requestCommonConfigWithCallback: exactly one of the two methods runs per
     * response, and neither runs if the request is never sent.
     */
    public interface ApiCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * A single object serves as both the success and the error listener of the common-config
     * request, so both paths lead to the same ApiCallback.
     */
    public static class ResponseHandler implements ErrorListener, Listener<JSONObject> {
        private ApiCallback callback;

        public ResponseHandler(ApiCallback cb) {
            callback = cb;
        }

        @Override
        public void onResponse(JSONObject response) {
            // The config is parsed into a fresh ApiConfig rather than the live one, so a response
            // that fails to parse leaves MyApplication.appConfig untouched.
            ApiConfig commonCfg = new ApiConfig();
            // The parser reads the "commoncfg" section of the response; a result of 0 is treated
            // as success and any other value as failure.
            int result = ResponseParser.parseCommonConfig(commonCfg, response, true, "commoncfg");
            if (result == 0) {
                // From here on every request method reads its endpoint URLs from this new object,
                // including getCommonConfigUrl for the next refresh.
                MyApplication.appConfig = commonCfg;
                // The callback is optional: with a null ApiCallback the config is still installed
                // and nothing else happens.
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Network and server errors from Volley end up here and are reported the same way as a
            // response that could not be parsed.
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    /**
     * Shared across both post helpers and every caller; it still points at a request after that
     * request has finished, and nothing here sets it back to null.
     */
    public static ApiJsonRequest lastRequest = null;

    /**
     * Unlike postRequest, a null listener is not replaced with the default one here, and the given
     * timeout and caching are set before the request is queued.
     */
    public static ApiJsonRequest postRequestWithTimeout(String url, int timeout, Listener<JSONObject> listener,
            ErrorListener errorListener) {
        ApiJsonRequest request = new ApiJsonRequest(Request.Method.POST, url, null, listener, errorListener);
        // Retries are turned off with the caller's timeout value; submitCoins passes 2500 here.
        request.setRetryEnabled(false, timeout);
        request.setShouldCache(false);
        AppBootstrap.requestQueue.add(request);
        lastRequest = request;
        return request;
    }



    public static void cancelLastRequest() {
        if (lastRequest != null)
            lastRequest.cancel();
    }

    /**
     * Fire-and-forget config refresh: the handler installs the new config and reports the outcome
     * to cb.
     */
    public static void requestCommonConfigWithCallback(ApiCallback cb) {
        ResponseHandler handler = new ResponseHandler(cb);
        requestCommonConfig(handler, handler);
    }

    public static void requestCommonConfig(Listener<JSONObject> listener, ErrorListener errorListener) {
        // If appConfig has no common-config URL, nothing is sent, so a callback passed through
        // requestCommonConfigWithCallback is never called.
        String rootUrl = MyApplication.appConfig.getCommonConfigUrl();
        Log.d("detail", "requestCommonConfig root=" + (rootUrl == null ? "null" : rootUrl));
        if (rootUrl != null) {
            // The true flag appends a tm seconds timestamp to the URL.
            String fullUrl = buildBaseUrl(rootUrl, true);
            // In MOCO mode the built URL is discarded entirely and a fixed mock URL with constant
            // parameter values is used instead, so device and session data are not sent.
            if (ApiConfig.apiMode == ApiMode.MOCO) {
                fullUrl = "http://203.0.113.10:9999/api/commoncfg?devid=1"
                    + "&userid=1&xid=1&iver=v2&net=1&telecomvendor=1&mobilevendor=xiaomi"
                    + "&appver=1.0.0&osver=android4.0&origin=xmh";
            }
            // Retries are disabled with 2500 as the retry setting for the config fetch.
            ApiRequests.postRequest(fullUrl, listener, errorListener).setRetryEnabled(false, 2500);
        }
    }

    /**
     * Returns null for a null url. For a session with comic id 42 and an empty remark, the
     * parameters run devid=…&userid=42&xid=&iver=…; with no session, userid and xid are left out
     * entirely.
     */
    public static String buildBaseUrl(String url, boolean appendTimeStamp) {
        String fullUrl = url;
        if (fullUrl != null) {
            // ApiConfig.urlSeparator goes between the root URL and the first parameter, which has
            // no leading "&".
            fullUrl += ApiConfig.urlSeparator;
            fullUrl += "devid=" + DeviceInfo.generateUniqueId();
            if (AppHolder.getSession() != null) {
                fullUrl += "&userid=" + AppHolder.getSession().getComicId();
                // A missing or empty remark still sends the key, as "&xid=" with no value.
                if (AppHolder.getSession().getRemark() != null && AppHolder.getSession().getRemark().length() > 0) {
                    fullUrl += "&xid=" + AppHolder.getSession().getRemark();
                } else {
                    fullUrl += "&xid=";
                }
            }

            fullUrl += "&iver=" + ApiConfig.apiVersion;
            fullUrl += "&net=" + ApiConfig.pageMode;
            fullUrl += "&telecomvendor=" + ApiConfig.telecomVendor;
            // Spaces in the model name become dashes, so a model "Model X1" is sent as "Model-X1",
            // joined to the manufacturer with "|".
            fullUrl += "&mobilevendor=" + Build.MANUFACTURER + "|" + Build.MODEL.replace(' ', '-');
            fullUrl += "&appver=" + DeviceInfo.getVersionName();
            fullUrl += "&osver=android" + Build.VERSION.RELEASE;
            fullUrl += "&origin=" + ApiConfig.splashFlag;
            if (appendTimeStamp) {
                // The timestamp is in whole seconds: 12345678 ms gives tm=12345. Signed requests
                // pass false and add their own tm, so the URL never carries two.
                fullUrl += "&tm=" + System.currentTimeMillis() / 1000;
            }
        }
        return fullUrl;
    }

    public static void requestSplash(Listener<JSONObject> listener, ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getSplashUrl();
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, true);
            // Only MOCO and API_1 are handled here; any other mode sends the base parameters
            // alone.
            if (ApiConfig.apiMode == ApiMode.MOCO) {
                fullUrl = "http://203.0.113.10:9999/api/splash?devid=1&userid=1";
            } else if (ApiConfig.apiMode == ApiMode.API_1) {
                // In API_1 mode the splash group id from the current config and a fixed event=1
                // are added.
                fullUrl += "&splashgroupid=" + MyApplication.appConfig.splashGroupId;
                fullUrl += "&event=1";
            }
            ApiRequests.postRequest(fullUrl, listener, errorListener);
        }
    }

    public static void requestRolling(Listener<JSONObject> listener, ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getRollingUrl();
        if (rootUrl != null) {
            String fullUrl = ApiRequests.buildBaseUrl(rootUrl, true);
            if (ApiConfig.apiMode == ApiMode.MOCO) {
                fullUrl = "http://203.0.113.10:9999/api/rolling?devid=1&userid=1";
            } else if (ApiConfig.apiMode == ApiMode.API_1) {
                // Same pattern as requestSplash, using the rolling group id from the current
                // config.
                fullUrl += "&rollinggroupid=" + MyApplication.appConfig.rollingGroupId;
                fullUrl += "&event=1";
            }
            ApiRequests.postRequest(fullUrl, listener, errorListener);
        }
    }

    public static void requestMainPage(Listener<JSONObject> listener, ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getMainPageUrl();
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, true);
            if (ApiConfig.apiMode == ApiMode.MOCO) {
                fullUrl = "http://203.0.113.10:9999/api/mainpage?userid=1&devid=1&xid=1&iver=v2&net=1"
                    + "&telecomvendor=1&mobilevendor=xiaomi"
                    + "&appver=1.0.0&osver=android4.0&origin=xmh&mainpagetime=1447654014";

            } else if (ApiConfig.apiMode == ApiMode.API_1) {
                // API_1 mode sends the mainPageTime stored in the current config along with the
                // request.
                fullUrl += "&mainpagetime=" + MyApplication.appConfig.mainPageTime;
            }

            ApiRequests.postRequest(fullUrl, listener, errorListener);
            Log.d("detail", "发出获取首页信息的请求>>>>>>>>");
        }
    }

    // wid表示作品id,cid表示章节id
    public static void requestWorksInfo(int wid, Listener<JSONObject> listener, ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getWorksInfoUrl();
        Log.d("detail", "root=" + (rootUrl == null ? "null" : rootUrl));
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, true);
            // wid goes onto the real URL before the mock check; the mock URL builds its own wid
            // parameter, so both modes send the same id.
            fullUrl += "&wid=" + wid;
            if (ApiConfig.apiMode == ApiMode.MOCO) {
                fullUrl = "http://203.0.113.10:9999/api/worksinfo?devid=1&userid=1&wid=" + wid;
            }
            ApiRequests.postRequest(fullUrl, listener, errorListener).setRetryEnabled(false, 2000);
        }
    }

    /**
     * The sign argument is used only in the MOCO URL; the real URL's qm signature is computed
     * inside this method.
     */
    public static void requestWorksInfoSigned(int order_id, int comicid, int chaptid, String sign, Listener<JSONObject> listener,
        ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getPurchaseUrl();
        Log.d("detail", "root=" + (rootUrl == null ? "null" : rootUrl));
        if (rootUrl != null) {
            // false here so that the only tm in the URL is the one below, the same value that goes
            // into the signature.
            String fullUrl = buildBaseUrl(rootUrl, false);
            fullUrl += "&type=" + order_id;
            fullUrl += "&wid=" + comicid;
            fullUrl += "&cid=" + chaptid;
            long tm = System.currentTimeMillis() / 1000;
            fullUrl += "&tm=" + tm;
            // xid comes from the session; type, wid and cid repeat the values already written into
            // the URL.
            String signkey = CommonUtils.appendParam(null, "xid", AppHolder.getSession().getRemark());
            signkey = CommonUtils.appendParam(signkey, "type", order_id);
            signkey = CommonUtils.appendParam(signkey, "wid", comicid);
            signkey = CommonUtils.appendParam(signkey, "cid", chaptid);
            // The chained parameter string and the same tm feed buildSignedKey, whose result is
            // sent as qm.
            signkey = CommonUtils.buildSignedKey(signkey, tm);
            fullUrl += "&qm=" + signkey;

            if (ApiConfig.apiMode == ApiMode.MOCO) {
                // The mock URL carries the caller's sign as qm instead of the computed signature
                // and no tm.
                fullUrl = "http://203.0.113.10:9999/api/worksinfo?devid=1&userid=1&type=" + order_id + "&wid=" + comicid + "&cid=" + chaptid + "&qm=" + sign;
            }
            ApiRequests.postRequest(fullUrl, listener, errorListener).setRetryEnabled(false, 2000);
        }
    }

    /**
     * Reports a purchase order: the expire argument is sent as type, and oid is sent as orderid.
     */
    public static void requestOrderWorksInfo(int expire, String oid,
        String sign, Listener<JSONObject> listener,
        ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getPurchaseReportUrl();
        Log.d("detail", "root=" + (rootUrl == null ? "null" : rootUrl));
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, false);
            fullUrl += "&type=" + expire;
            fullUrl += "&orderid=" + oid;
            long tm = System.currentTimeMillis() / 1000;
            fullUrl += "&tm=" + tm;
            // The signature covers xid, type and orderid plus tm, in the same order as in the
            // signed call above.
            String signkey = CommonUtils.appendParam(null, "xid", AppHolder.getSession().getRemark());
            signkey = CommonUtils.appendParam(signkey, "type", expire);
            signkey = CommonUtils.appendParam(signkey, "orderid", oid);
            signkey = CommonUtils.buildSignedKey(signkey, tm);

            fullUrl += "&qm=" + signkey;
            if (ApiConfig.apiMode == ApiMode.MOCO) {
                // The mock reuses the worksinfo mock path and sends the caller's sign as qm.
                fullUrl = "http://203.0.113.10:9999/api/worksinfo?devid=1&userid=1&orderid=" + oid + "&qm=" + sign;
            }
            postRequest(fullUrl, listener, errorListener);
        }
    }

    // wid表示作品id
    public static void requestWorksFeature(int wid, Listener<JSONObject> listener, ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getWorksFeatureUrl();
        Log.d("detail", "root=" + (rootUrl == null ? "null" : rootUrl));
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, true);
            fullUrl += "&wid=" + wid;
            if (ApiConfig.apiMode == ApiMode.MOCO) {
                fullUrl = "http://203.0.113.10:9999/api/worksfeature?devid=1&userid=1&wid=" + wid;
            }
            postRequest(fullUrl, listener, errorListener).setRetryEnabled(false, 2000);
        }
    }

    /**
     * Loads the shop page; the mock here uses a different port from the other mocks in this file.
     */
    public static void requestShopingPage(Listener<JSONObject> listener, ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getShopingPageUrl();
        Log.d("detail", "root=" + (rootUrl == null ? "null" : rootUrl));
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, true);
            if (ApiConfig.apiMode == ApiMode.MOCO) {
                fullUrl = "http://203.0.113.10:9528/api/shopingpage?userid=1&devid=1&xid=1&iver=v2&net=1"
                    + "&telecomvendor=1&mobilevendor=xiaomi"
                    + "&appver=1.0.0&osver=android4.0&origin=xmh";
            }
            postRequest(fullUrl, listener, errorListener).setRetryEnabled(false, 2000);
        }
    }

    /**
     * Creates a recharge order signed with the session xid and the payway, rechargeid and ip
     * values.
     */
    public static void requestRecharge(int payway, int rechargeid, String ip, Listener<JSONObject> listener,
        ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getRechargeOrderUrl();
        Log.d("detail", "root=" + (rootUrl == null ? "null" : rootUrl));
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, false);
            fullUrl += "&type=" + payway;
            fullUrl += "&rechargeid=" + rechargeid;
            fullUrl += "&ip=" + ip;
            // sign=2 is a fixed value in the URL and is not part of the qm signature.
            fullUrl += "&sign=" + 2;
            long tm = System.currentTimeMillis() / 1000;
            fullUrl += "&tm=" + tm;
            String signkey = CommonUtils.appendParam(null, "xid", AppHolder.getSession().getRemark());
            signkey = CommonUtils.appendParam(signkey, "type", payway);
            signkey = CommonUtils.appendParam(signkey, "rechargeid", rechargeid);
            // The ip string is appended to the URL and to the signature exactly as given.
            signkey = CommonUtils.appendParam(signkey, "ip", ip);
            signkey = CommonUtils.buildSignedKey(signkey, tm);

            fullUrl += "&qm=" + signkey;
            if (ApiConfig.apiMode == ApiMode.MOCO) {
                // The mock URL drops every recharge parameter and points at the shop-page mock
                // path.
                fullUrl = "http://203.0.113.10:9999/api/shopingpage?devid=1&userid=1";
            }
            postRequest(fullUrl, listener, errorListener).setRetryEnabled(false, 2000);
        }
    }

    public static void requestShopOrder(String orderid, int type, Listener<JSONObject> listener,
        ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getRechargeResultUrl();
        Log.d("detail", "root=" + (rootUrl == null ? "null" : rootUrl));
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, true);
            fullUrl += "&type=" + type;
            fullUrl += "&orderid=" + orderid;
            if (ApiConfig.apiMode == ApiMode.MOCO) {
                fullUrl = "http://203.0.113.10:9999/api/shopingpage?devid=1&userid=1";
            }
            // Passes 60 * 1000 (60000) as the retry setting, where most calls here pass 2000.
            postRequest(fullUrl, listener, errorListener).setRetryEnabled(false, 60 * 1000);
        }
    }

    public static void requestShopPage(Listener<JSONObject> listener, ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getRechargeListUrl();
        Log.d("detail", "root=" + (rootUrl == null ? "null" : rootUrl));
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, true);
            // The recharge list is always requested with the fixed type=1.
            fullUrl += "&type=1";
            if (ApiConfig.apiMode == ApiMode.MOCO) {
                fullUrl = "http://203.0.113.10:9999/api/shopingpage?devid=1&userid=1";
            }
            postRequest(fullUrl, listener, errorListener).setRetryEnabled(false, 2000);
        }
    }

    /**
     * Requests order history of the given type from getOrderHistoryUrl; MOCO mode has no special
     * handling here and sends the real URL.
     */
    public static void requestTypedPage(int type, Listener<JSONObject> listener, ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getOrderHistoryUrl();
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, true);
            fullUrl += "&type=" + type;
            if (ApiConfig.apiMode == ApiMode.MOCO) {
                // no mock URL for this request
            }
            postRequest(fullUrl, listener, errorListener);
        }
    }

    /**
     * Returns false when no endpoint is configured and nothing was sent, and true once the request
     * is queued, so callers can tell whether a reply will come.
     */
    public static boolean requestLatestVersion(Listener<JSONObject> listener, ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getLatestVersionUrl();
        if (rootUrl == null) {
            return false;
        } else {
            String fullUrl = buildBaseUrl(rootUrl, true);
            if (ApiConfig.apiMode == ApiMode.MOCO) {

                fullUrl = "http://203.0.113.10:9999/api/latestver?devid=1&userid=1&"
                    + "appver=1.0.0&osver=android4.0&origin=xmh";
            }
            postRequest(fullUrl, listener, errorListener);
            return true;
        }
    }

    /**
     * Asks for chapter updates of work wid; in MOCO mode the mock URL carries the same wid.
     */
    public static void requestUpdateChapter(int wid, Listener<JSONObject> listener, ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getUpdateChapterUrl();
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, true);
            fullUrl += "&wid=" + wid;
            if (ApiConfig.apiMode == ApiMode.MOCO) {
                fullUrl = "http://203.0.113.10:9999/api/updatechapter?devid=1&userid=1&wid=" + wid;
            }
            postRequest(fullUrl, listener, errorListener);
        }
    }

    public static void reportException(String exception) {
        String rootUrl = MyApplication.appConfig.getAppExceptionUrl();
        if (rootUrl != null) {
            try {
                // The text is URL-encoded so it fits in the query string; if encoding throws, the
                // stack trace is printed and the raw text is sent.
                exception = URLEncoder.encode(exception, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String fullUrl = buildBaseUrl(rootUrl, true);
            fullUrl += "&exception=" + exception;
            // Sent with SilentJsonListener and no error listener, so the report's outcome never
            // reaches a caller.
            postRequest(fullUrl, new SilentJsonListener(), null);
        }
    }

    /**
     * Posts a suggestion; the conect argument is sent under the key "contect".
     */
    public static void submitFeedback(String suggestContent, String conect, Listener<JSONObject> listener,
        ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getSubmitSuggestUrl();
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, true);
            fullUrl += "&suggestcontent=" + suggestContent;
            fullUrl += "&contect=" + conect;
            postRequest(fullUrl, listener, errorListener);
        }
    }

    /**
     * The map is turned into a single string by StringUtil.mapToString and sent as description,
     * next to the numeric action.
     */
    public static void reportAction(int action, HashMap<String, Integer> map, Listener<JSONObject> listener,
        ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getXwReportUrl();
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, true);
            fullUrl += "&action=" + action;
            fullUrl += "&description=" + StringUtil.mapToString(map);
            postRequest(fullUrl, listener, errorListener);
        }
    }

    /**
     * sendActivityStat fills the URL by act: act 1 adds act and action; act 2 adds act, tid and
     * subtid; any other value sends only the base parameters.
     */
    public static void sendActivityStat(int act, int action, int tid, int subtid, Listener<JSONObject> listener,
        ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getTaskReportUrl();
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, true);
            if (1 == act) {
                fullUrl += "&act=" + act;
                fullUrl += "&action=" + action;

            } else if (2 == act) {
                fullUrl += "&act=" + act;
                fullUrl += "&tid=" + tid;
                fullUrl += "&subtid=" + subtid;

            }
            postRequest(fullUrl, listener, errorListener).setRetryEnabled(false, 2000);

        }
    }

    /**
     * Submits a coin reward for work wid, signed with xid, wid and coins plus tm.
     */
    public static void submitCoins(int wid, int coins, Listener<JSONObject> listener, ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getDanghangUrl();
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, false);
            fullUrl += "&wid=" + wid;
            fullUrl += "&coins=" + coins;

            long tm = System.currentTimeMillis() / 1000;
            fullUrl += "&tm=" + tm;
            String signkey = CommonUtils.appendParam(null, "xid", AppHolder.getSession().getRemark());
            signkey = CommonUtils.appendParam(signkey, "wid", wid);
            signkey = CommonUtils.appendParam(signkey, "coins", coins);
            signkey = CommonUtils.buildSignedKey(signkey, tm);
            fullUrl += "&qm=" + signkey;
            // postRequestWithTimeout disables caching and sets 2500 before the request is queued;
            // the chained call then sets 2000 on the same request.
            ApiRequests.postRequestWithTimeout(fullUrl,2500, listener, errorListener).setRetryEnabled(false, 2000);
        }

    }

    public static void requestRewardList(int wid, Listener<JSONObject> listener, ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getDanghangListUrl();
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, true);
            fullUrl += "&wid=" + wid;
            // The full reward-list URL, including the device and session parameters, is written to
            // the log.
            Log.d("url","RewardList: "+ fullUrl);
            postRequest(fullUrl, listener, errorListener);
        }
    }

    public static void requestNoticeList(Listener<JSONObject> listener, ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getQuerySuggestUrl();
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, true);
            postRequest(fullUrl, listener, errorListener);
        }
    }

    /**
     * Signed phone login: qm is replaced by its buildSignature result with pn before it goes into
     * the URL and the outer signature.
     */
    public static void requestPhoneLogin(String pn, String qm, String code, Listener<JSONObject> listener,
        ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getForgetPwUrl();
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, false);
            qm = CommonUtils.buildSignature(qm, pn);
            // The phonelogin[...] keys are written into the URL as given, with no encoding of the
            // brackets.
            fullUrl += "&phonelogin[pn]=" + pn;
            fullUrl += "&phonelogin[qm]=" + qm;
            fullUrl += "&phonelogin[code]=" + code;
            long tm = System.currentTimeMillis() / 1000;
            fullUrl += "&tm=" + tm;
            // Unlike the other signed calls, this signature does not include xid; it covers pn and
            // the transformed qm only.
            String signkey = CommonUtils.appendParam(null, "pn", pn);
            signkey = CommonUtils.appendParam(signkey, "qm", qm);
            signkey = CommonUtils.buildSignedKey(signkey, tm);
            // This outer qm is the request signature and is distinct from phonelogin[qm] above.
            fullUrl += "&qm=" + signkey;
            postRequest(fullUrl, listener, errorListener);
        }
    }

    /**
     * Both password values are transformed with buildSignature keyed by pn, and only the
     * transformed values are sent and signed.
     */
    public static void requestChangePassword(String pn, String pwqm, String newpwqm,
        Listener<JSONObject> listener,
        ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getChangePwUrl();
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, false);
            pwqm = CommonUtils.buildSignature(pwqm, pn);
            newpwqm = CommonUtils.buildSignature(newpwqm, pn);
            fullUrl += "&pn=" + pn;
            fullUrl += "&oldpwqm=" + pwqm;
            fullUrl += "&newpwqm=" + newpwqm;
            long tm = System.currentTimeMillis() / 1000;
            fullUrl += "&tm=" + tm;
            String signkey = CommonUtils.appendParam(null, "xid", AppHolder.getSession().getRemark());
            signkey = CommonUtils.appendParam(signkey, "pn", pn);
            signkey = CommonUtils.appendParam(signkey, "oldpwqm", pwqm);
            signkey = CommonUtils.appendParam(signkey, "newpwqm", newpwqm);
            signkey = CommonUtils.buildSignedKey(signkey, tm);
            fullUrl += "&qm=" + signkey;
            postRequest(fullUrl, listener, errorListener);
        }
    }

    /**
     * Posts only the base parameters to the endpoint from getSearchInfoUrl.
     */
    public static void requestMessageCount(Listener<JSONObject> listener, ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getSearchInfoUrl();
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, true);
            postRequest(fullUrl, listener, errorListener).setRetryEnabled(false, 2000);
        }
    }

    public static void requestSearch(int searchtype, String keyword, Listener<JSONObject> listener,
        ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getSubmitSearchUrl();
        if (rootUrl != null) {
            try {
                // The keyword is URL-encoded before being appended; on
                // UnsupportedEncodingException the stack trace is printed and the raw keyword is
                // used.
                keyword = URLEncoder.encode(keyword, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String fullUrl = buildBaseUrl(rootUrl, true);
            fullUrl += "&searchtype=" + searchtype;
            fullUrl += "&keyword=" + keyword;
            postRequest(fullUrl, listener, errorListener).setRetryEnabled(false, 2000);
        }
    }

    /**
     * Posts to the notice endpoint with tm set to the value returned by NoticeInfo.loadLastNotice,
     * which is why buildBaseUrl is called with false.
     */
    public static void requestServerTime(Listener<JSONObject> listener, ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getNoticeUrl();
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, false);
            fullUrl += "&tm=" + NoticeInfo.loadLastNotice();
            postRequest(fullUrl, listener, errorListener).setRetryEnabled(false, 2000);
        }
    }

    public static void requestServerDate(Listener<JSONObject> listener, ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getFeedUrl();
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, false);
            // Same pattern with the stored feed marker from FeedState.loadLastFeed as tm.
            fullUrl += "&tm=" + FeedState.loadLastFeed();
            postRequest(fullUrl, listener, errorListener).setRetryEnabled(false, 2000);
        }
    }

    /**
     * Reports a feed action of the given type for feedid; buildBaseUrl(false) and no added tm mean
     * this URL carries no timestamp.
     */
    public static void requestFeedLike(int type, int feedid, Listener<JSONObject> listener, ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getRptFeedUrl();
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, false);
            fullUrl += "&type=" + type;
            fullUrl += "&feedid=" + feedid;
            postRequest(fullUrl, listener, errorListener).setRetryEnabled(false, 2000);
        }
    }

    public static void requestTopicComments(int wid, int topicid, Listener<JSONObject> listener, ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getTopicInfosUrl();
        if (rootUrl != null) {
            // Called with false and no tm is added, so topic-comment URLs carry no timestamp
            // either.
            String fullUrl = buildBaseUrl(rootUrl, false);
            fullUrl += "&wid=" + wid;
            fullUrl += "&topicid=" + topicid;
            postRequest(fullUrl, listener, errorListener).setRetryEnabled(false, 2000);
        }
    }

    public static void requestComments(int wid, int startid, int pagenumber, Listener<JSONObject> listener, ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getCommentUrl();
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, false);
            fullUrl += "&wid=" + wid;
            // startid and pagenumber are passed through unchanged for the server to page comments.
            fullUrl += "&startid=" + startid;
            fullUrl += "&pagenumber=" + pagenumber;
            postRequest(fullUrl, listener, errorListener).setRetryEnabled(false, 2000);
        }
    }

    public static void submitComment(CommentRequest comment, Listener<JSONObject> listener, ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getSubmitCommentUrl();
        if (rootUrl != null) {
            String fromnick = null;
            String content = null;
            try {
                // Nickname and content are encoded together; if either encoding throws, both fall
                // back to the raw values.
                fromnick = URLEncoder.encode(comment.fromNick, "UTF-8");
                content = URLEncoder.encode(comment.content, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                fromnick = comment.fromNick;
                content = comment.content;
            }

            String fullUrl = buildBaseUrl(rootUrl, true);
            fullUrl += "&type=" + comment.type;

            fullUrl += "&wid=" + comment.wid;
            fullUrl += "&fromuid=" + comment.fromUid;
            fullUrl += "&fromnick=" + fromnick;
            fullUrl += "&content=" + content;
            // type 1 adds reply fields that name the comment being answered and its author.
            if (1 == comment.type) {
                try {
                    // The fromnick variable is reused for the target's encoded nickname; it was
                    // already appended above, so the sender's value in the URL stays as it was.
                    fromnick = URLEncoder.encode(comment.toUserNick, "UTF-8");// 对方的昵称
                } catch (UnsupportedEncodingException e) {
                    fromnick = comment.toUserNick;
                }
                fullUrl += "&topiccommentid=" + comment.topicCommentId;
                fullUrl += "&commentid=" + comment.commentId;

                fullUrl += "&touserid=" + comment.toUserId;
                fullUrl += "&tousernick=" + fromnick;
            }
            postRequest(fullUrl, listener, errorListener).setRetryEnabled(false, 2000);
        }
    }

    /**
     * Reports reading progress to the server, then, when a local chapter path is given, records
     * the chapter in the session from the local database.
     */
    public static void saveReadProgress(int wid, int idx, int readnum, int downloadnum, ImagePath localChaptPath) {
        String rootUrl = MyApplication.appConfig.getChapterCounterUrl();
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, true);
            fullUrl += "&wid=" + wid;
            fullUrl += "&cidx=" + idx;
            fullUrl += "&readnum=" + readnum;
            fullUrl += "&downloadnum=" + downloadnum;

            // The counter report goes out with EmptyJsonListener and no error listener, and the
            // local update below runs without waiting for it.
            ApiRequests.postRequest(fullUrl, new EmptyJsonListener(), null);

            if (localChaptPath != null) {
                ComicBrief comic = new ComicBrief();
                comic.id = wid;
                // ComicBrief fields carry other values here: commentCount holds the chapter index,
                // cover the path's baseDir, description its suffix.
                comic.commentCount = idx;
                comic.cover = localChaptPath.baseDir;
                comic.description = localChaptPath.suffix;
                comic.updateTime = System.currentTimeMillis() / 1000;
                SQLiteDatabase db = AppBootstrap.databaseHelper.getReadableDatabase();
                // Looks up the locally stored name and logourl for this work; mid is matched
                // against wid as a string.
                Cursor cur = db.query("nc_manga_state", new String[] { "name", "logourl" }, "mid=?", new String[] { String.valueOf(wid) },
                    null, null, null);
                // With no matching row, name and chapterTitle keep the ComicBrief defaults and the
                // record is still passed on.
                if (cur.moveToFirst()) {
                    comic.name = cur.getString(cur.getColumnIndex("name"));
                    comic.chapterTitle = cur.getString(cur.getColumnIndex("logourl"));
                }
                cur.close();
                // The cursor and database are closed before upsertChapter, which gets only the
                // filled-in ComicBrief.
                db.close();
                // Runs on the calling thread, so the database query happens wherever
                // saveReadProgress is called.
                AppHolder.getSession().upsertChapter(comic);
            }
        }
    }

    /**
     * Posts the base parameters to the endpoint from getAvatarsUrl.
     */
    public static void requestVipInfo(Listener<JSONObject> listener, ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getAvatarsUrl();
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, true);
            postRequest(fullUrl, listener, errorListener).setRetryEnabled(false, 2000);
        }
    }

    public static void requestAvatarSet(int avatarid, Listener<JSONObject> listener, ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getUpdateAvatarUrl();
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, true);
            // The chosen avatar id is the only added parameter.
            fullUrl += "&avatarid=" + avatarid;
            postRequest(fullUrl, listener, errorListener).setRetryEnabled(false, 2000);
        }

    }

    public static void uploadPortraitPic(String avatar, Listener<JSONObject> listener, ErrorListener errorListener) {
        Log.d("portrait0822", "requestPortraitPicUpload avatar is:" + avatar);
        String rootUrl = MyApplication.appConfig.getUploadAvatarUrl();
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, true);
            // The avatar string is prefixed with a JPEG data-URI header and placed in the query
            // string as is, so it is expected to be Base64 already.
            fullUrl += "&avatar=data:image/jpg;base64," + avatar;

            postRequest(fullUrl, listener, errorListener).setRetryEnabled(false, 2000);
        }
    }

    public static void updateNickname(String nickname, Listener<JSONObject> listener, ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getChangeNicknameUrl();
        if (rootUrl != null) {
            try {
                // The empty catch means that if encoding fails the raw nickname is sent.
                nickname = URLEncoder.encode(nickname, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
            String fullUrl = buildBaseUrl(rootUrl, true);
            fullUrl += "&nickname=" + nickname;
            postRequest(fullUrl, listener, errorListener).setRetryEnabled(false, 2000);
        }
    }

    public static void requestMessageList(Listener<JSONObject> listener, ErrorListener errorListener) {
        // Posts the base parameters to the endpoint from getShareUrl.
        String rootUrl = MyApplication.appConfig.getShareUrl();
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, true);
            postRequest(fullUrl, listener, errorListener).setRetryEnabled(false, 2000);
        }
    }

    /**
     * Posts day and wid to the endpoint from getExSignUrl.
     */
    public static void requestDayRank(int day, int wid, Listener<JSONObject> listener, ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getExSignUrl();
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, true);
            fullUrl += "&day=" + day;
            fullUrl += "&wid=" + wid;
            postRequest(fullUrl, listener, errorListener).setRetryEnabled(false, 2000);
        }
    }

    public static void requestRecommend(Listener<JSONObject> listener, ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getRecommendUrl();
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, true);
            postRequest(fullUrl, listener, errorListener);
        }
    }

    public static void requestTopList(Listener<JSONObject> listener, ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getHotPageUrl();
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, true);
            postRequest(fullUrl, listener, errorListener);
        }
    }

    /**
     * type is a String here and is appended as given, without encoding.
     */
    public static void requestCategoryWorks(String type, int wid, Listener<JSONObject> listener, ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getCategoryWorksUrl();
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, true);
            fullUrl += "&type=" + type;
            fullUrl += "&wid=" + wid;
            postRequest(fullUrl, listener, errorListener);
        }
    }

    /**
     * Loads one block by blockid, with no retry setting of its own.
     */
    public static void requestBlock(int blockid, Listener<JSONObject> listener, ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getBlockUrl();
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, true);
            fullUrl += "&blockid=" + blockid;
            postRequest(fullUrl, listener, errorListener);
        }
    }

    /**
     * Posts wid and chapter index cidx to the endpoint from getPreviewUrl.
     */
    public static void requestChapterList(int wid, int cidx, Listener<JSONObject> listener, ErrorListener errorListener) {
        String rootUrl = MyApplication.appConfig.getPreviewUrl();
        if (rootUrl != null) {
            String fullUrl = buildBaseUrl(rootUrl, true);
            fullUrl += "&wid=" + wid;
            fullUrl += "&cidx=" + cidx;
            postRequest(fullUrl, listener, errorListener);
        }
    }
}
