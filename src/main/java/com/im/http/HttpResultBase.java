package com.im.http;

public class HttpResultBase
{
	public static enum Result
	{
		Success,
		Fail_InvalidContent,
		Fail_Exception,
		Fail_Server,
		Fail_Unknown,
		
		No_Content,
		Token_InVailid, // user token invalid
	}
	
	// task url
	public String mUrl;
	
	/**
	 * Starts as Fail_Unknown so any path that never sets a result reports failure.
	 */
	public Result mResult = Result.Fail_Unknown;
	
	public int mStatusCode = 0;
	
	// exception if fail
	public Exception mException;
	
	
	// object specified by caller to save useful info
	public Object mContextObject;
}
