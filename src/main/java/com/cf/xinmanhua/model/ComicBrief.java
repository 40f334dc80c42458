/*
 * Plain holder of a comic summary: ids, counts, text fields, latest chapter title and update time.
 */
package com.cf.xinmanhua.model;

public class ComicBrief {
    public int id;
    public int commentCount;
    public String name;
    public String cover;
    public String description;
    public String chapterTitle;
    public long updateTime;
}
