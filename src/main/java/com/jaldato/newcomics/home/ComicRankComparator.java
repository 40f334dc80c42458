package com.jaldato.newcomics.home;

import com.cf.xinmanhua.model.HotPageData;

import java.util.Comparator;

class ComicRankComparator implements Comparator {
    final HotPageFragment fragment;

    ComicRankComparator(HotPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object object1, Object object2) {
        // Both arguments must be HotPageData.BaseNode, or the cast throws.
        return compareRanks((HotPageData.BaseNode) object1, (HotPageData.BaseNode) object2);
    }

    /**
     * Orders nodes by ascending level. Equal levels compare as 0, so a stable sort keeps their
     * order.
     */
    public int compareRanks(HotPageData.BaseNode node1, HotPageData.BaseNode node2) {
        if (node1.level < node2.level) {
            return -1;
        } else if (node1.level == node2.level) {
            return 0;
        } else {
            return 1;
        }
    }
}
