package com.zalvinor.base;

/**
 * 信令回调<BR>
 * 主要实现格式化数据收发接口
 */

public interface IYYAPICallback {
	/**
	 * 服务器发送数据 <br>
	 * 主要的事件
	 * 
	 * @param encodedData
	 */
	public abstract void onEvent(byte[] encodedData);
	/**
	 * 传送服务名数据
	 * @param context
	 * @param srvName
	 * @param innerUri
	 * @param contentData
	 */
	public void onSrvNameData (byte[] context, String srvName, int innerUri,byte[] contentData);
	
	/***
	 * 广播消息
	 * @param context
	 * @param serviceType
	 * @param fmtContent
	 */
	public abstract void onBroadcastMsg(byte[] context, int serviceType, byte[] fmtContent);
	
	/**
	 * 单播消息
	 * @param context
	 * @param serviceType
	 * @param innerUri
	 * @param fmtContent
	 */
	public abstract void onUnicastMsg(byte [] context, int serviceType, int innerUri, byte [] fmtContent);
	/**
	 * 用户广播消息 <br>
	 * 
	 * @param context
	 * @param from
	 * @param topSid
	 * @param subSid
	 * @param serviceType
	 * @param fmtContent
	 */
	public abstract void onUserBroadcastMsg(byte[] context, long from, int topSid, int subSid, int serviceType, byte[] fmtContent);
	/**
	 * Reply to pingSdkWithDataBin; andriodReqTime is the Java-side millisecond timestamp passed in
	 * with the request, and cppReqTime comes from the native side.
	 */
	public abstract void onPingSdkWithDataBinRes(long andriodReqTime, long cppReqTime, byte[] data);
}
