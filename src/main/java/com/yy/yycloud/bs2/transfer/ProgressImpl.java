/*
 * Reports upload progress by reading the UploadCallable's byte counters afresh on every call, so
 * its values follow the running upload.
 */
package com.yy.yycloud.bs2.transfer;

class ProgressImpl implements TransferProgress{
    final TransferFuture transferFuture;

    ProgressImpl(TransferFuture transferFuture) {
        this.transferFuture = transferFuture;
    }

    @Override
    public long getTransferredBytes() {
        return transferFuture.uploadCallable.getBytesTransferred();
    }

    @Override
    public long getTotalBytes() {
        return transferFuture.uploadCallable.getFileSize();
    }

    @Override
    public double getPercent() {
        long transferred = getTransferredBytes();
        long total = getTotalBytes();

        // Returns a fraction, not a percentage: 262144 of 1048576 bytes gives 0.25. A total of -1
        // (size unknown) gives -1.0, and a total of 0 gives 0.0 instead of dividing by zero.
        return total == -1 ? -1.0 : (total == 0 ? 0.0: (double)transferred / (double)total);
    }
}
