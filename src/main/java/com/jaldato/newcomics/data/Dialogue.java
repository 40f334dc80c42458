package com.jaldato.newcomics.data;

/**
 * A text box the reader placed on a page, stored by DatabaseHelper.saveDialogues.
 */
public class Dialogue
{
        public int comicId;
        public int chapterId;
        public int pageNo;
        public String imageUrl;
        public String text;
        public int textSize;
        public boolean vertical;
        public int leftMargin;
        public int topMargin;
        public int width;
        public int height;
}
