/*
 * Click handler that only cancels the recommend screen's loading dialog.
 */
package com.jaldato.newcomics.reader;

import android.view.View;

class RecommendCancelClickListener implements View.OnClickListener {
    final RecommendActivity activity;

    RecommendCancelClickListener(RecommendActivity recommendActivity) {
        this.activity = recommendActivity;
    }

    public void onClick(View view) {
        this.activity.loadingDialog.cancel();
    }
}
