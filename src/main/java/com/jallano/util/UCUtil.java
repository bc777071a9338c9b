/*
 * Wraps UCGameSDK in a single shared instance. setContext must run first, since every SDK call and
 * UI-thread post uses the stored activity. ucSdkInit registers a logout listener, starts the SDK,
 * and keeps its success callback in a static field. Later -10 codes from login, logout or the user
 * center re-run init with that callback. A successful login creates and shows the float button,
 * then posts the session id with config values to the auth action URL; the reply goes to Lua as
 * webLoginBack. Pay, user center and exit wrap the matching SDK calls. Exit on -702 tells Lua to
 * close and then ends the process.
 */
package com.jallano.util;

import android.util.Log;

import cn.uc.gamesdk.GameUserLoginResult;
import cn.uc.gamesdk.IGameUserLogin;
import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.base.game.ChannelConst;
import com.base.game.GameConfig;
import com.base.interfaces.ICallBack;
import com.base.util.ChannelUtil;
import com.base.util.LuaConst;
import com.base.util.net.HttpParametersUtils;
import com.base.util.net.Net;
import com.base.util.net.NetUtil;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class UCUtil {
	/**
	 * Created on the first getInstance call. This single instance holds the activity for all SDK
	 * calls.
	 */
	private static UCUtil instance;
	private UCUtil() {
		
	}
	public static UCUtil getInstance() {
		if (instance == null) {
			instance = new UCUtil();
		}
		return instance;
	}
	/**
	 * Stays null until setContext. getContext returns it as is.
	 */
	private Cocos2dxActivity context;
	/**
	 * Each ucSdkInit call overwrites this. Before the first init it is null, so a -10 from login
	 * would re-init with a null callback.
	 */
	private static ICallBack initSuccess;
	
	
	/**
	 * UC SDK 初始化
	 */
	public void ucSdkInit(final ICallBack initSuccess){
		UCUtil.initSuccess = initSuccess;
		// 用户退出通知监听
		try {
			UCGameSDK.defaultSDK()
					.setLogoutNotifyListener(new UCCallbackListener<String>() {

						@Override
						public void callback(int statuscode, String msg) {
							String s = "游戏接收到用户退出通知。" + msg + statuscode;
							Log.e("UCGameSDK", s);
							// 0 removes the float button and logs in again. -11 logs in again, -10
							// re-initialises, and -2 logs out. Any other code is only logged.
							switch (statuscode) {
							case 0:
								// 销毁浮点按钮
								ucSdkDestroyFloatButton();
								// 调用登录接口
								ucSdkLogin();
								break;
							case -11:
								// 调用登录接口
								ucSdkLogin();
								break;
							case -10:
								// 重新初始化
								ucSdkInit(initSuccess);
								break;
							case -2:
								ucSdkLogout();
								break;
							}

						}

					});
		} catch (UCCallbackListenerNullException e) {
		}

		try {
			GameParamInfo gpi = new GameParamInfo();
			gpi.setCpId(UCSdkConfig.cpId);
			gpi.setGameId(UCSdkConfig.gameId);
			gpi.setServerId(UCSdkConfig.serverId);
			gpi.setFeatureSwitch(new FeatureSwitch(true, false));
			// 设置控制SDK登录界面的横竖屏显示：横屏
			UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
			// 初始化SDK时，使用登录小部件
			UCGameSDK.defaultSDK().setLoginUISwitch(
					UCLoginFaceType.USE_WIDGET);
			// The log level is always DEBUG, while debugMode comes from UCSdkConfig. Only code 0
			// runs the success callback. Any other code is just logged, so a failed init never
			// sends logoViewBack.
			UCGameSDK.defaultSDK().initSDK(context, UCLogLevel.DEBUG,
					UCSdkConfig.debugMode, gpi, new UCCallbackListener<String>() {

						@Override
						public void callback(int code, String msg) {
							String s = "UCGameSDK初始化接口返回数据 msg:" + msg + ",code:"
									+ code + ",debug:" + UCSdkConfig.debugMode
									+ "\n";
							Log.e("UCGameSDK", s);

						    switch (code) {
							case 0:
								if (initSuccess != null) {
									initSuccess.execute();
								}
								break;
							}
						}
					});	
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * UC SDK 登录
	 */
	public void ucSdkLogin(){
		// All SDK login work, and the callbacks it sets up, start from a UI-thread post.
		getContext().runOnUiThread(new Runnable() {	
			@Override
			public void run() {
				try {
					
					// While this stays false, the else branch calls the plain SDK login without
					// the account hook.
					boolean gameAccountEnable = false;
					String gameAccountTitle = "三国";
					
					UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {
						
						@Override
						public void callback(int code, String msg) {
							Log.e("UCGameSDK",
									"UCGameSdk登录接口返回数据:code=" + code + ",msg="
											+ msg);
							switch (code) {
							// Nothing shadows the field here, so re-init uses the callback stored
							// by the last ucSdkInit.
							case -10: // 需要进行初始化
								ucSdkInit(initSuccess);
								break;
							case 0: // 登录成功							
							 	// The create and show steps are separate UI-thread posts queued in
							 	// this order, so the button exists before it is shown.
							 	ucSdkCreateFloatButton();
							 	ucSdkShowFloatButton();
								// The session id is sent both as sid and as remark.
								String sid = UCGameSDK.defaultSDK().getSid();
								
								Map<String, String> params = new HashMap<String, String>();
								params.put("sid", sid);
								params.put("cpId", String.valueOf(UCSdkConfig.cpId));
								params.put("gameId", String.valueOf(UCSdkConfig.gameId));
								params.put("channelId", GameConfig.CHANNEL);
								params.put("serverId", String.valueOf(UCSdkConfig.serverId));
								params.put("remark", sid);
								params.put("gameKey", GameConfig.GAMEKEY);
									
								Net.HttpRequest request = new Net.HttpRequest(
										"POST");
								// The auth endpoint comes from ChannelUtil for the auth action. It
								// is not built from GameConfig.AUTH_URL here.
								String url = ChannelUtil.getActionUrl(ChannelConst.action_auth);
								request.setUrl(url);
								request.setContent(HttpParametersUtils.convertHttpParameters(params));
								// A reply whose code field is 0 reaches Lua as webLoginBack with the
								// full JSON body, and a network failure as webLoginBack with "0".
								// Other codes and JSON errors send nothing to Lua.
								NetUtil.net.sendHttpRequest(request,
										new Net.HttpResponseListener() {
											@Override
											public void handleHttpResponse(Net.HttpResponse httpResponse) {
												String result = httpResponse.getResultAsString();
												
												try {
													JSONObject obj = new JSONObject(result);
													// The code field is read as a string and parsed to
													// an int before the comparison.
													int code = Integer.valueOf(obj.getString("code"));
													if (code == 0) {	//验证成功
														LuaHelper.callLuaGlobalFunctionWithString(
																LuaConst.webLoginBack,
																result);
													}
												} catch (JSONException e) {
													
													e.printStackTrace();
												}

											}

											@Override
											public void failed(Throwable t) {
												System.out.println("失败");
												LuaHelper.callLuaGlobalFunctionWithString(LuaConst.webLoginBack, "0");
	
											}
	
										});
								break;
							}

						}
					};
					
					
					if (gameAccountEnable) {
						IGameUserLogin gameUserLoginHook = new IGameUserLogin() {
							
							@Override
							public GameUserLoginResult process(String userName, String passWord) {
								// 校验游戏帐号的有效性，组装结果返回给UC SDK
								GameUserLoginResult loginResult = new GameUserLoginResult();
								// The hook answers 0 with the sid when verifyGameUser returns a
								// non-empty string. Otherwise it answers -201 with an empty sid.
								String sid = verifyGameUser(userName, passWord);
								if(sid != null && sid.length() > 0) {
									// 校验成功。并返回sid
									loginResult.setLoginResult(0);
									loginResult.setSid(sid);
								}else{ // 校验失败，并返回-201
									loginResult.setLoginResult(-201);
									loginResult.setSid("");
								}
								return loginResult;
							}
						};
						UCGameSDK.defaultSDK().login(getContext(), loginCallbackListener, gameUserLoginHook, gameAccountTitle);
					} else {
						UCGameSDK.defaultSDK().login(getContext(), loginCallbackListener);
					}

				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});

	
		
		
	}
	/**
	 * UC SDK  进入中心
	 */
	public void ucSdkEnterUserCenter(){
		try {
			// -11 logs in again. -10 re-initialises only if a success callback was stored, unlike
			// the login and logout paths. Other codes are ignored.
			UCGameSDK.defaultSDK().enterUserCenter(getContext(),new UCCallbackListener<String>() {
				
				@Override
				public void callback(int statuscode, String data) {
					switch (statuscode) {
					case -11:
						//需要重新调用登陆接口
						ucSdkLogin();
						break;

					case -10:
						if (initSuccess != null) {
							ucSdkInit(initSuccess);
						}
						break;
					default:
						break;
					}
				}

		  });
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	private String verifyGameUser(String username, String password){
		String sid = "";
		if (username.equals(password)) {
			sid = "0c3b8357-2b24-4b2f-97d9-c14ff687bd6d113550";
		}
		return sid;
	}
	/**
	 * 调用SDK退出功能
	 */
	public void ucSdkExit(){
		UCGameSDK.defaultSDK().exitSDK(getContext(),new UCCallbackListener<String>() {

			@Override
			public void callback(int code, String msg) {
				// -703 keeps the player in the game. -702 removes the float button, queues
				// closeToLua, and ends the process on the GL thread once closeToLua has run.
				if (-703 == code) {
					// 游戏继续
				} else if (-702 == code) {
					// 实现游戏退出逻辑
					Log.e("UCGameSDK", "退出SDK");
					ucSdkDestroyFloatButton();
					//返回给LUA退出游戏
					LuaHelper.callLuaGlobalFunctionWithString(LuaConst.closeToLua, "我是jAVA终止lua");
					getContext().runOnGLThread(new Runnable() {
						@Override
						public void run() {
							System.exit(0);
						}
					});
				}

			}
		});

	}

	/**
	 * UC SDK 支付
	 */
	public void ucSdkPay(final String serverId, final String roleName, final int amount, final String callBackInfo){
		// The payment fields are copied from the arguments inside the UI-thread post. The SDK
		// callback only logs code and message, so Lua gets no payment result from here.
		getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PaymentInfo pInfo = new PaymentInfo();
				pInfo.setServerId(serverId);
				pInfo.setRoleName(roleName);
				pInfo.setAmount(amount);
				pInfo.setCustomInfo(callBackInfo);
				try {
					UCGameSDK.defaultSDK().pay(getContext(), pInfo, new UCCallbackListener<String>() {
						@Override
						public void callback(int code, String msg) {
							Log.e("UCGameSDK", "UCGameSdk支付接口返回数据:code=" + code + ",msg=" + msg);
						}
					});
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 登出
	 */
	private void ucSdkLogout(){
		// An exception from logout is ignored.
		try {
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {
		}

	}
	
	/**
	 * UC SDK 创建浮点
	 */
	private void ucSdkCreateFloatButton(){getContext().runOnUiThread(new Runnable() {
		@Override
		public void run() {
			try {
				// Creation errors are printed, and the button callback only logs its status.
				UCGameSDK.defaultSDK().createFloatButton(getContext(), new UCCallbackListener<String>() {
						@Override
						public void callback(int statuscode, String data) {
							Log.d("SelectServerActivity`floatButton Callback", "statusCode == " + statuscode + "  data == " + data);
						}
					});
			} catch (UCCallbackListenerNullException e) {
				e.printStackTrace();
			} catch (UCFloatButtonCreateException e) {
				e.printStackTrace();
			}
			
		}
	});
}
	
	/**
	 * UC SDK 显示浮点
	 */
	private void ucSdkShowFloatButton(){getContext().runOnUiThread(new Runnable() {
		@Override
		public void run() {
			try {
				UCGameSDK.defaultSDK().showFloatButton(getContext(), 100, 50, true);
			} catch (UCCallbackListenerNullException e) {
				e.printStackTrace();
			}
			
		}
	});
}
	
	/**
	 * UC SDK 浮点销毁
	 */
	private void ucSdkDestroyFloatButton(){
		// Posted to the UI thread. The logout listener and the exit flow call it before their
		// other steps.
		getContext().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UCGameSDK.defaultSDK().destoryFloatButton(getContext());
			}
		});
	}
	
	
	
	
	
	
	
	/**
	 * Until setContext runs this returns null. Any method that calls getContext().runOnUiThread
	 * would then throw a NullPointerException.
	 */
	public Cocos2dxActivity getContext() {
		return context;
	}
	public void setContext(Cocos2dxActivity context) {
		this.context = context;
	}
}
