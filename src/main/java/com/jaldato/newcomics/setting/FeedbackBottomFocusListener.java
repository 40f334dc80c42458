package com.jaldato.newcomics.setting;

import android.view.View;
import android.widget.Button;

import com.cf.xinmanhua.R;

class FeedbackBottomFocusListener implements View.OnFocusChangeListener {

    final FeedbackActivity activity;
    private final Button button;

    FeedbackBottomFocusListener(FeedbackActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When v loses focus while the given button holds it, the bottom opinion text is
        // sent.
        if (!hasFocus && button.isFocused()) {
            activity.sendFeedback(R.id.editTextOpinionBottom);
        }
    }
}
