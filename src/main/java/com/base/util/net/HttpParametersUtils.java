/*
 * Turns a map into a URL-encoded form body, e.g. {a=1, b=x&y} becomes a=1&b=x%26y, in the map's
 * own iteration order.
 */
package com.base.util.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 请求参数帮助类
 */
public class HttpParametersUtils {

	/**
	 * 参数转成表单格式 key1=value1&key2=value2,键和值都经过URL编码
	 *
	 * @param parameters
	 * @return
	 */
	public static String convertHttpParameters(Map<String, String> parameters) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : parameters.entrySet()) {
				// The separator goes before every pair but the first, so an empty map gives "" and
				// a single pair has no &.
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
