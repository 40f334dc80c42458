/*
 * Sets grid widths for the subscription list from each position's view type: types 3 and 23 take 2
 * spans, type 2 takes 3 and every other type takes 6, e.g. three type-3 cells together match one
 * other-type row.
 */
package com.jaldato.newcomics.home;

import android.support.v7.widget.GridLayoutManager;

class SubscribeSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final SubscribePageFragment fragment;

    SubscribeSpanSizeLookup(SubscribePageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        int span = 6;
        int viewType = fragment.adapter.getItemViewType(position);
        if (viewType == 3 || viewType == 23) {
            span = 2;
        } else if (viewType == 2) {
            span = 3;
        }
        return span;
    }

}
