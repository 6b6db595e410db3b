/*
 * Callbacks that AppPushHandler invokes with the arguments it receives: plain, targeted and group
 * push payloads, plus register and unregister results carrying a code and token.
 */
package com.yy.pushsvc;

public interface PushMessageListener {
    public void onPushMessage(byte[] data);
    public void onTargetedPushMessage(long seqId, long sendTime, byte[] data);
    public void  onGroupPushMessage(long gid, long sendTime, byte[] data);
    public void  onUnregisterResult(int code, String token);
    public void  onRegisterResult(int code, String token);
}
