/*
 * Search history holder: a list of keyword entries with hit counts.
 */
package com.cf.xinmanhua.model;

import java.util.List;

public class HistoryList {
    public List<HistoryEntry> entries;

    public class HistoryEntry {
        public String keyword;
        public int hits;
    }
}
