/*
 * Runnable that delivers one event to one listener by calling onEvent with the stored code and
 * arguments. EventBus.post makes one per subscriber and hands it to its executor, so onEvent runs
 * on a pool thread.
 */
package com.melvirex.duowan.mobile.event;

/**
 * 分发任务
 */
class DispatchTask implements Runnable {

  final EventBus bus;
  final Listener listener;
  final int what;
  final Object[] args;

  DispatchTask(EventBus bus, Listener listener, int what, Object[] args) {
    super();
    this.bus = bus;
    this.listener = listener;
    this.what = what;
    this.args = args;
  }

  @Override
  public void run() {

    listener.onEvent(what, args);
  }

}
