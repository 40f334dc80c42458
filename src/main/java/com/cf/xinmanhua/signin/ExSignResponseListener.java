/*
 * Handles the server reply to a make-up sign-in. When the reply parses, it reads the type-1 task
 * again. With no days left, it hides the loading page and shows the VIP panel. Otherwise it asks
 * the web page to reload and schedules a two-second check that shows the error state if no data
 * arrived. When parsing fails, the toast text depends on the reply's retcode.
 */
package com.cf.xinmanhua.signin;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.cf.xinmanhua.R;
import com.jaldato.newcomics.api.ResponseParser;
import com.jaldato.newcomics.common.CustomToast;

import org.json.JSONException;
import org.json.JSONObject;

class ExSignResponseListener implements Response.Listener<JSONObject> {
    final SigninWithH5Activity activity;
    private final Context context;

    ExSignResponseListener(SigninWithH5Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (ResponseParser.parseUserInfo(response, false, null)) {
            Log.d(SigninWithH5Activity.TAG, "parseExSignResult success");
            activity.taskResult = SigninWithH5Activity.taskManager
                    .findTaskByType(1);
            // Only the first subtask is read, and its remaining count alone decides which branch
            // follows.
            activity.signDayCount = activity.taskResult.subtasks[0].subLeftCount;
            if (activity.signDayCount == 0) {// vip页面
                SigninWithH5Activity.loadingPage.setVisibility(View.GONE);
                activity.showVipState(context);
            } else {
                SigninWithH5Activity.sendSignCallWithCallback();
                // Cleared after the reload request so that ExSignRetryRunnable, two seconds later,
                // shows the error state unless dataLoaded has been set back to true by then.
                SigninWithH5Activity.dataLoaded = false;
                activity.uiHandler.postDelayed(
                        new ExSignRetryRunnable(this), 2000);
            }
        } else {
            try {
                int errorCode = response.getInt("retcode");
                // Code 4703 gets its own message and any other retcode gets a generic failure
                // toast; a reply with no retcode throws JSONException, which is only printed, so
                // no toast appears.
                if (errorCode == 4703) { // 每天只能补签一次
                    CustomToast.getInstance(context, "每天只能补签一次",
                            Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
                } else {
                    CustomToast.getInstance(context, "加载失败",
                            Toast.LENGTH_SHORT).show(true, R.drawable.toast_jb);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
