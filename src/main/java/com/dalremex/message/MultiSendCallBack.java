/*
 * Receives the message id and result code for each multi-peer send.
 */
package com.dalremex.message;

import com.im.listener.IMCallBack;

public interface MultiSendCallBack extends IMCallBack {
    void onMultiSendResult(long msgId,int resCode);
}
