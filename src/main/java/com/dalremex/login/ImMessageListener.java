package com.dalremex.login;

import com.im.listener.IMListener;

import java.util.Map;

/**
 * Im信令回调接口
 * 
 */
public interface ImMessageListener extends IMListener
{
	/**
	 * 网络状态改变回调
	 * @param stateCode 网络连接状态
	 */
	public void onImState(int stateCode);
	
	/**
	 * 在线信息回调通知
	 * @param account 用户帐号
	 * @param resCode 在线结果
	 */
	public void onOnlineResult(String account, int resCode);

	/**
	 * 多个用户在线信息回调通知
	 * @param batchOnlineRes 用户在线信息列表
	 */
	public void onOnlineBatchResult(Map<String, Integer> batchOnlineRes);
	
	/**
	 * 时间差回调通知
	 * @param timeDiff 时间差
	 */
	public void onTimeDiff(int timeDiff);

}
