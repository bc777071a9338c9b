/*
 * Sends a Net.HttpRequest over HttpURLConnection on a new thread per call and reports to the
 * listener on that thread, not the UI thread.
 */
package com.base.util.net;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 用HttpURLConnection发送请求
 */
public class NetJavaImpl {

	/**
	 * 在新线程中发送请求,把回复或失败交给监听
	 *
	 * @param request
	 * @param listener
	 */
	public void sendHttpRequest(final Net.HttpRequest request, final Net.HttpResponseListener listener) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
					conn.setRequestMethod(request.getMethod());
					// 5 s to connect and 5 s per read, so a dead server ends in failed rather than
					// a thread that hangs.
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					if (request.getContent() != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = conn.getOutputStream();
						out.write(request.getContent().getBytes("UTF-8"));
						out.close();
					}
					// A status of 400 or more makes getInputStream throw, so error replies reach
					// failed, not handleHttpResponse.
					InputStream in = conn.getInputStream();
					String result = new String(in.readAllBytes(), "UTF-8");
					in.close();
					listener.handleHttpResponse(new Net.HttpResponse(result));
				} catch (Exception e) {
					// An exception thrown inside handleHttpResponse also lands here, so a listener
					// can get both calls.
					listener.failed(e);
				}
			}
		}.start();
	}
}
