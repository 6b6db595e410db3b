/*
 * Receives each download URL with a result code from 0 to 5.
 */
package com.dalremex.message;

import com.im.listener.IMCallBack;

public interface MediaCallBack extends IMCallBack {
    void onMediaResult(String url,int result);
}
