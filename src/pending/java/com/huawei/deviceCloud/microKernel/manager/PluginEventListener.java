/*
 * Forwards framework events to the plugin manager, calling its static load-complete hook only for
 * events whose type code is 2; all other events are ignored.
 */
package com.huawei.deviceCloud.microKernel.manager;

import com.huawei.deviceCloud.microKernel.core.intf.IFrameworkEvent;
import com.huawei.deviceCloud.microKernel.core.intf.IFrameworkListener;

final class PluginEventListener implements IFrameworkListener {
    final PluginManager manager;

    PluginEventListener(PluginManager manager) {
        this.manager = manager;
    }

    @Override
    public final void frameworkEvent(IFrameworkEvent event) {
        if (2 == event.getType()) {
            PluginManager.onLoadComplete();
        }
    }
}
