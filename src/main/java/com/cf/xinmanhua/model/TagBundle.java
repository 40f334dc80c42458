/*
 * Holder of tag items, each with id, color and name, plus a plain array of tag strings.
 */
package com.cf.xinmanhua.model;

import java.util.List;

public class TagBundle {
    public List<TagItem> items;
    public String[] tags;

    public class TagItem {
        public String id;
        public String color;
        public String name;
    }
}
