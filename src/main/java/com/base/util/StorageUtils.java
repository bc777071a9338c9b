/*
 * Gives the app's cache folder, external when usable, else internal.
 */
package com.base.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储帮助类
 */
public class StorageUtils {

	/**
	 * 应用的缓存目录,有外部存储时用外部的,否则用内部的
	 *
	 * @param context
	 * @return
	 */
	public static File getCacheDirectory(Context context) {
		File cacheDir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheDir = context.getExternalCacheDir();
		}
		// getExternalCacheDir can return null even when mounted, so this fallback covers that too.
		if (cacheDir == null) {
			cacheDir = context.getCacheDir();
		}
		return cacheDir;
	}
}
