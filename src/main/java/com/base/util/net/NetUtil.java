/*
 * Exposes one shared NetJavaImpl instance, through which UCUtil sends HTTP requests.
 */
package com.base.util.net;

public class NetUtil {

	
	public static NetJavaImpl net = new NetJavaImpl();

}
