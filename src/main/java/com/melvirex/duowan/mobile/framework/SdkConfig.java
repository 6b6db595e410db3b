/*
 * Holds process-wide SDK settings in one static instance: context, log tag and name, an enabled
 * switch, an initialization flag and a list of ProxyConfig entries. Every field is an atomic
 * holder or a copy-on-write list, so each get or set is atomic on its own without locks. Combined
 * updates, such as changing tag and name together, are not atomic.
 */
package com.melvirex.duowan.mobile.framework;

import android.content.Context;

import com.melvirex.duowan.mobile.utils.CollectionUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stores main configuration parameters.
 *
 */
public class SdkConfig {

    public static final String DEFAULT_TAG = "yyAppSDK";
    /**
     * Created at class load. The static name and tag accessors always act on this instance, even
     * if another SdkConfig is constructed.
     */
    private static final SdkConfig INSTANCE = new SdkConfig();

    private final AtomicReference<Context> context = new AtomicReference<Context>();
    /**
     * Both tag and name start as DEFAULT_TAG until set.
     */
    private final AtomicReference<String> tag = new AtomicReference<String>(DEFAULT_TAG);
    private final AtomicReference<String> name = new AtomicReference<String>(DEFAULT_TAG);
    /**
     * Starts true; only stored and returned here.
     */
    private final AtomicBoolean enabled = new AtomicBoolean(true);
    private final AtomicBoolean initialized = new AtomicBoolean();
    /**
     * Holds ProxyConfig entries in insertion order; duplicates are kept.
     */
    private final CopyOnWriteArrayList<ProxyConfig> listeners = new CopyOnWriteArrayList<ProxyConfig>();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public static String getName() {
        return INSTANCE.name.get();
    }

    public static void setName(String name) {
        INSTANCE.name.set(name);
    }

    public static String getTag() {
        return INSTANCE.tag.get();
    }

    public static void setTag(String tag) {
        INSTANCE.tag.set(tag);
    }

    public void setContext(Context context) {
        this.context.set(context);
    }

    public Context getContext() {
        return context.get();
    }

    public void setEnabled(boolean enabled) {
        this.enabled.set(enabled);
    }

    public boolean isEnabled() {
        return enabled.get();
    }

    public void addListener(ProxyConfig listener) {
        listeners.add(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Returns the previous value, so a caller can run setup once. The first markInitialized(true)
     * returns false, and later calls return true.
     */
    public boolean markInitialized(boolean value) {
        return initialized.getAndSet(value);
    }

    public boolean isInitialized() {
        return initialized.get();
    }

    public List<ProxyConfig> getListeners() {
        return CollectionUtils.toList(listeners);
    }
}
