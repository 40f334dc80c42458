/*
 * Handles the reader's brightness slider. Each move stores the value in the static savedBrightness
 * that it shares with BaseReaderActivity, then applies that value to the screen. If the reader was
 * following the system light, the move turns that off; otherwise it persists the value in the
 * "commoncfg" preferences.
 */
package com.jaldato.newcomics.reader;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.jaldato.newcomics.MyApplication;

class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final BaseReaderActivity activity;
    private final CheckBox checkBox;

    BrightnessSeekBarListener(BaseReaderActivity baseReaderActivity, CheckBox checkBox) {
        this.activity = baseReaderActivity;
        this.checkBox = checkBox;
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        BaseReaderActivity.savedBrightness = i;
        // The first move made while following the system light only clears the flag and unticks
        // the box. This listener does not write the value to preferences on that move.
        if (BaseReaderActivity.followSysLight) {
            BaseReaderActivity.followSysLight = false;
            this.checkBox.setChecked(BaseReaderActivity.followSysLight);
        } else {
            SharedPreferences.Editor edit = MyApplication.getAppContext().getSharedPreferences("commoncfg", 0).edit();
            edit.putInt("savelightval", BaseReaderActivity.savedBrightness);
            edit.commit();
        }
        this.activity.setScreenBrightness(BaseReaderActivity.savedBrightness);
    }
}
