/*
 * Named queue of download items held in a list.
 */
package com.cf.xinmanhua.model;

import java.util.ArrayList;
import java.util.List;

public class DownloadQueue {
    public String queueName;
    public List<QueueItem> items = new ArrayList<>();

    public class QueueItem {
        public int chapterId;
        public int comicId;
        public String path;
        public int progress;
        public int status;
        public int index;

        /**
         * Two items are equal only if all six fields match, including progress and status, so the
         * same chapter at different progress counts as a different item for List lookups. path is
         * compared last, after the int fields.
         */
        @Override
        public boolean equals(Object obj) {
            boolean z = false;
            if (obj instanceof QueueItem) {
                QueueItem queueItem = (QueueItem) obj;
                if (queueItem.comicId == this.comicId && queueItem.chapterId == this.chapterId && queueItem.index == this.index &&
                        queueItem.status == this.status && queueItem.progress == this.progress && queueItem.path.equals(this.path)) {
                    z = true;
                }
            }
            return z;
        }
    }
}
