/*
 * Singleton that owns the YYSdk bridge and registers itself as its IYYAPICallback. Outgoing
 * requests go straight to the static native methods of YYSdk and return their codes unchanged.
 * Each incoming callback is wrapped in the matching SigBinFmtEvent class and posted through
 * YYHandlerMgr.notify2UIThreadWithMsgId under its SDKParam message ID, while onEvent posts raw
 * bytes. Callbacks are dropped while mHandler is null. init and deInit start and stop the native
 * SDK but keep the same YYSdk, so the pair can repeat.
 */
package com.zalvinor.protomgr;

import android.util.Log;

import com.zalvinor.base.IYYAPICallback;
import com.zalvinor.jni.YYSdk;
import com.zalvinor.outlet.SDKParam;
import com.zalvinor.outlet.SigBinFmtEvent;

/**
 * 包装JNI YYSdk 注:所有的方法与IProtoMgr方法一致
 */
public class ProtoMgrImpl implements IYYAPICallback {
    YYHandlerMgr mHandler = null;
    YYSdk mSdk = null;
    private static ProtoMgrImpl mInstance = null;

    /**
     * Lazy and unsynchronised; never reset, so IProtoMgr receives this same object again after
     * deInit.
     */
    static public ProtoMgrImpl instance() {
        if (mInstance == null) {
            mInstance = new ProtoMgrImpl();
        }
        return mInstance;
    }

    private ProtoMgrImpl() {
        mHandler = YYHandlerMgr.instance();
        // Passing this makes every callback that YYSdk forwards arrive in the methods below.
        mSdk = new YYSdk(this);
    }

    public void init() {
        if (mSdk != null) {
            mSdk.InitSDK();

        }
    }

    public void deInit() {
        // Static call that leaves mSdk and mHandler set, so a later init restarts on the same
        // objects.
        YYSdk.DeInitSDK();
    }

    public int sendRequest(byte[] content) {
        return YYSdk.sendRequest(content);
    }

    public byte[] getYCTokenHex(byte[] hashInfo) {
        return YYSdk.getYCTokenHex(hashInfo);
    }

    public byte[] getYCTokenBin(byte[] hashInfo) {
        return YYSdk.getYCTokenBin(hashInfo);
    }

    @Override
    public void onEvent(byte[] encodedPbEventBinContent) {
        if (mHandler != null) {
            // The bytes are posted as a one-element Object array rather than as an event object.
            mHandler.notify2UIThreadWithMsgId(SDKParam.Message.messageId,
                    new Object[]{encodedPbEventBinContent});
        }
    }

    @Override
    public void onSrvNameData(byte[] context, String srvName, int innerUri,
                              byte[] contentData) {

        if (mHandler != null) {
            // Logs the name, innerUri and arrival time in milliseconds before the event is built.
            Log.i("YCSDK", "ProtoMgrImpl::onSrvNameData: srvName:" + srvName + ", " +
                    "innerUri:" + innerUri + ", timeTick:" + System.currentTimeMillis());

            SigBinFmtEvent.SigBinSrvNameData evt = new
                    SigBinFmtEvent.
                            SigBinSrvNameData();
            evt.context = context;
            evt.srvName = srvName;
            evt.innerUri = innerUri;
            evt.binPayload = contentData;
            mHandler.notify2UIThreadWithMsgId(SDKParam.Message.MSG_BIN_FMT_SRVNAME_DATA, evt);
        }
    }

    @Override
    public void onBroadcastMsg(byte[] context, int serviceType, byte[] fmtContent) {
        if (mHandler != null) {
            SigBinFmtEvent.SigBinBroadcastMsg evt = new
                    SigBinFmtEvent.
                            SigBinBroadcastMsg();

            evt.context = context;
            evt.svcType = serviceType;
            // The payload is stored by reference, so the handler receives the callback's own
            // array.
            evt.binPayload = fmtContent;

            mHandler.notify2UIThreadWithMsgId(SDKParam.Message.MSG_BIN_FMT_BROADCAST_DATA, evt);
        }
    }

    @Override
    public void onUnicastMsg(byte[] context, int serviceType, int innerUri,
                             byte[] fmtContent) {
        if (mHandler != null) {
            SigBinFmtEvent.SigBinUnicastMsg evt = new
                    SigBinFmtEvent.
                            SigBinUnicastMsg();
            evt.context = context;
            evt.svcType = serviceType;
            evt.innerUri = innerUri;
            evt.binPayload = fmtContent;

            mHandler.notify2UIThreadWithMsgId(SDKParam.Message.MSG_BIN_FMT_UNICAST_DATA, evt);
        }
    }

    @Override
    public void onUserBroadcastMsg(byte[] context, long from, int topSid,
                                   int subSid, int serviceType, byte[] fmtContent) {
        if (mHandler != null) {
            SigBinFmtEvent.UserBroadcastMsg evt = new
                    SigBinFmtEvent.
                            UserBroadcastMsg();
            evt.context = context;
            evt.from = from;
            evt.topSid = topSid;
            evt.subSid = subSid;
            evt.svcType = serviceType;
            evt.binPayload = fmtContent;

            mHandler.notify2UIThreadWithMsgId(SDKParam.Message.MSG_BIN_FMT_USER_BROADCAST, evt);
        }
    }

    @Override
    public void onPingSdkWithDataBinRes(long javaRecvReqTime, long cppRecvTime, byte[] data) {
        if (mHandler != null) {
            // Read once so the log line and javaRecvResTime carry the same value.
            long now = System.currentTimeMillis();
            // A null data array is logged with length 0.
            Log.i("YCSDK", "ProtoMgrImpl::onPingSdkWithDataBinRes: javaRecvReqTime:" + javaRecvReqTime + ", " +
                    "cppRecvTime:" + cppRecvTime + ", javaRecvResTime:" + now + ", data len:" + (data == null? 0:data.length));

            SigBinFmtEvent.ProtoPingSdkWithDataBinRes res = new SigBinFmtEvent.ProtoPingSdkWithDataBinRes();
            res.javaRecvReqTime = javaRecvReqTime;
            res.javaRecvResTime = now;
            res.cppRecvTime = cppRecvTime;
            res.binPayload = data;
            mHandler.notify2UIThreadWithMsgId(SDKParam.Message.MSG_BIN_FMT_PING_SDK_RES, res);
        }
    }

    public int sendData2SrvName(String srvName, boolean sticky, int innerUri,
                                byte[] contentBin) {
        // No argument checks here; the IProtoMgr wrapper rejects null or empty input before this
        // is reached.
        return YYSdk.sendData2SrvName(srvName, sticky, innerUri, contentBin);
    }

    /**
     * 发送用户广播消息
     *
     * @param topSid
     * @param subSid
     * @param serviceType
     * @param fmtContent
     * @return
     */
    public int sendUserBroadcastMsg(int topSid, int subSid, int serviceType,
                                    final byte[] fmtContent) {
        return YYSdk.sendUserBroadcastMsg(topSid, subSid, serviceType, fmtContent);
    }

    public int pingSdkWithDataBin (byte[] data) {
        // The current time in milliseconds is logged and passed to native code as andriodReqTime.
        long now = System.currentTimeMillis();
        Log.i("YCSDK", "ProtoMgrImpl::pingSdkWithDataBin: now:" + now);
        return YYSdk.pingSdkWithDataBin(now, data);
    }
}
