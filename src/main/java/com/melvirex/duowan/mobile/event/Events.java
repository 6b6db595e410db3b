package com.melvirex.duowan.mobile.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Static entry point to one process-wide bus keyed by Class.
 */
public class Events {
  /**
   * 事件分发总线
   */
  private static final EventBus bus = new EventBus();

  /**
   * 注册一个监听器(Listener)
   *
   * @param target           注册目标事件的类 {@link Class}
   * @param listenerOrSubject 可以是 {@link Listener} 或者自己定义的
   *                         {@link Events.Subscribe}标注定义的一个方法
   */
  public static void register(Class<?> target, Object listenerOrSubject) {
    Listener listener = toListener(listenerOrSubject);
    if (listener != null) {
      // Registration is keyed by the given class, so only posts whose target resolves to that
      // class reach this listener.
      bus.register(target, listener);
    }
  }

  /**
   * 判断目标是否合法的Listener，或者有@Subscribe的方法，如果都不是，则返回空
   *
   * @param listenerOrSubject 希望获取Listener的目标对象 {@link Object}
   * @return {@link Listener}或者null
   */
  private static Listener toListener(Object listenerOrSubject) {
    Listener listener = null;
    // 直接是Listener类型
    if (listenerOrSubject instanceof Listener) {
      listener = (Listener) listenerOrSubject;
    } else {
      // 否则取决于反射定义的方法中使用了Subscribe来处理
      ReflectiveSubscriber subscriber = new ReflectiveSubscriber(listenerOrSubject);
      listener = subscriber.isReady() ? subscriber : null;
    }
    return listener;
  }

  /**
   * 取消某些事件注册
   *
   * @param listenerObject 可以是 {@link Listener}或者自己定义的
   *                       {@link Events.Subscribe}标注定义的一个方法
   */
  public static void unregister(Object listenerObject) {
    Listener listener = toListener(listenerObject);
    if (listener != null) {
      bus.unregisterAll(listener);
    }
  }

  /**
   * 提交一个事件，相应的订阅对象才会收到
   *
   * @param target  类{@link Class} 或者实例{@link Object}
   * @param code    事件的代号
   * @param args    could declared as optional
   */
  public static void post(Object target, int code, Object... args) {

    // Instances are turned into their runtime class so they match class-keyed registrations; a
    // null target posts nothing.
    if (target != null) {
      if (target instanceof Class<?>) {
        // target本身就是Class，直接提交
        bus.post(target, code, args);
      } else {
        // 规定事件类型Class
        bus.post(target.getClass(), code, args);
      }
    }
  }


  /**
   * 仅仅用来标注方法，@see {@link ReflectiveSubscriber}
   */
  @Retention(RetentionPolicy.RUNTIME)
  @Target(ElementType.METHOD)
  public @interface Subscribe {
    int code();
  }
}
