package com.huawei.deviceCloud.microKernel.core;

import com.huawei.deviceCloud.microKernel.core.intf.IFrameworkEvent;
import com.huawei.deviceCloud.microKernel.core.intf.IFrameworkListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the framework shares with its plugins: the services they register by name (each name holds
 * a list of providers) and the listeners of the framework's state.
 */
public class PluginContext {
    private final Map<String, ArrayList<Object>> services = new HashMap<>();
    private final List<IFrameworkListener> listeners = new ArrayList<>();

    public synchronized void addFrameworkListener(IFrameworkListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized Object getService(String name) {
        return services.get(name);
    }

    synchronized void fireFrameworkEvent(final int type) {
        IFrameworkEvent event = new IFrameworkEvent() {
            @Override
            public int getType() {
                return type;
            }
        };
        for (IFrameworkListener l : new ArrayList<>(listeners)) {
            l.frameworkEvent(event);
        }
    }
}
