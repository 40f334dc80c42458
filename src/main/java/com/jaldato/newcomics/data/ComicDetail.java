/*
 * Holds one comic's detail data: metadata, counts, a chapter array, an image array and a read
 * permission object. Nested types model each chapter, with three small width/height/size counters,
 * and each image. findChapterById looks a chapter up by id with a linear scan.
 */
package com.jaldato.newcomics.data;

public class ComicDetail
{
        public int id;
        public String name;
        public int status;
        public String description;

        public ChapterInfo[] chapters;

        public ComicImage[] images;

        /**
         * Starts as an empty ReadPermission rather than null.
         */
        public ReadPermission permission = new ReadPermission();

        public int viewCount;
        public int favoriteCount;
        public String previewUrl;

        public String shareUrl;

        public String coverUrl;

        public int chapterCount;

        public int type;
        public String category;
        public int rating;
        public int likeCount;
        public int commentCount;

        public String author;
        public String summary;
        public String tags;
        public String updateDate;
        public String bannerUrl;
        public String extra;

        public int pageCount;
        public int serial;
        public int sortIndex;
        public int flags;
        public String translator;

        /**
         * Returns the first chapter whose id equals n, skipping null slots. It returns null when
         * chapters is null, empty or has no match. For ids {3, 7} and n = 7, the loop returns the
         * second element.
         */
        public ChapterInfo findChapterById(int n) {
                if (this.chapters != null) {
                        for (int i = 0; i < this.chapters.length; i++) {
                                ChapterInfo ch = this.chapters[i];
                                if (ch != null && ch.id == n)
                                        return ch;
                        }
                }
                return null;
        }

        public static class ChapterInfo
        {
                public int id;

                public String title;
                public String thumbUrl;

                public String url;
                public String date;

                public int pageCount;
                public int index;

                public String hash;
                public int price;

                public String[] pageUrls;

                /**
                 * Each counter is created along with its chapter, so read, downloaded and locked
                 * start with width, height and size at 0 instead of null.
                 */
                public ChapterCounter read = new ChapterCounter();

                public int[] pageSizes;
                public ChapterCounter downloaded = new ChapterCounter();

                public String volume;
                public ChapterCounter locked = new ChapterCounter();

                public String note;
                public String extra;

                public static class ChapterCounter
                {
                        public int width;
                        public int height;
                        public int size;
                }

        }

        /**
         * Inner, non-static class: constructing one requires an enclosing ComicDetail.
         */
        public class ComicImage
        {
                public int width;
                public String name;
                public String checksum;
                public int index;

                public String url;
                public String path;

        }
}
