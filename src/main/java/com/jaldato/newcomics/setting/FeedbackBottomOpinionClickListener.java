package com.jaldato.newcomics.setting;

import android.view.View;

import com.cf.xinmanhua.R;

class FeedbackBottomOpinionClickListener implements View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackBottomOpinionClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A tap sends the text of the bottom opinion box.
        activity.sendFeedback(R.id.editTextOpinionBottom);
    }
}
