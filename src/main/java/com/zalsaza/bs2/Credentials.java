/*
 * Holds the access id and key that each transfer helper passes on to its task objects.
 */
package com.zalsaza.bs2;

/**
 * 凭证类
 */
public class Credentials {
	String accessId;
	String accessKey;
	public String getAccessId() {
		return accessId;
	}
	public void setAccessId(String accessId) {
		this.accessId = accessId;
	}
	public String getAccessKey() {
		return accessKey;
	}
	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}
}
