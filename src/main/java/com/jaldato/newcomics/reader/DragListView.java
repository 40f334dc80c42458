package com.jaldato.newcomics.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that can be dragged past its ends.
 */
public class DragListView extends ListView {

	/** Held by DragListEmptyTask, which calls nothing through it. */
	public interface Listener {
	}

	public DragListView(Context context) {
		super(context);
	}

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
