/*
 * Orders ComicBrief entries for ComicInfo.sortChapters by comparing their updateTime values as
 * Long with the arguments reversed, so larger values come first.
 */
package com.cf.xinmanhua.model;

import java.util.Comparator;

class ChapterTimeComparator implements Comparator {
    final ComicInfo owner;

    ChapterTimeComparator(ComicInfo owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object first, Object second) {
        return this.compareByTimeDesc((ComicBrief)first, (ComicBrief)second);
    }

    public int compareByTimeDesc(ComicBrief first, ComicBrief second) {
        Long firstTime = new Long(first.updateTime);
        Long secondTime = new Long(second.updateTime);
        // For updateTime 100 and 200 this returns positive, placing 200 first.
        return secondTime.compareTo(firstTime);
    }
}
