/*
 * Orders AppConfig entries by timestamp, newest first, for sorting.
 */
package com.jaldato.newcomics.util;

import com.jaldato.newcomics.data.AppConfig;

import java.util.Comparator;

class ComicTimeComparator implements Comparator {
	final DatabaseHelper owner;
	
	ComicTimeComparator(DatabaseHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		return compareByTime((AppConfig) o1, (AppConfig) o2);
	}
	
	public int compareByTime(AppConfig entity1, AppConfig entity2) {
		// The arguments are swapped to sort descending: timestamps 5 and 9 put 9 first.
		return new Long(entity2.timestamp).compareTo(new Long(entity1.timestamp));
	}
}
