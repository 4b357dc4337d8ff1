package com.huawei.deviceCloud.microKernel.core.intf;

/**
 * A change of the framework's state; type 2 means the framework stopped.
 */
public interface IFrameworkEvent {
    int getType();
}
