/*
 * Runnable bound to one outer b_2 and a key. It first looks up a cached (int, File) pair through
 * b_2.c, then blocks on a.e_3. The d listener releases that wait whether the request succeeds or
 * fails.
 */
package com.sina.weibo.sdk;

import android.text.TextUtils;
import android.util.Pair;

import com.sina.weibo.sdk.utils.NetworkHelper;

import java.io.File;

class c implements Runnable {
    private final String b;
    final b_2 a;

    c(b_2 outer, String key) {
        a = outer;
        b = key;
    }

    // Waits for the notification info request, then reuses a cached file or downloads it over wifi.
    @Override
    public void run() {
        Pair<Integer, File> cached = b_2.c(a.c, b);
        try {
            a.e_3.await();
            if (a.f == null || !a.f.a()) return;
            String imgUrl = a.f.b;
            String hash = a.f.a;
            // The cached file is reused when its number is at least a.f.c. For example, cached 3
            // against a required 2 reuses the file, while cached 1 falls through to the wifi check
            // and b_2.d.
            if (cached != null && cached.second != null && cached.first >= a.f.c) {
                b_2.c(a.c, hash, cached.second.getAbsolutePath());
                return;
            }
            if (!NetworkHelper.isWifiValid(a.c) || TextUtils.isEmpty(imgUrl)) return;
            b_2.d(a.c, hash, imgUrl);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including early returns and interruption, so a.h always ends up
            // true.
            a.h = true;
        }
    }
}
