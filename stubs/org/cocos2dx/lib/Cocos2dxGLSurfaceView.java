// 替身（stand-in）：cocos2d-x 引擎的 GL 视图，不带渲染器；引擎的渲染器不在此重建。
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	/**
	 * Unlike cocos2d-x, requests no GLES 2 context here.
	 */
	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}
}
