/*
 * Starts the micro-kernel framework from an activity and asks it to check the "PushPlugin" plugin.
 * The framework is kept in a static field so that cancelDownload and onDestory act on the same
 * instance later. Before the check, check records in a preferences file whether the caller
 * supplied its own notifier. It then passes either that notifier or an InnerNotifierHandler to
 * checkSinglePlugin.
 */
package com.huawei.deviceCloud.microKernel.push;

import android.app.Activity;
import android.util.Log;

import com.huawei.deviceCloud.microKernel.config.Configuration;
import com.huawei.deviceCloud.microKernel.core.MicroKernelFramework;
import com.huawei.deviceCloud.microKernel.manager.update.IUpdateNotifier;

public class UpdateHelper {
    private static final String TAG = "UpdateHelper";
    //SP文件名
    public static  final String CONFIG_FILE = "UpdateHelper";
    //SP文件的Key
    public static  final String CONFIG_FILE_KEY = "key";
    /**
     * After a call with a notifier the stored flag is 1. After a call without one, a stored 1
     * becomes 0, and any other stored value is left as it was.
     */
    private static final int CONFIG_FILE_VALUE  = 1;
    /**
     * Shared by all static methods: assigned in check, cleared in onDestory.
     */
    private static MicroKernelFramework framework;
	/**
	 * 
	 *功能：更新工作入口<BR>
	 */
	public static void check(Activity activity,IUpdateNotifier updatenotifier) {
		//全局设置
		Configuration.setReleaseMode(true);
    	try {
    		PushPreferences config = new PushPreferences(activity, CONFIG_FILE); //读取SharedPreferences，检测config key
    		int exsitFlag = config.getInt(CONFIG_FILE_KEY);
    		if (CONFIG_FILE_VALUE == exsitFlag) { //标志已置位时
    			if (null == updatenotifier) { //无Notifier时
    				config.saveInt(CONFIG_FILE_KEY, 0);
    			}
    		} else { //标志未置位时，有Notifier则置位
    			if (null != updatenotifier) {
	    			config.saveInt(CONFIG_FILE_KEY, CONFIG_FILE_VALUE);
    			}
    		}
        	 framework = MicroKernelFramework.getInstance(activity);
             framework.start();
             if (null == updatenotifier) {
            	 // Without a caller notifier, an InnerNotifierHandler built from the framework and
            	 // activity receives the check results.
            	 framework.checkSinglePlugin("PushPlugin", new InnerNotifierHandler(framework, activity, null));
             } else {
            	 framework.checkSinglePlugin("PushPlugin", updatenotifier);
             }
        } catch (Exception e) {
        	Log.d(TAG, "Fail to check plugin PushPlugin", e);
        } 
	}
	
	/**
	 * Does nothing when check has not run or onDestory has already cleared the framework.
	 */
	public static void cancelDownload() {
		try {
			if (framework != null) {
			    framework.cancelDownload();
			}
		} catch (Exception e) {
            Log.d(TAG, "cancelDownload failed,",e);
		}
	}
    /**
     * 
     *功能：销毁微内核框架<BR>
     */
	public static void onDestory() {
		try {
            // If the framework is null here, the resulting NullPointerException is caught and
            // logged. If stop throws, the field is not cleared.
            framework.stop();
            framework = null;
        } catch (Exception e) {
        	Log.e(TAG, "Fail to stop framework", e);
        }
	}
}
