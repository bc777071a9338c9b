/*
 * Reads and writes whole files as UTF-8 text, returning an empty string or false on failure
 * instead of throwing.
 */
package com.base.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * 文件帮助类
 */
public class FileUtils {

	/**
	 * 读取文件内容,文件不存在或读取失败时为空字符串
	 *
	 * @param file
	 * @return
	 */
	public static String getStrFromFile(File file) {
		if (!file.exists()) {
			return "";
		}
		try {
			return new String(Files.readAllBytes(file.toPath()), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 把字符串写入文件,覆盖原有内容
	 *
	 * @param str
	 * @param file
	 * @return 是否写入成功
	 */
	public static boolean writeStringToFile(String str, File file) {
		try {
			// With no options Files.write creates or truncates the file, so shorter text leaves
			// none of the old bytes behind.
			Files.write(file.toPath(), str.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
