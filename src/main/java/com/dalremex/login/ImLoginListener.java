package com.dalremex.login;

import com.im.listener.IMCallBack;

/**
 * Im登录回调
 * 
 */
public interface ImLoginListener extends IMCallBack
{
	/**
	 * 登录结果回调通知
	 * @param resCode 登录结果
	 */
	public void onLoginResult(int resCode);
}
