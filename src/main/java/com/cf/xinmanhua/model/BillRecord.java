package com.cf.xinmanhua.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One bill line: a deposit, a purchase or a reward, as ResponseParser.parseBillList fills it.
 * The inner classes group the lines by month for the record screens.
 */
public class BillRecord
{
    public int type;
    public int pay;
    public int coins;
    public int payId;
    public String orderId;
    public int status;
    public String time;
    public int comicId;
    public int chapterId;
    public String thumbUrl;
    public String title;
    public String chapterTitle;
    public String nickname;
    public int recvCoins;
    public int surplus;
    public int recvTotal;

    /** The date text, by which the record screens group the lines. */
    @Override
    public String toString()
    {
        return this.time;
    }

    /** A month heading with its lines. */
    public class ExpandableRecordGroup
    {
        public String title;
        public List<ExpandableRecordChild> children = new ArrayList<ExpandableRecordChild>();
    }

    /** One line under a month heading. */
    public class ExpandableRecordChild
    {
        public String dayLabel;
        public String timeLabel;
        public BillRecord record;
    }
}
