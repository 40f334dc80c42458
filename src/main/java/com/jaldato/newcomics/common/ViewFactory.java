/*
 * Builds a grid view and an expandable list view in code, with sizes from dimension resources and
 * ids from this class's own counter. Each create call reloads its dimensions into static fields
 * and uses them at once, so the fields hold only the values from the latest call. Both views get
 * match-parent-width RelativeLayout params, which a RelativeLayout parent reads.
 */
package com.jaldato.newcomics.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.reader.MyGridView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 视图生成类
 * */
public class ViewFactory {
	/**
	 * Written by the create methods just before use; nothing else reads them.
	 */
	private static float columnSpacing;
	private static float paddingTop;
	private static float paddingOther;
	private static float columnWidth;
	private static float expandableHeight;
	/**
	 * Kept apart from ToolbarLayout's counter, which follows the same scheme.
	 */
	private static final AtomicInteger idCounter = new AtomicInteger(1);

	public static MyGridView createGridView(Context context, int mNumColumns) {
		MyGridView gridView = new MyGridView(context);
		Resources res = context.getResources();
		columnSpacing = res.getDimension(R.dimen.limitedfree_column_spacing); // 列间距
		paddingTop = res.getDimension(R.dimen.limitedfree_padding_top);
		paddingOther = res.getDimension(R.dimen.limitedfree_padding_other);
		columnWidth = res.getDimension(R.dimen.gridview_columnwidth);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		gridView.setId(generateId());
		gridView.setLayoutParams(layoutParams);
		// Dimensions are float pixels, and the int cast truncates them; 7.5 becomes 7, for
		// example.
		gridView.setHorizontalSpacing((int) columnSpacing); // 列间距
		// 行距
		gridView.setVerticalSpacing(1);
		gridView.setColumnWidth((int) columnWidth); // 列宽
		gridView.setGravity(Gravity.CENTER);
		// Top padding has its own resource; left, right and bottom share paddingOther.
		gridView.setPadding((int) paddingOther, (int) paddingTop,
				(int) paddingOther, (int) paddingOther);
		gridView.setNumColumns(mNumColumns);
		// A transparent selector hides the default highlight on pressed cells.
		gridView.setSelector(R.color.transparent);

		return gridView;
	}

	/** 创建可扩展view */
	public static ExpandableListView createExpandableListView(Context context) {
		ExpandableListView expandableListView = new ExpandableListView(context);
		expandableHeight = context.getResources().getDimension(
				R.dimen.comic_expandablelistview_height);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) expandableHeight);
		expandableListView.setId(generateId());
		expandableListView.setLayoutParams(params);
		expandableListView.setBackgroundColor(Color.parseColor("#FCFCFC"));
		// A null divider and a null group indicator remove the default separator lines and the
		// group arrows.
		expandableListView.setDivider(null);
		expandableListView.setGroupIndicator(null);

		return expandableListView;
	}

	/**
	 * Uses the same compare-and-set wrap from 0x00ffffff back to 1 as ToolbarLayout.generateId,
	 * but on this class's own counter.
	 */
	public static int generateId() {
		for (;;) {
			final int result = idCounter.get();
			int newValue = result + 1;
			if (newValue > 0x00ffffff)
				newValue = 1; // Roll over to 1, not 0.
			if (idCounter.compareAndSet(result, newValue)) {
				return result;
			}
		}
	}
}
