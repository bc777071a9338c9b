/*
 * Android helpers for the game's Java side: the app's own version code, a network check that stops
 * at an alert, the channel JSON handed to Lua's startGame, and an exit confirmation. Both dialogs
 * give control back only through the ICallBack passed in, which runs on the UI thread when a
 * button is pressed.
 */
package com.base.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.base.interfaces.ICallBack;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏帮助类
 */
public class GameUtil {

	/**
	 * 获取当前游戏的版本号
	 *
	 * @param context
	 * @return
	 */
	public static int getVerCode(Context context) {
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verCode;
	}

	/**
	 * 检查网络,没有网络时弹出提示,按钮执行回调
	 *
	 * @param context
	 * @param callBack
	 * @return 是否有网
	 */
	public static boolean netWorkAlert(Context context, final ICallBack callBack) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Only an active network that is already connected counts; one that exists but is still
		// connecting gets the alert.
		if (info != null && info.isConnected()) {
			return true;
		}
		// Not cancelable, so back or an outside tap cannot dismiss it and the button is the only
		// way on; the method has already returned false by the time the user answers.
		new AlertDialog.Builder(context)
		.setTitle("网络错误")
		.setMessage("没有可用的网络,请检查网络设置")
		.setCancelable(false)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				callBack.execute();
			}
		}).show();
		return false;
	}

	/**
	 * 开始游戏时传给lua的渠道参数
	 *
	 * @param channel
	 * @param channelId
	 * @return
	 */
	public static String bindParam(String channel, String channelId) {
		JSONObject param = new JSONObject();
		try {
			// Android's JSONObject keeps insertion order, so "uc" and "10066" give
			// {"channel":"uc","channelId":"10066"}; a null value makes put drop that key.
			param.put("channel", channel);
			param.put("channelId", channelId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return param.toString();
	}

	/**
	 * 退出确认框,确定后执行回调
	 *
	 * @param context
	 * @param callBack
	 */
	public static void exitDialog(Cocos2dxActivity context, final ICallBack callBack) {
		// Cancelable, unlike the network alert: back, an outside tap or 取消 close it without
		// calling callBack, and only 确定 runs it.
		new AlertDialog.Builder(context)
		.setTitle("退出游戏")
		.setMessage("确定要退出游戏吗?")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callBack != null) {
					callBack.execute();
				}
			}
		})
		.setNegativeButton("取消", null)
		.show();
	}
}
