/*
 * Callback for the peer-list and remark-update responses, each with the response's result code.
 */
package com.dalremex.buddy;

import com.im.listener.IMCallBack;

import java.util.Map;

public interface PeerCallBack extends IMCallBack {
    public void onPeerRemarkUpdated(final String peerNum, final int resCode);
    public void onPeerListLoaded(final Map<String, String> peers, final int resCode);
}
