/*
 * Receives IM protocol events through methods tagged with @MessageHandler, turns protocol message
 * items into BaseMessage or SysMessage objects, and hands them to listeners and callbacks held in
 * copy-on-write sets. Listeners and callbacks are sorted into those sets by the interfaces they
 * implement, so one object may sit in several sets. Media sends wait in a static pendingMessages
 * map keyed by message id until onUploadResult, on a successful upload, builds the download URL
 * and sends the matching P2P, group or multi-peer request. An invalid upload token triggers a
 * token request, and onGetImageUploadToken then resends every pending message through
 * ChatMessageSender.
 */
package com.dalremex.message;

import com.im.base.CallbackBase;
import com.im.base.IIMProtoMgr;
import com.im.http.HttpResultBase;
import com.im.http.UploadImCommon;
import com.im.listener.IMCallBack;
import com.im.listener.IMListener;
import com.im.login.LoginData;
import com.im.mobile.IMMessageHandler;
import com.im.mobile.YYHandler;
import com.im.protocol.base.IMP2PMsgProtocol;
import com.im.protocol.base.ImGroupProtocol;
import com.im.protocol.channel.IMGroupChatEvent;
import com.im.protocol.channel.IMGroupChatRequest;
import com.im.protocol.channel.IMP2PMsgEvent;
import com.im.protocol.channel.IMP2PMsgRequest;
import com.dalremex.chat.msg.BaseMessage;
import com.dalremex.chat.msg.MessageFactory;
import com.dalremex.chat.msg.SysMessage;
import com.dalremex.log.ImLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class ChatMessageHandler extends YYHandler{
    public static ChatMessageHandler instance = null;

    private ChatMessageHandler(){
    }

    /**
     * Creates the instance lazily on first call; the static pendingMessages map is created only
     * here, so putPendingMessage, removePendingMessage and the upload and token handlers rely on
     * getInstance having run first.
     */
    public static ChatMessageHandler getInstance(){
        if(instance == null){
            instance = new ChatMessageHandler();
            pendingMessages = new HashMap<Long, BaseMessage>();
        }

        return instance;
    }

    private List<String> userAccounts;


    /**
     * Copy-on-write sets ignore an object already present, and each dispatch loop runs over a
     * snapshot, so adding or removing a listener during a callback does not disturb the loop in
     * progress.
     */
    private CopyOnWriteArraySet<SingleSendCallBack> singleSendCallBacks = new CopyOnWriteArraySet<SingleSendCallBack>();
    private CopyOnWriteArraySet<ChatMessageListener> messageListeners = new CopyOnWriteArraySet<ChatMessageListener>();
    private CopyOnWriteArraySet<MediaCallBack> mediaCallBacks = new CopyOnWriteArraySet<MediaCallBack>();
    private CopyOnWriteArraySet<AppSignatureListener> signatureListeners = new CopyOnWriteArraySet<AppSignatureListener>();
    private CopyOnWriteArraySet<MultiSendCallBack> multiSendCallBacks = new CopyOnWriteArraySet<MultiSendCallBack>();
    private CopyOnWriteArraySet<SysMsgPullCallBack> sysMsgPullCallBacks = new CopyOnWriteArraySet<SysMsgPullCallBack>();

    /**
     * Lists of CallbackBase grouped by the string form of each callback's method; a list may hold
     * the same callback more than once.
     */
    private Map<String, List<CallbackBase>> methodCallbacks = new HashMap<String, List<CallbackBase>>();

    /**
     * Returns true only for a non-null callback that reports successful init and has a method; the
     * first callback for a method creates its list, and later ones are appended.
     */
    public boolean registerCallback(CallbackBase callback) {
        boolean result = false;

        if (callback != null && callback.isInitSuccess() && callback.getMethod() != null) {
            result = true;
            List<CallbackBase> callbacks = methodCallbacks.get(callback.getMethod());

            if (callbacks == null) {
                callbacks = new ArrayList<CallbackBase>();
                callbacks.add(callback);

                methodCallbacks.put(callback.getMethod().toString(), callbacks);
            } else {
                callbacks.add(callback);
            }
        }

        return result;
    }

    /**
     * Empties the method's list but keeps its map entry, so getCallbacks then returns an empty
     * list rather than null.
     */
    public void clearCallbacks(String method) {
        if (method != null) {
            List<CallbackBase> callbacks = methodCallbacks.get(method);

            if (callbacks != null) {
                callbacks.clear();
            }
        }
    }

    /**
     * Returns the stored list itself, not a copy, or null when method is null or nothing was
     * registered for it.
     */
    public List<CallbackBase> getCallbacks(String method) {
        List<CallbackBase> callbacks = null;

        if (method != null) {
            callbacks = methodCallbacks.get(method);
        }

        return callbacks;
    }

    /**
     * A listener implementing both interfaces joins both sets; objects implementing neither,
     * including null, are ignored because Class.isInstance returns false for them.
     */
    public void addListener(IMListener listener) {
        if(AppSignatureListener.class.isInstance(listener)){
            signatureListeners.add((AppSignatureListener)listener);
        }

        if(ChatMessageListener.class.isInstance(listener)){
            messageListeners.add((ChatMessageListener)listener);
        }
    }

    public void removeListener(IMListener listener){
        if(AppSignatureListener.class.isInstance(listener)){
            signatureListeners.remove((AppSignatureListener)listener);
        }

        if(ChatMessageListener.class.isInstance(listener)){
            messageListeners.remove((ChatMessageListener)listener);
        }
    }

    /**
     * Through the else-if, SingleSendCallBack takes precedence over MediaCallBack, so an object
     * implementing both is registered only for send results; multi-send and system-pull
     * registration are checked independently. A null callback matches nothing and is ignored.
     */
    public void addCallBack(IMCallBack callBack){
        if(SingleSendCallBack.class.isInstance(callBack)) {
            singleSendCallBacks.add((SingleSendCallBack) callBack);
        }
        else if(MediaCallBack.class.isInstance(callBack)){
            mediaCallBacks.add((MediaCallBack)callBack);
        }

        if(MultiSendCallBack.class.isInstance(callBack)){
            multiSendCallBacks.add((MultiSendCallBack)callBack);
        }

        if(SysMsgPullCallBack.class.isInstance(callBack)){
            sysMsgPullCallBacks.add((SysMsgPullCallBack)callBack);
        }
    }

    /**
     * Mirrors addCallBack's branch order, so removal reaches the same sets the object was added
     * to.
     */
    public void removeCallBack(IMCallBack callBack){

        if(SingleSendCallBack.class.isInstance(callBack)) {
            singleSendCallBacks.remove((SingleSendCallBack) callBack);
        }
        else if(MediaCallBack.class.isInstance(callBack)){
            mediaCallBacks.remove((MediaCallBack) callBack);
        }

        if(MultiSendCallBack.class.isInstance(callBack)){
            multiSendCallBacks.remove((MultiSendCallBack)callBack);
        }

        if(SysMsgPullCallBack.class.isInstance(callBack)){
            sysMsgPullCallBacks.remove((SysMsgPullCallBack)callBack);
        }
    }

    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMRecvP2PMsg)
    public void onRecvP2PMsg(IMP2PMsgEvent.IMEvtRecvP2PMsg e){
        // Converted once, and the same list object is handed to every listener, so a change one
        // listener makes to it is visible to the next.
        ArrayList<BaseMessage> messages = convertP2PMsgs(e.mMapP2PMsgList);
        for(ChatMessageListener listener : messageListeners){
            if(listener != null){
                listener.onRecvMessages(messages);
            }
        }
    }

    /**
     * Flattens every per-key message list into one list in the map's iteration order; the map key
     * itself is not used. Each item becomes a scene-0 message whose text holds the sender account
     * and whose signature holds the nickname, the same text-as-account convention outgoing
     * single-chat messages use.
     */
    public ArrayList<BaseMessage> convertP2PMsgs(Map<Long,IMP2PMsgProtocol.P2PMsgList> mapP2PMsgList){

        ArrayList<BaseMessage> list = new ArrayList<BaseMessage>();

        for(Map.Entry<Long,IMP2PMsgProtocol.P2PMsgList> item : mapP2PMsgList.entrySet()){

            for(IMP2PMsgProtocol.P2PMsgIterm item1 : item.getValue().msgList){

                BaseMessage message  = MessageFactory.createIncoming(item1.mMsgType,item1.mSDKMsgID);
                message.setScene(0);
                message.setTimestamp(item1.mSrvTime);
                message.setText(item1.mFromUserAccount);
                message.setMediaUrl(item1.mLoadInfo);
                message.setSignature(item1.mNickName);

                message.setBoolExtras(item1.mMapExtraBool);
                message.setIntExtras(item1.mMapExtraInt);
                message.setStrExtras(item1.mMapExtraString);

                list.add(message);
            }
        }

        return list;

    }

    /**
     * Passes the event's account, target accounts and app key unchanged to every signature
     * listener.
     */
    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMAskForAppSignature)
    public void onAskForAppSignature(IMP2PMsgEvent.IMEvtAskForAppSignature e){
        for(AppSignatureListener listener : signatureListeners){
            if(listener != null) {
                listener.onAppSignature(e.mMyAccount, e.mToAccounts, e.mAppKey);
            }
        }
    }

    /**
     * Every registered single-send callback receives each result, whatever message it belongs to,
     * so implementations match on msgId.
     */
    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMSendP2PMsgResWithSign)
    public void onSendP2PMsgResWithSign(IMP2PMsgEvent.IMEvtSendP2PMsgResWithSign e) {
        for(SingleSendCallBack callback : singleSendCallBacks){
            if(callback != null){
                callback.onSingleSendResult(e.mSdkMsgID,e.mResCode);
            }
        }
    }

    /**
     * Stores the new upload token, then resends every message still waiting in pendingMessages
     * through ChatMessageSender with a null callback, so only callbacks already registered see the
     * outcome. Entries are not removed here; onUploadResult removes each one after a successful
     * upload.
     */
    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMGetImgHttpTokenRes)
    public void onGetImageUploadToken(IMP2PMsgEvent.IMEvtGetImageUploadHttpToken e){
        LoginData.instance().setImgToken(e.mToken);

        for(Map.Entry<Long,BaseMessage> item : pendingMessages.entrySet()){
            BaseMessage message = item.getValue();
            ChatMessageSender.getInstance().sendMessage(message,null);
        }
    }

    /**
     * Group send results go to the same single-send callbacks as P2P results.
     */
    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMSendGroupChatMsgRes)
    public void onSendGroupChatMsgRes(IMGroupChatEvent.IMEvtSendGroupChatMsgRes e){
        for(SingleSendCallBack callback : singleSendCallBacks){
            if(callback != null){
                callback.onSingleSendResult(e.mSDKMsgID,e.mResCode);
            }
        }
    }

    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMRecvGroupChatMsg)
    public void onRecvGroupChatMsg(IMGroupChatEvent.IMEvtRecvGroupChatMsg e){
        ArrayList<BaseMessage> messages = convertGroupMsgs(e.mGroupMsgList);
        for(ChatMessageListener listener : messageListeners){
            if(listener != null){
                listener.onRecvMessages(messages);
            }
        }
    }

    /**
     * Chat room messages are converted and delivered exactly like group messages.
     */
    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMRecvChatRoomMsg)
    public void onRecvChatRoomMsg(IMGroupChatEvent.IMEvtRecvChatRoomMsg e){
        ArrayList<BaseMessage> messages = convertGroupMsgs(e.mGroupMsgList);
        for(ChatMessageListener listener : messageListeners){
            if(listener != null){
                listener.onRecvMessages(messages);
            }
        }
    }

    /**
     * Unlike the P2P conversions, the scene comes from the item's chat type and the group id is
     * set; text again carries the sender account.
     */
    public ArrayList<BaseMessage> convertGroupMsgs(ArrayList<ImGroupProtocol.GroupMsgItem> itemList){

        ArrayList<BaseMessage> list = new ArrayList<BaseMessage>();

        for(ImGroupProtocol.GroupMsgItem item : itemList){

            BaseMessage message1  = MessageFactory.createIncoming(item.mMsgType,item.mSDKMsgID);
            message1.setMediaUrl(item.mLoadInfo);
            message1.setScene(item.mChatType);
            message1.setTimestamp(item.mSrvTime);
            message1.setText(item.mFromUserAccount);
            message1.setGroupId(item.mToGroupID);
            message1.setSignature(item.mNickName);

            message1.setBoolExtras(item.mMapExtraBool);
            message1.setIntExtras(item.mMapExtraInt);
            message1.setStrExtras(item.mMapExtraString);

            list.add(message1);

        }

        return list;

    }

    /**
     * The event's message type is passed as the first argument, and the payload bytes are passed
     * unconverted.
     */
    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMRecvAppSysMsg)
    public void onRecvAppSysMsg(IMP2PMsgEvent.IMEvtRecvAppSysMsg e){
        for(ChatMessageListener listener : messageListeners){
            if(listener != null){
                listener.onRecvAppSysMsg(e.mMsgType,e.mMsgLoad);
            }
        }
    }

    /**
     * Messages waiting for a media upload, keyed by message id; putting an id already present
     * replaces its message, and removing an absent id does nothing.
     */
    private static Map<Long, BaseMessage> pendingMessages;

    public void putPendingMessage(Long msgId,BaseMessage message){
        pendingMessages.put(msgId,message);
    }

    public void removePendingMessage(Long msgId){
        pendingMessages.remove(msgId);
    }

    /**
     * Called when the upload for msgID ends. On success, chat type 1 builds a screenshot download
     * URL from the imageInfo string extra and chat type 2 builds an audio URL from the media URL;
     * any other chat type leaves downUrl null. The scene then picks the request: 0 sends a signed
     * P2P message to the account in text, 1, 3 or 4 a group message to the group id, and 2 a
     * multi-peer message with receivers and attachment. Example: a scene-3, type-2 message sends
     * its audio URL as a group message with scene 3.
     */
    @MessageHandler(message = IMMessageHandler.ImHttpMessage.onImHttpSumitRes)
    public void onUploadResult(Long msgID,int size,String urlPath, HttpResultBase.Result result){

        ImLogger.info(this,"result:%s,upurl:%s",result.name(),urlPath);
        BaseMessage message = pendingMessages.get(msgID);

        if(result == HttpResultBase.Result.Success){
            if(message != null){

                String downUrl = null;

                if(message.getChatType() == 1){
                    downUrl = UploadImCommon.getDownloadUrl(message.getStrExtras().get("imageInfo"),
                                                    UploadImCommon.MediaType.SCREEN_SHOT,
                                                            size,true);
                }

                else if(message.getChatType() == 2){
                    downUrl  = UploadImCommon.getDownloadUrl(message.getMediaUrl(),UploadImCommon.MediaType.AUDIO,size,true);
                }

                ImLogger.info(this,"send downloadurl to receiver,downurl:%s",downUrl);

                // scene 0: single chat, 1/3/4: group chats, 2: multi-peer message
                if(message.getScene() == 0){

                    IMP2PMsgRequest.IMReqP2PChatMsgWithSignReq p2PChatMsgWithSignReq = new IMP2PMsgRequest.IMReqP2PChatMsgWithSignReq(message.getSeqId(),
                                                                            message.getText(),
                                                                            message.getChatType(),downUrl,
                            message.getBoolExtras(),message.getIntExtras(),message.getStrExtras(),
                            message.getSignature());

                    IIMProtoMgr.instance().getChannel().sendRequest(p2PChatMsgWithSignReq);

                }
                else if(message.getScene() == 1 || message.getScene() == 3 || message.getScene() == 4){
                    IMGroupChatRequest.IMReqGroupChatMsg reqGroupChatMsg = new IMGroupChatRequest.IMReqGroupChatMsg(message.getScene(),
                                                                message.getSeqId(),
                                                                message.getGroupId(),
                                                                message.getChatType(),
                                                                downUrl,
                                                                message.getBoolExtras(),
                                                                message.getIntExtras(),
                                                                message.getStrExtras(),
                                                                message.getSignature()
                                                                );

                    IIMProtoMgr.instance().getChannel().sendRequest(reqGroupChatMsg);
                }
                else if(message.getScene() == 2){

                    IMP2PMsgRequest.IMReqMultiPeerMessage multiPeerMessage = new IMP2PMsgRequest.IMReqMultiPeerMessage(message.getSeqId(),
                            message.getReceivers(),
                            message.getChatType(),
                            downUrl,
                            message.getAttachment().bytes,message.getAttachment().timestamp,message.getAttachment().name,
                            message.getBoolExtras(),message.getIntExtras(),message.getStrExtras());

                    IIMProtoMgr.instance().getChannel().sendRequest(multiPeerMessage);

                }

                // Removed only after a successful upload with a known message, including scenes
                // that matched no branch.
                pendingMessages.remove(msgID);
            }else{
                ImLogger.info(this,"error");
            }
        }
        else if(result == HttpResultBase.Result.Token_InVailid){
            // The message stays pending; when the token event arrives, onGetImageUploadToken
            // resends it.
            IMP2PMsgRequest.IMReqGetImageUploadHttpToken tokenRequest = new IMP2PMsgRequest.IMReqGetImageUploadHttpToken();
            IIMProtoMgr.instance().getChannel().sendRequest(tokenRequest);
        }
        else{
            if(message == null){
                ImLogger.info(this,"error");
            }
            else{
                ImLogger.info(this,"message send fail, type [%d]", Integer.valueOf(message.getChatType()));
            }

            // Both single-send and multi-send callbacks get code 1 for msgID, whichever kind of
            // send it was; the entry is left in pendingMessages.
            for(SingleSendCallBack callback : singleSendCallBacks){
                if(callback != null){
                    callback.onSingleSendResult(msgID,1);
                }
            }

            for(MultiSendCallBack callback : multiSendCallBacks){
                if(callback != null){
                    callback.onMultiSendResult(msgID,1);
                }
            }
        }
    }

    /**
     * Maps the download result to a code: Success 0, Fail_InvalidContent 1, Fail_Exception 2,
     * Fail_Server 3, Fail_Unknown 4, No_Content 5. Any other result, such as Token_InVailid, is
     * only logged, and no callback is called. Every media callback receives the result for every
     * URL.
     */
    @MessageHandler(message = IMMessageHandler.ImHttpMessage.onImHttpDownloadRes)
    public void onMediaResult(String url, HttpResultBase.Result result){

        for(MediaCallBack callBack : mediaCallBacks){
            if(callBack != null){
                if(result == HttpResultBase.Result.Success){
                    callBack.onMediaResult(url,0);
                }
                else if(result == HttpResultBase.Result.Fail_InvalidContent){
                    callBack.onMediaResult(url,1);
                }
                else if(result == HttpResultBase.Result.Fail_Exception){
                    callBack.onMediaResult(url,2);
                }
                else if(result == HttpResultBase.Result.Fail_Server){
                    callBack.onMediaResult(url,3);
                }
                else if(result == HttpResultBase.Result.Fail_Unknown){
                    callBack.onMediaResult(url,4);
                }
                else if(result == HttpResultBase.Result.No_Content){
                    callBack.onMediaResult(url,5);
                }
                else{
                    ImLogger.info(this,"error");
                }
            }
        }
    }

    /**
     * Pairs converted messages with unread counts keyed by sender account; both fields hold the
     * references passed in.
     */
    public static class UnreadMessages{
        public Map<String,Integer> unreadInfo;
        public ArrayList<BaseMessage> messages;

        public UnreadMessages(Map<String,Integer> unreadInfo,ArrayList<BaseMessage> messages){
            this.unreadInfo = unreadInfo;
            this.messages = messages;
        }
    }

    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMRecvP2PMsg2)
    public void onRecvP2PMsg2(IMP2PMsgEvent.IMEvtRecvP2PMsg2 e){
        UnreadMessages unreadMessages = convertP2PMsgsWithUnread(e.mMapP2PMsgList);
        for(ChatMessageListener listener : messageListeners){
            if(listener != null){
                listener.onRecvP2PMsgsWithUnread(unreadMessages.messages, unreadMessages.unreadInfo);
            }
        }
    }

    /**
     * For each map entry, converts its messages as convertP2PMsgs does and records the entry's
     * unread count under the sender account of its last message. An entry with an empty list
     * stores its count under the empty-string key, and entries whose last sender is the same
     * overwrite each other, with the later one in iteration order winning. Example: an entry with
     * two messages from acc1 and unread count 2 adds acc1 -> 2.
     */
    public UnreadMessages convertP2PMsgsWithUnread(Map<Long,IMP2PMsgProtocol.P2PMsgList2> mapP2PMsgList){

        Map<String,Integer> unreadInfo = new HashMap<String, Integer>();

        ArrayList<BaseMessage> list = new ArrayList<BaseMessage>();

        for(Map.Entry<Long,IMP2PMsgProtocol.P2PMsgList2> item : mapP2PMsgList.entrySet()){

            ArrayList<IMP2PMsgProtocol.P2PMsgIterm> msgList = item.getValue().msgList;

            String acc = "";

            for(IMP2PMsgProtocol.P2PMsgIterm item1 : msgList){

                BaseMessage message  = MessageFactory.createIncoming(item1.mMsgType,item1.mSDKMsgID);
                message.setScene(0);
                message.setTimestamp(item1.mSrvTime);
                message.setText(item1.mFromUserAccount);
                message.setMediaUrl(item1.mLoadInfo);
                message.setSignature(item1.mNickName);

                message.setBoolExtras(item1.mMapExtraBool);
                message.setIntExtras(item1.mMapExtraInt);
                message.setStrExtras(item1.mMapExtraString);

                list.add(message);
                acc = item1.mFromUserAccount;
            }

            unreadInfo.put(acc,item.getValue().mUnreadInfo);
        }

        return new UnreadMessages(unreadInfo,list);

    }

    /**
     * Forwards each multi-send result to every multi-send callback.
     */
    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMSendMultiMsgRes)
    public void onMultiSendMsgRes(IMP2PMsgEvent.IMEvtMultiSendMsgRes e){
        for(MultiSendCallBack multiSendCallBack : multiSendCallBacks){
            if(multiSendCallBack != null){
                multiSendCallBack.onMultiSendResult(e.mMsgId,e.mResCode);
            }
        }
    }

    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMPullSysMsgRes)
    public void onPullSysMsgRes(IMP2PMsgEvent.IMEvtPullSysMsgRes e){
        // Converted once and shared: system-pull callbacks receive it first with the push sequence
        // id and mIdcId, then every chat listener gets the same list.
        ArrayList<SysMessage> datas = convertSysMsgs(e.mSysMsgs);

        for(SysMsgPullCallBack sysMsgPullCallBack : sysMsgPullCallBacks){
            if(sysMsgPullCallBack != null){
                sysMsgPullCallBack.onSysMsgPulled(e.mPushSeqId,e.mIdcId,datas);
            }
        }

        for(ChatMessageListener chatMessageListener : messageListeners){
            if(chatMessageListener != null){
                chatMessageListener.onPullSysMsgs(datas);
            }
        }
    }

    /**
     * One SysMessage per item, built from its type, SDK id and payload, in input order.
     */
    private ArrayList<SysMessage> convertSysMsgs(ArrayList<IMP2PMsgProtocol.SysMsgItem> sysMsgList){

        ArrayList<SysMessage> list = new ArrayList<SysMessage>();

        for(IMP2PMsgProtocol.SysMsgItem item : sysMsgList){
            SysMessage message = new SysMessage(item.mMsgType,item.mSDKMsgID,item.mLoadInfo);
            list.add(message);
        }

        return list;

    }

    /**
     * Delivers the converted history together with the event's account, so listeners know whose
     * history it is.
     */
    @MessageHandler(message = IMMessageHandler.ImChannelMessage.onIMPullHistoryP2PMsgRes)
    public void onPullHistoryP2PMsg(IMP2PMsgEvent.IMEvtPullHistoryP2PMsg e){

        ArrayList<BaseMessage> datas = convertP2PMsgList(e.mP2PMsgList);

        for(ChatMessageListener messageListener : messageListeners){
            if(messageListener != null){
                messageListener.onPullHistoryMsgs(e.mAcc,datas);
            }
        }

    }

    /**
     * Same field mapping as convertP2PMsgs, for a flat list.
     */
    public ArrayList<BaseMessage> convertP2PMsgList(ArrayList<IMP2PMsgProtocol.P2PMsgIterm> msgList){

        ArrayList<BaseMessage> list = new ArrayList<BaseMessage>();

        for(IMP2PMsgProtocol.P2PMsgIterm item1 : msgList){

            BaseMessage message  = MessageFactory.createIncoming(item1.mMsgType,item1.mSDKMsgID);
            message.setScene(0);
            message.setTimestamp(item1.mSrvTime);
            message.setText(item1.mFromUserAccount);
            message.setMediaUrl(item1.mLoadInfo);
            message.setSignature(item1.mNickName);

            message.setBoolExtras(item1.mMapExtraBool);
            message.setIntExtras(item1.mMapExtraInt);
            message.setStrExtras(item1.mMapExtraString);

            list.add(message);

        }

        return list;
    }

}
