/*
 * Plain holder of a local chapter's id, name, path, url and md5 string.
 */
package com.cf.xinmanhua.model;

public class LocalChapter {
    public int id;
    public String name;
    public String path;
    public String url;
    public String md5;
}
