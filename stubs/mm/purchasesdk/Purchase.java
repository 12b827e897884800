// 替身（stand-in）：运营商计费 SDK，不连计费服务器。初始化照常回调；订购一律未付费，以失败码结束且不带订单信息。
package mm.purchasesdk;

import android.content.Context;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int ORDER_UNPAID = 401;

	private static Purchase instance;

	protected Purchase() {
	}

	public static synchronized Purchase getInstance() {
		if (instance == null)
			instance = new Purchase();
		return instance;
	}

	public void setAppInfo(String appId, String appKey) {
		// 替身不连服务器，应用信息无处校验
	}

	public void init(Context context, OnPurchaseListener listener) {
		// Calls back at once on the caller's thread; the real SDK reports init later,
		// asynchronously.
		listener.onInitFinish(INIT_OK);
	}

	public void order(Context context, String paycode, int count, OnPurchaseListener listener) {
		listener.onBillingFinish(ORDER_UNPAID, null);
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "初始化完成（替身，无计费服务器）";
		case ORDER_UNPAID:
			return "未付费（替身不收费）";
		default:
			return "未知结果码 " + code;
		}
	}
}
