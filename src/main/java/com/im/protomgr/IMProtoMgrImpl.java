/*
 * Wraps the native ImSdk object and connects it to per-module implementations for login, channel
 * and report. Outgoing requests are filtered and marshalled into ImSdk.sendRequest. Incoming SDK
 * events enter through onEvent and are routed by module type to whichever module object already
 * exists. Module objects are created lazily by their getters, or by start for login and channel.
 * The object also keeps copied app name and version bytes and a static application context.
 */
package com.im.protomgr;

import android.content.Context;

import com.im.base.IIMAPICallback;
import com.im.base.ImImplBase;
import com.im.base.ProtoReq;
import com.im.channel.IMChannelImpl;
import com.im.jni.ImSdk;
import com.im.login.IMLoginImpl;
import com.im.report.IMReportImpl;
import com.dalremex.log.ImLogger;

public class IMProtoMgrImpl implements IIMAPICallback {
    private static final String TAG = "ImProtoMgrImpl";
    private ImSdk mSdkJni;
    private IMLoginImpl mLogin;
    private IMChannelImpl mChannel;
    private IMReportImpl mReport;
    /**
     * Static, so every instance shares the context passed to the most recent start call.
     */
    private static Context mContext = null;

    private byte[] mAppName;
    private byte[] mAppVer;
    private int mVerInt;

    /**
     * The SDK receives this object as its callback, which is how its events arrive at onEvent.
     */
    public IMProtoMgrImpl(byte[] uriString) {
        // new sdk object
        mSdkJni = new ImSdk(this, uriString);
    }

    /**
     * Always returns false; no module is loaded here.
     */
    public boolean loadMod(int modIdx) {
        return false;
    }

    /**
     * Created on first call and reused afterwards. The IMLoginImpl object receives this manager.
     */
    public IMLoginImpl getLogin() {
        if (mLogin == null) {
            // create IMLoginImpl object...
            mLogin = new IMLoginImpl(this);
        }

        return mLogin;
    }

    public ImImplBase getChannel() {
        if (mChannel == null) {
            mChannel = new IMChannelImpl(this);
        }

        return mChannel;
    }

    public ImImplBase getReport() {
        if (mReport == null) {
            mReport = new IMReportImpl(this);
        }
        return mReport;
    }

    /**
     * Only login and channel are created eagerly. The report module exists only after getReport is
     * called, and until then module-3 events fall to the error log in onEvent.
     */
    public void start(Context context) {
        getLogin();
        getChannel();
        mContext= context;
    }

    public void sendRequest(ProtoReq req) {
        // Null requests, module type 10001 and request type -1 are skipped without sending
        // anything.
        if (req != null && req.modType() != 10001 && req.reqType() != -1) {
            ImSdk.sendRequest(req.modType(), req.reqType(), req.marshall());
        }
    }

    public void run(boolean bBlock) {
        // Delegates to the SDK's run loop; bBlock is passed straight through.
        mSdkJni.Run(bBlock);
    }

    @Override
    public void onEvent(int nModType, int nEvtType, byte[] binArg) {
        // Events of module type 10001 are dropped without logging. Types 0, 100 and 3 go to login,
        // channel and report only if that object exists. Example: type 100 before getChannel or
        // start has run is logged as an error and discarded.
        if (nModType != 10001) {
            if (mLogin != null && nModType == 0) {
                mLogin.onEvent(nModType, nEvtType, binArg);
            } else if (mChannel != null && nModType == 100) {
                mChannel.onEvent(nModType, nEvtType, binArg);
            } else if (mReport != null && nModType == 3){
                mReport.onEvent(nModType, nEvtType, binArg);
            } else {
                ImLogger.e("ImModule", "ImProtoMgrImpl.onEvent mType=%d, eType=%d", nModType, nEvtType);
            }
        }
    }

    public Context getAppContext() {
        return mContext;
    }

    public byte[] getAppName() {
        return mAppName;
    }

    public void setAppName(byte[] mAppName) {
        // The array is copied, so later changes to the caller's array do not affect the stored
        // value. Null or empty input leaves the previous value in place.
        if (mAppName != null && mAppName.length > 0) {
            byte[] tmp = new byte[mAppName.length];
            System.arraycopy(mAppName, 0, tmp, 0, mAppName.length);
            this.mAppName = tmp;
        }
    }

    public byte[] getAppVer() {
        return mAppVer;
    }

    public void setAppVer(byte[] mAppVer) {
        if (mAppVer != null && mAppVer.length > 0) {
            byte[] tmp = new byte[mAppVer.length];
            System.arraycopy(mAppVer, 0, tmp, 0, mAppVer.length);
            this.mAppVer = tmp;
        }
    }

    public int getVerInt() {
        return mVerInt;
    }

    public void setVerInt(int mVerInt) {
        this.mVerInt = mVerInt;
    }
}
