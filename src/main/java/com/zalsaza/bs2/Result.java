/*
 * Serves both as the error code table and as the exception passed to TransferListener.onError. A
 * Result built from a code takes its text from DESCRIPTIONS, while one wrapping another exception
 * is always UNKNOWN_ERROR with that exception's toString as its text.
 */
package com.zalsaza.bs2;

import java.util.HashMap;

/**
 * 返回结果类
 */
public class Result extends Exception{
	public static final  int SUCCESS=0;
	public static final  int UNKNOWN_ERROR=40100;
	public static final  int IO_ERROR=40101;
	public static final  int AUTH_ERROR=40102;
	public static final  int FILE_NOT_FOUND=40103;
	public static final  int FILE_TOO_BIG=40104;
	public static final int HTTP_ERROR = 40105;
	public static final int PERMISSION_ERROR = 40106;
	public static final int PARAMETERS_ERROR = 40107;
	public static final int TIMEOUT_ERROR = 40108;
	public static final int FILE_EXISTS = 40109;
	public static final int OTHER_ERROR = 40110;

	private static final long serialVersionUID = 5482590384056522748L;
	/**
	 * Keys are the codes as decimal strings, so lookupDescription converts the int the same way
	 * before the lookup.
	 */
	public static HashMap<String,String> DESCRIPTIONS= new HashMap<String,String>(){
		private static final long serialVersionUID = 2077113475390396088L;

		{
			put(String.valueOf(SUCCESS), "success");
			put(String.valueOf(UNKNOWN_ERROR), "unknown error");
			put(String.valueOf(IO_ERROR), "io error");
			put(String.valueOf(AUTH_ERROR), "auth error");
			put(String.valueOf(FILE_NOT_FOUND), "file notfound error");
			put(String.valueOf(FILE_TOO_BIG), "file too big error");
			put(String.valueOf(HTTP_ERROR), "http error");
			put(String.valueOf(PERMISSION_ERROR), "permission error");
			put(String.valueOf(PARAMETERS_ERROR), "parameters error");
			put(String.valueOf(TIMEOUT_ERROR), "timeout error");
			put(String.valueOf(FILE_EXISTS), "file has exist");
		}
	};
	private int errorCode = SUCCESS;
	private String description = "";
	public Result(int errorCode) {
		this.errorCode = errorCode;
		// A code with no map entry, such as OTHER_ERROR (40110), leaves description null.
		this.description = lookupDescription(errorCode);//获取错误描述
	}
	public Result(Exception e) {
		this.errorCode = UNKNOWN_ERROR;
		this.description = e.toString();
	}
	public int getErrorCode() {
		return errorCode;
	}
	public String getDescription() {
		return description;
	}
	public String lookupDescription(int errorCode){
		return DESCRIPTIONS.get(String.valueOf(errorCode));
	}
	public String toString(){
		String ret="";
		ret+="errorCode:"+errorCode+"\n";
		// A null description prints as the word null, for example errorCode:40110 followed by
		// error Description:null.
		ret+="error Description:"+(null==description ? "null" : description);
		return ret;
	}
}
