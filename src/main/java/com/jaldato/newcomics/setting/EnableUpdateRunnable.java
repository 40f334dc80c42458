/*
 * Re-enables the update row after UpdateClickListener disabled it; the row is looked up by id and
 * skipped if it is no longer found.
 */
package com.jaldato.newcomics.setting;

import com.cf.xinmanhua.R;

class EnableUpdateRunnable implements Runnable {
    final UpdateClickListener outer;
    EnableUpdateRunnable(UpdateClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        SettingItemView view = (SettingItemView) outer.activity.findViewById(R.id.update);
        if (view != null) {
            view.setEnabled(true);
        }
    }
}
