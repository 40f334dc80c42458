/*
 * Holds one chapter entry of a work: its index, an optional title and a read state, which is the
 * only field that can change after construction.
 */
package com.jaldato.newcomics.reader;

public class ChapterItem {
    /**
     * workId identifies the work this chapter belongs to.
     */
    private int workId;
    private int index;
    /**
     * The default of 0 never survives, because both constructors assign readState.
     */
    private int readState = 0;
    private String title = null;

    /**
     * This constructor leaves title null, so getTitle returns null for such items.
     */
    public ChapterItem(int workId, int index, int readState) {
        this.workId = workId;
        this.index = index;
        this.readState = readState;
        this.title = null;
    }

    public ChapterItem(int workId, int index, int readState, String title) {
        this.workId = workId;
        this.index = index;
        this.readState = readState;
        this.title = title;
    }

    public void setReadState(int readState) {
        this.readState = readState;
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
