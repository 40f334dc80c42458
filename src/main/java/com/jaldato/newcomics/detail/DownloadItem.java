/*
 * Models one download task with its progress, state, local path, size, batch, title and image URL.
 * Changing the state is the only operation that writes through to the database; progress and the
 * other fields live only in memory. The database row is identified by comicId, chapterId and
 * batch, so callers must assign the public ids before the first setState call.
 */
package com.jaldato.newcomics.detail;

import android.util.Log;

import com.jaldato.newcomics.AppBootstrap;
import com.jaldato.newcomics.data.TaskStates.TaskState;

public class DownloadItem {
    private int progress=0;
    private TaskState state= TaskState.UNDO;
    private String localPath;
    private int size;
    private String title;
    private String imageUrl;
    private boolean complete;
    /**
     * Not set by the constructor, so it stays 0 until assigned, and setState would write to the
     * row for id 0.
     */
    public int chapterId;
    public int comicId;
    private int batch;

    public DownloadItem(int progress,TaskState state,String imageUrl,String localPath,int size,int batch,String title,int complete) {
        super();
        this.progress = progress;
        this.state=state;
        this.localPath=localPath;
        this.size=size;
        this.batch=batch;
        this.title=title;
        this.imageUrl=imageUrl;
        // Only the value 1 counts as complete; 0, 2 or -1 all give false.
        this.complete = complete==1;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Stores the state in memory, then persists its ordinal for this item's comic, chapter and
     * batch, so reordering TaskState values changes what earlier rows mean.
     */
    public void setState(TaskState state) {
        this.state = state;
        Log.d("mydl","wid="+this.comicId+",cid="+this.chapterId+",state="+state.ordinal());
        AppBootstrap.databaseHelper.updateDownloadState(comicId, chapterId, state.ordinal(), this.batch);
    }

    public TaskState getState(){
        return state;
    }
    public String getLocalPath(){
        return localPath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getSize() {
        return size;
    }

    /**
     * Changing the batch redirects later setState writes to a different database row.
     */
    public void setBatch(int batch) {
        this.batch=batch;
    }
    public int getBatch(){
        return batch;
    }
    public String getTitle(){
        return title;
    }

    public boolean isComplete() {
        return complete;
    }
}
