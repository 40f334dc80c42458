/*
 * Tracks which chapter ids of a comic are selected, plus a current id, a mode and a flag. It can
 * be built from a comma-separated string with either of two parsing rules. selectId moves the
 * current id into the ids list as it switches, and toIdString writes the ids back out comma-joined
 * through IdList.
 */
package com.cf.xinmanhua.model;

import java.util.ArrayList;
import java.util.List;

public class ChapterSelection {
    private int flag = 0;
    private int comicId = 0;
    /**
     * Stays null until a constructor parses a string, selectId runs or setIds is called;
     * containsId and toIdString handle the null case.
     */
    private List<Integer> ids = null;
    private int currentId = 0;
    private int mode = 0;

    public ChapterSelection() {
    }

    /**
     * Strict parse with mode 0: the last number becomes currentId, and a non-numeric part throws
     * NumberFormatException.
     */
    public ChapterSelection(int i, String str) {
        this.comicId = i;
        this.mode = 0;
        parseIds(str);
    }

    /**
     * Lenient parse: currentId comes from the argument and every numeric part of str goes into
     * ids.
     */
    public ChapterSelection(int i, String str, int i2, int i3) {
        this.comicId = i;
        this.currentId = i2;
        this.mode = i3;
        parseIdsLenient(str);
    }

    /**
     * Example: "3,5,9" gives ids [3,5] and currentId 9. "4" sets only currentId 4 and leaves ids
     * null. An empty string changes nothing.
     */
    private void parseIds(String str) {
        if (str != null) {
            String[] split = str.split(",");
            if (split.length > 1) {
                this.ids = new IdList();
                for (int i = 0; i < split.length - 1; i++) {
                    this.ids.add(Integer.valueOf(Integer.parseInt(split[i])));
                }
                this.currentId = Integer.parseInt(split[split.length - 1]);
            } else if (split.length == 1 && !split[0].isEmpty()) {
                this.currentId = Integer.parseInt(split[0]);
            }
        }
    }

    /**
     * Unlike parseIds, every part becomes an id and non-numbers are skipped. "3,x,9" gives [3,9].
     * "" gives an empty list, since split returns one empty part. "," gives zero parts, because
     * split drops trailing empties, so ids stays null.
     */
    private void parseIdsLenient(String str) {
        if (str == null) {
            return;
        }
        String[] split = str.split(",");
        if (split.length == 0) {
            return;
        }
        this.ids = new IdList();
        for (int i = 0; i < split.length; i++) {
            try {
                this.ids.add(Integer.valueOf(Integer.parseInt(split[i])));
            } catch (NumberFormatException ignored) {
                // entries that are not numbers are skipped
            }
        }
    }

    /**
     * Linear search of ids only; currentId is not counted unless it is also in the list.
     */
    public boolean containsId(int i) {
        if (this.ids == null || this.ids.isEmpty()) {
            return false;
        }
        for (Integer intValue : this.ids) {
            if (intValue.intValue() == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false, changing nothing, when i is already current. Otherwise it removes i from ids,
     * adds the old currentId if absent and non-zero, then makes i current. Example: ids [3,5] with
     * current 9, then selectId(5), gives ids [3,9] and current 5.
     */
    public boolean selectId(int i) {
        if (i != this.currentId) {
            if (this.ids == null) {
                this.ids = new IdList();
            }
            for (Integer num : this.ids) {
                if (num == i) {
                    // num is an Integer, so this is remove(Object), not removal by index. The
                    // break ends the loop right after removing, before iteration goes on.
                    this.ids.remove(num);
                    break;
                }
            }
            boolean z = false;

            for (Integer num2 : this.ids) {
                if (num2 == this.currentId) {
                    z = true;
                    break;
                }
            }

            if (!z && this.currentId != 0) {
                this.ids.add(Integer.valueOf(this.currentId));
            }
            this.currentId = i;
            return true;
        }
        return false;
    }

    public int getFlag() {
        return this.flag;
    }

    public void setFlag(int i) {
        this.flag = i;
    }

    public int getComicId() {
        return this.comicId;
    }

    public void setComicId(int i) {
        this.comicId = i;
    }

    public List<Integer> getIds() {
        return this.ids;
    }

    public void setIds(List<Integer> list) {
        this.ids = list;
    }

    public int getCurrentId() {
        return this.currentId;
    }

    public void setCurrentId(int i) {
        this.currentId = i;
    }

    /**
     * Returns null when ids is null and the bare currentId when ids is empty. Otherwise it returns
     * only the ids, not currentId: comma-joined for an IdList, bracketed for a plain list passed
     * to setIds.
     */
    public String toIdString() {
        if (this.ids == null) {
            return null;
        }
        if (this.ids.isEmpty()) {
            return String.valueOf(this.currentId);
        }
        return this.ids.toString();
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int i) {
        this.mode = i;
    }

    /**
     * Joins its elements with commas and no brackets, so [3,9] gives "3,9". An empty list falls
     * back to ArrayList's "[]".
     */
    public static class IdList extends ArrayList<Integer> {
        @Override
        public String toString() {
            if (isEmpty()) {
                return super.toString();
            }
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < size(); i++) {
                stringBuffer.append(String.valueOf((Integer) get(i)));
                if (i < size() - 1) {
                    stringBuffer.append(",");
                }
            }
            return stringBuffer.toString();
        }
    }
}
