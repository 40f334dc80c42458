/*
 * Handles the splash info response. Only when ResponseParser fills the service's splashConfig from
 * it does anything else run. Each entry's title is then passed as the url to a com.b.a.a_2
 * instance, together with a splash_N.jpg path under the temp splash directory and a new
 * SplashImageCallback that reports back to the same service.
 */
package com.jaldato.newcomics.service;

import android.util.Log;

import com.android.volley.Response;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.util.FileUtils;

import java.io.File;

import org.json.JSONObject;

class SplashInfoListener implements Response.Listener<JSONObject> {

    final SplashService service;

    SplashInfoListener(SplashService ss) {
        this.service = ss;
    }

    @Override
    public void onResponse(JSONObject response) {

        if (ResponseParser.parseChapterRecords(service.splashConfig, response, false,
                null)) {

            String fileDir = "cache" + File.separator
                    + "splash";
            String fileSaveDir = fileDir + File.separator + "temp";

            com.b.a.a_2 bitmapUtils = new com.b.a.a_2();

            for (int i = 0; i < service.splashConfig.entries.length; i++) {

                String url = service.splashConfig.entries[i].title;

                // An exception for one entry is printed and the loop moves on, so one bad entry
                // does not stop the others from being passed on.
                try {
                    String fileNameExt = "splash_" + (i + 1) + ".jpg";
                    String path = FileUtils.getSplashDir("temp",
                            fileNameExt).getAbsolutePath();

                    Log.d("detail", "splash " + path);

                    bitmapUtils.a(
                            url,
                            path,
                            true, true, new SplashImageCallback(this));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
