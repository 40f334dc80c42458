package com.jaldato.newcomics.data;

/**
 * One downloaded chapter of a comic, as listed by DatabaseHelper.loadDownloadSections.
 */
public class DetailDownloadInfo
{
        public int mangaId;
        public int chapterId;
        public String name;
        public String intro;
        public int pages;
        public int readState;
        public int downloadState;
        public int progress;
        public int downloadSize;
}
