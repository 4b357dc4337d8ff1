package com.huawei.deviceCloud.microKernel.manager;

import com.huawei.deviceCloud.microKernel.core.event.PluginEvent;
import com.huawei.deviceCloud.microKernel.core.event.PluginEventCallback;

final class PluginEventListener implements PluginEventCallback {
    final PluginManager manager;

    PluginEventListener(PluginManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onEvent(PluginEvent event) {
        if (2 == event.getType()) {
            PluginManager.onLoadComplete();
        }
    }
}
