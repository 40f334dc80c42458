package com.cf.xinmanhua.user;

import static com.jaldato.newcomics.AppHost.PHONE;
import static com.jaldato.newcomics.AppHost.login;
import static com.jaldato.newcomics.AppHost.runUntil;
import static com.jaldato.newcomics.AppHost.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cf.xinmanhua.R;
import com.jaldato.newcomics.AppHost;
import com.jaldato.newcomics.api.ApiRequests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Purchase history and the star-coin records screens, as the server's order history fills them. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseHistoryActivityTest {

	private StarCoinActivity coins;

	@Before
	public void startLoggedIn() throws Exception {
		AppHost.startConfigured();
		login(PHONE, "comic123", "\u0000");
		coins = Robolectric.buildActivity(StarCoinActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StarCoinActivity.class)).setup().get();
	}

	@After
	public void stopHost() {
		AppHost.stop();
	}

	/** The records screen the star-coin row opens, run until the server's answer is shown. */
	private Activity openRecords(int row) throws Exception {
		coins.findViewById(row).performClick();
		Class<? extends Activity> type = row == R.id.star_recharge ? UserDepositRecordActivity.class : UserRecordActivity.class;
		Activity records = Robolectric.buildActivity(type, started(type)).setup().get();
		runUntil(() -> records.findViewById(R.id.loadingpage).getVisibility() != View.VISIBLE, 10000);
		return records;
	}

	@Test
	public void boughtChapterIsListedInTheHistoryAndThePaymentRecords() throws Exception {
		// Bought with coins at once (order type 3, as the auto-buy path sends it).
		boolean[] bought = {false};
		ApiRequests.requestWorksInfoSigned(3, 1, 3, "", response -> bought[0] = response.optInt("retcode", -1) == 0, null);
		assertTrue(runUntil(() -> bought[0], 10000));
		Activity history = Robolectric.buildActivity(PurchaseHistoryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PurchaseHistoryActivity.class)).setup().get();
		String texts = AppHost.runUntilShown(history, "星海旅人", 10000);
		assertTrue(texts, texts.contains("星海旅人") && !texts.contains("暂无购买记录"));
		texts = AppHost.texts(openRecords(R.id.star_purchase));
		assertTrue(texts, texts.contains("本月") && texts.contains("购买<<星海旅人>> 第3话 灯塔"));
	}

	@Test
	public void noPurchaseNoRewardAndAnUnpaidRechargeAreShownAsEmpty() throws Exception {
		boolean[] ordered = {false};
		ApiRequests.requestRecharge(2, 2, "127.0.0.1", response -> ordered[0] = response.optInt("retcode", -1) == 0, null);
		assertTrue(runUntil(() -> ordered[0], 10000));
		Activity history = Robolectric.buildActivity(PurchaseHistoryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PurchaseHistoryActivity.class)).setup().get();
		assertTrue(AppHost.texts(history), AppHost.runUntilShown(history, "暂无购买记录", 10000).contains("暂无购买记录"));
		for (int row : new int[] {R.id.star_purchase, R.id.star_recharge}) {
			Activity records = openRecords(row);
			assertEquals(View.VISIBLE, records.findViewById(R.id.user_record_none).getVisibility());
			assertFalse(AppHost.texts(records), AppHost.texts(records).matches("(?s).*充值\\d.*"));
		}
	}
}
