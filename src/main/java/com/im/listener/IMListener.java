package com.im.listener;

/**
 * 子模块的监听事件
 *
 */
public interface IMListener {
}
