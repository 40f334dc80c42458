/*
 * Backs a 16-cell grid of sign-in stars for one task period. updateStars reads the first subtask's
 * comma-separated list of signed day numbers and its counts, then works out the current day. It
 * fills starIcons with gold for signed days up to that day and gray everywhere else. It turns
 * every cell gray and sets MyApplication.tipShown when the period has run past 15 days or too many
 * days were missed. getView then draws one ImageView per cell and animates the current day's cell
 * when asked.
 */
package com.cf.xinmanhua.signin;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.AppHolder;
import com.cf.xinmanhua.task.Task;
import com.jaldato.newcomics.MyApplication;
import com.jaldato.newcomics.util.CommonUtils;

import java.util.Date;

/**
 * 日签记录适配器
 */
public class SigninStarAdapter extends BaseAdapter {
    /**
     * Package-visible so that RemedyClickListener can check which screen hosts the grid and start
     * the recharge activity from it.
     */
    Context context;
    private Task task;
    /**
     * Drawable id per cell, allocated with 16 slots in the constructor, so getCount is 16 whatever
     * the task holds.
     */
    private int[] starIcons = null;
    private boolean animate = false;
    /**
     * Day within the period, counted from 1: cells below it are judged signed or missed, and cell
     * currentDay-1 is the one that gets animated.
     */
    private int currentDay;
    /**
     * Counted during one updateStars call and set back to 0 at its end.
     */
    private int missedCount;
    private int awardedCount;
    private int remainingRewards;
    /**
     * 16 minus the period's total rewards; more misses than this turns the whole grid gray.
     */
    private int allowedMisses;
    /**
     * Days from the subtask's start date to today. It stays 0 for a completed task because update
     * clears it before recomputing.
     */
    private int dayGap;

    public SigninStarAdapter(Context context, Task task, boolean animate) {
        this.context = context;
        this.task = task;
        this.animate = animate;
        // The array must exist before updateStars writes into it.
        starIcons = new int[16];
        updateStars();
    }

    public void update(Context context, Task task, boolean animate) {
        this.context = context;
        this.task = task;
        // Cleared so that a completed task, which skips the gap calculation, does not keep an old
        // gap and hit the over-15 reset.
        this.dayGap = 0;
        updateStars();
        // Set after updateStars and before notifyDataSetChanged so that the next getView pass sees
        // the new flag.
        this.animate = animate;
        notifyDataSetChanged();
    }

    public void updateStars() {
        // A null or empty record list makes every cell gray and returns early, so currentDay and
        // the counts keep their earlier values.
        if (task.subtasks[0].signRecords == null || task.subtasks[0].signRecords.equals("")) {
            for (int i = 0; i < starIcons.length; i++) {
                starIcons[i] = R.drawable.signin_graystar;
            }
            return;
        }
        // Every entry must be an integer: Integer.parseInt throws NumberFormatException for
        // anything else, including the empty middle entry of input such as "1,,2".
        String signedDaysArray[] = task.subtasks[0].signRecords.split(",");
        int signedDays[] = new int[signedDaysArray.length];
        for (int j = 0; j < signedDaysArray.length; j++) {
            signedDays[j] = Integer.parseInt(signedDaysArray[j]);
        }
        // Example: subCompleteCount 3 + subLeftCount 2 gives totalRewards 5 and allowedMisses 11. "1,2,4"
        // gives awardedCount 3 and remainingRewards 2.
        int totalRewards = task.subtasks[0].subCompleteCount
                + task.subtasks[0].subLeftCount;
        if (signedDaysArray[0].equals("")) {
            awardedCount = 0;
        } else {
            awardedCount = signedDaysArray.length;
        }
        remainingRewards = totalRewards - awardedCount;
        allowedMisses = 16 - totalRewards;

        // A completed task uses the last listed day. Otherwise currentDay always ends up equal to
        // dayGap, the number of days since the sign-in period began.
        if (Task.TaskStatus.Complete == task.subtasks[0].subTaskStatus) {
            // The last listed entry is taken as the day, so "1,2,4" gives 4.
            currentDay = Integer
                    .valueOf(signedDaysArray[signedDaysArray.length - 1]);
        } else {
            int lastSignDate = task.subtasks[0].startTime;
            // Both values are yyyyMMdd integers; today's value comes from the session's
            // getTotalChapters.
            int todayDate = AppHolder.getSession().getTotalChapters();

            Date lastSignDateObj = CommonUtils
                    .parseDate(String.valueOf(lastSignDate), "yyyyMMdd")
                    .getTime();

            Date todayDateObj = CommonUtils
                    .parseDate(String.valueOf(todayDate), "yyyyMMdd").getTime();
            dayGap = CommonUtils.daysBetweenRaw(lastSignDateObj,
                    todayDateObj);
            currentDay = Integer
                    .valueOf(signedDaysArray[signedDaysArray.length - 1]);
            if (dayGap != currentDay) {
                currentDay = dayGap;
            }
        }

        // A gap over 15 means today lies beyond the 16 cells, so every cell turns gray, tipShown
        // is set and the method returns before any misses are counted.
        if (dayGap > 15) {
            for (int i = 0; i < starIcons.length; i++) {
                starIcons[i] = R.drawable.signin_graystar;
            }
            MyApplication.tipShown = true;
            return;
        }
        boolean exist = false;
        // Cell i stands for day i+1: with currentDay 4 and "1,2,4", cells 0, 1 and 3 turn gold,
        // cell 2 turns gray and one miss is counted.
        for (int i = 0; i < currentDay; i++) {
            for (int j = 0; j < signedDays.length; j++) {
                if (signedDays[j] == i + 1) {
                    exist = true;
                    break;
                }
            }
            if (exist) {
                starIcons[i] = R.drawable.signin_goldstar;
                // Cleared after each match so that the next day starts unmatched.
                exist = false;
            } else {
                starIcons[i] = R.drawable.signin_graystar;
                missedCount++;
            }
        }
        // Cells from currentDay onward are days still to come and stay gray.
        for (int i = currentDay; i < starIcons.length; i++) {
            starIcons[i] = R.drawable.signin_graystar;
        }
        // Too many misses turns the whole grid gray and sets tipShown; with allowedMisses 11, the
        // twelfth miss triggers it.
        if (missedCount > allowedMisses) {
            for (int i = 0; i < starIcons.length; i++) {
                starIcons[i] = R.drawable.signin_graystar;
            }
            MyApplication.tipShown = true;
        }
        // Reset so that the next call counts from zero.
        missedCount = 0;
    }

    @Override
    public int getCount() {
        return starIcons.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, so callers get no model object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A new view is a plain wrap-content ImageView; a recycled view is reused as it is and
        // only its image is replaced.
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            imageView.setAdjustViewBounds(false);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }
        imageView.setImageResource(starIcons[position]);
        // Only the current day's cell, at index currentDay-1, is animated, and only when the
        // constructor or update turned animate on.
        if ((currentDay - 1) == position && animate) {
            imageView.startAnimation((AnimationUtils.loadAnimation(context,
                    R.anim.signin_coins_fadein)));
        }

        // A cell holding the remedy selector drawable gets a listener that opens the recharge
        // screen.
        if (starIcons[position] == R.drawable.signin_remedy_selector) {
            imageView.setOnClickListener(new RemedyClickListener(this));
        }
        return imageView;

    }

}
