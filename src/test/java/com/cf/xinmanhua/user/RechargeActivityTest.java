package com.cf.xinmanhua.user;

import static com.jaldato.newcomics.AppHost.PHONE;
import static com.jaldato.newcomics.AppHost.login;
import static com.jaldato.newcomics.AppHost.runUntil;
import static com.jaldato.newcomics.AppHost.started;
import static com.jaldato.newcomics.AppHost.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import com.alipay.sdk.app.PayTask;
import com.cf.xinmanhua.R;
import com.cf.xinmanhua.model.AppHolder;
import com.jaldato.newcomics.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The star-coin screen and recharge: the server's options, its order, and its unpaid answer. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

	private StarCoinActivity coins;
	private RechargeActivity recharge;

	@Before
	public void openRecharge() throws Exception {
		AppHost.startConfigured();
		login(PHONE, "comic123", "\u0000");
		coins = Robolectric.buildActivity(StarCoinActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), StarCoinActivity.class)).setup().get();
		coins.findViewById(R.id.star_recharge_icon).performClick();
		recharge = Robolectric.buildActivity(RechargeActivity.class, started(RechargeActivity.class)).setup().get();
		GridView grid = (GridView) recharge.findViewById(R.id.recharge_gridview);
		runUntil(() -> grid.getAdapter() != null && grid.getChildCount() == 3, 10000);
		RechargeActivity.payResult.total = -1;
	}

	@After
	public void stopHost() {
		AppHost.stop();
	}

	/** Picks the 30 yuan option and submits with the pay method chosen; runs until the server answered. */
	private void pay(int payMethodView) throws Exception {
		GridView grid = (GridView) recharge.findViewById(R.id.recharge_gridview);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		recharge.findViewById(payMethodView).performClick();
		recharge.findViewById(R.id.recharge_submit).performClick();
	}

	private void assertNoSuccessScreen() {
		assertNull(started(RechargeSuccessActivity.class));
	}

	@Test
	public void alipayOrderStaysUnpaidAndTheBalanceDoesNotGrow() throws Exception {
		assertTrue(AppHost.texts(coins), AppHost.texts(coins).contains("30星币"));
		String texts = AppHost.texts(recharge);
		assertTrue(texts, texts.contains("星币") && texts.contains("6元") && texts.contains("30元") && texts.contains("98元"));
		pay(R.id.alipay);
		assertTrue(runUntil(() -> RechargeActivity.payResult.total == 1, 10000));
		assertEquals("R", RechargeActivity.selectedItem.orderId.substring(0, 1));
		assertFalse(recharge.isFinishing());
		assertNoSuccessScreen();
		assertEquals(30, AppHolder.getSession().getVersion());
		assertTrue(AppHost.texts(coins), AppHost.texts(coins).contains("30星币"));
	}

	@Test
	public void alipaySayingPaidIsNotEnoughWithoutTheServer() throws Exception {
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		pay(R.id.alipay);
		assertTrue(runUntil(() -> RechargeActivity.payResult.total == 1, 10000));
		assertNoSuccessScreen();
		assertEquals(30, AppHolder.getSession().getVersion());
	}

	@Test
	public void weChatPayWithoutTheClientIsRefused() throws Exception {
		pay(R.id.weixinpay);
		assertTrue(toast(), runUntil(() -> toast().equals("未安装微信客户端"), 10000));
		assertNoSuccessScreen();
		assertEquals(30, AppHolder.getSession().getVersion());
	}
}
