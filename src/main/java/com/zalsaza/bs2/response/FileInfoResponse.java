/*
 * Plain holder for a file's url, etag and md5 on top of the base status fields; nothing here
 * parses a response into them.
 */
package com.zalsaza.bs2.response;

/**
 * 返回上传临时文件ETAG值
 */
public class FileInfoResponse extends BaseResponse {
	String url;
	String etag;
	String md5;
	
	public String getEtag() {
		return etag;
	}
	protected void setEtag(String etag) {
		this.etag = etag;
	}
	
	public String getMd5() {
		return md5;
	}
	protected void setMd5(String md5) {
		this.md5 = md5;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	
}
