/*
 * Receiver that checks a stored vote before doing anything. When the "pushConfig" preferences say
 * NO, it disables itself in the package manager and returns; otherwise it hands the broadcast to
 * EventReceiver. setReceiverState reports whether the enable-state change went through.
 */
package com.huawei.deviceCloud.microKernel.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PushBootReceiver extends EventReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {

        PushPreferences first = new PushPreferences(context, Const.PUSH_CONFIG);
        // getSimpleName gives "NeedMyServiceRun", which is the preference key.
        int voteState = first.getInt(Const.NeedMyServiceRun.class.getSimpleName());
        // Values outside 0..2 are treated as UNKNOW. Example: a stored 5 becomes 0, and the
        // broadcast is processed.
        if (voteState < Const.NeedMyServiceRun.UNKNOW || voteState > Const.NeedMyServiceRun.NO)
        {
            voteState = Const.NeedMyServiceRun.UNKNOW;
        }
        Log.d(Const.TAG, "voteState:" + voteState);
        if (Const.NeedMyServiceRun.NO == voteState)
        {
            // The disabled state persists in the package manager, so this receiver gets no further
            // broadcasts until something enables it again; the framework is not started for this
            // intent.
            setReceiverState(context, "com.huawei.deviceCloud.microKernel.push.PushBootReceiver", false);
            return;
        }

        super.onReceive(context, intent);
    }

    private boolean setReceiverState(Context context, String recever, boolean isEnable)
    {
        if ((null != context) && (!TextUtils.isEmpty(recever)))
        {
            Log.d(Const.TAG, "setReceiverState:" + context.getPackageName() + ",isEnable:" + isEnable);
            PackageManager pm = context.getPackageManager();
            ComponentName cn = new ComponentName(context, recever);
            int newState =
                    isEnable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                            : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;

            try
            {
                // DONT_KILL_APP keeps the app's process running while the component state changes.
                pm.setComponentEnabledSetting(cn, newState, PackageManager.DONT_KILL_APP);
                return true;
            }
            catch (Exception e)
            {
                Log.e(Const.TAG, e.toString(), e);
                return false;
            }
        }

        return false;
    }
}
