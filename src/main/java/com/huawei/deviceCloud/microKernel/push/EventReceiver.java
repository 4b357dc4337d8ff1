/*
 * Broadcast receiver that starts the microkernel framework with release mode on and routes each
 * intent to the PushPlugin plugin. A connectivity-change broadcast triggers an update check for
 * the plugin, and InnerNotifierHandler forwards the intent when the check reports the local copy
 * current. Any other action loads the plugin if needed and forwards the intent immediately.
 */
package com.huawei.deviceCloud.microKernel.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.deviceCloud.microKernel.config.Configuration;
import com.huawei.deviceCloud.microKernel.core.MicroKernelFramework;

public class EventReceiver extends BroadcastReceiver
{
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    private MicroKernelFramework framework = null;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if ((null == intent) || (null == context))
        {
            Log.d(Const.TAG, "intent or context is null");
            return;
        }
        else
        {
            Log.d(Const.TAG, "Receive an intent:" + intent.toURI());
        }
        // APKPushEventReceiver passes false here; this path sets release mode to true before the
        // framework starts.
        Configuration.setReleaseMode(true);
        try
        {
            framework = MicroKernelFramework.getInstance(context.getApplicationContext());
            framework.start();
            Log.d(Const.TAG, "Microkernel framework is running");

            // Nothing limits how often this runs: every connectivity change starts a check.
            if (CONNECTIVITY_CHANGE_ACTION.equals(intent.getAction()))
            {
                framework
                        .checkSinglePlugin(Const.PUSH_SDK, new InnerNotifierHandler(framework, context, intent));
            }
            else
            {
                if (null == framework.getPlugin(Const.PUSH_SDK))
                {
                    framework.loadPlugin(Const.PUSH_SDK);
                }

                new InnerNotifierHandler(framework, context, intent).passReceiver(context, intent);
            }
        }
        catch (Exception e)
        {
            // Errors are only logged, and the intent is not forwarded.
            Log.e(Const.TAG, "passReceiver Exception error " + e.toString());
        }
    }
}
