/*
 * Wraps an HttpResponse and copies its status code and reason in parse, which subclasses override
 * to read the body after calling super.parse.
 */
package com.zalsaza.bs2.response;

import com.zalsaza.bs2.util.HttpResponse;

/**
 * 响应基类
 */
public class BaseResponse {
	HttpResponse result;
	int statusCode;
	String reason;
	public HttpResponse getResult() {
		return result;
	}
	
	
	
	public BaseResponse(){
	}
	
	public BaseResponse(HttpResponse result){
		parse(result);
	}
	
	/**
	 * 解析服务器端返回的内容
	 * @param result
	 */
	public void parse(HttpResponse result) {

		this.result = result;
		// result must be non-null here; status code and reason are copied once at parse time.
		this.statusCode  =  this.result.getStatusCode();
		this.reason = this.result.getReason();
	}
	protected void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	protected void setReason(String reason) {
		this.reason = reason;
	}
	public int getStatusCode() {
		return statusCode;
	}


	public String getReason() {
		return reason;
	}


	/**
	 * Rebuilds the raw message as status line, one key: value line per header, a blank line, then
	 * the body text, so parse must have run first.
	 */
	public String toString(){
		StringBuffer sb = new StringBuffer(1000);
		sb.append(result.getStatusLine()).append("\r\n");
		for (String key : result.getHeaders().keySet()) { // 遍历Map的key值
			String value = result.getHeaders().get(key);
			sb.append(key).append(": ").append(value).append("\r\n");
		}
		sb.append("\r\n").append(result.getBodyText());
		return sb.toString();
	}
}
