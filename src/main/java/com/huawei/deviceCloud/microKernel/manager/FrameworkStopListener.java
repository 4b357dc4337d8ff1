/*
 * A framework listener that calls PluginManager.onFrameworkStopped for events whose type is 2 and
 * ignores every other event type.
 */
package com.huawei.deviceCloud.microKernel.manager;

import com.huawei.deviceCloud.microKernel.core.intf.IFrameworkEvent;
import com.huawei.deviceCloud.microKernel.core.intf.IFrameworkListener;

final class FrameworkStopListener implements IFrameworkListener 
{
    final PluginManager manager;
    
    FrameworkStopListener(PluginManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void frameworkEvent(IFrameworkEvent event)
    {
        if (event.getType() == 2)
        { 
        	PluginManager.onFrameworkStopped();
        }
    }
}
