/*
 * Plain holders for one HTTP exchange: a request with a fixed method and a settable URL and body,
 * the reply body as text, and a listener that NetJavaImpl calls once with either the reply or the
 * failure.
 */
package com.base.util.net;

/**
 * HTTP请求,回复和监听
 */
public class Net {

	public static class HttpRequest {
		private final String method;
		private String url;
		/**
		 * Null means no body; NetJavaImpl then writes no output and sets no form content type.
		 */
		private String content;

		public HttpRequest(String method) {
			this.method = method;
		}

		public String getMethod() {
			return method;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}

	public static class HttpResponse {
		private final String result;

		public HttpResponse(String result) {
			this.result = result;
		}

		public String getResultAsString() {
			return result;
		}
	}

	public interface HttpResponseListener {

		void handleHttpResponse(HttpResponse httpResponse);

		void failed(Throwable t);
	}
}
