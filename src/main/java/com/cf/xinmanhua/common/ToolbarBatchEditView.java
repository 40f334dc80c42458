/*
 * Batch edit toolbar over a ListView: setup must run first, since it stores the adapter, list and
 * listener and wires the cancel, delete and select-all controls. enterEditMode switches the list
 * to multiple choice and shows the edit bar; exitEditMode clears every check, returns to no choice
 * mode and hides the bar. The select-all checkbox writes its value into every list position, while
 * uncheckAllSelect and syncAllSelectState set the checkbox from code and raise selectionChanged so
 * that change is not written back into the list. setHeight resizes the toolbar and shows it only
 * at full height.
 */
package com.cf.xinmanhua.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cf.xinmanhua.R;

public class ToolbarBatchEditView extends RelativeLayout {

    ListView listView;
    ListAdapter adapter = null;
    CheckedItemsListener checkedItemsListener = null;
    ToolbarBatchEditView self;

    /**
     * Full toolbar height in pixels, read in setup, so it stays 0 until setup runs.
     */
    private int originHeight = 0;
    private int curHeight = 0;
    private CheckBox allSelectCheckBox;
    /**
     * Raised just before a setChecked call made from code and cleared by the checkbox listener on
     * every change.
     */
    boolean selectionChanged = false;

    public ToolbarBatchEditView(Context context) {
        super(context);
    }

    public ToolbarBatchEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        self = this;
    }

    public ToolbarBatchEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ToolbarBatchEditView setup(ListAdapter adapter, ListView listView, CheckedItemsListener checkedItemsListener) {
        // getDimension returns pixels as a float, and the cast truncates the fraction.
        originHeight = (int)getResources().getDimension(R.dimen.batchedit_toolbar_height);
        this.adapter = adapter;
        this.checkedItemsListener = checkedItemsListener;
        this.listView = listView;
        TextView cancelBtn = findViewById(R.id.toolbar_cancel);
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitEditMode();
            }
        });
        TextView deleteBtn = findViewById(R.id.toolbar_delete);
        deleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkedItemsListener != null) {
                    // Delete reports the current checked positions through the same listener that
                    // select-all uses.
                    checkedItemsListener.onCheckedItemsChanged(listView.getCheckedItemPositions());
                }
            }
        });
        allSelectCheckBox = findViewById(R.id.allselect_checkbox);
        allSelectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // selectionChanged marks a programmatic change that must not touch the list
                if (!selectionChanged) {
                    // Writes straight into the list's own checked array for each index from 0 to
                    // count-1, e.g. with 5 rows unchecking stores false for 0 to 4, then
                    // invalidateViews redraws the check marks.
                    SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
                    for (int i = 0; i < listView.getCount(); i++) {
                        checkedItems.put(i, isChecked);
                    }
                    listView.invalidateViews();
                    if (checkedItemsListener != null) {
                        checkedItemsListener.onCheckedItemsChanged(checkedItems);
                    }
                }
                // Cleared on every call, so only the one change made from code is skipped.
                selectionChanged = false;
            }
        });
        return this;
    }

    private void setEditBarVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.toolbar_inedit).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.toolbar_inedit).setVisibility(View.GONE);
        }
    }

    public void enterEditMode() {
        // Falls back to the parent view as the list when setup was given no ListView.
        ListView lv = listView != null ? listView : ((ListView)getParent());
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // An ArrayAdapter is reattached to the list, while any other adapter is notified of a data
        // change; both make the rows rebuild under the new choice mode.
        if (adapter instanceof ArrayAdapter) {
            lv.setAdapter(adapter);
        } else {
            ((BaseAdapter)adapter).notifyDataSetChanged();
        }
        setEditBarVisible(true);
    }

    public void exitEditMode() {
        ListView lv = listView != null ? listView : ((ListView)getParent());
        // Each position is unchecked before leaving multiple choice so no stale checks remain.
        for (int i = 0; i < lv.getCount(); i++) {
            lv.setItemChecked(i, false);
        }
        lv.setChoiceMode(ListView.CHOICE_MODE_NONE);
        uncheckAllSelect();
        if (adapter instanceof ArrayAdapter) {
            lv.setAdapter(adapter);
        } else {
            ((BaseAdapter)adapter).notifyDataSetChanged();
        }
        setEditBarVisible(false);
    }

    public void setHeight(int height) {
        // Zero or negative restores the full height, e.g. setHeight(0) with an original height of
        // 48 gives 48.
        if (height <= 0) {
            height = originHeight;
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        curHeight = height;
        setLayoutParams(lp);
        // Partial heights keep their space but stay invisible, e.g. 30 of 48 gives INVISIBLE.
        if (height >= originHeight) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    public int getOriginHeight() {
        return originHeight;
    }

    public int getCurHeight() {
        return curHeight;
    }

    public void uncheckAllSelect() {
        allSelectCheckBox = findViewById(R.id.allselect_checkbox);
        // Sets the flag only when the box is checked, because setChecked(false) on an unchecked
        // box fires no listener and would leave the flag raised, swallowing the user's next
        // toggle.
        if (allSelectCheckBox.isChecked()) {
            selectionChanged = true;
            allSelectCheckBox.setChecked(false);
        }
    }

    public void syncAllSelectState(ListView listView) {
        SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
        boolean allSelected = true;
        // Any position the adapter has that is unchecked or absent from the array clears
        // allSelected; an empty adapter leaves it true.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (!checkedItems.get(i)) {
                allSelected = false;
            }
        }
        allSelectCheckBox = findViewById(R.id.allselect_checkbox);
        // Changes the box only when it differs, for the same reason as in uncheckAllSelect.
        if (allSelectCheckBox.isChecked() != allSelected) {
            selectionChanged = true;
            allSelectCheckBox.setChecked(allSelected);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
    }
}
