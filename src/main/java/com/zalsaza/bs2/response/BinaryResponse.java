/*
 * Extends the base parse to also keep the response body as raw bytes, so getData returns the body
 * alongside the status code and reason.
 */
package com.zalsaza.bs2.response;

import com.zalsaza.bs2.util.HttpResponse;

/**
 *返回二进制类型的response
 */
public class BinaryResponse extends BaseResponse {
	byte[] data;

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
	public BinaryResponse(){
	}
	
	public BinaryResponse(HttpResponse result){
		parse(result);
	}
	
	@Override
	public void parse(HttpResponse result) {
		super.parse(result);
		
		data=result.getBodyBytes();
	}
}
