/*
 * Holds the log tags, preference file names and keys, broadcast actions and state codes used by
 * the push microkernel code, plus one helper that shuts the push service down. stopPushProcess
 * sends an explicit stop request for the push service class in the caller's own package and then
 * kills the calling process. The state codes are read back through PushPreferences. There,
 * ACTIVE_STATE_OFF and STATE_IDLE are both 0, which is what getInt returns for a missing key, so
 * an unset value counts as off or idle.
 */
package com.huawei.deviceCloud.microKernel.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 推送公用方法和常量类
 */
public class PushConstants
{
    
    /**
     * 微内核相关log
     */
    public static final String MICROKERNEL_TAG = "PushMicrokernel";
    
    /**
     * 渠道客户端相关log
     */
    public static final String SELFSHOW_TAG = "PushSelfshow";
    
    /**
     * 推送插件相关log
     */
    public static final String PLUGIN_TAG = "PushPlugin";
    
    /**
     * 消息广播接收者相关log
     */
    public static final String EVENT_RECEIVER_TAG = "PushEventReceiver";
    
    /**
     * 推送服务相关log
     */
    public static final String SERVICE_TAG = "PushService";
    
    /**
     * 推送配置的名字
     */
    public static final String PUSH_CONFIG_NAME = "pushConfig";

    /**
     * 推送插件进程的类名
     */
    public static final String PUSH_SERVICE_CLASS_NAME = "com.huawei.deviceCloud.microKernel.push.PushMKService";
    
    /**
     * push总开关的key
     */
    public static final String PUSH_SWITCH_KEY = "push_switch";
    
    /**
     * 普通push消息开关
     */
    public static final String NORMAL_MSG_ENABLE_KEY = "normal_msg_enable";
    
    /**
     * 通知栏消息开关
     */
    public static final String NOTIFY_MSG_ENABLE_KEY = "notify_msg_enable";

    /**
     * 停止推送服务并退出当前进程
     * 
     * @param context 上下文
     * @param msg 退出原因
     */
    public static void stopPushProcess(Context context, String msg)
    {
        // Any exception from building the intent, stopping the service or killing the process is
        // caught and only logged, so a failed shutdown hands control back to the caller.
        try
        {
            PushLog.d(MICROKERNEL_TAG, "try to stopPushProcess because:" + msg);
            
            // The component is resolved by class name against the context's own package, so the
            // service class must be declared in that package.
            ComponentName pushService =
                    new ComponentName(context, PUSH_SERVICE_CLASS_NAME);
            
            Intent stopPushProcessIntent = new Intent();
            stopPushProcessIntent.setComponent(pushService);
            // Setting the package as well as the component keeps the intent explicit and limited
            // to this app.
            stopPushProcessIntent.setPackage(context.getPackageName());
            // The stop request has to come before the kill, because nothing after killProcess runs
            // when it targets the caller's own pid.
            context.stopService(stopPushProcessIntent);
            
            PushLog.d(MICROKERNEL_TAG, "stopPushProcess,set alarm ");
            
            // myPid() is the current process, so this ends the caller itself, whichever component
            // invoked it.
            android.os.Process.killProcess(android.os.Process.myPid());
            
        }
        catch (Exception e)
        {
            PushLog.d(MICROKERNEL_TAG, "stopPushProcess,and restart process");
        }
        
    }
    
    /**
     * Push Service服务状态
     */
    public static class PushProcessState
    {
        /**
        * Service Idle状态
        */
        public static final int STATE_IDLE = 0;
        /**
         * Service Running状态
         */
        public static final int STATE_RUNNING = 1;
        
        /**
         * Service Stopped状态
         */
        public static final int STATE_STOPPED = 2;
    }

    /**
     * Push Token 相关Keys
     */
    public static class PushTokenKeys
    {
        /**
         * PushToken SharedPreferences Key
         */
        public static final String DEVICE_TOKEN_KEY = "device_token";
    }

    /**
     * 推送相关的广播action
     */
    public static class PushIntentActions
    {
        public static final String ACTION_PUSH = "com.huawei.intent.action.PUSH";
        
        /**
         * 接收推送消息的action
         */
        public static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";

        /**
         * 获取PUSH状态的action
         */
        public static final String ACTION_GET_PUSH_STATE = "com.huawei.android.push.intent.GET_PUSH_STATE";

        /**
         * PUSH状态的action
         */
        public static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";
        
        /**
        * 注册PUSH的action
        */
        public static final String ACTION_REGISTER = "com.huawei.android.push.intent.REGISTER";

        /**
         * 注册结果的action
         */
        public static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";
        
        /**
         * 推送插件的RESPONSE广播
         */
        public static final String ACTION_PLUGIN_RESPONSE = "com.huawei.android.push.plugin.RESPONSE";

    }
    
    /**
     * PUSH渠道开通状态信息
     */
    public static final class PushActiveState
    {
        /**
         * 开通状态所在的SharedPreferences文件名
         */
        public static final String PUSH_ACTIVE_PREFS = "push_active";
        
        /**
         * 没有开通PUSH渠道
         */
        public static final int ACTIVE_STATE_OFF = 0;
        
        /**
         * Any stored active state other than ACTIVE_STATE_OFF, this one and ACTIVE_STATE_PENDING
         * included, lets PushPluginListener go on with download and reload handling.
         */
        public static final int ACTIVE_STATE_ON = 1;
        
        public static final int ACTIVE_STATE_PENDING = 2;
        
        /**
         * 开通状态的key
         */
        public static final String ACTIVE_STATE_KEY = "active_state";
    }
}
