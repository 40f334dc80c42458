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
        // A tap moves focus to the bottom opinion box.
        FeedbackActivity.focusEditText(activity, R.id.editTextOpinionBottom);
    }
}
