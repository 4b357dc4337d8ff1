/*
 * Broadcast receiver that starts the microkernel framework with release mode off and hands each
 * intent to the PushSelfshow plugin through ApkNotifierHandler. A remote update check for that
 * plugin runs at most once per 24 hours, tracked by a timestamp in the "UpdateHelper" preferences.
 * Otherwise the plugin is loaded if needed and the intent is forwarded at once.
 */
package com.huawei.deviceCloud.microKernel.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.deviceCloud.microKernel.config.Configuration;
import com.huawei.deviceCloud.microKernel.core.MicroKernelFramework;

public class APKPushEventReceiver extends BroadcastReceiver
{
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
     */
    private static final long MIN_CHECK_TIME_RANGE = 24 * 60 * 60 * 1000;

    private MicroKernelFramework framework = null;

    private static final String LAST_CHECK_TIME = "lastChecktime";

    public APKPushEventReceiver()
    {

    }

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
        Configuration.setReleaseMode(false);
        try
        {
            framework = MicroKernelFramework.getInstance(context.getApplicationContext());
            framework.start();
            Log.d(Const.TAG, "Microkernel framework is running");

            long currentTime = System.currentTimeMillis();
            PushPreferences preferences = new PushPreferences(context, "UpdateHelper");
            long lastCheckTime = preferences.getLong(LAST_CHECK_TIME);

            // Example: a last check 20 hours ago gives 72,000,000 ms, which is not above the
            // limit, so the intent is forwarded without a check. The new time is saved before the
            // check starts, so a check that fails still waits a full day before the next one.
            if ((currentTime - lastCheckTime) > MIN_CHECK_TIME_RANGE)
            {
                preferences.saveLong(LAST_CHECK_TIME, currentTime);
                framework.checkSinglePlugin(Const.PUSH_SELF_SHOW, new ApkNotifierHandler(framework, context, intent));
            }
            else
            {
                if (null == framework.getPlugin(Const.PUSH_SELF_SHOW))
                {
                    framework.loadPlugin(Const.PUSH_SELF_SHOW);
                }

                new ApkNotifierHandler(framework, context, intent).passReceiver(context, intent);
            }
        }
        catch (Exception e)
        {
            // Any failure, including one from the framework start, is only logged, and the intent
            // is then dropped.
            Log.e(Const.TAG, "passReceiver Exception error " + e.toString());
        }
    }

}
