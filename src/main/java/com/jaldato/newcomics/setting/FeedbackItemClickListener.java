package com.jaldato.newcomics.setting;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class FeedbackItemClickListener implements AdapterView.OnItemClickListener {

    final FeedbackListFragment fragment;

    FeedbackItemClickListener(FeedbackListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("feedback", "onItemClick");
        Toast.makeText(fragment.getActivity(), "这是listview的itemclick" + position, Toast.LENGTH_LONG).show();

        // The object from fragment.getActivity() must implement FeedbackSelectListener or the cast throws.
        // position is used directly as an index into feedbackItems.
        if (position >= 0) {
            ((FeedbackListFragment.FeedbackSelectListener) fragment.getActivity())
                    .onFeedbackSelected(fragment.feedbackItems.get(position));
        }
    }
}
