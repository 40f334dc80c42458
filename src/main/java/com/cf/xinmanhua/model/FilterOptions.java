/*
 * Filter choices: a list of label/value items and a selected int.
 */
package com.cf.xinmanhua.model;

import java.util.ArrayList;
import java.util.List;

public class FilterOptions {
    public int selected;
    public List<FilterItem> items = new ArrayList<>();

    public class FilterItem {
        public String label;
        public int value;
    }
}
