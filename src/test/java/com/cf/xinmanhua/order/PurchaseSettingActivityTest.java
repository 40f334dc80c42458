/*
 * Builds the purchase setting screen and toggles its auto-buy box, checking after each click that
 * OrderManager and the commoncfg preference follow it.
 */
package com.cf.xinmanhua.order;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.cf.xinmanhua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The purchase setting: the auto-buy switch the order path reads. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseSettingActivityTest {

	@Test
	public void autoBuySwitchIsShownAndKept() {
		PurchaseSettingActivity activity = Robolectric.buildActivity(PurchaseSettingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PurchaseSettingActivity.class)).setup().get();
		CheckBox autoBuy = (CheckBox) activity.findViewById(R.id.autobuy_check);
		assertTrue(autoBuy.isChecked());
		autoBuy.performClick();
		assertFalse(OrderManager.isAutoBuyEnabled(activity));
		// The preference is read with a default of true, so false here means the click wrote false
		// rather than the key being absent.
		assertFalse(activity.getSharedPreferences("commoncfg", 0).getBoolean("autobuy", true));
		autoBuy.performClick();
		assertTrue(OrderManager.isAutoBuyEnabled(activity));
	}
}
