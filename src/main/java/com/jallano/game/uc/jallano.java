/*
 * Runs the UC-channel game activity. It loads the cocos2dlua native library and keeps the screen
 * awake. Before the base activity is created, it records the engine version and the UC channel
 * values in GameConfig. It then registers itself with LuaHelper and UCUtil and runs the start
 * check. The GL view it builds routes the Lua close callback to UCUtil's SDK exit flow.
 */
package com.jallano.game.uc;

import android.os.Bundle;
import android.view.WindowManager;

import com.base.BaseGameActivity;
import com.base.game.GameConfig;
import com.base.interfaces.CloseLuaCallBack;
import com.base.util.GameUtil;
import com.jallano.util.LuaHelper;
import com.jallano.util.UCSdkConfig;
import com.jallano.util.UCUtil;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Global;
import org.cocos2dx.lib.LuaGLSurfaceView;

/**
 * UC渠道
 */
public class jallano extends BaseGameActivity {

	static {
		// The static block runs once when the class loads, so the native library is in place
		// before onCreate or the GL view touches it.
		System.loadLibrary("cocos2dlua");
	}

	private LuaGLSurfaceView glSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//设置禁止系统休眠
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 获取引擎版本号
		int verCode = GameUtil.getVerCode(this);
		// 设置引擎版本号
		Global.setEngineVersion(verCode);
		// The channel values are written before super.onCreate. LuaHelper and UCUtil later read
		// them for the startGame parameters and the auth request.
		GameConfig.CHANNEL = UCSdkConfig.myChannel;
		GameConfig.CHANNEL_ID = UCSdkConfig.myChannelId;
		super.onCreate(savedInstanceState);
		
		// The main activity and the UCUtil context must be set before any LuaHelper or UCUtil
		// call, because those classes use the stored activity without a null check. With null,
		// startAppCheck does nothing unless an update download is already running.
		LuaHelper.setMainActivity(this);
		//UC初始化上下文
		UCUtil.getInstance().setContext(this);
		//启动检查
		LuaHelper.startAppCheck(null);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// Closing from the Lua view goes to UCUtil.ucSdkExit. The process ends only when the SDK
		// reports -702.
		glSurfaceView = new LuaGLSurfaceView(this, new CloseLuaCallBack() {
			@Override
			public void execute(){
				//退出游戏
				UCUtil.getInstance().ucSdkExit();
			}
		}, false);
		// 设置EGL配置
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
	
}
