/*
 * Names of Lua-side callback functions; each value must match a global function name in the game's
 * Lua scripts.
 */
package com.base.util;

public class LuaConst {

	// -------------------------------------------------------------------------
	/** 调用后的回调方法 ,失败后 得到msg为0,否则msg为回调字符串*/
	public static final String webLoginBack = "webLoginBack";
	
	/** 启动游戏前的等待,如版本更新的检测,logo展示结束时的回调 (无参数)*/
	public static final String startGame = "startGame";
	
	/** Logo界面结束,进入版本更新界面检测,传入 版本更新结束后的回调 给java层 */
	public static final String logoViewBack = "logoViewBack";
	
	/** java要关闭lua中的主界面,比如游戏主界面,场景,可以调用这个回调 */
	public static final String closeToLua = "closeToLua";
	
	/**更新完成后 移除游戏中的界面 */
	public static final String removeOpenUI = "removeOpenUI";
	
}
