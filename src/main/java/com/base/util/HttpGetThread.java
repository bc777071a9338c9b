/*
 * Performs one HTTP GET on its own thread and reports the outcome to a Handler, which delivers it
 * on the handler's thread. Every outcome sends exactly one message tagged with the caller's what
 * code. In that message, arg1 holds the HTTP status and obj the body string.
 */
package com.base.util;

import android.os.Handler;
import android.os.Message;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class HttpGetThread extends Thread {

	private Handler handler;
	private String url;
	private int what;

	public HttpGetThread(Handler handler, String url, int what) {
		this.handler = handler;
		this.url = url;
		this.what = what;
	}

	@Override
	public void run() {
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
			HttpGet httpGet = new HttpGet(url);
			System.out.println("访问:"+url);
			HttpResponse response = httpClient.execute(httpGet);
			// 读取服务端返回的数据
			String returnStatus = EntityUtils.toString(response.getEntity(), "UTF-8");

			Message sendMsg = new Message();
			sendMsg.what = this.what;
			sendMsg.arg1 = response.getStatusLine().getStatusCode();
			sendMsg.obj = returnStatus;
			handler.sendMessage(sendMsg);

		} catch (Exception e) {
			System.out.println("发送失败..");
			Message sendMsg = new Message();
			sendMsg.what = this.what;
			sendMsg.arg1 = HttpStatus.SC_EXPECTATION_FAILED;
			sendMsg.obj = 0;
			handler.sendMessage(sendMsg);
		}
	}
}
