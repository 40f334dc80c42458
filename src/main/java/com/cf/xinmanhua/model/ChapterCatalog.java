/*
 * Catalog of one comic: an array of volumes, each holding a list of chapters, and an array of
 * tags, with linear lookups of a tag or chapter by id.
 */
package com.cf.xinmanhua.model;

import java.util.ArrayList;
import java.util.List;

public class ChapterCatalog {
    public String name;
    public Volume[] volumes;
    public Tag[] tags;

    /**
     * Non-static inner class, so each Volume must be created through an enclosing ChapterCatalog;
     * chapters starts as an empty list rather than null.
     */
    public class Volume {
        public int order;
        public String name;
        public int count;
        public String cover;
        public List<Chapter> chapters = new ArrayList<>();
    }

    public class Chapter {
        public int id;
        public int order;
        public int pageCount;
        public String title;
        public String cover;
        public String author;
        public String tag;
        public String url;
        public String summary;
        public long updateTime;
        public int sortOrder;
        public boolean downloaded = false;
        public boolean selected = false;
    }

    public static class Tag {
        public int id;
        public int sortOrder;
        public boolean visible = false;
        public String name;
        public String icon;
        public long count;
        public String color;
        public String description;
        public String url;
        public boolean selected = false;
    }

    /**
     * Scans tags in array order and returns the first one whose id equals i. Returns null when
     * tags is null or no tag matches.
     */
    public Tag findTag(int i) {
        if (this.tags != null) {
            for (int i2 = 0; i2 < this.tags.length; i2++) {
                if (this.tags[i2].id == i) {
                    return this.tags[i2];
                }
            }
        }
        return null;
    }

    /**
     * Walks volumes in order and, inside each, its chapter list, returning the first chapter with
     * the id. If an id appears in two volumes, the earlier volume wins. Returns null when volumes
     * is null or nothing matches.
     */
    public Chapter findChapter(int i) {
        if (this.volumes != null) {
            for (int i2 = 0; i2 < this.volumes.length; i2++) {
                for (int i3 = 0; i3 < this.volumes[i2].chapters.size(); i3++) {
                    if (this.volumes[i2].chapters.get(i3).id == i) {
                        return this.volumes[i2].chapters.get(i3);
                    }
                }
            }
        }
        return null;
    }
}
