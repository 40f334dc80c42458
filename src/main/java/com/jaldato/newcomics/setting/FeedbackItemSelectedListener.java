/*
 * Selection listener for the feedback list that only logs the event and shows a long toast with
 * the selected position.
 */
package com.jaldato.newcomics.setting;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class FeedbackItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final FeedbackListFragment fragment;

    FeedbackItemSelectedListener(FeedbackListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d("feedback", "onItemSelected");
        Toast.makeText(fragment.getActivity(), "这是listview的onItemSelected" + position, Toast.LENGTH_LONG).show();
    }

    /**
     * Required by the interface; losing the selection triggers no action.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
