// 替身（stand-in）：cocos2d-x 引擎 Java 端的 Activity，仅含本项目调用的成员；引擎本身不在此重建。
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

	/**
	 * Unlike cocos2d-x, which nests this view in a FrameLayout, the view becomes the content
	 * directly.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 与引擎一致：子类创建的视图作为内容视图
		setContentView(onCreateView());
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();
}
