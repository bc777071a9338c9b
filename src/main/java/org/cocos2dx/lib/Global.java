/*
 * Declares a native hook that hands the engine version number to native code.
 */
package org.cocos2dx.lib;

public class Global {
	public static native void setEngineVersion(int version);
}
