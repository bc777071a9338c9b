/*
 * Bridges Lua scripts and Java through static methods. Lua-facing calls forward to UCUtil, some
 * after posting to the UI thread. Results return to Lua through callLuaGlobalFunctionWithString,
 * which always queues the call on the GL thread. startAppCheck with JSON fills the GameConfig
 * server values and then builds an UpdateUtil. That UpdateUtil starts the game in Lua when there
 * is no update or the download fails. showLogoView chains the logo display, SDK init and the
 * logoViewBack call. Every method except showPayUI, showCenter, exitGame and enterGameRoleInfo
 * uses the main activity that jallano.onCreate sets.
 */
package com.jallano.util;

import cn.uc.gamesdk.UCGameSDK;

import com.base.game.GameConfig;
import com.base.interfaces.AbstractLuahelper;
import com.base.interfaces.CloseLuaCallBack;
import com.base.interfaces.ICallBack;
import com.base.interfaces.UpdateErrorCallBack;
import com.base.util.ChannelUtil;
import com.base.util.GameUtil;
import com.base.util.LuaConst;
import com.base.util.UpdateUtil;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class LuaHelper extends AbstractLuahelper {

	/**
	 * The Lua function runs later on the GL thread, not before this returns. This lets UI-thread
	 * and network callbacks call into Lua.
	 */
	public static void callLuaGlobalFunctionWithString(final String luaFunctionName,
			final String value) {
		getMainActivity().runOnGLThread(new Runnable() {
			public void run() {				
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
						luaFunctionName, value);
			}
		});

	}
	
	/**
	 * UC登陆
	 */
	public static void showLogin() {
		// Posted to the UI thread. ucSdkLogin then posts its own work to the UI thread again.
		getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UCUtil.getInstance().ucSdkLogin();
			}
		});
	}
	/**
	 * 支付接口
	 * 
	 * @param serverId 服务器id
	 * @param roleName 角色名字
	 * @param amount 花费
	 * @param callBackInfo 支付请求数据
	 */
	public static void showPayUI(String serverId , String roleName, int amount,
			String callBackInfo) {
		// Runs on the caller's thread. ucSdkPay moves the SDK call onto the UI thread itself.
		UCUtil.getInstance().ucSdkPay(serverId, roleName, amount, callBackInfo);
	}
	
	/**
	 * 启动检测
	 * */
	public static void startAppCheck(final String jsonData) {
		// Non-null data is the config JSON for a fresh check. Null only reopens the progress
		// dialog when an update is already downloading.
		if (jsonData != null) {
			getMainActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {

					// The callback sends closeToLua with an empty string. The network alert and
					// UpdateUtil both receive it, so either can close the game through Lua.
					ICallBack closeLuaCallback = new CloseLuaCallBack() {
						@Override
						public void execute(){
							callLuaGlobalFunctionWithString(LuaConst.closeToLua, "");
						}
					};
					// When this returns false, the check stops here. No config is parsed and no
					// update runs.
					boolean hasNet = GameUtil.netWorkAlert(getMainActivity(), closeLuaCallback);
					//有网
					if (hasNet) {
						ChannelUtil.getChannel(getMainActivity());
						// getString throws on a missing key, so later fields keep their old
						// values. For example, with no gameKey, AUTH_URL is updated but GAMEKEY
						// and UPDATE_SERVER are not. The update check still runs afterwards.
						try {
							JSONObject jsonObj = new JSONObject(jsonData);
							GameConfig.AUTH_URL = jsonObj.getString("auth_url");
							GameConfig.GAMEKEY = jsonObj.getString("gameKey");
							// No separator is added, so "res/" becomes "res/apk/" but "res"
							// becomes "resapk/".
							GameConfig.UPDATE_SERVER = jsonObj.getString("resourceCheckUrl") + "apk/";
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						System.out.println(GameConfig.AUTH_URL);
						System.out.println(GameConfig.GAMEKEY);
						System.out.println(GameConfig.UPDATE_SERVER);
						//更新类
						updateUtil = new UpdateUtil(getMainActivity(), new UpdateErrorCallBack(){
							@Override
							public void execute(int error_code) {
								// noUpdate falls through to downError, so both start the game with
								// the bound channel name and id. Every other code is left to
								// UpdateUtil.
								switch (error_code) {
								case UpdateUtil.noUpdate://无更新
								case UpdateUtil.downError://更新失败
									String params = GameUtil.bindParam(GameConfig.CHANNEL, GameConfig.CHANNEL_ID);
									System.out.println("开始游戏:" + error_code);
									callLuaGlobalFunctionWithString(LuaConst.startGame, params);
									break;
								default:
									break;
								}
							}
						}, closeLuaCallback);
					}
				}
			});
		}else{
			if (updateUtil != null && updateUtil.isDowning ) {
				updateUtil.openProgressDialog(getMainActivity());
			}
		}
	}
	
	public static void showLogoView(){
		// After the logo finishes, SDK init runs on the UI thread. logoViewBack reaches Lua only
		// if init reports code 0, because ucSdkInit calls its callback only on that code.
		getMainActivity().showLogoView(new CloseLuaCallBack() {
			@Override
			public void execute(){
				getMainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UCUtil.getInstance().ucSdkInit(new CloseLuaCallBack(){
							@Override
							public void execute() {
								callLuaGlobalFunctionWithString(LuaConst.logoViewBack, "");
							}});
					}
				});
			}
		});
	}
	

	
	
	/**
	 * 显示中心界面
	 */
	public static void showCenter() {
		// Called on the caller's thread, unlike showLogin.
		UCUtil.getInstance().ucSdkEnterUserCenter();
	}
	
	

	
	
	/**
	 * Ends the process at once, without the SDK exit flow or any Lua notification.
	 */
	public static void exitGame() {
		// 杀进程直接退出
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	 /**
     * 提交角色信息
     */
    public static boolean enterGameRoleInfo(String roleId,
			String roleLevel, String roleName, String zoneId,
			String zoneName){
    	// Returns true once submitExtendData returns without throwing. Any exception, including
    	// one from building the JSON, gives false.
    	boolean submitted = false;
    	try {
            JSONObject jsonExData = new JSONObject();
            jsonExData.put("roleId", roleId);
            jsonExData.put("roleName", roleName);
            jsonExData.put("roleLevel", roleLevel);
            jsonExData.put("zoneId", zoneId);
            jsonExData.put("zoneName", zoneName);
            // The role fields are sent as strings under the "loginGameRole" key. roleLevel stays a
            // string.
            UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
            System.out.println("提交游戏扩展数据功能调用成功");
            submitted = true;
        } catch (Exception e) {
            e.printStackTrace();
            submitted = false;
        }
    	return submitted;
    }
}
