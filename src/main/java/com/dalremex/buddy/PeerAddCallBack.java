/*
 * Single-method callback used for add, answer-to-add and delete peer results.
 */
package com.dalremex.buddy;

import com.im.listener.IMCallBack;

public interface PeerAddCallBack extends IMCallBack {
    public void onPeerAddResult(final String peerNum, final int result);
}
