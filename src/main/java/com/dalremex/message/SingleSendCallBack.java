/*
 * Receives the message id and result code for single and group sends.
 */
package com.dalremex.message;

import com.im.listener.IMCallBack;

public interface SingleSendCallBack extends IMCallBack{
    void onSingleSendResult(long msgId,int resCode);
}
