/*
 * Reacts to the select-all checkbox on the subscription page by marking every row selected or not,
 * updating the unsubscribe button and redrawing the list. The fragment's suppressCheck flag lets
 * one change pass with no effect, and that change clears the flag.
 */
package com.jaldato.newcomics.home;

import android.widget.CompoundButton;

import com.cf.xinmanhua.R;

import java.util.HashMap;

class SelectAllListener implements CompoundButton.OnCheckedChangeListener {

    final SubscribePageFragment fragment;

    SelectAllListener(SubscribePageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(! fragment.suppressCheck) {
            HashMap<Integer, Boolean> map = fragment.adapter.getSelectedMap();
            int cnt = fragment.adapter.getItemsCount();
            for (int i = 0; i < cnt; i++) {
                // Keys are row positions from 0 to count minus 1, e.g. 3 items set keys 0, 1 and
                // 2.
                map.put(Integer.valueOf(i), Boolean.valueOf(isChecked));
            }
            // The unsubscribe button is clickable and red only while checked, and gray otherwise.
            fragment.unsubscribeButton.setClickable(isChecked);
            fragment.unsubscribeButton.setTextColor(isChecked
                    ? fragment.getActivity().getResources().getColor(R.color.xmh_red)
                    : fragment.getActivity().getResources().getColor(R.color.xmh_gray)
            );
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.suppressCheck = false;
        }
    }

}
