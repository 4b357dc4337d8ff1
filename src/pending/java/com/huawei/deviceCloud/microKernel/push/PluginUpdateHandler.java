/*
 * Reacts to update events for the PushSelfshow plugin of a MicroKernelFramework. The constructor
 * keeps the framework, context and intent; when the current plugin already exists, the plugin is
 * loaded if needed and that stored intent is forwarded by reflection to a receiver class looked up
 * by name. A new version runs the supplied download task at once, and download start stops the
 * push process. Each handler catches and logs its own exceptions.
 */
package com.huawei.deviceCloud.microKernel.push;

import android.content.Context;
import android.content.Intent;

import com.huawei.deviceCloud.microKernel.core.MicroKernelFramework;
import com.huawei.deviceCloud.microKernel.manager.update.IUpdateNotifier;
import com.huawei.deviceCloud.microKernel.manager.update.info.ComponentInfo;

import java.lang.reflect.Method;

public class PluginUpdateHandler implements IUpdateNotifier{
    private static final String TAG = "apkNotifierHandler";
    private static final String PUSH_EVENT_RECEIVER_CLASS_NAME = "com.huawei.android.pushagent.PushEventReceiver";
    public MicroKernelFramework microKernel;
    public Context context;
    public Intent intent;
    public PluginUpdateHandler(MicroKernelFramework mk, Context context, Intent intent) {
        this.microKernel = mk;
        this.context = context;
        this.intent = intent;
    }
    @Override
    public void onNewVersionAvailable(ComponentInfo componentInfo, Runnable taskExcuteHandler, boolean indownloadstate) {
        try {
            PushLog.error("PushMicrokernel","thereAreNewVersion downloadHandler.run()");
            taskExcuteHandler.run();
        } catch (Exception e) {
            PushLog.error("PushMicrokernel","",e);
        }
    }
    /**
     * Forwards only when the plugin is loaded; every call builds a new instance through the public
     * no-argument constructor, and getDeclaredMethod finds onReceive only if that class declares
     * it itself. Reflection failures are logged at debug level.
     */
    public void passReceiver(Context context, Intent intent) {
        try {
            if(microKernel.getPlugin("PushSelfshow") != null) {
                PushLog.info(TAG, "run push apkNotifierHandler");
                Class<?> apkNotifierHandlerClass = Class.forName(PUSH_EVENT_RECEIVER_CLASS_NAME);
                Object apkNotifierHandlerInstance = apkNotifierHandlerClass.getConstructor().newInstance();
                Method onReceive = apkNotifierHandlerClass.getDeclaredMethod("onReceive", Context.class, Intent.class);
                onReceive.invoke(apkNotifierHandlerInstance, context, intent);
            } else {
                PushLog.debug("PushMicrokernel", "in passReceiver,can't get PushPlugin");
            }
        } catch (Exception e) {
            PushLog.debug("PushMicrokernel", "passReceiver error ," + e.toString());
        }
    }
    @Override
    public void onCurrentPluginExist(ComponentInfo componentInfo) {
        try {
            PushLog.debug("PushMicrokernel", "CURRENT_PLUGIN_EXIST");
            if(microKernel.getPlugin("PushSelfshow") == null) {
                microKernel.loadPlugin("PushSelfshow");
            }
            // passReceiver checks the plugin again, so if loadPlugin did not succeed the forward
            // is skipped with a log.
            passReceiver(context, intent);
        } catch (Exception e) {
            PushLog.warn("PushMicrokernel", e.toString());
        }
    }
    @Override
    public void onUpdateResult(ComponentInfo componentInfo, boolean result, int reason) {
        
    }
    @Override
    public void onPluginDownloading(ComponentInfo componentInfo) {
        try {
            PushConstants.stopPushProcess(context, "download plugin");
        } catch (Exception e) {
            PushLog.error("PushMicrokernel","",e);
        }
        
    }
    @Override
    public void onUpdateProgress(ComponentInfo componentInfo, long currentBytes, long totalBytes) {
        
    }
    @Override
    public void onUpdateCheckDone(ComponentInfo componentInfo) {
        
    }
    
}
