/*
 * Builds an XListView outside any activity, with an empty adapter, and checks that enabling
 * pull-load leaves the footer's hint view visible.
 */
package com.jaldato.newcomics.common;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ArrayAdapter;

import com.cf.xinmanhua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** XListView's load-more footer. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

	@Test
	public void loadMoreFooterShowsItsHint() {
		XListView list = new XListView(RuntimeEnvironment.getApplication(), null);
		list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1));
		list.setPullLoadEnable(true);
		// findViewById searches the list's own children, so the hint is found only once the footer
		// is attached to the list, here with no rows at all.
		assertEquals(View.VISIBLE, list.findViewById(R.id.hint).getVisibility());
	}
}
