/*
 * Screen for writing a new feedback message. It inflates fragment_newfeedback, and initViews,
 * called once the view exists, connects the send button to a FeedbackClickListener built with this
 * fragment.
 */
package com.jaldato.newcomics.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.cf.xinmanhua.R;

public class NewFeedbackFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newfeedback, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
    }

    /**
     * Called from onViewCreated, so the inflated views can be looked up here.
     */
    protected void initViews(View view) {

        EditText editTextOpinion = (EditText) view.findViewById(R.id.editTextOpinion);

        Button sendButton = (Button) view.findViewById(R.id.send);
        sendButton.setOnClickListener(new FeedbackClickListener(this));

    }

}
