/*
 * Holds one response as readResponse fills it in. Headers keep their arrival order, and getHeaders
 * returns the same map the parser writes into.
 */
package com.zalsaza.bs2.util;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 服务器返回的http响应：状态行、头和内容
 */
public class HttpResponse {
	private String statusLine;
	private int statusCode;
	private String reason;
	private Map<String, String> headers = new LinkedHashMap<String, String>();
	/**
	 * Starts as a zero-length array, so getBodyBytes is not null before setBodyBytes runs.
	 */
	private byte[] body = new byte[0];

	public String getStatusLine() {
		return statusLine;
	}

	public void setStatusLine(String statusLine) {
		this.statusLine = statusLine;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public byte[] getBodyBytes() {
		return body;
	}

	public void setBodyBytes(byte[] body) {
		this.body = body;
	}

	public String getBodyText() {
		// Decodes the whole body as UTF-8 on every call.
		return new String(body, Charset.forName("UTF-8"));
	}
}
