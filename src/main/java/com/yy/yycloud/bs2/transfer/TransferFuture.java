/*
 * Pairs the Future that yields the UploadResult with the UploadCallable doing the work. The result
 * and completion come from the Future, while state, cancellation, progress and the resume record
 * come from the callable.
 */
package com.yy.yycloud.bs2.transfer;

import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.BS2ServiceException;
import com.yy.yycloud.bs2.transfer.result.UploadResult;
import com.yy.yycloud.bs2.util.Bs2Logger;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

class TransferFuture implements UploadTransfer{

    private static Bs2Logger LOG = Bs2Logger.forClass(TransferFuture.class);

    private Future<UploadResult> future;
    UploadCallable uploadCallable;

    public TransferFuture(Future<UploadResult> future, UploadCallable uploadCallable) {
        this.future = future;
        this.uploadCallable = uploadCallable;
    }

    @Override
    public UploadResult getResult() throws BS2ServiceException, BS2ClientException, InterruptedException {
        try {
            return future.get();
        } catch (ExecutionException ee) {
            LOG.warn("get future result exception , ee:%s ", ee.toString());
            ee.printStackTrace();
            // Client errors and interruptions from the task are rethrown unchanged; any other
            // cause is wrapped in a new BS2ClientException.
            Throwable cause = ee.getCause();

            if(cause instanceof BS2ClientException) {
                throw (BS2ClientException) cause;
            }
            else if(cause instanceof InterruptedException) {
                throw (InterruptedException) cause;
            }
            else
                throw new BS2ClientException(cause.toString(), cause);
        }
    }

    @Override
    public void cancel() {
        // Only sets the callable's flag. The upload stops at its next cancellation check, and the
        // Future itself is not cancelled.
        uploadCallable.cancel();
    }

    @Override
    public boolean isFinished() {
        return future.isDone();
    }

    @Override
    public Transfer.TransferState getState() {
        return uploadCallable.getState();
    }

    @Override
    public TransferProgress getProgress() {
        return new ProgressImpl(this);
    }

    @Override
    public PersistUpload getPersistable() {
        // Also cancels the upload. Returns null while no resume record exists.
        return uploadCallable.cancelAndGetRecord();
    }
}
