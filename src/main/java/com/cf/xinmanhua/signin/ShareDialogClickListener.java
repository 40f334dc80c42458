/*
 * Handles taps inside the share dialog that showShareDialog builds and stores in the static
 * shareDialog.
 */
package com.cf.xinmanhua.signin;

import android.util.Log;
import android.view.View;

import com.cf.xinmanhua.R;

class ShareDialogClickListener implements View.OnClickListener {
    final SigninWithH5Activity activity;

    ShareDialogClickListener(SigninWithH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // The outside area and the cancel button only close the dialog. The share button first
        // starts sharing the static signInfo and then closes it. Taps on other views are ignored.
        if (v.getId() == R.id.sharework_outsidelayout
                || v.getId() == R.id.sharework_cancel) {
            SigninWithH5Activity.shareDialog.dismiss();
        } else if (v.getId() == R.id.sharework_sharebtn) {
            activity.sharePost();
            SigninWithH5Activity.shareDialog.dismiss();
            Log.d(SigninWithH5Activity.TAG, "request exsign");
        }

    }

}
