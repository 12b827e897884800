/*
 * Robolectric tests that launch DiabloRise with SIM operator 46001, then check the window flags,
 * SIM classification, keyguard handling across lifecycle steps, the content view and the static
 * Charge entry points. Results meant for the game are read back as log lines under the tag
 * cocos2dcpp, and console output is caught by swapping System.out. Ordering tests put a
 * PaidPurchase into the static DiabloRise.purchase; without it the stub Purchase answers every
 * order as unpaid. The main looper is idled after calls so posted work finishes before any
 * assertion.
 */
package com.raldario.diablo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DiabloRiseTest {
	/**
	 * Kept beside the activity so tests can drive pause, resume, stop and destroy after setup.
	 */
	private ActivityController<DiabloRise> controller;
	private DiabloRise activity;

	/** 测试中的已付费计费：记下订购的计费点与回调，按 SDK 的方式答复成功 */
	static class PaidPurchase extends Purchase {
		/**
		 * Recorded so tests can check which paycode was ordered and later fire query or
		 * unsubscribe callbacks on the same listener.
		 */
		String paycode;
		OnPurchaseListener listener;

		@Override
		public void order(Context context, String paycode, int count, OnPurchaseListener listener) {
			this.paycode = paycode;
			this.listener = listener;
			HashMap<String, String> map = new HashMap<>();
			map.put("OrderId", "T42");
			map.put("Paycode", paycode);
			// Answers before order returns, so the whole success path runs inside the caller's
			// order call.
			listener.onBillingFinish(102, map);
		}
	}

	@Before
	public void launch() {
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Set before setup because launching reads the operator; the first test expects 46001 to
		// give CUCC.
		shadowOf(tm).setSimOperator("46001");
		controller = Robolectric.buildActivity(DiabloRise.class).setup();
		activity = controller.get();
		// Runs messages posted during launch so the dialog and toast are settled before any test
		// asserts on them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Robolectric resets ShadowLog between tests, so this holds only the current test's lines, in
	 * order.
	 */
	private static List<String> gameLog() {
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cocos2dcpp"))
			lines.add(item.msg);
		return lines;
	}

	/**
	 * Returns everything written to System.out while job runs; the finally block restores the old
	 * stream even when job throws.
	 */
	private static String printed(Runnable job) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
		try {
			job.run();
			// Idling inside the capture includes output printed by callbacks the job posted to the
			// main thread.
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			System.setOut(out);
		}
		return bytes.toString(StandardCharsets.UTF_8);
	}

	@Test
	public void startKeepsScreenOnReadsSimAndShowsInitResult() {
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(DiabloRise.CUCC, DiabloRise.SIM_TYPE);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("初始化结果：" + Purchase.getReason(Purchase.INIT_OK), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lockScreenReturnsWhenTheGameLeaves() {
		KeyguardManager km = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
		// Robolectric's shadow hands out one lock for every tag, so this is the same lock the
		// activity toggles.
		KeyguardManager.KeyguardLock lock = km.newKeyguardLock("test");
		assertFalse(shadowOf(lock).isEnabled());
		controller.pause();
		assertTrue(shadowOf(lock).isEnabled());
		controller.resume();
		assertFalse(shadowOf(lock).isEnabled());
		controller.pause().stop().destroy();
		assertTrue(shadowOf(lock).isEnabled());
	}

	@Test
	public void simOperatorGivesCardType() {
		String[] operators = { "46000", "46002", "46001", "46003", "31026" };
		int[] types = { DiabloRise.CMCC, DiabloRise.CMCC, DiabloRise.CUCC, DiabloRise.CTC, 0 };
		TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		for (int i = 0; i < operators.length; i++) {
			// SIM_TYPE is static, so resetting it keeps one case's result from passing the next,
			// as the 0 expected for 31026 would.
			DiabloRise.SIM_TYPE = 0;
			shadowOf(tm).setSimOperator(operators[i]);
			activity.checkSIM();
			assertEquals(operators[i], types[i], DiabloRise.SIM_TYPE);
		}
	}

	@Test
	public void contentIsTheGameView() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
	}

	@Test
	public void callBackReachesTheGame() {
		// Second argument 1 is expected as chargeOK, 2 as chargeFail and 0 as chargeCancle, each
		// followed by the first argument.
		Charge.CallBack(3, 1);
		Charge.CallBack(4, 2);
		Charge.CallBack(5, 0);
		assertEquals(List.of("chargeOK 3", "chargeFail 4", "chargeCancle 5"), gameLog());
	}

	@Test
	public void moreGameOpensTheBrowser() {
		Charge.moreGame();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://wapgame.189.cn", web.getDataString());
	}

	@Test
	public void getPhoneLooksFor9100() {
		ShadowBuild.setModel("GT-I9100");
		assertTrue(Charge.getPhone());
		ShadowBuild.setModel("Nexus 5");
		assertFalse(Charge.getPhone());
	}

	@Test
	public void unpaidOrderFails() {
		// The stub Purchase answers every order as unpaid, so this expects chargeFail, buy_view
		// back at 0 and the reason printed.
		String out = printed(() -> Charge.checkCharge(3, true));
		assertEquals(List.of("chargeFail 3"), gameLog());
		assertEquals(0, DiabloRise.buy_view);
		assertTrue(out, out.contains("订购结果：" + Purchase.getReason(Purchase.ORDER_UNPAID)));
	}

	@Test
	public void paidOrderReachesTheGame() {
		PaidPurchase paid = new PaidPurchase();
		DiabloRise.purchase = paid;
		String out = printed(() -> Charge.checkCharge(13, true));
		assertEquals("30000717019714", paid.paycode);
		assertEquals(List.of("chargeOK 13"), gameLog());
		assertEquals(0, DiabloRise.buy_view);
		assertTrue(out, out.contains(",OrderID ： T42"));
	}

	@Test
	public void indexOutOfRangeOrdersNothing() {
		PaidPurchase paid = new PaidPurchase();
		DiabloRise.purchase = paid;
		// 14 lies just past 13, which does order; here nothing is ordered and nothing reaches the
		// game.
		Charge.checkCharge(14, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(paid.paycode);
		assertEquals(List.of(), gameLog());
	}

	@Test
	public void queryAndUnsubscribePrintTheirResults() {
		PaidPurchase paid = new PaidPurchase();
		DiabloRise.purchase = paid;
		// Ordering index 0 leaves the listener in paid and a dialog to reuse for the callbacks
		// below.
		printed(() -> Charge.checkCharge(0, true));
		Dialog dialog = ShadowDialog.getLatestDialog();
		HashMap<String, String> map = new HashMap<>();
		map.put("OrderId", "T7");

		// Shown again because each finishing callback is expected to dismiss it.
		dialog.show();
		String out = printed(() -> paid.listener.onQueryFinish(101, map));
		assertTrue(out, out.contains("查询成功,该商品已购买,OrderID ： T7"));
		assertFalse(dialog.isShowing());

		// A null map with the unpaid code still prints the reason rather than an order id.
		out = printed(() -> paid.listener.onQueryFinish(Purchase.ORDER_UNPAID, null));
		assertTrue(out, out.contains("查询结果：" + Purchase.getReason(Purchase.ORDER_UNPAID)));

		dialog.show();
		out = printed(() -> paid.listener.onUnsubscribeFinish(Purchase.INIT_OK));
		assertTrue(out, out.contains("退订结果：" + Purchase.getReason(Purchase.INIT_OK)));
		assertFalse(dialog.isShowing());
	}
}
