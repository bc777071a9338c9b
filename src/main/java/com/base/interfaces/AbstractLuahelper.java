/*
 * Static helpers for the Lua side: calling a Lua global function, reading the device model, brand
 * and IMEI, and ending the process. Every helper that needs the activity reads the static
 * mainActivity. setMainActivity must therefore run before callLuaGlobalFunctionWithString, which
 * otherwise throws on a null activity.
 */
package com.base.interfaces;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.base.BaseGameActivity;
import com.base.util.UpdateUtil;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public abstract class AbstractLuahelper {

    /**
     * 主界面
     */
    protected static BaseGameActivity mainActivity = null;
    protected static  UpdateUtil  updateUtil = null;
    /**
     * 执行lua方法-带一个字符串参数
     *
     * @param luaFunctionName
     * @param param           返回String类型
     */
    public static void callLuaGlobalFunctionWithString(final String luaFunctionName, final String param) {
        // Queues the call onto the engine's GL thread instead of running it on the caller's
        // thread, so this method returns before the Lua function runs.
        getMainActivity().runOnGLThread(new Runnable() {
			            @Override
			            public void run() {
			                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(luaFunctionName, param);
			            }
		});
    }

    /**
     * 获得手机型号
     *
     * @return
     */
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * 获得手机厂商
     *
     * @return
     */
    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    /**
     * 获得手机IMIE号
     *
     * @return
     */
    public static String getPhoneIMIE() {
    	String imei = null;
        // Returns null when no activity has been registered.
        if (getMainActivity() != null) {
            TelephonyManager mTm = (TelephonyManager) getMainActivity().getSystemService(Context.TELEPHONY_SERVICE);
            imei = mTm.getDeviceId();
        }
        return imei;
    }

    /**
     * 退出游戏
     */
    public static void exitGame() {
        // Kills the current process at once; activities are not finished and no lifecycle
        // callbacks run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static BaseGameActivity getMainActivity() {
        return mainActivity;
    }

    public static void setMainActivity(BaseGameActivity activity) {
        mainActivity = activity;
    }


}
