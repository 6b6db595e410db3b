package com.yy.yycloud.bs2.transfer;

/**
 * 分片上传过程中，文件根据chunk的上传进度，保存文件的上传进度，使其能够在发生
 * 异常退出后，再次启动上传时，不需要从头开始上传，而是从上次上传最后的一个点开始
 */
public interface Persistable {
    /**
     * 序列化当前文件的上传进度
     *
     * @return 文件上传进度
     */
    String serialize();

    /**
     * 反序列化
     *
     * @param serialized 文件上传进度
     */
    void deserialize(String serialized);
}
