// Stand-in for the Sina Weibo SDK's notification helper (obfuscated as com.sina.weibo.sdk.b_2;
// not served by Maven Central), with the state and calls that the project's own c and d use.
// The SDK's notification service is not rebuilt: nothing is cached and nothing is downloaded.
package com.sina.weibo.sdk;

import android.content.Context;
import android.util.Pair;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.concurrent.CountDownLatch;

class b_2 {
    static final String b = "WeiboNotification";

    final Context c;
    /** Counted down when the notification info request has answered. */
    final CountDownLatch e_3 = new CountDownLatch(1);
    /** The notification info, set when the request succeeded. */
    volatile a_2 f;
    /** Set when the image task has finished. */
    volatile boolean h;

    b_2(Context context) {
        c = context;
    }

    /** The cached image for key with its version, or null when none is cached. */
    static Pair<Integer, File> c(Context context, String key) {
        return null;
    }

    /** Records path as the image for hash. */
    static void c(Context context, String hash, String path) {
        context.getSharedPreferences(b, Context.MODE_PRIVATE).edit().putString(hash, path).apply();
    }

    /** Downloads the image for hash from url; the service is out of reach, so nothing is fetched. */
    static void d(Context context, String hash, String url) {
    }

    /** The notification info: a image hash, b image URL, c version. */
    static class a_2 {
        String a;
        String b;
        int c;

        a_2(String json) {
            try {
                JSONObject o = new JSONObject(json);
                a = o.optString("hash", null);
                b = o.optString("imgurl", null);
                c = o.optInt("version");
            } catch (JSONException ignored) {
            }
        }

        /** Whether the info names an image. */
        boolean a() {
            return a != null && !a.isEmpty();
        }
    }
}
