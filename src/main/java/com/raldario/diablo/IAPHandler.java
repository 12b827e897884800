/*
 * Runs on the handler's thread and, for a message whose what is 10000, closes the activity's
 * progress dialog and shows the message's string as a short toast.
 */
package com.raldario.diablo;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 计费结果处理：初始化完成后关闭等待对话框并提示结果
 */
public class IAPHandler extends Handler {
	private DiabloRise context;

	public IAPHandler(DiabloRise context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 10000) {
			context.dismissProgressDialog();
			Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
		}
	}
}
