package com.cf.xinmanhua.notice;

import android.view.View;

import com.cf.xinmanhua.database.NoticeDb;
import com.cf.xinmanhua.model.NoticeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the red "unread notice" dots of the screens that registered one, and shows or hides them
 * all together.
 */
public class UnreadDotManager {

    private static final List<View> dots = new ArrayList<View>();

    public static void addView(View dot) {
        if (dot != null && !dots.contains(dot)) {
            dots.add(dot);
        }
    }

    public static void removeView(View dot) {
        dots.remove(dot);
    }

    public static void setAllVisibility(boolean visible) {
        for (View dot : dots) {
            dot.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the dots while any stored system notice is still unread.
     */
    public static void refreshUnreadState() {
        List<NoticeInfo> notices = new ArrayList<NoticeInfo>();
        NoticeDb.loadNotices(notices);
        boolean unread = false;
        for (NoticeInfo notice : notices) {
            if (!notice.read) {
                unread = true;
                break;
            }
        }
        setAllVisibility(unread);
    }
}
