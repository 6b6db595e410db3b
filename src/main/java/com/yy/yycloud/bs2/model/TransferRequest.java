/*
 * Request pairing a PersistUpload state with a ProgressListener, alongside BaseRequest's options;
 * both have chaining with* setters.
 */
package com.yy.yycloud.bs2.model;

import com.yy.yycloud.bs2.event.ProgressListener;
import com.yy.yycloud.bs2.transfer.PersistUpload;

public class TransferRequest extends BaseRequest<TransferRequest> {

    private PersistUpload state;

    /**
     * Defaults to ProgressListener.NO_OP rather than null; setListener(null) would replace that
     * default with null.
     */
    private ProgressListener listener = ProgressListener.NO_OP;

    /**
     * 设置持久化上传状态
     */
    public void setState(PersistUpload state) {
        this.state = state;
    }

    public PersistUpload getState() {
        return state;
    }

    public TransferRequest withState(PersistUpload state) {
        setState(state);
        return this;
    }

    /**
     * 设置上传事件监听器
     */
    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public ProgressListener getListener() {
        return listener;
    }

    public TransferRequest withListener(ProgressListener listener) {
        setListener(listener);
        return this;
    }
}
