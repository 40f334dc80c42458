/*
 * Holder of comic and chapter ids as strings with a page number; totalCount is static, so one
 * value is shared by all instances.
 */
package com.cf.xinmanhua.model;

public class ProgressRecord {
    public String comicId;
    public String chapterId;
    public int page;
    public static int totalCount;
}
