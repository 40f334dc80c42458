/*
 * Applies a works-feature response to the reader. When parsing succeeds, the comic is marked
 * readable if the returned vipLevel is above 0, and the chapter list redraws.
 */
package com.jaldato.newcomics.reader;

import org.json.JSONObject;

import com.android.volley.Response;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.data.ReadPermission;

class WorksFeatureResponseListener implements Response.Listener<JSONObject> {
    final BaseReaderActivity activity;

    WorksFeatureResponseListener(BaseReaderActivity baseReaderActivity) {
        this.activity = baseReaderActivity;
    }

    public void onResponse(JSONObject jSONObject) {
        ReadPermission readPermission = new ReadPermission();
        // If parsing fails, comicReadable keeps its previous value and the adapter is not
        // notified.
        if (ResponseParser.parseReadPermission(readPermission, jSONObject, true, "worksfeature" + this.activity.comicInfo.comicId)) {
            boolean z;
            BaseReaderActivity baseReaderActivity = this.activity;
            // For example, vipLevel 2 sets comicReadable to true, while 0 or a negative level sets
            // it to false.
            if (readPermission.vipLevel > 0) {
                z = true;
            } else {
                z = false;
            }
            baseReaderActivity.comicReadable = z;
            this.activity.sectionAdapter.notifyDataSetChanged();
        }
    }
}
