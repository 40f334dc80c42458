/*
 * Click listener that opens TaskWithH5Activity with an intent carrying no extras, started from the
 * context given at construction.
 */
package com.jaldato.newcomics.common;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cf.xinmanhua.task.TaskWithH5Activity;

class TaskCenterClickListener implements View.OnClickListener {
    private final Context context;

    TaskCenterClickListener(Context c) {
        this.context = c;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.context, TaskWithH5Activity.class);
        this.context.startActivity(intent);
    }
}
