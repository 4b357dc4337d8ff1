/*
 * Keeps the process-wide plugin kernel: one instance owns the installed plugins keyed by id, the
 * PluginContext shared with them, and a lazily made PluginManager that reads, downloads and checks
 * plugins. start() refreshes the plugins once and marks the kernel running. stop() clears the
 * plugins, cancels downloads and then fires the stopped event. installPlugin adds a PluginBundle
 * under its id, and startPlugin flags it started. The plugin map, the manager field and the
 * running flag are guarded by the instance's lock.
 */
package com.huawei.deviceCloud.microKernel.core;

import android.content.Context;

import com.huawei.deviceCloud.microKernel.PluginException;
import com.huawei.deviceCloud.microKernel.manager.PluginManager;
import com.huawei.deviceCloud.microKernel.manager.update.IUpdateNotifier;
import com.huawei.deviceCloud.microKernel.util.EXLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * The micro kernel: one per process. start() refreshes the plugins through the PluginManager,
 * loadPlugin installs and starts one, stop() drops them all and tells the framework listeners
 * (event type 2).
 */
public final class MicroKernelFramework {
    public static final int EVENT_STOPPED = 2;
    private static final EXLogger logger = EXLogger.getInstance();
    private static MicroKernelFramework instance;

    private final Context context;
    private final PluginContext pluginContext = new PluginContext();
    private final Map<String, PluginBundle> plugins = new HashMap<>();
    private PluginManager manager;
    private boolean running;

    private MicroKernelFramework(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is kept, as its application context when that is non-null;
     * later calls return the same instance whatever context they pass.
     */
    public static synchronized MicroKernelFramework getInstance(Context context) {
        if (instance == null) {
            instance = new MicroKernelFramework(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public synchronized void start() {
        if (running) {
            return;
        }
        manager = PluginManager.getInstance(context, this);
        try {
            manager.refreshPlugins();
        } catch (PluginException e) {
            logger.e("Fail to refresh plugins", e);
        }
        // A failed refresh is only logged, and the kernel is still marked running, so a second
        // start() does not retry it.
        running = true;
    }

    public void stop() {
        synchronized (this) {
            if (!running) {
                return;
            }
            running = false;
            plugins.clear();
            if (manager != null) {
                manager.cancelDownloads();
            }
        }
        // Fired after the lock is released, and only by the call that switched running from true
        // to false, so a repeated stop() sends no event.
        pluginContext.fireFrameworkEvent(EVENT_STOPPED);
    }

    public PluginContext getPluginContext() {
        return pluginContext;
    }

    public synchronized PluginBundle getPlugin(String pluginId) {
        return plugins.get(pluginId);
    }

    public void loadPlugin(String pluginId) {
        manager().loadPlugin(pluginId);
    }

    public synchronized void installPlugin(PluginBundle plugin) {
        plugins.put(plugin.getId(), plugin);
    }

    public synchronized void startPlugin(PluginBundle plugin) {
        plugin.started = true;
    }

    public void checkSinglePlugin(String pluginId, IUpdateNotifier notifier) {
        manager().checkPluginUpdate(pluginId, context, notifier);
    }

    public void cancelDownload() {
        manager().cancelDownloads();
    }

    /**
     * Creates the manager on first need, so loadPlugin, checkSinglePlugin and cancelDownload work
     * before start(); start() itself fetches it again without this check.
     */
    private synchronized PluginManager manager() {
        if (manager == null) {
            manager = PluginManager.getInstance(context, this);
        }
        return manager;
    }
}
