/*
 * Builds image URLs for one page of one chapter of a comic. buildImagePath forms
 * host/comicId/chapter/size/page_md5.jpg, where the hash covers comic, page, chapter and size
 * code. resolveImagePath picks the size code from app flags and the image caches. The two getters
 * append a per-chapter version suffix read from the database. pathSuffix and cachedLevel carry
 * that suffix between calls, so changing chapterNo makes the next getter reload it.
 */
package com.jaldato.newcomics.data;

import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.util.CommonUtils;

import java.util.ArrayList;

public class ImagePath
{
        public static int THUMB_LEVEL = 0;
        public static int LARGE_LEVEL = 1;
        public static int ORIGINAL_LEVEL = 2;
        public static int SMALL_LEVEL = 3;

        public int comicId = 1;
        public int chapterNo = 1;
        public int pageNo = 1;

        public int level = 1;
        public int scale = 1;
        public String baseDir;
        public String mode = "s";

        public int width;
        public int height;

        public String suffix;
        public int quality;

        public int sizeType = 0;
        public String pathSuffix = null;
        /**
         * Chapter number that pathSuffix was loaded for; -1 forces a load on first use.
         */
        private int cachedLevel = -1;

        public ArrayList<Integer> pendingPages = new ArrayList<Integer>();

        public String buildImagePath(int pageNo, int chapterNo, String suffix)
        {
                // Example: comicId 12, page 3, chapter 5 and suffix m hash "12_3_5_m" and yield
                // mainHost + "12/5/m/3_<md5>.jpg"; note that the hash input puts page before
                // chapter while the path puts chapter first.
                String input = String.valueOf(this.comicId) + "_" + pageNo + "_" + chapterNo + "_" + suffix;
                String hash = CommonUtils.md5(input, true);
                String imageName = String.valueOf(pageNo) + "_" + hash + ".jpg";
                return MyApplication.appConfig.mainHost + this.comicId + "/" + chapterNo + "/" + suffix + "/" + imageName;
        }

        public String getImageUrl(int n)
        {
                // Reloads only when no suffix is cached or chapterNo has changed since the last
                // load.
                if (this.pathSuffix == null || this.cachedLevel != this.chapterNo) {
                        this.pathSuffix = AppBootstrap.databaseHelper.getSectionVersion(this.comicId, this.chapterNo);

                        // A null version becomes empty. A value longer than one character is kept
                        // only if it starts with '?', so "?v=2" is appended while "v2" is dropped;
                        // a one-character value is kept as is.
                        if (this.pathSuffix == null)
                                this.pathSuffix = "";
                        else
                        if (1 < this.pathSuffix.length() && this.pathSuffix.charAt(0) != '?')
                                this.pathSuffix = "";
                        this.cachedLevel = this.chapterNo;
                }
                return resolveImagePath(n, this.chapterNo, null) + this.pathSuffix;
        }

        /**
         * Same as getImageUrl but passes m, which resolveImagePath honours only when neither
         * shouldRefresh nor firstRun is set.
         */
        public String getMediumImageUrl(int n)
        {
                if (this.pathSuffix == null || this.cachedLevel != this.chapterNo) {
                        this.pathSuffix = AppBootstrap.databaseHelper.getSectionVersion(this.comicId, this.chapterNo);

                        if (this.pathSuffix == null)
                                this.pathSuffix = "";
                        else
                        if (1 < this.pathSuffix.length() && this.pathSuffix.charAt(0) != '?')
                                this.pathSuffix = "";
                        this.cachedLevel = this.chapterNo;
                }
                return resolveImagePath(n, this.chapterNo , "m") + this.pathSuffix;
        }



        // 内存缓存或磁盘缓存中已有中图时返回其路径
        private String findCachedPath(int n, int chapter)
        {
                com.nostra13.universalimageloader.cache.memory.MemoryCache memoryCache = AppBootstrap.imageLoader.getMemoryCache();
                com.nostra13.universalimageloader.cache.disc.DiskCache diskCache = AppBootstrap.imageLoader.getDiskCache();
                String path = buildImagePath(n, chapter, "m");
                // Lookups use the path plus pathSuffix, but the returned value omits the suffix;
                // the getters append it afterwards.
                return (memoryCache.get(path + this.pathSuffix) != null || diskCache.get(path + this.pathSuffix).exists()) ? path : null;
        }

        public String resolveImagePath(int n, int n2, String s)
        {
                // In the refresh or first-run case, a cached m image wins, then debug mode forces
                // m; otherwise the mode follows chapterIndex, where 0 gives s. In other cases an
                // explicit s wins. With no s, pageMode 1 gives m, and any other pageMode returns a
                // cached m image if present, else s.
                int n3 = (ApiConfig.pageMode == 1) ? 1 : 0;
                if (MyApplication.shouldRefresh || MyApplication.firstRun) {
                        if (null != findCachedPath(n, n2)) {
                                // On a hit, findCachedPath runs twice, repeating both cache
                                // lookups.
                                return findCachedPath(n, n2);
                        }
                        if (MyApplication.debugMode) {
                                return buildImagePath(n, n2, "m");
                        }
                        this.mode = ((MyApplication.chapterIndex == 0) ? "s" : "m");
                }
                else if (s != null) {
                        this.mode = s;
                }
                else {
                        if (n3 == 0 && null != findCachedPath(n, n2)) {
                                return findCachedPath(n, n2);
                        }
                        this.mode = ((n3 != 0) ? "m" : "s");
                }
                return buildImagePath(n, n2, this.mode);
        }
}
