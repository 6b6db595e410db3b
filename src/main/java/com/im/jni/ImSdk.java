/*
 * A JNI bridge that sends requests to native code and passes native events on to an
 * IIMAPICallback. The callback is stored before InitSDK runs, so onEvent has a target during
 * initialization. Events that arrive while mApi is null are dropped.
 */
package com.im.jni;

import android.util.Log;

import com.im.base.IIMAPICallback;

public class ImSdk 
{
	private static final String TAG = "ImSdk";
	private IIMAPICallback mApi = null;
	
	public static native void sendRequest(int module, int msg, byte[] content);
	
	public void onEvent(int module, int cmd, byte[] content)
	{
		if(null != mApi)
		{
			mApi.onEvent(module, cmd, content);
		}
	}
	
	public byte[] getToken()
	{
		byte[] req = "".getBytes();
		try
		{
			if(null != mApi)
			{
				req = "".getBytes();
			}
		}
		catch (Exception e)
		{
            String errMessage = e.getMessage();
            if (errMessage != null)
            {
                Log.e("ImModule", errMessage);
            }
            else
            {
                Log.e("ImModule", "unknow exception");
            }
            req = "".getBytes();
		}
		return req;
	}
	
	public ImSdk(IIMAPICallback api, byte[] conf)
	{
		mApi = api;
		InitSDK(conf);
	}
	
	public native void Run(boolean isContinue);
	public native void InitSDK(byte[] conf);
}
