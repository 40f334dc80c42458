/*
 * Click listener that TaskExpandableAdapter attaches to each newly inflated child row; it keeps a
 * reference to that adapter.
 */
package com.cf.xinmanhua.task;

import android.view.View;

class ChildClickListener implements View.OnClickListener {
    final TaskExpandableAdapter adapter;
    ChildClickListener(TaskExpandableAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View view) {

    }
}
