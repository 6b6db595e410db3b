/*
 * Runnable that calls one @Subscribe method on a ReflectiveSubscriber's target with the event
 * arguments; ReflectiveSubscriber posts it to the main-thread Handler.
 */
package com.melvirex.duowan.mobile.event;

import com.melvirex.duowan.mobile.utils.Logger2;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * 反射调用任务
 */
class InvokeTask implements Runnable {

  final ReflectiveSubscriber owner;
  final Method method;
  final Object[] args;

  InvokeTask(ReflectiveSubscriber owner, Method method,
             Object[] args) {
    this.owner = owner;
    this.method = method;
    this.args = args;
  }

  @Override
  public void run() {
    try {
      // Needed because getDeclaredMethods also returns private and package-private methods, which
      // invoke would otherwise reject.
      method.setAccessible(true);
      // A null args array is treated by Method.invoke as no arguments, so post(code) with no
      // params reaches a method that takes no parameters.
      method.invoke(owner.target, args);
    } catch (Throwable e) {
      Logger2.error(this, "error happened on invoking %s, params = %s, listener = %s, error = %s",
        method, Arrays.toString(args), owner.target, e.toString());
    }
  }
}
