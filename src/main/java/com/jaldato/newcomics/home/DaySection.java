/*
 * Holds one day's comics for the week list: the weekday, its calendar date and a comic list that
 * starts empty rather than null.
 */
package com.jaldato.newcomics.home;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.jaldato.newcomics.data.ApiConfig.Weekday;
import com.jaldato.newcomics.data.ComicGroup.ComicItem;

/**
 * 每周中某一天的漫画
 * 
 */
public class DaySection {
	public Weekday weekday;
	public Calendar date;
	public List<ComicItem> comics = new ArrayList<ComicItem>();
}
