/*
 * Gives callers one entry point for sending and pulling chat messages, while ChatMessageHandler
 * receives the results. Listener and callback registration is delegated to the handler.
 * sendMessage, downloadMedia and sendMultiPeerMessage first register the given callback and then
 * start the operation, whose outcome arrives later through the handler's event methods. The
 * remaining methods each build one protocol request and send it on the IIMProtoMgr channel.
 */
package com.dalremex.message;

import com.im.base.IIMProtoMgr;
import com.im.http.HttpMgr;
import com.im.http.UploadImCommon;
import com.im.listener.IMCallBack;
import com.im.listener.IMListener;
import com.im.login.LoginData;
import com.im.mobile.IMHandlerMgr;
import com.im.mobile.IMMessageHandler;
import com.im.mobile.YYHandler;
import com.im.outlet.IManager;
import com.im.protocol.channel.IMP2PMsgEvent;
import com.im.protocol.channel.IMP2PMsgRequest;
import com.dalremex.chat.msg.BaseMessage;
import com.dalremex.common.ImConst;
import com.dalremex.log.ImLogger;

import java.nio.BufferOverflowException;
import java.util.ArrayList;
import java.util.Set;

public class ChatMessageSender implements IManager{
    private ChatMessageSender(){

    }

    private static ChatMessageSender instance = null;

    @Override
    public synchronized YYHandler getHandler() {
        return ChatMessageHandler.getInstance();
    }

    public static ChatMessageSender getInstance(){

        // Locking on the class makes concurrent first calls share one instance.
        synchronized (ChatMessageSender.class){
            if(instance == null){
                instance = new ChatMessageSender();
            }

            return instance;
        }

    }

    public void addListener(IMListener listener){
        ChatMessageHandler.getInstance().addListener(listener);
    }

    public void removeListener(IMListener listener){
        ChatMessageHandler.getInstance().removeListener(listener);
    }

    private void addCallBack(IMCallBack callBack){
        ChatMessageHandler.getInstance().addCallBack(callBack);
    }

    public void removeCallBack(IMCallBack callBack){
        ChatMessageHandler.getInstance().removeCallBack(callBack);
    }

    /**
     * Removing and then adding leaves the callback registered exactly once, and it stays
     * registered after this call, so it also sees the results of later sends; a null callback
     * registers nothing. Returns true only when send() finished without BufferOverflowException,
     * not when delivery succeeded.
     */
    public boolean sendMessage(BaseMessage message, SingleSendCallBack callBack){

        removeCallBack(callBack);
        addCallBack(callBack);

        boolean result = false;

        if(message == null){
            ImLogger.info(this,"message null");
        }else if(LoginData.instance().getUserName() != null
                            && message.getText() != null
                            && LoginData.instance().getUserName().equals(message.getText())){

            // Sending to the logged-in user's own account sends nothing: a result event with code
            // 5 for the message id is posted to the UI thread, reaching single-send callbacks
            // through onSendP2PMsgResWithSign, and the method returns false.
            IMP2PMsgEvent.IMEvtSendP2PMsgResWithSign e = new IMP2PMsgEvent.IMEvtSendP2PMsgResWithSign();
            e.mResCode = 5;
            e.mSdkMsgID = message.getSeqId();
            e.mMsgType = message.getChatType();
            IMHandlerMgr.instance().notify2UIThread(IMMessageHandler.ImChannelMessage.onIMSendP2PMsgResWithSign,e);

        }else{

            if(message.getText() == null){//单聊必须填充to account
                ImLogger.info(this,"ERROR!Message need to user!");
            }else{
                try{
                    message.send();
                    result = true;
                }catch(BufferOverflowException e){
                    ImLogger.info(this,"ERROR!Message too large!");
                }
            }

        }

        return result;

    }

    /**
     * Only the three media types with a case start a download; any other type does nothing, though
     * the callback is still registered. Results arrive through onMediaResult.
     */
    public void downloadMedia(String url, ImConst.MediaType mediaType, MediaCallBack callBack){
        removeCallBack(callBack);
        addCallBack(callBack);
        switch (mediaType){
            case SCREEN_SHOT:{
                HttpMgr.instance().download(url,UploadImCommon.MediaType.SCREEN_SHOT);
                break;
            }
            case SMILEY:{
                HttpMgr.instance().download(url,UploadImCommon.MediaType.SMILEY);
                break;
            }
            case AUDIO:{
                HttpMgr.instance().download(url, UploadImCommon.MediaType.AUDIO);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Sends one signature request per account, all with the same time, app key, nonce and URL
     * type; an empty list sends nothing.
     */
    public void sendSignatureRequests(ArrayList<String>userAccounts,byte[] svrTime,long appKey,byte[] nonce,int urlType){
        for(String userAccount: userAccounts){
            IMP2PMsgRequest.IMReqGetCIMSignatureReq req = new IMP2PMsgRequest.IMReqGetCIMSignatureReq(userAccount,svrTime,appKey,nonce,urlType);
            IIMProtoMgr.instance().getChannel().sendRequest(req);
        }
    }

    public void uploadReadInfo(Set<String> readInfo) {
        IMP2PMsgRequest.IMReqUploadReadInfo reqUploadReadInfo = new IMP2PMsgRequest.IMReqUploadReadInfo(readInfo);

        IIMProtoMgr.instance().getChannel().sendRequest(reqUploadReadInfo);
    }

    public void setLoginPullOfflineMsgCount(int loginPullOfflineMsgCount){
        IMP2PMsgRequest.IMReqSetLoginPullOfflineMsgCount setLoginPullOfflineMsgReq = new IMP2PMsgRequest.IMReqSetLoginPullOfflineMsgCount(loginPullOfflineMsgCount);

        IIMProtoMgr.instance().getChannel().sendRequest(setLoginPullOfflineMsgReq);
    }

    /**
     * Registers the callback as sendMessage does, then calls send(); results arrive through
     * onMultiSendMsgRes or, after an upload failure, through onUploadResult with code 1.
     */
    public void sendMultiPeerMessage(BaseMessage message, MultiSendCallBack callBack){

        removeCallBack(callBack);
        addCallBack(callBack);

        message.send();

    }

    /**
     * Differs from pullOfflineMessages only in the first request argument, 0 here and 2 there; the
     * request takes the length before the starting sequence.
     */
    public void pullMessages(long seqRangeBegin,int len,int pullMsgTarget){
        IMP2PMsgRequest.IMReqPullMsg pullMsg = new IMP2PMsgRequest.IMReqPullMsg(0,len,seqRangeBegin,pullMsgTarget);
        IIMProtoMgr.instance().getChannel().sendRequest(pullMsg);
    }

    public void pullOfflineMessages(long seqBeginRange,int len,int pullMsgTarget){
        IMP2PMsgRequest.IMReqPullMsg pullMsg = new IMP2PMsgRequest.IMReqPullMsg(2,len,seqBeginRange,pullMsgTarget);
        IIMProtoMgr.instance().getChannel().sendRequest(pullMsg);
    }

    /**
     * The request takes the limit flag, account, timestamp and length in that order; the reply
     * arrives through onPullHistoryP2PMsg.
     */
    public void pullHistoryMessages(boolean isLimit,long ts,int len, String fromUserAccount){
        IMP2PMsgRequest.IMReqPullHistoryMessage pullHistoryMessage = new IMP2PMsgRequest.IMReqPullHistoryMessage(isLimit,fromUserAccount,ts,len);
        IIMProtoMgr.instance().getChannel().sendRequest(pullHistoryMessage);
    }
}
