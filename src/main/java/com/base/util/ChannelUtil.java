/*
 * Resolves the game's channel and builds channel API addresses from GameConfig. getChannel should
 * run before getActionUrl, because the URL embeds GameConfig.CHANNEL. getChannel may replace that
 * value with one packaged inside the APK.
 */
package com.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.base.game.GameConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道帮助类
 *
 */
public class ChannelUtil {

	
	/**
	 * 获取渠道动作的地址
	 * @param action
	 * @return
	 */
	public static String getActionUrl(String action){
		//渠道服务器的地址
		StringBuffer sb=new StringBuffer(GameConfig.AUTH_URL);
		// Example: AUTH_URL "base/", CHANNEL "inner" and action "auth" give "base/inner/auth".
		// AUTH_URL must be non-null, since the StringBuffer constructor rejects null, and it must
		// supply its own trailing separator.
		sb.append(GameConfig.CHANNEL).append("/").append(action);
		System.out.println("api address:"+sb.toString());
		return sb.toString();
	}

	/**
	 * 从apk包内的mtchannel文件读取渠道信息,替换渠道属性
	 *
	 * @param context
	 */
	public static void getChannel(Context context) {

		ApplicationInfo appinfo = context.getApplicationInfo();
		// 获得apk文件的路径
		String sourcedir = appinfo.sourceDir;

		ZipFile zipfile = null;
		ZipEntry ze = null;
		String filename = null;
		StringBuffer result = new StringBuffer();
		try {
			zipfile = new ZipFile(sourcedir);
			@SuppressWarnings("rawtypes")
			Enumeration entries = zipfile.entries();
			// Scans the entries of the installed APK and stops at the first entry whose name
			// contains mtchannel anywhere in its path.
			while (entries.hasMoreElements()) {
				ze = (ZipEntry) entries.nextElement();
				filename = ze.getName();
				if (filename.contains("mtchannel")) {
					InputStream is = zipfile.getInputStream(ze);
					BufferedReader buf = new BufferedReader(new InputStreamReader(
							is));
					String line = null;
					while ((line = buf.readLine()) != null) {
						// Lines are concatenated without separators, so the JSON is parsed from
						// one joined string.
						result.append(line);
					}
					buf.close();
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (zipfile != null) {
					zipfile.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// With no matching entry, an empty entry or an IO error, result stays empty and the
		// configured channel values are kept.
		if (result != null && result.length() != 0) {
			try {
				JSONObject jb = new JSONObject(result.toString());
				GameConfig.CHANNEL = jb.getString("channelKey");
				// If channelId is missing, channelKey has already been written, so CHANNEL can
				// change while CHANNEL_ID keeps its old value.
				GameConfig.CHANNEL_ID =  jb.getString("channelId");
				System.out.println("找到渠道文件:"+GameConfig.CHANNEL+","+GameConfig.CHANNEL_ID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		System.out.println("渠道:"+GameConfig.CHANNEL+","+GameConfig.CHANNEL_ID);
	}

}
