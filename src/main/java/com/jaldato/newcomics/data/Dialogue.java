package com.jaldato.newcomics.data;

/**
 * A text box the reader placed on a page, stored by DatabaseHelper.saveDialogues.
 */
public class Dialogue
{
        public int mangaId;
        public int chapterId;
        public int pageNo;
        public String imageUrl;
        public String content;
        public int textSize;
        public boolean vertical;
        public int left;
        public int top;
        public int width;
        public int height;
}
