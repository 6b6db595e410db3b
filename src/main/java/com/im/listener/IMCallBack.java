package com.im.listener;

/**
 * 基本的回调基类
 *
 */
public interface IMCallBack {
}
