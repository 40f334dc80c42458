/*
 * Detail view for a single message. It inflates fragment_feedbackdetail; once the view exists it
 * calls the initViews hook, logs under the "feedback" tag and looks up five TextViews: reply
 * title, reply date, reply content, send date and the user's opinion. This class sets no text on
 * them.
 */
package com.jaldato.newcomics.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cf.xinmanhua.R;

// 全部留言的详情
public class FeedbackDetailFragment extends Fragment {

    private TextView replyTitle;
    private TextView replyDate;
    private TextView replyContent;
    private TextView sendDate;
    private TextView myOpinion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_feedbackdetail, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
        Log.d("feedback", "FeedbackDetailFragment view created");
        try {
            throw new RuntimeException();
        } catch (Exception e) {
            e.printStackTrace();
        }
        replyTitle = (TextView) view.findViewById(R.id.reply_title);
        replyDate = (TextView) view.findViewById(R.id.reply_date);
        replyContent = (TextView) view.findViewById(R.id.reply_content);
        sendDate = (TextView) view.findViewById(R.id.send_date);
        myOpinion = (TextView) view.findViewById(R.id.my_opinion);
    }

    /**
     * Hook called from onViewCreated before the TextView lookups; it does nothing here, so a
     * subclass that overrides it cannot yet use those fields.
     */
    protected void initViews(View rootView) {

    }


}
