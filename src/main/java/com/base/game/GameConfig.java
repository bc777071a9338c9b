/*
 * Mutable global settings read by the channel and update utilities; ChannelUtil.getChannel can
 * overwrite the channel fields.
 */
package com.base.game;

public class GameConfig {

	/** 服务器地址 */
	public static String AUTH_URL;
	
	/** 游戏key值 */
	public static String GAMEKEY;
	
	/** 当前的渠道来源 */
	public static String CHANNEL;
	/** 渠道对应的id*/
	public static String CHANNEL_ID;
	
	/** 客户端更新地址 */
	public static String UPDATE_SERVER;
	
	
}
