package com.yy.yycloud.bs2.transfer;

import com.yy.yycloud.bs2.BS2ClientException;
import com.yy.yycloud.bs2.BS2ServiceException;
import com.yy.yycloud.bs2.model.CopyRequest;
import com.yy.yycloud.bs2.model.BucketRequest;
import com.yy.yycloud.bs2.model.MetadataRequest;
import com.yy.yycloud.bs2.model.MultipartUploadRequest;
import com.yy.yycloud.bs2.model.NameRequest;
import com.yy.yycloud.bs2.model.OffsetInfo;
import com.yy.yycloud.bs2.model.PartInfo;
import com.yy.yycloud.bs2.model.PutRequest;
import com.yy.yycloud.bs2.model.SizeInfo;
import com.yy.yycloud.bs2.model.TokenRequest;

/**
 * 实际执行分片上传的接口类
 */
interface UploadService {
    /**
     * 一次上传整个文件
     *
     * @param request 携带上传内容的信息
     * @return 上传大小及etag
     * @throws BS2ServiceException
     * @throws BS2ClientException
     */
    OffsetInfo putObject(PutRequest request) throws BS2ServiceException, BS2ClientException;

    /**
     * 初始化分片上传
     *
     * @param request CopyRequest
     * @return 携带上传token的TokenRequest
     * @throws BS2ServiceException
     * @throws BS2ClientException
     */
    TokenRequest initiateUpload(CopyRequest request) throws BS2ServiceException, BS2ClientException;

    /**
     * 获取分片上传已上传的最后一个分片信息
     *
     * @param request BucketRequest
     * @return PartInfo
     * @throws BS2ServiceException
     * @throws BS2ClientException
     */
    PartInfo listParts(BucketRequest request) throws BS2ServiceException,
            BS2ClientException;

    /**
     * 提交上传一个chunk
     *
     * @param request 携带上传内容的信息
     * @return 上传返回结果
     * @throws BS2ServiceException
     * @throws BS2ClientException
     */
    SizeInfo uploadPart(MultipartUploadRequest request) throws BS2ServiceException, BS2ClientException;

    /**
     * 提交分片上传的所有chunk，完成上传整个文件
     *
     * @param request MetadataRequest
     * @return NameRequest
     * @throws BS2ServiceException
     * @throws BS2ClientException
     */
    NameRequest completeUpload(MetadataRequest request) throws BS2ServiceException,
            BS2ClientException;
}
