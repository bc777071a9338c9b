/*
 * Channel identifiers and channel action names; an action value becomes the last path segment that
 * ChannelUtil.getActionUrl appends after the channel.
 */
package com.base.game;

public class ChannelConst {

	// -------------------------------------------------------------------------
	/** 渠道id*/
	/** 内部渠道id */
	public static String inner              = "inner";
	/** 9133 渠道id */
	public static String c9133              = "9133";
	
	// -------------------------------------------------------------------------
	/** 渠道动作*/
	/** 授权登录的api*/
	public static String action_auth = "auth";

	

}
