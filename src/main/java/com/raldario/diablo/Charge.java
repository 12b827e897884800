/*
 * Bridges native game code and the Android payment flow through static methods. checkCharge posts
 * a purchase index to the activity's Handler, and the result later comes back through CallBack.
 * CallBack dispatches to native chargeOK, chargeFail or chargeCancle. setActivity must run before
 * checkCharge or moreGame, because both dereference the static activity.
 */
package com.raldario.diablo;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

public final class Charge {
	/**
	 * Null until DiabloRise.onCreate calls setActivity.
	 */
	private static DiabloRise bgActivity;

// 计费结果回调：1 成功，2 失败，其他为取消
	public static void CallBack(int paycode,int type) {
		// Any type other than 1 or 2, including 0, is treated as a cancellation.
		if (type == 1)
			chargeOK(paycode);
		else if (type == 2)
			chargeFail(paycode);
		else
			chargeCancle(paycode);
	}
	public static void setActivity(DiabloRise parentActivity) {
		
		bgActivity = parentActivity;
	}
// 打开浏览器网址函数
	public static void moreGame(){
		
		Uri uri = Uri.parse("http://wapgame.189.cn");
		Intent web  = new Intent(Intent.ACTION_VIEW, uri);
		bgActivity.startActivity(web);
		Log.i("mess","OK GAME");
	}
// 判断手机型号是否包含 9100
	public static boolean getPhone(){
		String sdk = Build.VERSION.SDK;
		String model = Build.MODEL;
		String release=Build.VERSION.RELEASE;
		// indexOf returns -1 when the substring is absent, so any model containing it anywhere
		// yields true.
		int index=model.indexOf("9100");
		
		if(index>=0)
		{
			Log.i("mess","true:" + sdk + "/" + model + "/" + release+"/ iphone:"+index);
			return true;
		}
		else
		{
			Log.i("mess","false:" + sdk + "/" + model + "/" + release+"/ iphone:"+index);
			return false;
		}
	}
// 将计费请求交给主线程的 Handler 处理
	public static boolean checkCharge(int paycode,boolean bool)
	{
		Log.e("checkCharge","计费开始");
		// The paycode becomes Message.what, and the Handler maps 0 to 13 to products while other
		// values order nothing. The method always returns true because the real outcome arrives
		// later via CallBack.
		bgActivity.myHandler.sendEmptyMessage(paycode);		
			return true;
	}

	
	private static native void backMenu();
	private static native void chargeOK(int paycode);//计费成功调用此方法
	private static native void chargeFail(int paycode);//计费失败调用此方法
	private static native void chargeCancle(int paycode);//计费取消调用此方法
	

}
