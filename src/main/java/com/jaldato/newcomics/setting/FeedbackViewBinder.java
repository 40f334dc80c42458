/*
 * ViewBinder for the feedback list's SimpleAdapter. Image buttons take data as a drawable resource
 * id. The reply-title and my-opinion text views take a string whose first character is a reply
 * flag and whose remainder is the text shown. Returning true tells the adapter the view is
 * handled; false lets it apply its default binding.
 */
package com.jaldato.newcomics.setting;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cf.xinmanhua.R;

class FeedbackViewBinder implements SimpleAdapter.ViewBinder {

    final FeedbackListFragment fragment;

    FeedbackViewBinder(FeedbackListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        boolean rst = false;
        // For image buttons, data must be an Integer resource id or the cast throws.
        if (view instanceof ImageButton) {
            ((ImageButton) view).setImageResource((Integer) data);
            rst = true;
        }

        //该case处理回复信息部分
        else if (view.getId() == R.id.reply_title) {

            //如果isReplied='Y',表示后台已回复。否则没有回复
            boolean isReplied = ((String) data).charAt(0) == 'Y';
            // For example, "Yhello" shows "hello" in black; any other first character gives gray.
            // The string must hold at least the flag character.
            if (isReplied) {
                ((TextView) view).setTextColor(fragment.getResources()
                        .getColor(R.color.xmh_black));
            } else {
                ((TextView) view).setTextColor(fragment.getResources()
                        .getColor(R.color.xmh_gray));
            }

            ((TextView) view).setText(((String) data).substring(1));
            rst = true;
        }
        //该case处理反馈信息部分
        else if (view.getId() == R.id.my_opinion) {

            // Same flag as the reply title, with colors shifted: a replied opinion is gray and an
            // unreplied one is lighter gray.
            boolean isReplied = ((String) data).charAt(0) == 'Y';
            if (isReplied) {
                ((TextView) view).setTextColor(fragment.getResources()
                        .getColor(R.color.xmh_gray));
            } else {
                ((TextView) view)
                        .setTextColor(fragment.getResources().getColor(R.color.xmh_shallowgray));
            }

            ((TextView) view).setText(((String) data).substring(1));
            rst = true;
        }

        // Any other view gets false, so the adapter binds it the default way.
        return rst;
    }
}
