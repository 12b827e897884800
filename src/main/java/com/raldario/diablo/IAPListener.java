/*
 * Receives the purchase SDK callbacks for DiabloRise. Init results are forwarded to IAPHandler as
 * message 10000 with text in obj. Billing results are reported to native code through
 * Charge.CallBack with the index held in DiabloRise.buy_view, which is then reset to 0. Billing,
 * query and unsubscribe results each build a text summary, print it and dismiss the activity's
 * progress dialog.
 */
package com.raldario.diablo;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * <p>
 * CMCC MM PURCHASE SDK Listener
 * <p>
 * 计费结果回调，监听计费初始化结果、订购结果、查询结果、退订结果。
 */
public class IAPListener implements OnPurchaseListener {
	private final String TAG = "IAPListener";
	private IAPHandler iapHandler;
	private DiabloRise context;

	public IAPListener(Context context, IAPHandler iapHandler) {
		// The cast requires a DiabloRise, and any other Context throws ClassCastException here.
		this.context = (DiabloRise) context;
		this.iapHandler = iapHandler;
	}

	/**
	 * The download and apply hooks are deliberately empty.
	 */
	@Override
	public void onAfterApply() {
	}

	@Override
	public void onAfterDownload() {
	}

	@Override
	public void onBeforeApply() {
	}

	@Override
	public void onBeforeDownload() {
	}

	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "Init finish, status code = " + code);
		// obtainMessage binds the message to iapHandler, so sendToTarget delivers it there
		// carrying the result text.
		Message msg = iapHandler.obtainMessage(10000);
		String result = "初始化结果：" + Purchase.getReason(code);
		msg.obj = result;
		msg.sendToTarget();
	}

	@Override
	public void onBillingFinish(int code, HashMap arg1) {
		Log.d(TAG, "billing finish, status code = " + code);

		String result = "订购结果：" + "订购成功";

		iapHandler.obtainMessage(10001);

		// Only codes 102 and 104 count as success, so code 101 here reports failure (type 2) even
		// though onQueryFinish treats 101 as success.
		if (code != 102 && code != 104) {
			Charge.CallBack(DiabloRise.buy_view, 2);
			DiabloRise.buy_view = 0;
			result = "订购结果：" + Purchase.getReason(code);
		} else {

			// Each detail is appended only when it is present and not blank after trimming.
			if (arg1 != null) {
				String leftday = (String) arg1.get("LeftDay");
				if (leftday != null && leftday.trim().length() != 0)
					result += ",剩余时间 ： " + leftday;

				String orderID = (String) arg1.get("OrderId");
				if (orderID != null && orderID.trim().length() != 0)
					result += ",OrderID ： " + orderID;

				String paycode = (String) arg1.get("Paycode");
				if (paycode != null && paycode.trim().length() != 0)
					result += ",Paycode:" + paycode;

				String tradeID = (String) arg1.get("TradeID");
				if (tradeID != null && tradeID.trim().length() != 0)
					result += ",tradeID:" + tradeID;

				String ordertype = (String) arg1.get("OrderType");
				if (ordertype != null && ordertype.trim().length() != 0)
					result += ",ORDERTYPE:" + ordertype;

			}
			// Success is reported before the reset so native code receives the ordered index; for
			// example, buy_view 5 calls chargeOK(5).
			Charge.CallBack(DiabloRise.buy_view, 1);
			DiabloRise.buy_view = 0;
		}

		// Runs after both success and failure, closing the dialog opened by onCreate.
		context.dismissProgressDialog();
		System.out.println(result);
	}

	@Override
	public void onQueryFinish(int code, HashMap arg1) {
		Log.d(TAG, "license finish, status code = " + code);
		iapHandler.obtainMessage(10002);
		String result = "查询成功,该商品已购买";

		// Only code 101 appends the LeftDay, OrderId and Paycode details.
		if (code != 101) {
			result = "查询结果：" + Purchase.getReason(code);
		} else {
			String leftday = (String) arg1.get("LeftDay");
			if (leftday != null && leftday.trim().length() != 0)
				result += ",剩余时间 ： " + leftday;

			String orderID = (String) arg1.get("OrderId");
			if (orderID != null && orderID.trim().length() != 0)
				result += ",OrderID ： " + orderID;

			String paycode = (String) arg1.get("Paycode");
			if (paycode != null && paycode.trim().length() != 0)
				result += ",Paycode:" + paycode;
		}
		System.out.println(result);
		context.dismissProgressDialog();
	}

	@Override
	public void onUnsubscribeFinish(int code) {
		// Only prints the reason text and closes the dialog, leaving buy_view and native code
		// untouched.
		String result = "退订结果：" + Purchase.getReason(code);
		System.out.println(result);
		context.dismissProgressDialog();
	}
}
