/*
 * Public entry point, held as a lazily created singleton. init stores the Context, configures
 * PlatformManager, starts the native SDK through ProtoMgrImpl, initialises the platform object and
 * then sends a login request. Outgoing calls pass through to ProtoMgrImpl and return -1 or an
 * empty byte array while deInit has cleared it. Incoming events reach registered YYHandler
 * watchers through YYHandlerMgr. The Context lives in a static field so YYSdk can read it through
 * getAppContext.
 */
package com.zalvinor.outlet;

import android.content.Context;
import android.util.Log;

import com.privonix.a.a;
import com.privonix.platform.PlatformManager;
import com.zalvinor.base.YYHandler;
import com.zalvinor.protomgr.ProtoMgrImpl;
import com.zalvinor.protomgr.YYHandlerMgr;

public class IProtoMgr {
    private YYHandlerMgr mHandler = null;
    private ProtoMgrImpl mProtoMgrImpl = null;
    private PlatformManager mPlat = null; // 平台相关，App管理
    /**
     * Created on the first instance() call; the null check is not synchronised.
     */
    static private IProtoMgr mInstance = null;
    /**
     * Null until init runs with a non-null initInfo; while null, YYSdk.getPackageName returns an
     * empty array.
     */
    static private Context mContext = null;

    private IProtoMgr() {
        mHandler = YYHandlerMgr.instance();
        mProtoMgrImpl = ProtoMgrImpl.instance();
        mPlat = new PlatformManager();
    }

    static public IProtoMgr instance() {
        if (mInstance == null) {
            mInstance = new IProtoMgr();
        }
        return mInstance;
    }

    public void init(Context ctx, a.a_2 initInfo, a.b loginInfo) {
        // A null initInfo returns before anything is stored, so the Context, the SDK and the login
        // are all left untouched.
        if (initInfo == null) {
            return;
        }
        mContext = ctx;

        PlatformManager.setAppId(initInfo.b);
        PlatformManager.setContext(ctx);
        // Reacquires the implementation after deInit. ProtoMgrImpl.instance hands back the same
        // object every time, so the native SDK restarts on its existing YYSdk.
        if (mProtoMgrImpl == null) {
            mProtoMgrImpl = ProtoMgrImpl.instance();
        }
        mProtoMgrImpl.init();


        mPlat.init(ctx, initInfo);
        // Login must come last because it sends through mProtoMgrImpl, which has to be initialised
        // by then; a null loginInfo skips it.
        login(loginInfo);
    }

    /**
     * After deInit every ProtoMgrImpl-backed call returns -1 or an empty array until init runs
     * again.
     */
    public void deInit() {
        if (mProtoMgrImpl != null) {
            mProtoMgrImpl.deInit();
            mProtoMgrImpl = null;
        }
    }

    public void addHandlerWatcher(YYHandler watcher) {
        if (mHandler != null) {
            mHandler.add(watcher);
        }
    }

    public void removeHandlerWatcher(YYHandler watcher) {
        if (mHandler != null) {
            mHandler.remove(watcher);
        }
    }

    public int sendRequest(byte[] content) {
        if (mProtoMgrImpl == null) {
            return -1;
        }
        return mProtoMgrImpl.sendRequest(content);
    }

    public void sendAppStatus (boolean isForwardsHome) {
        if (mPlat != null) {
            mPlat.sendAppStatus(isForwardsHome);
        }
    }

    public boolean isForeGround(Context context) {
        if (mPlat == null) {
            return false;
        }
        return mPlat.isForeGround(context);
    }

    /**
     * 发送消息到服务名
     * @param srvName
     * @param sticky
     * @param innerUri
     * @param contentBin
     */
    public int sendData2SrvName (String srvName, boolean sticky, int innerUri, byte [] contentBin) {
        // A null name, a null or empty payload, or a cleared implementation each give -1 without
        // reaching native code; a zero-length contentBin, for example, returns -1.
        if (srvName != null && contentBin != null
                && contentBin.length > 0 && mProtoMgrImpl != null) {
            return mProtoMgrImpl.sendData2SrvName(srvName, sticky, innerUri, contentBin);
        }
        return -1;
    }

    /**
     * 发送用户广播消息
     * @param topSid
     * @param subSid
     * @param serviceType
     * @param fmtContent
     * @return
     */
    public int sendUserBroadcastMsg (int topSid, int subSid, int serviceType, final byte[] fmtContent) {

        if (mProtoMgrImpl == null) {
            return -1;
        }
        // Unlike sendData2SrvName, fmtContent goes on without any null or length check.
        return mProtoMgrImpl.sendUserBroadcastMsg(topSid, subSid, serviceType, fmtContent);
    }

    public int pingSdkWithDataBin (byte[] data) {
        if (mProtoMgrImpl == null) {
            return -1;
        }
        return mProtoMgrImpl.pingSdkWithDataBin(data);
    }

    static public Context getAppContext() {
        return mContext;
    }

    public byte [] getYCTokenHex (byte [] hashInfo) {
        if (mProtoMgrImpl == null) {
            return "".getBytes();
        }
        return mProtoMgrImpl.getYCTokenHex(hashInfo);
    }

    public byte [] getYCTokenBin (byte [] hashInfo) {
        if (mProtoMgrImpl == null) {
            return "".getBytes();
        }
        return mProtoMgrImpl.getYCTokenBin (hashInfo);
    }

    private void login(a.b initInfo) {
        if (initInfo != null) {
            // Built from four fields of the login info. Its a() result is the request body sent
            // below, and the return code of sendRequest is discarded.
            com.privonix.b.a.a_2 pack = new com.privonix.b.a.a_2(initInfo.d,
                    initInfo.e, initInfo.f, initInfo.c);
            sendRequest(pack.a());
            Log.i("YCSdk", "IProtoMgr::login: account="
                    + initInfo.d + ", type:"
                    + initInfo.c);
        }
    }
}
