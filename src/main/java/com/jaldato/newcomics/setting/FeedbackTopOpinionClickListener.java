package com.jaldato.newcomics.setting;

import android.view.View;

import com.cf.xinmanhua.R;

class FeedbackTopOpinionClickListener implements View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackTopOpinionClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A tap sends the text of the top opinion box.
        activity.sendFeedback(R.id.editTextOpinion);
    }
}
