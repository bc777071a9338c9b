/*
 * Checks the server for a newer APK for the current channel, then downloads and installs it,
 * resuming partial downloads. Constructing the object at once requests the version list through
 * HttpGetThread. The reply arrives on httpHandler, which reports noUpdate or downError to callBack
 * or shows a confirmation dialog. Accepting starts a background download that stores the APK and a
 * version marker in a cache folder and posts the install or the failure back through httpHandler.
 * Declining calls closeLuaCallBack.execute().
 */
package com.base.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.base.game.GameConfig;
import com.base.interfaces.ICallBack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * apk版本更新工具类
 * */
public class UpdateUtil {

	// 加载url直接用
	private String apkversion = "apkversion.json";

	// 下载的apk的名称
	private String baseApkName = "jallano";
	private String baseApkSuffix = ".apk";// 包含 .  apk后缀  
	/**
	 * The local file name has no channel in it, but the download URL does: with CHANNEL "inner"
	 * the server file is jallanoinner.apk, yet it is saved as jallano.apk.
	 */
	private String updateApkName = baseApkName + baseApkSuffix;

	// 刚打开的 和下载进度的监听
	public ProgressDialog progressBar;

	// 下载的版本号名字 ,用来校验已经下载了多少文件
	private String downVersionFileName = "jallanoVersion.txt";

	// 服务器获得的新号 跟当前游戏的版本号进行比较 ,也用来获取新下载的apk名字
	private int newVerCode = 0;
	// 网络获得
	private static final int GET_CONTENT = 10001;

	// 默认没有更新
	public static final int noUpdate = 1;
	// 没有找到要下载的文件
	public static final int downError = 2;

	/** 是否正在下载...*/
	public  boolean isDowning = false;

	private static final String TAG = "Update";
	/**
	 * 回调
	 */
	private ICallBack callBack;

	/**
	 * 关闭的lua回调
	 */
	private ICallBack closeLuaCallBack;

	/**
	 * 当前上下文,一般为activity
	 */
	private Context context;

	private Handler httpHandler;
	private long apkFileSize;
	/**
	 * 构造方法 当前上下文 ,和回调
	 *
	 * @param con
	 * @param cb
	 * @param cb2
	 */
	public UpdateUtil(final Context con, ICallBack cb,ICallBack cb2) {
		callBack = cb;
		closeLuaCallBack = cb2;
		context = con;
		// 获取网络上的版本号
		httpHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case GET_CONTENT:
					// Only a 200 reply is read as a body. HttpGetThread's failure message carries
					// status 417 and a non-String obj, so this check must come before the cast.
					if (msg.arg1 == HttpStatus.SC_OK) {
						String verjson = (String) msg.obj;
						if(getServerVerCode(verjson)){//获得服务器的版本号,成功
							int vercode = GameUtil.getVerCode(con);//本地的版本号
							// Example: installed code 5 and server code 6 offer the update; a
							// server code of 0, left when no entry matches the channel, reports
							// noUpdate for any non-negative installed code.
							if (vercode < newVerCode) { // 上门获得的游戏版本号,比较,进行游戏的更新
								doNewVersionUpdate();

							} else {
								callBack.execute(noUpdate);
							}
						} else {
							callBack.execute(downError);
						}
					} else {
						callBack.execute(downError);
					}
					break;
				default:
					break;
				}
			}
		};
		//发送请求
		new HttpGetThread(httpHandler,GameConfig.UPDATE_SERVER +apkversion, GET_CONTENT).start();// 指定线程
	}

	/**
	 * 获取服务器的版本号
	 *
	 * @return
	 */
	private boolean getServerVerCode(String verjson) {
		boolean gotServerVerCode = true;
		try {
			// Expects an array of objects, each with a channels array and a string newVerCode;
			// when several entries list the channel, the last one wins.
			JSONArray jsonArray = new JSONArray(verjson);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				JSONArray channels = jsonObj.getJSONArray("channels");
				for (int j = 0; j < channels.length(); j++) {
					String channel = channels.getString(j);// 获取配置中的渠道
					if (channel.equals(GameConfig.CHANNEL)) {
						newVerCode = Integer.parseInt(jsonObj.getString("newVerCode"));// 获取服务器的最新版本配置
						System.out.println("APK新的版本号:"+newVerCode);
					}
				}
			}
		} catch (Exception e) {
			gotServerVerCode = false;
			e.printStackTrace();
		}
		return gotServerVerCode;
	}

	/**
	 * 游戏更新的弹出界面
	 */
	private void doNewVersionUpdate() {
		String verName = getVerName(context);
		StringBuffer sb = new StringBuffer();
		sb.append("当前版本:");
		sb.append(verName);
		sb.append(", 发现新版本:");
		sb.append(newVerCode);
		sb.append(", 是否更新?");
		Dialog dialog = new AlertDialog.Builder(context)
		.setTitle("软件更新")
		.setMessage(sb.toString())// 设置内容
		.setPositiveButton("更新",// 设置确定按钮
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				progressBar = new ProgressDialog(context);
				progressBar.setTitle("正在下载");
				progressBar.setMessage("请稍候...");
				progressBar.setCanceledOnTouchOutside(false);
				progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				downFile(GameConfig.UPDATE_SERVER
						+ baseApkName + GameConfig.CHANNEL + baseApkSuffix);
			}

		}).setNegativeButton("暂不更新",// 设置取消按钮
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int whichButton) {
				// Declining dismisses the dialog and asks closeLuaCallBack to close; callBack
				// receives no result code.
				dialog.dismiss();
				//游戏暂不更新,也就关闭游戏
				closeLuaCallBack.execute();
			}
		}).create();// 创建
		dialog.setCanceledOnTouchOutside(false);
		// 显示对话框
		dialog.show();
	}

	/**
	 * Recreates the progress dialog, for example on a new activity, with the size learned by the
	 * last download (0 if none has been fetched). It also replaces the stored context that later
	 * installs use.
	 */
	public void openProgressDialog(Context context) {
		this.context =context;
		progressBar = new ProgressDialog(context);
		progressBar.setTitle("正在下载");
		progressBar.setMessage("请稍候...");
		progressBar.setCanceledOnTouchOutside(false);
		progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressBar.setMax((int)apkFileSize);
		progressBar.show();
	}

	/**
	 * 下载apk
	 *
	 * @param url
	 */
	private void downFile(final String url) {
		System.out.println("下载地址:"+url);
		isDowning= true;
		progressBar.show();

		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				HttpEntity entity;
				long downBytes;
				try {
					// Resume check: if the stored marker differs from newVerCode, the old partial
					// APK is deleted before the marker is rewritten, so the local length read next
					// is 0.
					File apkFile = getDownFile(updateApkName);
					// 如果读取的 版本文本文件中的 不等于 网络上获得的 也可以认为不完整
					String downVersion = getDownVersion();
					// 先校验 版本文档
					if (!downVersion.trim().equals(String.valueOf(newVerCode))) {
						// 等于 不同则,删除 关于这个文件的旧版本
						if (apkFile.exists()) {
							// 如果校验失败,则
							apkFile.delete();
						}

					}
					// 每次都可以跟新的
					writeDownVersion();

					// 获得当前下载的 Apk的文件大小,用来课断点续传
					long currDownAppLen = getDownFileLen(updateApkName);

					// 获得下载的apk文件大小 
					long apkFileLen =UpdateUtil.getNetFileSize(url);

					
					// apkFileLen comes from a separate GET and is -1 when that request fails, the
					// status is not 200 or the length is unknown.
					apkFileSize =apkFileLen;
					progressBar.setMax((int)apkFileSize);
					// 本地文件比网络上的小,从已下载的位置继续下载
					if(currDownAppLen < apkFileLen){

						// Example: with 300000 of 1000000 bytes on disk the request asks for
						// bytes=300000-. A 206 reply is appended at offset 300000, while a 200
						// reply carries the whole file and is written from offset 0.
						httpGet.addHeader("Range", "bytes=" + currDownAppLen + "-");
						HttpResponse response = client.execute(httpGet);
						entity = response.getEntity();
						InputStream inputStream = entity.getContent();
						RandomAccessFile randomAccessFile;

						int statusCode = response.getStatusLine()
								.getStatusCode();
						System.out.println("statusCode:"+statusCode);
						// Any status below 400 is written out; only 200 resets the write offset.
						if (statusCode < HttpStatus.SC_BAD_REQUEST) {
							// 服务器不支持断点续传,返回整个文件时从头写
							if (statusCode == HttpStatus.SC_OK) {
								currDownAppLen = 0;
							}
							randomAccessFile = new RandomAccessFile(
									apkFile, "rw");
							randomAccessFile.seek(currDownAppLen);
							// 获得当前下载的downBytes;
							downBytes = currDownAppLen;
							byte buffer[] = new byte[1024];
							int inputCount = 0;
							while ((inputCount = inputStream.read(buffer)) != -1) {
								randomAccessFile.write(buffer, 0, inputCount);
								downBytes += inputCount;
								// Progress counts absolute bytes, so it lines up with the maximum
								// that was set from the full file length.
								progressBar.setProgress((int) downBytes);
							}
							randomAccessFile.close();
							inputStream.close();
							client.getConnectionManager().shutdown();
							install();

						} else {
							downFailed();
						}
					}else if(apkFileLen < 0){//获取不到文件大小,下载失败
						downFailed();
					}else{//直接安装
						progressBar.setProgress((int) currDownAppLen);
						install();
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					downFailed();
				} catch (IOException e) {
					e.printStackTrace();
					downFailed();
				}
				client.getConnectionManager().shutdown();
				isDowning = false;
			};
		}.start();
	}

	/**
	 * 下载失败,关闭进度条,按更新失败通知回调
	 */
	private void downFailed() {
		// Posted to httpHandler so that the dialog and the callback run on its thread instead of
		// the download thread.
		httpHandler.post(new Runnable() {
			@Override
			public void run() {
				progressBar.cancel();
				callBack.execute(downError);
			}
		});
	}

	private void install() {
		httpHandler.post(new Runnable() {
			@Override
			public void run() {
				progressBar.cancel();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Needed because context may not be an activity, and starting an activity from any
				// other kind of context requires a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(
						Uri.fromFile(getDownFile(updateApkName)),
						"application/vnd.android.package-archive");
				context.startActivity(intent);
			}
		});
	}

	/**
	 * 获取当前游戏的版本信息
	 *
	 * @param context
	 * @return
	 */
	private String getVerName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.getMessage());
		}
		return verName;
	}

	/**
	 * 获取下载目录中的文件,尽量采用断点续传
	 *
	 * @return
	 **/
	private File getDownFile(String downFileName) {
		// The partial APK and the version marker both live in this folder, which is created on
		// first use.
		File downDir = new File(StorageUtils.getCacheDirectory(context),"angool/download");
		if (!downDir.exists()) {
			downDir.mkdirs();
		}
		return new File(downDir, downFileName);
	}

	/**
	 * 获取已下载的文件的大小
	 *
	 * @param downFileName
	 * @return
	 **/
	private long getDownFileLen(String downFileName) {
		// A file that does not exist reports length 0, so a fresh download starts at byte 0.
		return getDownFile(downFileName).length();
	}

	/**
	 * 获取当前下载的 版本号
	 *
	 * @return
	 **/
	private String getDownVersion() {
		return FileUtils.getStrFromFile(getDownFile(downVersionFileName));
	}

	/**
	 * 写入当前下载的 版本号
	 *
	 * @return
	 **/
	private boolean writeDownVersion() {
		return FileUtils.writeStringToFile(String.valueOf(newVerCode),
				getDownFile(downVersionFileName));
	}

	/**
	 * Gets the size.
	 * 获取网络apk大小, httpclient,
	 * @param path the file path, can be a url
	 *
	 */
	public static Long getNetFileSize(String path) {
		// Stays -1 unless the reply is 200 and has an entity.
		Long fileSize = -1L;

		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT,5000);
		HttpGet httpGet = new HttpGet(path);
		try {
			HttpResponse resp = httpClient.execute(httpGet);
			int code = resp.getStatusLine().getStatusCode();
			HttpEntity entity = resp.getEntity();
			if(entity!=null&&code==HttpStatus.SC_OK){
				fileSize =entity.getContentLength();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			httpClient.getConnectionManager().shutdown();
		}
		return fileSize;
	}
}
