package com.jallano.util;

public class UCSdkConfig {

	// 这些属性都在 开发者中心的“游戏详情中”
	
	// UC支付渠道
	public static final String myChannel = "uc";
	/**
	 * The channel values that jallano writes into GameConfig.
	 */
	public static final String myChannelId = "10066";

	/**
	 * CP方获取的游戏序号
	 */
	public static int cpId = 00000;
	/** 请使用约定的 游戏号 进行初始化  */
	public static int gameId = 000000;
	/** CP的游戏服务器id */
	public static int serverId = 0000;

	/** debug开关，线上环境时使用false */
	public static boolean debugMode = false;

}
