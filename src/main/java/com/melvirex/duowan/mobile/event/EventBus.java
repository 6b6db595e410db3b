package com.melvirex.duowan.mobile.event;

import com.melvirex.duowan.mobile.utils.Logger2;
import com.melvirex.duowan.mobile.utils.ThreadPools;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;

/**
 * 事件总线，主要负责订阅、退订和发布事件
 */
class EventBus {

  /**
   * 执行消息通知的线程池
   */
  private final ExecutorService executor = ThreadPools.getExecutor();

  /**
   * 存储注册在此的事件监听对象 Map<TargetClass, Set<Listener>>
   */
  private final ConcurrentHashMap<Object, CopyOnWriteArraySet<Listener>> subscribers =
    new ConcurrentHashMap<Object, CopyOnWriteArraySet<Listener>>();

  /**
   * 注册一个监听者Listener
   *
   * @param target   类{@link Class} 或者实例{@link Object}
   * @param listener 监听者引用 {@link Listener}
   */
  public void register(Object target, Listener listener) {
    CopyOnWriteArraySet<Listener> set = getSubscribers(target, true);

    // 如果已经注册，则直接移除
    removeListener(set, listener);

    // 注册该Listener
    set.add(listener);
    Logger2.info(this, "registCallback for %s, callback size = %d", target, set.size());
  }

  /**
   * 获取Listener的集合
   *
   * @param target   类{@link Class} 或者实例{@link Object}
   * @param isCreate 如果不存在,是否允许创建 {@link Boolean}
   * @return 目标对象 {@link Listener} 的集合 subscribers
   */
  private CopyOnWriteArraySet<Listener> getSubscribers(Object target,
    boolean isCreate) {
    CopyOnWriteArraySet<Listener> set = subscribers.get(target);
    // Double check
    if (set == null) {
      synchronized (this) {
        if (subscribers.get(target) == null && isCreate) {
          set = new CopyOnWriteArraySet<Listener>();
          subscribers.put(target, set);
        }
        // Re-read inside the lock so a set created by another thread is returned rather than this
        // thread's.
        set = subscribers.get(target);
      }
    }
    return set;
  }

  /**
   * 从集合set中移除Listener
   *
   * @param set      监听器的集合 {@link CopyOnWriteArraySet}
   * @param listener 监听器 {@link Listener}
   */
  private void removeListener(CopyOnWriteArraySet<Listener> set,
    Listener listener) {
    if (set != null && listener != null) {
      set.remove(listener);
    }
  }

  /**
   * 注册listener到EventBus（此时，默认的target为EventBus类的实例）
   *
   * @param listener 监听者引用 {@link Listener}
   */
  public void register(Listener listener) {
    register(this, listener);
  }

  /**
   * 通过Listener从上面的订阅列表中，取消listener的所有订阅
   */
  public void unregisterAll(Listener listener) {
    for (CopyOnWriteArraySet<Listener> set : subscribers.values()) {
      removeListener(set, listener);
    }
  }

  /**
   * 提交事件
   *
   * @param code 事件的代号 {@link Integer }
   * @return 总是返回true
   */
  public boolean post(int code) {
    return post(this, code, (Object[]) null);
  }

  public boolean post(Object target, int code) {
    return post(target, code, (Object[]) null);
  }

  public boolean post(int code, Object... params) {
    return post(this, code, params);
  }

  /**
   * 发送事件
   *
   * @param target 目标 {@link Object}(类或者对象)
   * @param code   事件的代号 {@link int}
   * @param params 参数 {@link Object[]}
   * @return 总是返回true {@link Boolean}
   */
  public boolean post(Object target, int code, Object... params) {

    // 找到target相应的订阅者列表。
    CopyOnWriteArraySet<Listener> set = getSubscribers(target, false);

    if (set != null) {
      // 通知每个订阅者
      for (Listener listener : set) {
        executor.execute(new DispatchTask(this, listener, code, params));
      }
    }
    return true;
  }
}
