/*
 * Turns the back key on a Cocos2d-x GL view into a request for Lua to close its open UI. If Lua
 * reports none left, the UI thread shows the exit dialog or, without it, runs the close callback.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.KeyEvent;

import com.base.interfaces.ICallBack;
import com.base.util.GameUtil;
import com.base.util.LuaConst;

public class LuaGLSurfaceView extends Cocos2dxGLSurfaceView{
	/**
	 * These fields are static, so each construction replaces the values that the static removeUI
	 * later reads.
	 */
	private static Cocos2dxActivity context;
	private static ICallBack closeLuaCallBack;
	private static boolean selfDialog;
	
	public LuaGLSurfaceView(Context context,ICallBack closeLuaCallBack,boolean selfDialog) {
		super(context);
		this.context = (Cocos2dxActivity)context;
		this.closeLuaCallBack = closeLuaCallBack;
		this.selfDialog = selfDialog;
		
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
	}
	
	public static void removeUI(){
		String value = "我是jAVA传过来的值";
		// Lua returns >= 1 when there is no open UI left to close
		int result = Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(LuaConst.removeOpenUI, value);
		if(result >= 1){
			context.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if(selfDialog){
						GameUtil.exitDialog(context, closeLuaCallBack);
					}else{
						if(closeLuaCallBack != null){
							closeLuaCallBack.execute();
						}
					}
				}
			});
		}
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The Lua bridge call runs on the GL thread, and only the dialog or callback moves to
			// the UI thread.
			context.runOnGLThread(new Runnable() {
				@Override
				public void run() {
						removeUI();
				}
			});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
