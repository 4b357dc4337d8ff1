/*
 * Shared constants for the push components: log tag, preference file and key names, plugin and
 * service names, and broadcast actions. stopPushProcess stops the push service and then kills the
 * current process. NeedMyServiceRun holds the 0/1/2 vote read by PushBootReceiver. REPORT_ACTIVITY
 * names the preference file and key whose state InnerNotifierHandler checks before downloading.
 */
package com.huawei.deviceCloud.microKernel.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class Const
{

    public static class SERVER
    {
        public static final String DEVICETOKEN = "device_token";
    }

    public static class ACTION
    {
        public static final String ACTION_GET_PUSH_STATE = "com.huawei.android.push.intent.GET_PUSH_STATE";

        public static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";

        public static final String ACTION_CLIENT_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";

        public static final String ACTION_CLIENT_REGISTER = "com.huawei.android.push.intent.REGISTER";

        public static final String ACTION_PUSH_MESSAGE = "com.huawei.android.push.intent.RECEIVE";

        public static final String ACTION_PUSH = "com.huawei.intent.action.PUSH";

        public static final String ACTION_PUSH_PLUGIN_RESPONSE = "com.huawei.android.push.plugin.RESPONSE";
    }

    public static final String TAG = "PushMicrokernel";

    public static final String PUSH_CONFIG = "pushConfig";

    public static final String PUSH_SWITCH = "push_switch";

    public static final String NOTIFY_MSG_ENABLE = "notify_msg_enable";

    public static final String NORMAL_MSG_ENABLE = "normal_msg_enable";

    public static final String MK_PUSH_SERVICE = "com.huawei.deviceCloud.microKernel.push.PushMKService";

    public static final String PUSH_SDK = "PushPlugin";
    
    public static final String PUSH_SELF_SHOW = "PushSelfshow";

    public static final String PUSH_SERVICE = "PushService";

    public static final String PUSH_EVENT_RECEIVER_SERVICE = "PushEventReceiver";

    /**
     * Stops the service named by MK_PUSH_SERVICE in this app's own package, then kills the calling
     * process by its own pid. Because that ends the process, code placed after a call normally
     * does not run; the catch only logs when a step fails before the kill.
     */
    public static void stopPushProcess(Context context, String reason)
    {
        try
        {
            Log.e(TAG, "try to stopPushProcess because:" + reason);

            ComponentName comp = new ComponentName(context, Const.MK_PUSH_SERVICE);
            Intent serviceIntent = new Intent();
            serviceIntent.setComponent(comp);
            // setPackage limits the intent to this application, alongside the explicit component.
            serviceIntent.setPackage(context.getPackageName());
            context.stopService(serviceIntent);// 关闭服务
            Log.e(TAG, "stopPushProcess,set alarm ");
            int pid = android.os.Process.myPid();
            android.os.Process.killProcess(pid);
        }
        catch (Exception e)
        {
            Log.e(TAG, "stopPushProcess,and restart process");
        }
    }

    public static final class REPORT_ACTIVITY
    {
        public static final String FILE_NAME = "push_active";

        public static final String ACTIVE_STATE = "active_state";

        /**
         * ACTIVE_NEVER (0) is the state in which InnerNotifierHandler skips both the download and
         * the restart after a download.
         */
        public static final int ACTIVE_NEVER = 0;

        public static final int ACTIVE_OPEN = 1;

        public static final int ACTIVE_SUCC = 2;
    }

    public static class NeedMyServiceRun
    {
        /**
         * PushBootReceiver turns any stored value outside 0..2 into UNKNOW and disables itself
         * only on NO.
         */
        public static final int YES = 1;

        public static final int NO = 2;

        public static final int UNKNOW = 0;
    }
}
