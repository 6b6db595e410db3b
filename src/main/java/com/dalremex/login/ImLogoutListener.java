package com.dalremex.login;

import com.im.listener.IMCallBack;

/**
 * Im登出回调
 * 
 */
public interface ImLogoutListener extends IMCallBack
{
	/**
	 * 登出回调通知
	 */
	public void onLogout();
}
