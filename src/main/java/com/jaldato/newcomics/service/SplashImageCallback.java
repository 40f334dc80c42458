/*
 * Counts results of the per-entry calls that SplashInfoListener starts, using counters shared on
 * the SplashService. Once completedCount equals the number of splash entries, it moves the temp
 * splash directory into the splash cache directory. It then writes to commoncfg the group id, the
 * entry count and, for each entry, the final file path, its index and its url. SplashService
 * compares that stored group id on its next start to decide whether to fetch again.
 */
package com.jaldato.newcomics.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.b.a.c.a.d;
import com.b.a.c.e;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.data.Catalog;
import com.jaldato.newcomics.util.FileUtils;

import java.io.File;

class SplashImageCallback extends d<File> {

    final SplashInfoListener owner;

    SplashImageCallback(SplashInfoListener sil) {
        owner = sil;
    }

    @Override
    public void a(com.b.a.b.b_2 error, String msg) {
        // Only failedCount rises here, so after any call ends in this overload completedCount can
        // no longer reach the entry count, and nothing is moved or recorded for this run.
        owner.service.failedCount++;
    }

    @Override
    public void a(e<File> response) {
        owner.service.completedCount++;

        // Example: with three entries, only the third call counted here moves the directory and
        // writes the config.
        if (owner.service.completedCount == owner.service.splashConfig.entries.length) {
            // move folder
            String srcDir = FileUtils.getSplashDir("temp", null)
                    .getAbsolutePath();

            Log.d("detail", "splash srcdir " + srcDir);

            String cacheDir = FileUtils.getSplashDir(null, null).getAbsolutePath();

            Log.d("detail", "splash cacheDir " + cacheDir);

            // move dir
            FileUtils.moveDirectory(srcDir, cacheDir);

            // write configs
            SharedPreferences commonCfg = owner.service.getSharedPreferences(
                    "commoncfg",
                    Context.MODE_PRIVATE);

            SharedPreferences.Editor commonCfgPE = commonCfg.edit();
            // 启动界面每一组下载完成后记下对应的groupId，下次继续使用
            commonCfgPE.putInt("old_groupid", MyApplication.appConfig.splashGroupId);
            // write splash config
            commonCfgPE.putInt("splash_count", owner.service.splashConfig.entries.length);
            for (int i = 0; i < owner.service.splashConfig.entries.length; i++) {
                try {

                    Catalog.CatalogEntry e = owner.service.splashConfig.entries[i];

                    // Names are 1-based and match those SplashInfoListener used under the temp
                    // directory, e.g. entry 0 becomes splash_1.jpg.
                    String fileNameExt = "splash_" + (i + 1) + ".jpg";
                    String path = FileUtils.getSplashDir(null, fileNameExt)
                            .getAbsolutePath();

                    Log.d("detail", "final path " + path);

                    commonCfgPE.putString("splash_" + (i + 1) + "_path", path);
                    commonCfgPE.putInt("splash_" + (i + 1) + "_reloctype", e.index);
                    commonCfgPE.putString("splash_" + (i + 1) + "_relocation", e.url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            commonCfgPE.commit();
        }
    }
}
