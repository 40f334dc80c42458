/*
 * Sorts the reading pager's page item infos into ascending order of their position field, so lower
 * positions come first.
 */
package com.cf.xinmanhua.common;

import java.util.Comparator;

class ItemPositionComparator implements Comparator<ReadViewPager.PageItemInfo> {
    ItemPositionComparator() {
    }

    @Override
    public int compare(ReadViewPager.PageItemInfo lhs, ReadViewPager.PageItemInfo rhs) {
        return lhs.position - rhs.position;
    }
}
