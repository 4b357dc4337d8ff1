/*
 * Update callback and forwarding helper for the PushSelfshow plugin. When the framework reports
 * that plugin loaded, passReceiver looks up a push event receiver class by name at run time and
 * calls its onReceive with the given context and intent. Of the update callbacks, localIsRecent
 * loads the plugin and forwards the stored intent, thereAreNewVersion starts the download at once,
 * and downloaded ends the process through Const.stopPushProcess; the rest do nothing.
 */
package com.huawei.deviceCloud.microKernel.push;

import android.content.Context;
import android.content.Intent;

import com.huawei.deviceCloud.microKernel.core.MicroKernelFramework;
import com.huawei.deviceCloud.microKernel.manager.update.IUpdateNotifier;
import com.huawei.deviceCloud.microKernel.manager.update.info.ComponentInfo;

import java.lang.reflect.Method;

public class ApkNotifierHandler implements IUpdateNotifier
{
    public Context context;

    public Intent intent;

    public MicroKernelFramework framework;

    private static final String TAG = "apkNotifierHandler";
    
    /**
     * Resolved with Class.forName, so the class must be reachable from this class's loader at run
     * time.
     */
    private static final String apkPushEventReceiver = "com.huawei.android.pushagent.PushEventReceiver";

    public ApkNotifierHandler(MicroKernelFramework framework, Context context, Intent intent)
    {
        this.framework = framework;
        this.context = context;
        this.intent = intent;
    }

    public void passReceiver(Context context, Intent intent)
    {
        try
        {
            if (null != framework.getPlugin(Const.PUSH_SELF_SHOW))
            {
                Log.i(TAG, "run push apkNotifierHandler");
                Class<?> pushEventReceiver = Class.forName(apkPushEventReceiver);
                // A new receiver instance is made on every call through its public no-argument
                // constructor. getDeclaredMethod finds onReceive only if that class itself
                // declares it, not if it only inherits it.
                Object obj = pushEventReceiver.getConstructor().newInstance();
                Method method = pushEventReceiver.getDeclaredMethod("onReceive", Context.class, Intent.class);
                method.invoke(obj, context, intent);
            }
            else
            {
                Log.d(Const.TAG, "in passReceiver,can't get PushPlugin");
            }
        }
        catch (Exception e)
        {
            // Reflection failures such as a missing class or method end here and are logged at
            // debug level only.
            Log.d(Const.TAG, "passReceiver error ," + e.toString());
        }
    }

    @Override
    public void localIsRecent(ComponentInfo componentInfo)
    {
        try
        {
            Log.d(Const.TAG, "CURRENT_PLUGIN_EXIST");
            if (null == framework.getPlugin(Const.PUSH_SELF_SHOW))
            {
                framework.loadPlugin(Const.PUSH_SELF_SHOW);
            }

            // Uses the context and intent captured at construction, not values passed to the
            // callback.
            passReceiver(context, intent);
        }
        catch (Exception e)
        {
            Log.e(Const.TAG, e.toString());
        }
    }

    @Override
    public void startDownload(ComponentInfo info)
    {

    }

    @Override
    public void downloading(ComponentInfo info, long total, long current)
    {

    }

    @Override
    public void downloaded(ComponentInfo info)
    {
        try
        {
            // stopPushProcess kills the current process, so nothing after this call runs when it
            // succeeds.
            Const.stopPushProcess(context, "download plugin");
        }
        catch (Exception e)
        {
            Log.v(Const.TAG, "", e);
        }
    }

    @Override
    public void downloadFailed(ComponentInfo info, boolean force, int msgid)
    {

    }

    @Override
    public void thereAreNewVersion(ComponentInfo info, Runnable downloadHandler, boolean hadDownloaded)
    {
        try
        {
            Log.v(Const.TAG, "thereAreNewVersion downloadHandler.run()");
            // Runs the download synchronously on the calling thread with no confirmation step;
            // hadDownloaded is not consulted.
            downloadHandler.run();
        }
        catch (Exception e)
        {
            Log.v(Const.TAG, "", e);
        }
    }
}
