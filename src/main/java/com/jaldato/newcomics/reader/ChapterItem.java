package com.jaldato.newcomics.reader;

public class ChapterItem {
    /**
     * workId identifies the work this chapter belongs to.
     */
    private int workId;
    private int index;
    private int readState = 0;
    private String title = null;

    public ChapterItem(int i, int i2, int i3) {
        workId = i;
        this.index = i2;
        this.readState = i3;
        this.title = null;
    }

    public ChapterItem(int i, int i2, int i3, String str) {
        workId = i;
        this.index = i2;
        this.readState = i3;
        this.title = str;
    }

    public void setReadState(int i) {
        this.readState = i;
    }

    public int getReadState() {
        return this.readState;
    }

    public int getIndex() {
        return this.index;
    }

    public int getWorkId() {
        // Returns the workId of this ChapterItem.
        return workId;
    }

    public String getTitle() {
        return this.title;
    }
}
