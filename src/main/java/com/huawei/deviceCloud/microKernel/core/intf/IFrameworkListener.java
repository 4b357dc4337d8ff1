package com.huawei.deviceCloud.microKernel.core.intf;

/**
 * Told of the framework's state changes (added through PluginContext.addFrameworkListener).
 */
public interface IFrameworkListener {
    void frameworkEvent(IFrameworkEvent event);
}
