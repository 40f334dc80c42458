/*
 * Orders Favorite entries for ComicInfo.sortHistory by chapterCount, largest first, by comparing
 * the second value with the first.
 */
package com.cf.xinmanhua.model;

import com.jaldato.newcomics.data.Favorite;

import java.util.Comparator;

class HistoryTimeComparator implements Comparator {
    final ComicInfo owner;

    HistoryTimeComparator(ComicInfo owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object first, Object second) {
        return this.compareByTimeDesc((Favorite)first, (Favorite)second);
    }

    public int compareByTimeDesc(Favorite first, Favorite second) {
        Long firstValue = new Long(first.chapterCount);
        Long secondValue = new Long(second.chapterCount);
        // With chapterCount 3 and 9 this returns positive, so 9 sorts first.
        return secondValue.compareTo(firstValue);
    }
}
