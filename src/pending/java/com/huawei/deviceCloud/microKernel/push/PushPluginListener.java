/*
 * Handles update-manager callbacks for the push plugin. Once the plugin is known to exist, it
 * loads the plugin if needed and forwards the captured broadcast to the first library registered
 * under "PushEventReceiver". When a new version is found, the download runs only if the push
 * active state is not off and the UpdateHelper "key" value equals STATE_IDLE. When a download
 * finishes, the same check leads to destroying the framework and stopping the push process. If the
 * plugin cannot be reached or forwarding throws, the process is stopped; the progress, start and
 * update-result callbacks do nothing.
 */
package com.huawei.deviceCloud.microKernel.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.deviceCloud.microKernel.core.MicroKernelFramework;
import com.huawei.deviceCloud.microKernel.manager.update.IUpdateNotifier;
import com.huawei.deviceCloud.microKernel.manager.update.info.ComponentInfo;

import java.util.ArrayList;

/**
 * 推送插件的更新回调
 */
public class PushPluginListener implements IUpdateNotifier
{
    
    /**
     * Set to null in onPluginDownloaded after destroy, so a later callback that uses it throws
     * inside its try block and only logs.
     */
    public MicroKernelFramework pluginManager;
    
    public Context context;
    
    /**
     * The broadcast replayed to the push event receiver once onPluginExist confirms the plugin.
     */
    public Intent intent;

    public PushPluginListener(MicroKernelFramework pm, Context context, Intent intent)
    {
        this.pluginManager = pm;
        this.context = context;
        this.intent = intent;
    }
    
    /**
     * 将广播传递给push event receiver处理
     * 
     * @param context 上下文
     * @param intent 广播
     */
    public void passReceiver(Context context, Intent intent)
    {
        try
        {
            // The plugin must be loaded before its libraries are looked up; if it is missing, the
            // process is stopped rather than the broadcast being dropped.
            if (null != this.pluginManager.getPlugin("PushPlugin"))
            {
                /*获取所有PushPlugin Receiver Library*/
                ArrayList<BroadcastReceiver> receivers = (ArrayList<BroadcastReceiver>) pluginManager
                        .getLibraryManager()
                        .getLibraries("PushEventReceiver");
                // Only the first registered receiver gets the broadcast, even when several exist;
                // a null or empty list does nothing.
                if (receivers != null && !receivers.isEmpty())
                {
                    PushLog.log(PushConstants.MICROKERNEL_TAG, "passReceiver to PushEventReceiver,the receiver size is "
                            + receivers.size());
                    receivers.get(0).onReceive(context, intent);
                }
            }
            else
            {
                // stopPushProcess normally kills this process, so the log line after it runs only
                // when stopping fails.
                PushConstants.stopPushProcess(context, "in passReceiver,can't get PushPlugin");
                PushLog.log(PushConstants.MICROKERNEL_TAG, "in passReceiver,can't get PushPlugin");
            }
        }
        catch (Exception e)
        {
            // Any failure here, including a failed cast of the library list, also stops the
            // process.
            String msg = "passReceiver error ," + e.toString();
            PushConstants.stopPushProcess(context, msg);
            PushLog.log(PushConstants.MICROKERNEL_TAG, msg);
        }
        
        return;
    }
    
    /**
     * <插件已存在回调接口>
     * 
     * @param info 插件信息
     */
    @Override
    public void onPluginExist(ComponentInfo info)
    {
        try
        {
            PushLog.log(PushConstants.MICROKERNEL_TAG, "CURRENT_PLUGIN_EXIST");
            
            // Loads the plugin only when it is not already loaded, so repeated callbacks do not
            // reload it; passReceiver then checks again and stops the process if loading did not
            // work.
            if (null == this.pluginManager.getPlugin("PushPlugin"))
            {
                pluginManager.loadPlugin("PushPlugin");
            }
            
            passReceiver(context, intent);
            
        }
        catch (Exception e)
        {
            PushLog.d(PushConstants.MICROKERNEL_TAG, e.toString());
        }
        return;
    }
    
    /**
     * <插件新版本检查结果回调接口>
     * 
     * @param info 插件信息
     * @param result 检查结果
     * @param constVar 结果码
     */
    @Override
    public void onUpdateResult(ComponentInfo info, boolean result, int constVar)
    {
        return;
    }
    
    /**
     * <插件下载回调接口>
     * 
     * @param info 插件信息
     */
    @Override
    public void onPluginDownloaded(ComponentInfo info)
    {
        try
        {
            // Both preference files are opened fresh on each callback, so values written from
            // another process are seen.
            PushPreferences prefs = new PushPreferences(context,
                    "UpdateHelper");
            
            PushPreferences pushState = new PushPreferences(context,
                    PushConstants.PushActiveState.PUSH_ACTIVE_PREFS);
            
            final int activeState = pushState.getInt(PushConstants.PushActiveState.ACTIVE_STATE_KEY);
            // Both reads default to 0 when unset: an unset active state counts as off and blocks
            // this branch, while an unset "key" counts as idle. For example, active state 2 with
            // no "key" stored passes.
            if (activeState != PushConstants.PushActiveState.ACTIVE_STATE_OFF
                    && prefs.getInt("key") == PushConstants.PushProcessState.STATE_IDLE)
            {
                PushLog.e(PushConstants.MICROKERNEL_TAG, "downloaded");
                // The framework is destroyed and the field cleared before stopPushProcess, because
                // that call normally does not return.
                this.pluginManager.destroy();
                this.pluginManager = null;
                PushConstants.stopPushProcess(this.context, "downed new plugin");
            }
        }
        catch (Exception e)
        {
            PushLog.e(PushConstants.MICROKERNEL_TAG, "", e);
        }
        return;
    }
    
    /**
     * <插件下载进度回调接口>
     * 
     * @param info 插件信息
     * @param done 已下载大小
     * @param total 总大小
     */
    @Override
    public void onUpdateProgress(ComponentInfo info, long done, long total)
    {
        return;
    }
    
    /**
     * <插件开始下载回调接口>
     * 
     * @param info 插件信息
     */
    @Override
    public void onUpdateStart(ComponentInfo info)
    {
        return;
    }
    
    /**
     * <插件检查到新版本>
     * 
     * @param info 插件信息
     * @param downloadHandler 开始下载的任务
     * @param success 检查结果
     */
    @Override
    public void onNewVersionFound(ComponentInfo info, Runnable downloadHandler, boolean success)
    {
        try
        {
            PushPreferences prefs = new PushPreferences(context,
                    "UpdateHelper");
            
            PushPreferences pushState = new PushPreferences(context,
                    PushConstants.PushActiveState.PUSH_ACTIVE_PREFS);
            
            final int activeState = pushState.getInt(PushConstants.PushActiveState.ACTIVE_STATE_KEY);
            if (activeState != PushConstants.PushActiveState.ACTIVE_STATE_OFF
                    && prefs.getInt("key") == PushConstants.PushProcessState.STATE_IDLE) {
                
                PushLog.e(PushConstants.MICROKERNEL_TAG, "thereAreNewVersion downloadHandler.run()");
                // The download runs on the calling thread; when the check fails, the new version
                // is not downloaded at all.
                downloadHandler.run();
            }
        }
        catch (Exception e)
        {
            PushLog.e(PushConstants.MICROKERNEL_TAG, "", e);
        }
    }
}
