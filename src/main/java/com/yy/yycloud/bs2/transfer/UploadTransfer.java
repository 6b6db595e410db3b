package com.yy.yycloud.bs2.transfer;

import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.BS2ServiceException;
import com.yy.yycloud.bs2.transfer.result.UploadResult;

/**
 * 上传任务
 */
public interface UploadTransfer extends Transfer {
    /**
     * 获取上传结果
     *
     * @return UploadResult
     * @throws BS2ServiceException
     * @throws BS2ClientException
     * @throws InterruptedException
     */
    UploadResult getResult() throws BS2ServiceException, BS2ClientException, InterruptedException;

    /**
     * 获取文件上传的进度
     *
     * @return PersistUpload
     */
    PersistUpload getPersistable();

    /**
     * 取消上传
     */
    void cancel();
}
