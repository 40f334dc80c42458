/*
 * Bridge handler for the web page's submit call: it parses the JSON-like data string into a
 * WidHolder through the activity, then opens the detail page for the parsed wid.
 */
package com.jaldato.newcomics.detail;

import android.util.Log;

import com.cf.xinmanhua.jsbridge.BridgeHandler;
import com.cf.xinmanhua.jsbridge.ResponseCallback;

class SubmitFromWebHandler implements BridgeHandler {
    final DetailWithH5Activity activity;
    SubmitFromWebHandler(DetailWithH5Activity a) {
        activity = a;
    }
    @Override
    public void handle(String data, ResponseCallback webCallback) {
        // 获取到了前端传回的数据，根据需求进行处理
        Log.i("h5debug", "handler = submitFromWeb, data from web = " + data);
        // WidHolder is an inner class of the activity, so it must be created through an activity
        // instance.
        DetailWithH5Activity.WidHolder holder = activity.new WidHolder();
        activity.parseWid(holder, data);
        Log.i("h5debug", "mWid.wid = "  + holder.wid);
        activity.openDetailPage(holder.wid);
    }
}
