/*
 * Plain record of a chapter id, page index, title and note.
 */
package com.jaldato.newcomics.data;

public class Bookmark
{
        public int chapterId;
        public int pageIndex;
        public String title;
        public String note;
}
