/*
 * Raw Comparator that orders comic nodes by ascending level.
 */
package com.jaldato.newcomics.home;


import java.util.Comparator;

class ComicRankComparator implements Comparator {
    final HotPageFragment fragment;

    ComicRankComparator(HotPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object object1, Object object2) {
        // Both arguments must be com.cf.xinmanhua.model.ComicDetail.BaseNode, or the cast throws.
        return compareRanks((com.cf.xinmanhua.model.ComicDetail.BaseNode) object1, (com.cf.xinmanhua.model.ComicDetail.BaseNode) object2);
    }

    /**
     * Returns -1, 0 or 1 rather than subtracting the two levels, so a large gap cannot overflow.
     * Example: levels 2 and 5 give -1, levels 5 and 2 give 1, and equal levels give 0.
     */
    public int compareRanks(com.cf.xinmanhua.model.ComicDetail.BaseNode node1, com.cf.xinmanhua.model.ComicDetail.BaseNode node2) {
        if (node1.level < node2.level) {
            return -1;
        } else if (node1.level == node2.level) {
            return 0;
        } else {
            return 1;
        }
    }
}
