package com.dalremex.login;

import com.im.listener.IMListener;

/**
 * Im状态监听接口，获取登录票据
 * 
 */
public interface ImStatusListener extends IMListener
{
	/**
	 * 索取ticket回调通知
	 * @param account 索取ticket的帐号
	 */
	public void onAskLoginTicket(String account);
}
