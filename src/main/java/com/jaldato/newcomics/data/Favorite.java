/*
 * Favorite entry built on ItemBase with comic id, cover, chapter count, last chapter, read
 * position, unread count and author; pinned and notify default to true.
 */
package com.jaldato.newcomics.data;

import com.cf.xinmanhua.model.ItemBase;

public class Favorite extends ItemBase
{
        public Favorite()
        {
                super(23);
        }

        public boolean pinned = true;
        /**
         * markFavoriteItems in ComicGroup matches history entries on this id.
         */
        public int comicId;

        public String cover;
        public int chapterCount;

        public String lastChapter;
        public String title;

        public int lastRead;
        public int unread;
        public String author;

        public boolean notify = true;
}
