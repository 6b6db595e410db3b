/*
 * Adapts any object with @Subscribe methods into a Listener. The constructor maps each annotated
 * method by its code. onEvent looks up the method for an incoming code and posts an InvokeTask to
 * the main looper, so subscriber methods run on the main thread even though EventBus calls onEvent
 * from its pool. equals and hashCode depend only on the wrapped object, so a fresh wrapper built
 * by Events.unregister matches and removes the one registered earlier.
 */
package com.melvirex.duowan.mobile.event;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.lang.reflect.Method;

public class ReflectiveSubscriber implements Listener {

  final Object target;
  /**
   * 反射调用相关
   */
  private final SparseArray<Method> methodsById;

  private static final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * 根据target生成对应的反射listener
   *
   * @param target target对象 {@link Object}
   */
  public ReflectiveSubscriber(Object target) {
    this.target = target;
    this.methodsById = new SparseArray<Method>();
    // Only methods declared on the object's own class are scanned; annotated methods inherited
    // from superclasses are not found.
    for (Method method : target.getClass().getDeclaredMethods()) {
      Events.Subscribe annotation = method.getAnnotation(Events.Subscribe.class);
      if (annotation != null) {
        // If two methods share a code, the later put replaces the earlier, and getDeclaredMethods
        // gives no fixed order.
        methodsById.put(annotation.code(), method);
      }
    }
  }

  /**
   * @return 当前订阅者是否有效 {@link Boolean}
   */
  public boolean isReady() {
    return target != null && methodsById.size() > 0;
  }

  /**
   * 收到事件，然后在主线程中异步执行
   *
   * @param code 事件代码 {@link int}
   * @param args 参数 {@link Object[]}
   */
  @Override
  public void onEvent(int code, Object... args) {
    if (isReady()) {
      // Codes with no annotated method are silently ignored.
      Method method = methodsById.get(code);
      if (method != null) {
        mainHandler.post(new InvokeTask(this, method, args));
      }
    }
  }

  @Override
  public boolean equals(Object o) {
    boolean result = false;
    if (o != null && o instanceof ReflectiveSubscriber) {
      ReflectiveSubscriber other = (ReflectiveSubscriber) o;
      // Identity or equals on the wrapped object, matching hashCode so CopyOnWriteArraySet.remove
      // finds an equal wrapper.
      result = this.target == other.target || (this.target != null && this.target.equals(other.target));
    }
    return result;
  }

  @Override
  public int hashCode() {
    return target == null ? 0 : target.hashCode();
  }
}
