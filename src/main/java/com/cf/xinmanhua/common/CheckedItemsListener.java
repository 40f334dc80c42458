/*
 * Callback that receives the sparse map of checked list positions whenever a selection or delete
 * action reports it.
 */
package com.cf.xinmanhua.common;

import android.util.SparseBooleanArray;

public interface CheckedItemsListener {
    void onCheckedItemsChanged(SparseBooleanArray checkedItems);
}
