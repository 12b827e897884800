/*
 * Hosts the Cocos2d-x game activity and drives in-app purchases. onCreate registers with Charge,
 * detects the SIM carrier, and initializes the purchase SDK with an IAPListener, then shows a
 * progress dialog that the listener dismisses after a billing, query or unsubscribe result.
 * Purchase requests arrive as Handler messages whose what value selects one of fourteen pay codes.
 * The selected index stays in the static buy_view so the listener can report the outcome to native
 * code. The keyguard is disabled while the activity runs and re-enabled on pause.
 */
package com.raldario.diablo;

import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class DiabloRise extends Cocos2dxActivity {

	private ProgressDialog mProgressDialog;
	private Context context;
	private KeyguardManager.KeyguardLock kl;

	private IAPListener mListener;

	 private static final String APPID ="YOUR_APP_ID"; 
	 private static final String APPKEY ="YOUR_APP_KEY"; 

	private static final String LEASE_PAYCODE1 = "30000717019701";
	private static final String LEASE_PAYCODE2 = "30000717019702";
	private static final String LEASE_PAYCODE3 = "30000717019703";
	private static final String LEASE_PAYCODE4 = "30000717019704";
	private static final String LEASE_PAYCODE5 = "30000717019705";
	private static final String LEASE_PAYCODE6 = "30000717019706";
	private static final String LEASE_PAYCODE7 = "30000717019707";
	private static final String LEASE_PAYCODE8 = "30000717019708";
	private static final String LEASE_PAYCODE9 = "30000717019709";
	private static final String LEASE_PAYCODE10 = "30000717019710";
	private static final String LEASE_PAYCODE11 = "30000717019711";
	private static final String LEASE_PAYCODE12 = "30000717019712";
	private static final String LEASE_PAYCODE13 = "30000717019713";
	private static final String LEASE_PAYCODE14 = "30000717019714";

	/**
	 * Assigned in onCreate from the SDK singleton and used by buy.
	 */
	public static Purchase purchase;

	// 当前卡类型
	public static final int CMCC = 1;
	public static final int CUCC = 2;
	public static final int CTC = 3;
	/**
	 * Stays 0 when the operator is null or matches none of the codes checked in checkSIM.
	 */
	public static int SIM_TYPE = 0;
	/**
	 * Index of the latest purchase request. IAPListener reads it to tag the result and resets it
	 * to 0, so only one pending purchase can be tracked at a time.
	 */
	public static int buy_view = 0;

	/**
	 * Bound to the thread that constructs the activity, so buy runs there even when checkCharge is
	 * called from another thread. For example, what 3 orders LEASE_PAYCODE4.
	 */
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			buy_view = msg.what;
			if (buy_view == 0) {
				buy("关卡激活", LEASE_PAYCODE1, "4.00");
			} else if (buy_view == 1) {
				buy("符文礼包", LEASE_PAYCODE2, "2.00");
			} else if (buy_view == 2) {
				buy("符文礼包", LEASE_PAYCODE3, "5.00");
			} else if (buy_view == 3) {
				buy("符文礼包", LEASE_PAYCODE4, "10.00");
			} else if (buy_view == 4) {
				buy("永久攻击药水", LEASE_PAYCODE5, "2.00");
			} else if (buy_view == 5) {
				buy("永久防御药水", LEASE_PAYCODE6, "2.00");
			} else if (buy_view == 6) {
				buy("永久体力药水", LEASE_PAYCODE7, "2.00");
			} else if (buy_view == 7) {
				buy("提高药水性能", LEASE_PAYCODE8, "2.00");
			} else if (buy_view == 8) {
				buy("深渊魔刃", LEASE_PAYCODE9, "4.00");
			} else if (buy_view == 9) {
				buy("恐惧之颚", LEASE_PAYCODE10, "4.00");
			} else if (buy_view == 10) {
				buy("沉醉之灵", LEASE_PAYCODE11, "4.00");
			} else if (buy_view == 11) {
				buy("死神镰刀", LEASE_PAYCODE12, "5.00");
			} else if (buy_view == 12) {
				buy("神龙之怒", LEASE_PAYCODE13, "5.00");
			} else if (buy_view == 13) {
				buy("神之庇护", LEASE_PAYCODE14, "5.00");
			}

		}
	};

	static {
		// Loads the native game library before any native method declared in Charge can be called.
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// The lock is disabled here and in onResume and re-enabled in onPause, so the lock screen
		// is suppressed only while the game is in front.
		kl = km.newKeyguardLock("Main");
		kl.disableKeyguard();

		Charge.setActivity(this);
		// 查询当前卡种类
		checkSIM();
		context = this;
		IAPHandler iapHandler = new IAPHandler(this);
		mListener = new IAPListener(this, iapHandler);
		purchase = Purchase.getInstance();
		try {
			// A failure here is only logged, so init still runs.
			purchase.setAppInfo(APPID, APPKEY);
		} catch (Exception e1) {

			e1.printStackTrace();
		}
		try {
			purchase.init(context, mListener);
		} catch (Exception e) {
			e.printStackTrace();
			// Returning early skips the progress dialog when init throws.
			return;
		}

		// 计费SDK初始化,请注意检查网络状态.
		showProgressDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		kl.disableKeyguard();
	}

	@Override
	protected void onPause() {
		// 离开游戏时恢复锁屏
		kl.reenableKeyguard();
		super.onPause();
	}

	private void showProgressDialog() {
		// Builds one dialog lazily and reuses it, and the isShowing check keeps repeated calls
		// from showing it twice.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

    
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	/**
	 * 指定购买
	 * 
	 * @param name
	 *            商品名称
	 */
	private void buy(String name, String code, String price) {

		try {
			// Orders quantity 1 of the pay code, and the result arrives asynchronously in
			// IAPListener.onBillingFinish. If this throws, the exception is only logged and no
			// result reaches native code.
			purchase.order(context, code, 1, mListener);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    public void checkSIM(){
	 TelephonyManager tm = (TelephonyManager) 
	            getSystemService(Context.TELEPHONY_SERVICE);
	         // The operator string decides SIM_TYPE, and both 46000 and 46002 map to CMCC.
	         String operator = tm.getSimOperator();
	         if (operator != null) {
	            if (operator.equals("46000") || operator.equals("46002")) {
	            	SIM_TYPE=CMCC;
	            } else if (operator.equals("46001")) {
	            	SIM_TYPE=CUCC;
	            } else if (operator.equals("46003")) {
	            	SIM_TYPE=CTC;
	            }
	         }
	}
   
}
