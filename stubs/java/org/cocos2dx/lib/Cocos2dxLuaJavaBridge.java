package org.cocos2dx.lib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the cocos2d-x Lua bridge. There is no Lua VM: each call is printed and recorded as
 * name(value), and answered with result, 1 by default, as when no Lua UI is open.
 */
public class Cocos2dxLuaJavaBridge {

	public static final List<String> calls = new CopyOnWriteArrayList<String>();
	public static volatile int result = 1;

	/**
	 * Runs no Lua; cocos2d-x calls that global and returns its result.
	 */
	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		String call = luaFunctionName + "(" + value + ")";
		System.out.println("Lua " + call);
		calls.add(call);
		return result;
	}
}
