/*
 * Click listener that TaskExpandableAdapter attaches to each newly inflated group row; it keeps a
 * reference to that adapter.
 */
package com.cf.xinmanhua.task;

import android.view.View;

class GroupClickListener implements View.OnClickListener {
    final TaskExpandableAdapter adapter;
    GroupClickListener(TaskExpandableAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View view) {

    }
}
