/*
 * Opens DutyActivity, checks that its text contains 版权方, and checks that a tap on the bar finishes
 * the activity.
 */
package com.jaldato.newcomics.setting;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cf.xinmanhua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DutyActivityTest {

	@Test
	public void opensWithItsTextAndClosesFromTheBar() {
		ActivityController<DutyActivity> controller = Robolectric.buildActivity(DutyActivity.class).setup();
		DutyActivity activity = controller.get();
		TextView duty = (TextView) activity.findViewById(R.id.duty);
		assertTrue(duty.getText().toString().contains("版权方"));
		// The tap on the bar view alone finishes the activity; no back press is sent.
		activity.findViewById(R.id.bar).performClick();
		assertTrue(activity.isFinishing());
	}
}
