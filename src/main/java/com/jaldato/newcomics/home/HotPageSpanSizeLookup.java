package com.jaldato.newcomics.home;

import android.support.v7.widget.GridLayoutManager;

class HotPageSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final HotPageFragment fragment;

    HotPageSpanSizeLookup(HotPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        // Item type 3 takes 2 spans, type 2 takes 3 spans and any other type takes 6. In a 6-span
        // grid, rows then hold three, two or one item.
        int viewType = this.fragment.hotAdapter.getItemViewType(position);
        if (viewType == 3)
            return 2;
        if (viewType == 2)
            return 3;
        return 6;
    }
}
