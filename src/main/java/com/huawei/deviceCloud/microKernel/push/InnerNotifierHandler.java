/*
 * Update callback and forwarding helper for the PushPlugin plugin. passReceiver fetches the list
 * registered under the PushEventReceiver service in the plugin context and calls onReceive on its
 * first element. When the plugin is missing or forwarding throws, it ends the process with
 * Const.stopPushProcess. When a new version is announced, the download runs only if the
 * "push_active" state is not ACTIVE_NEVER and the "key" value in the "UpdateHelper" preferences is
 * 0. The same two conditions decide whether the process is restarted after a download.
 */
package com.huawei.deviceCloud.microKernel.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.deviceCloud.microKernel.core.MicroKernelFramework;
import com.huawei.deviceCloud.microKernel.manager.update.IUpdateNotifier;
import com.huawei.deviceCloud.microKernel.manager.update.info.ComponentInfo;

import java.util.ArrayList;

public class InnerNotifierHandler implements IUpdateNotifier
{
    public Context context;

    public Intent intent;

    public MicroKernelFramework framework;

    public InnerNotifierHandler(MicroKernelFramework framework, Context context, Intent intent)
    {
        this.framework = framework;
        this.context = context;
        this.intent = intent;
    }

    public void passReceiver(Context context, Intent intent)
    {
        try
        {
            if (null != framework.getPlugin(Const.PUSH_SDK))
            {

                // The service object is cast to ArrayList. A wrong type throws ClassCastException
                // here or at get(0), and the catch below then stops the process.
                ArrayList<BroadcastReceiver> receviers = (ArrayList<BroadcastReceiver>) framework.getPluginContext()
                        .getService(Const.PUSH_EVENT_RECEIVER_SERVICE);
                if (null != receviers)
                {
                    if (!receviers.isEmpty())
                    {
                        Log.d(Const.TAG, "passReceiver to PushEventReceiver,the receiver size is " + receviers.size());
                        // Only the first registered receiver gets the intent; with three entries,
                        // the other two are never called. A null or empty list drops the intent
                        // without logging.
                        BroadcastReceiver pushEventReceiver = receviers.get(0);
                        pushEventReceiver.onReceive(context, intent);
                    }
                }
            }
            else
            {
                // The log line after this call runs only if stopPushProcess returns without
                // killing the process.
                Const.stopPushProcess(context, "in passReceiver,can't get PushPlugin");
                Log.d(Const.TAG, "in passReceiver,can't get PushPlugin");
            }
        }
        catch (Exception e)
        {
            String reason = "passReceiver error ," + e.toString();
            Const.stopPushProcess(context, reason);
            Log.d(Const.TAG, reason);
        }
    }

    @Override
    public void localIsRecent(ComponentInfo componentInfo)
    {
        try
        {
            Log.d(Const.TAG, "CURRENT_PLUGIN_EXIST");
            // Loads the plugin when the check finds the local copy current but not yet loaded, so
            // passReceiver does not stop the process for a missing plugin.
            if (null == framework.getPlugin(Const.PUSH_SDK))
            {
                framework.loadPlugin(Const.PUSH_SDK);
            }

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
            PushPreferences preferences = new PushPreferences(context, "UpdateHelper");
            PushPreferences switchPreferences = new PushPreferences(context, Const.REPORT_ACTIVITY.FILE_NAME);
            int state = switchPreferences.getInt(Const.REPORT_ACTIVITY.ACTIVE_STATE);
            // The restart happens only when the active state is not ACTIVE_NEVER and the stored
            // "key" value is 0. Example: state 2 with key 0 restarts, while state 0 does nothing.
            if (Const.REPORT_ACTIVITY.ACTIVE_NEVER != state)
            {
                int downloadfail = preferences.getInt("key");
                if (0 == downloadfail)
                {
                    Log.v(Const.TAG, "downloaded");
                    // The framework is stopped before the process is killed.
                    framework.stop();
                    framework = null;
                    Const.stopPushProcess(context, "downed new plugin");
                }
            }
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
            PushPreferences preferences = new PushPreferences(context, "UpdateHelper");
            PushPreferences switchPreferences = new PushPreferences(context, Const.REPORT_ACTIVITY.FILE_NAME);
            int state = switchPreferences.getInt(Const.REPORT_ACTIVITY.ACTIVE_STATE);
            // Same gate as in downloaded: with state ACTIVE_NEVER or a non-zero "key" value, the
            // new version is not downloaded and the intent is not forwarded either.
            if (Const.REPORT_ACTIVITY.ACTIVE_NEVER != state)
            {
                int downloadfail = preferences.getInt("key");
                if (0 == downloadfail)
                {
                    Log.v(Const.TAG, "thereAreNewVersion downloadHandler.run()");
                    // Runs the download synchronously on the calling thread; hadDownloaded is not
                    // consulted.
                    downloadHandler.run();
                }
            }
        }
        catch (Exception e)
        {
            Log.v(Const.TAG, "", e);
        }
    }
}
