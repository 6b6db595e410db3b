package com.melvirex.duowan.mobile.event;

/**
 * 事件通知
 */
public interface Listener {

  /**
   * 每一个事件都需要一个参数 {@link Integer}
   *
   * @param code 事件的代码
   * @param args 其他的参数，不同的事件对应的不同的参数列表 {@link Object[]}
   */
  void onEvent(int code, Object... args);
}
