/*
 * Custom day tab that inflates its own layout, reads a weekday name plus today and selected flags
 * from XML attributes, and shows the matching icon. Icon choice happens in setSelect: today icons
 * override the weekday icon, and selection also shows a tab marker. In debug builds the day image
 * gets a fixed content description naming the weekday or today.
 */
package com.cf.xinmanhua.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.data.ApiConfig;

public class WeekdayView extends RelativeLayout {

    /**
     * Both icon arrays are indexed by weekdayIndex with Sunday at 0 through Saturday at 6, so they
     * must keep that order and seven entries.
     */
    private static final int[] autoIcons = new int[] {
            R.drawable.sunday_auto,
            R.drawable.monday_auto,
            R.drawable.tuesday_auto,
            R.drawable.wednesday_auto,
            R.drawable.thursday_auto,
            R.drawable.friday_auto,
            R.drawable.saturday_auto
    };

    private static final int[] selectedIcons = new int[] {
            R.drawable.sunday_selected,
            R.drawable.monday_selected,
            R.drawable.tuesday_selected,
            R.drawable.wednesday_selected,
            R.drawable.thursday_selected,
            R.drawable.friday_selected,
            R.drawable.saturday_selected
    };

    private int weekdayIndex;
    private boolean today = false;
    private boolean selected = false;
    private ImageView dayImage;
    private ImageView selectTabFlag;

    public WeekdayView(Context context) {
        this(context, null);
    }

    public WeekdayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekdayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.weekday_view, this, true);
        // In the layout editor preview nothing is looked up or read, so the views and flags keep
        // their defaults.
        if (!isInEditMode()) {
            dayImage = findViewById(R.id.day);
            selectTabFlag = findViewById(R.id.sel_tab_flag);
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WeekdayView);
            // Attribute indexes used are 0 for the weekday text, 1 for today and 3 for selected;
            // setToday must run before setSelect because the icon choice reads today.
            weekdayIndex = weekdayIndexOf(a.getText(0));
            setToday(a.getBoolean(1, false));
            setSelect(a.getBoolean(3, false));
            if (ApiConfig.debugEnabled) {
                setContentDes(weekdayIndex);
            }
            a.recycle();
        }
    }

    /**
     * Exact, case-sensitive match of the name to an index; null, "sunday" and any unrecognised
     * text give 0, e.g. "friday" gives 5 but "Friday" gives 0.
     */
    private static int weekdayIndexOf(CharSequence weekday) {
        if (weekday != null && !weekday.equals("sunday")) {
            if (weekday.equals("monday")) {
                return 1;
            } else if (weekday.equals("tuesday")) {
                return 2;
            } else if (weekday.equals("wednesday")) {
                return 3;
            } else if (weekday.equals("thursday")) {
                return 4;
            } else if (weekday.equals("friday")) {
                return 5;
            } else {
                return weekday.equals("saturday") ? 6 : 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Only stores the flag, so the icon reflects a new value only on the next setSelect call.
     */
    public void setToday(boolean today) {
        this.today = today;
        if (ApiConfig.debugEnabled && this.today) {
            dayImage.setContentDescription("btn_today_homepage");
        }
    }

    public void setSelect(boolean selected) {
        this.selected = selected;
        if (this.selected) {
            selectTabFlag.setVisibility(View.VISIBLE);
        } else {
            selectTabFlag.setVisibility(View.GONE);
        }

        // Today wins over the weekday, e.g. today and selected gives today_selected whatever the
        // index, while a selected Wednesday that is not today gives selectedIcons[3].
        int icon = today ? (this.selected ? R.drawable.today_selected : R.drawable.today_auto) :
                this.selected ? selectedIcons[weekdayIndex] : autoIcons[weekdayIndex];
        dayImage.setImageResource(icon);
    }

    public boolean isSelectedDay() {
        return selected;
    }

    /**
     * Debug only; an index outside 0 to 6 leaves the description unchanged.
     */
    private void setContentDes(int weekdayIndex) {
        if (weekdayIndex == 0) {
            dayImage.setContentDescription("btn_sunday_homepage");
        } else if (weekdayIndex == 1) {
            dayImage.setContentDescription("btn_monday_homepage");
        } else if (weekdayIndex == 2) {
            dayImage.setContentDescription("btn_tuesday_homepage");
        } else if (weekdayIndex == 3) {
            dayImage.setContentDescription("btn_wednesday_homepage");
        } else if (weekdayIndex == 4) {
            dayImage.setContentDescription("btn_thursday_homepage");
        } else if (weekdayIndex == 5) {
            dayImage.setContentDescription("btn_friday_homepage");
        } else if (weekdayIndex == 6) {
            dayImage.setContentDescription("btn_saturday_homepage");
        }
    }
}
