/*
 * Bridges Java and the native library "mainframe". The static methods and InitSDK are native; the
 * instance methods onEvent through onPingSdkWithDataBinRes pass their arguments to the
 * IYYAPICallback given at construction. getPackageName and updateAppStatus build their byte arrays
 * on the Java side, the first from the Context held by IProtoMgr. The library loads when the class
 * is initialised, so it is present before any native method can run, and a missing library makes
 * that initialisation fail with UnsatisfiedLinkError.
 */
package com.zalvinor.jni;

import android.content.Context;

import com.privonix.platform.PlatformManager;
import com.zalvinor.base.IYYAPICallback;
import com.zalvinor.outlet.IProtoMgr;

/**
 * 由ProtoMgrImpl创建
 * 信令SDK
 *
 */

public class YYSdk {
    /**
     * Receives every forwarded callback; only the constructor sets it.
     */
    private IYYAPICallback mApi = null;

    static {
        //加载.so动态库(lib)
        System.loadLibrary("mainframe");
    }

    public YYSdk(IYYAPICallback api) {
        mApi = api;
    }

    /**
     * 接收事件
     *
     * @param encodedPbEventBinContent
     */
    public void onEvent(byte[] encodedPbEventBinContent) {
        // Only onEvent tolerates a null callback; the other forwarders use mApi directly and throw
        // NullPointerException if it is null.
        if (mApi != null) {
            mApi.onEvent(encodedPbEventBinContent);
        }
    }

    public void onSrvNameData(String srvName, byte[] context, int innerUri,
                              byte[] contentData) {
        // The callback interface takes context before srvName, so the first two arguments trade
        // places here.
        mApi.onSrvNameData(context, srvName, innerUri, contentData);
    }

    public void onBroadcastMsg(byte[] context, final int serviceType, final byte[] fmtContent) {
        mApi.onBroadcastMsg(context, serviceType, fmtContent);
    }

    public void onUnicastMsg(byte[] context, final int serviceType, int innerUri, final byte[] fmtContent) {
        mApi.onUnicastMsg(context, serviceType, innerUri, fmtContent);

    }

    public void onUserBroadcastMsg(byte[] context, final long from, final int topSid, final int subSid, final int serviceType, final byte[] fmtContent) {
        mApi.onUserBroadcastMsg(context, from, topSid, subSid, serviceType, fmtContent);
    }

    public void onPingSdkWithDataBinRes(long andriodReqTime, long cppReqTime, byte[] data) {
        mApi.onPingSdkWithDataBinRes(andriodReqTime, cppReqTime, data);
    }

    /**
     * 获取包名的接口
     *
     * @return
     */
    public byte[] getPackageName() {
        // Starting empty lets a missing Context yield an empty array, and the null check below
        // covers a Context that reports no package name. getBytes uses the platform default
        // charset.
        String packageName = "";
        Context c = IProtoMgr.getAppContext();
        if (c != null) {
            packageName = c.getPackageName();
        }
        if (packageName != null) {
            return packageName.getBytes();
        }
        return "".getBytes();
    }

    public byte[] updateAppStatus() {
        // Triggers the platform status update; the returned array is always empty.
        PlatformManager.updateAppStatus();
        return "".getBytes();
    }

    //=======================接口===========================//
    /*** 初始化SDK **/
    public native void InitSDK();

    public static native int pingSdkWithDataBin (long andriodReqTime, byte[] data);

    /*** 销毁SDK **/
    public static native void DeInitSDK();

    /**
     * 发送Protobuf格式的请求
     *
     * @param protobufRequest
     * @return
     */
    public static native int sendRequest(byte[] protobufRequest);

    public static native byte[] getYCTokenHex(byte[] hashInfo);
    public static native byte[] getYCTokenBin(byte[] hashInfo);
    /**
     * 发送数据到服务名
     * @param srvName
     * @param sticky
     * @param innerUri
     * @param contentBin
     * @return
     */
    public static native int sendData2SrvName (String srvName, boolean sticky, int innerUri, byte [] contentBin);
    /**
     * 发送用户广播消息
     * @param topSid
     * @param subSid
     * @param serviceType
     * @param fmtContent
     * @return
     */
    public static native int sendUserBroadcastMsg (int topSid, int subSid, int serviceType, final byte[] fmtContent);

}
