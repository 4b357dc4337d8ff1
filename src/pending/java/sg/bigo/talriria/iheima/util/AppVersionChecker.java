/*
 * Finds the installed version code and name, asks the server for the latest version through the
 * LBS service or AppVersionFetcher, and turns the answer into an update prompt. The callback
 * objects passed in call back into handleServerVersion or handleServerVersionWithCheckFlag. These
 * store the server's version, minimum version and check time in one SharedPreferences file, then
 * show either a forced, non-cancelable dialog or an optional one. checkVersionIfNeeded and
 * checkDaily throttle requests with static timestamps and a per-day comparison against that stored
 * time. Outcomes reach an optional CheckCallback, and every prompt reuses one lazily created
 * dialog.
 */
package sg.bigo.talriria.iheima.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import java.util.Calendar;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.settings.update.UpdateManager;
import sg.bigo.talriria.iheima.widget.dialog.CommonAlertDialog;
import sg.bigo.xhalolib.iheima.outlets.LbsOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.config.AppVersion;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalo.iheima.util.CalendarUtil;

/**
 * Checks for an application version, and provides UI to show some message such 
 * as a dialog.
 * 
 */
public class AppVersionChecker {

    private static final String TAG = AppVersionChecker.class.getSimpleName();
    
    Context context;
    
    /**
     * Same object as context, cast in the constructor. The result callbacks use it to drop results
     * once the activity is finished or finishing.
     */
    BaseActivity activity;
    /**
     * Created on first use and shared by both show methods. The click listeners dismiss it through
     * this field.
     */
    CommonAlertDialog dialog = null;

    /**
     * May stay null; every use is guarded by a null check.
     */
    CheckCallback callback;
    
    /**
     * onSuccess receives the server's version code. onFailure carries no detail and covers an
     * unbound service, a failed package lookup and a remote failure alike.
     */
    public interface CheckCallback {
        public void onSuccess(int serverVersionCode);
        public void onFailure();
    }
    
    // preference keys
    public static final String PREFS_NAME = "CLIENT_VERSION_CHRECK";
    /**
     * Written by the later button of the optional prompt with the time the user deferred.
     */
    public static final String KEY_CHECK_MILLIS = "CLIENT_CHECK_MILLIS";
    public static final String KEY_LATEST_VERSION_CODE = "LATEST_VERSION_CODE_ON_SERVER";
    public static final String KEY_LATEST_VERSION_NAME = "LATEST_VERSION_NAME_ON_SERVER";
    /**
     * A stored 0 means no server answer has been saved yet; checkVersionIfNeeded then always
     * queries.
     */
    public static final String KEY_MIN_VERSION_CODE = "LATEST_VERSION_MIN_CODE";
    /**
     * Written only by saveLastCheckTime, which runs only when the server reports a version newer
     * than the installed one. Both day-based throttles read it.
     */
    public static final String KEY_LATEST_SUCCESS_CHECK_TIME = "LATEST_SUCCESS_CHECK_TIME";
    /**
     * True when the server's latest code equals the code stored from the previous answer. It
     * suppresses the optional prompt for a version already announced.
     */
    public static final String KEY_LAST_VERSION_HAS_CHECKED = "LAST_VERSION_BOOLEAN_HAS_CHECK";
    /**
     * 12 * 3600 * 1000 = 43,200,000, which fits in int arithmetic without overflow.
     */
    public static final long HALF_DAY_MILLIS = 12 * 3600 * 1000;

    public static final int UNKNOWN_VERSION = -1;
    
    /**
     * The context must be a BaseActivity, or the cast throws ClassCastException.
     */
    public AppVersionChecker(Context context) {
        this.context = context;
        activity = (BaseActivity) context;
    }

    public void setCallback(CheckCallback callback) {
        this.callback = callback;
    }
    
    /**
     * Always sends a request, with no throttling. With LBS on, the answer goes through
     * LbsVersionCallback to handleServerVersion; with LBS off, through VersionCheckCallback to
     * handleServerVersion.
     */
    public void checkVersion() {
        // 记录用户上次升级时的版本号 upgradeVersion
        int upgradeVersion = 0;
        if (YYGlobals.isBound()) {
            try {
                upgradeVersion = YYServiceHelper.getLastUpgradeVersion();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                
                if(callback!=null){
                    callback.onFailure();
                }
                // Failing here ends the check before any request is sent.
                return;
            }
        }

        // 读取当前客户端版本号
        int versionCode;
        String versionName;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            
            if(callback!=null){
                callback.onFailure();
            }
            return;
        }
        
        // 通过 lbs 查询最新版本，查询到最新版本后，会进行提醒升级信息的提示
        if (DebugFlags.USE_LBS) {
            try {
                // Only failure to reach the service is reported here. The server's answer arrives
                // later through LbsVersionCallback.
                LbsOutlet.checkVersion(upgradeVersion, versionCode, versionName, new LbsVersionCallback(this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                
                if(callback!=null){
                    callback.onFailure();
                }
            }
        } else {
            // No failure is reported from this branch itself; AppVersionFetcher reports through
            // VersionCheckCallback.
            AppVersionFetcher.fetch(versionCode, versionName, new VersionCheckCallback(this));
        }
    }

    /**
     * Does nothing unless LBS is on, and in that case gives the callback no outcome either. When a
     * request is sent, its answer goes through CheckVersionRemoteCallback to
     * handleServerVersionWithCheckFlag, which can suppress a repeated optional prompt.
     */
    public void checkVersionIfNeeded() {
        int upgradeVersion = 0;
        if (YYGlobals.isBound()) {
            try {
                upgradeVersion = YYServiceHelper.getLastUpgradeVersion();
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                
                if(callback!=null){
                    callback.onFailure();
                }
                return;
            }
        }

        int versionCode;
        String versionName;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            
            if(callback!=null){
                callback.onFailure();
            }
            return;
        }
        
        if (DebugFlags.USE_LBS) {
            SharedPreferences pre = context.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE);
            int minVersion = pre.getInt(KEY_MIN_VERSION_CODE, 0);
            LogUtil.i(TAG, " minVersion = "+minVersion +" versionCode = "+versionCode);
            if (minVersion == 0) {
                requestVersion(upgradeVersion, versionCode, versionName);
            } else if (minVersion != 0 && versionCode <= minVersion) {
                requestVersion(upgradeVersion, versionCode, versionName);
            } else {
                //每10分钟检测一次版本是否成功
                long curTime = System.currentTimeMillis();
                // The static timestamp is shared by all instances; 600*1000 ms is 10 minutes. It
                // is updated before the day test, so calls within the next 10 minutes are skipped
                // even when this pass sent nothing.
                if (curTime - lastCheckTime >= 600*1000) {
                    lastCheckTime = curTime;
                    long lastSuccCheckTime = pre.getLong(
                            AppVersionChecker.KEY_LATEST_SUCCESS_CHECK_TIME, 0);
                    Calendar calendar= Calendar.getInstance();
                    calendar.setTimeInMillis(lastSuccCheckTime);
                    Calendar curTimeCalendar= Calendar.getInstance();
                    curTimeCalendar.setTimeInMillis(System.currentTimeMillis());
                    
                    LogUtil.i(TAG, "do check. last check time:"+CalendarUtil.formatDateTime(lastSuccCheckTime)
                        + ", cur time:"+CalendarUtil.formatDateTime(curTimeCalendar.getTimeInMillis()));
                    //超过1天
                    if (calendar.get(Calendar.DAY_OF_YEAR) != curTimeCalendar.get(Calendar.DAY_OF_YEAR)) {
                        LogUtil.i(TAG, "do check. result need check");
                        requestVersion(upgradeVersion, versionCode, versionName);
                    }
                }
            }
        }
    }
    
    
    /**
     * Sends nothing when LBS is off. Both callers already check that flag before calling.
     */
    private void requestVersion(int upgradeVersion, int versionCode, String versionName) {

        if (DebugFlags.USE_LBS) {
            try {
                LogUtil.i(TAG, " versionCode = " + versionCode + " versionName = " + versionName);
                LbsOutlet.checkVersion(upgradeVersion, versionCode, versionName,
                        new CheckVersionRemoteCallback(this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFailure();
                }
            }
        }
    }
    
    /**
     * A null version returns without storing or showing anything. Otherwise the server data is
     * saved first, and a prompt appears only when the installed code is older than the server's
     * latest.
     */
    void handleServerVersion(AppVersion version) {
        if (version == null) {
            return;
        }
        // 将最新的版本信息记录在本地
        SharedPreferences pre = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putInt(KEY_LATEST_VERSION_CODE, version.getVersionCode());
        editor.putString(KEY_LATEST_VERSION_NAME, version.getVersionName());
        editor.putInt(KEY_MIN_VERSION_CODE, version.getMinVersionCode());
        // commit writes synchronously, so checkVersionIfNeeded sees the new minimum on its next
        // call.
        editor.commit();

        String tip = version.getDescription();
        // Replaced with "" so the patch tip can be appended and Html.fromHtml gets a non-null
        // string.
        if (tip == null) {
            tip = "";
        }
        final int curVersionCode = AppConfig.getVersionCode(context);
        // If the installed version is equal or newer, nothing is shown and the check time is not
        // saved.
        if (curVersionCode < version.getVersionCode()) {
            // The check time is saved before any dialog, so the day throttles also count this run
            // when the prompt is an early return.
            saveLastCheckTime();
            
            UpdateManager um = UpdateManager.getInstance(context);
            // 检查之前是否有未安装的程序
            if (um.isApkDownloaded(version, curVersionCode) && um.getDownloadedApk() != null) {
                View.OnClickListener onClick = new UnfinishedInstallClickListener(this,um);
                showDialog(null,
                        context.getString(R.string.talriria_last_install_unfinish),
                        R.string.talriria_ok, R.string.talriria_cancel, onClick);
                return;
            }

            // 检查version信息
            AppVersion.PatchInfo patch = um.getPatch(version, curVersionCode);
            if (patch != null && !TextUtils.isEmpty(patch.getSize())) {
                // "<br> " is used because the message is rendered through Html.fromHtml.
                tip = tip
                        + "<br> "
                        + context
                                .getString(R.string.talriria_patch_download_tip, patch.getSize());
            }

            // Example: installed 100, minimum 105, latest 110 gives the forced dialog; installed
            // 106 gives the optional one.
            if (curVersionCode < version.getMinVersionCode()) {
                // 强制用户升级

                UpdateNowClickListener onClick = new UpdateNowClickListener(this, um,version, patch);
                UpdateLaterKeyListener onKey = new UpdateLaterKeyListener(this);
                showUpdateDialog(
                        context.getString(R.string.talriria_new_version_detected)
                                + "(" + version.getVersionName() + ")",
                        Html.fromHtml(tip), R.string.talriria_update_now, onClick,onKey);
            } else {
                UpdateLaterDialogListener onClick = new UpdateLaterDialogListener(this, um, version, patch,pre);
                showDialog(context.getString(R.string.talriria_new_version_detected)
                        + "(" + version.getVersionName() + ")",
                        Html.fromHtml(tip), R.string.talriria_update_now,
                        R.string.talriria_update_later, onClick);
            }
        }
    }

    /**
     * Follows the same steps as handleServerVersion, but first decides whether this server version
     * was already announced. Only the optional prompt is suppressed for a repeat; the
     * unfinished-install and forced prompts still show.
     */
    final void handleServerVersionWithCheckFlag(AppVersion version) {
        if (version == null) {
            return;
        }
        // 将最新的版本信息记录在本地
        SharedPreferences pre = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        // Must be read before the commit below replaces the stored code with the server's.
        int lastVersionCode = pre.getInt(KEY_LATEST_VERSION_CODE,0);
        // 当前明文版本是否与此次服务器的版本code一致，并且已经检测过了一次
        if (lastVersionCode == version.getVersionCode()) {
            editor.putBoolean(KEY_LAST_VERSION_HAS_CHECKED, true);
        } else {
            editor.putBoolean(KEY_LAST_VERSION_HAS_CHECKED, false);
        }
        // 记录最新的版本信息
        editor.putInt(KEY_LATEST_VERSION_CODE, version.getVersionCode());
        editor.putString(KEY_LATEST_VERSION_NAME, version.getVersionName());
        editor.putInt(KEY_MIN_VERSION_CODE, version.getMinVersionCode());
        editor.commit();
        
        String tip = version.getDescription();
        if (tip == null) {
            tip = "";
        }
        final int curVersionCode = AppConfig.getVersionCode(context);
        if (curVersionCode < version.getVersionCode()) {
            saveLastCheckTime();  
            UpdateManager um = UpdateManager.getInstance(context);
            // 检查之前是否有未安装的程序
            if (um.isApkDownloaded(version, curVersionCode) && um.getDownloadedApk() != null) {
                View.OnClickListener onClick = new UnfinishedInstallDialogListener(this,um);
                showDialog(null, context.getString(R.string.talriria_last_install_unfinish),
                        R.string.talriria_ok, R.string.talriria_cancel, onClick);
            } else {
                // 检查version信息
                AppVersion.PatchInfo patch = um.getPatch(version, curVersionCode);
                if (patch != null && !TextUtils.isEmpty(patch.getSize())) {
                    tip = tip + "<br> " + context.getString(R.string.talriria_patch_download_tip, patch.getSize());
                }

                if (curVersionCode < version.getMinVersionCode()) {
                    // 强制用户升级
                    UpdateNowDialogListener onClick = new UpdateNowDialogListener(this, um, version,
                            patch);
                    UpdateNowKeyListener onKey = new UpdateNowKeyListener(this);
                    showUpdateDialog(context.getString(R.string.talriria_new_version_detected) + "("
                                    + version.getVersionName() + ")", Html.fromHtml(tip),
                                     R.string.talriria_update_now, onClick, onKey);
                } else {
                    UpdateLaterClickListener onClick = new UpdateLaterClickListener(this, um, version,
                            patch,pre);
                    // 明文版本与服务器版本是否相同，相同则无需提示
                    if(!pre.getBoolean(KEY_LAST_VERSION_HAS_CHECKED, false)){
                        showDialog(context.getString(R.string.talriria_new_version_detected) + "("
                                                     + version.getVersionName() + ")", Html.fromHtml(tip),
                                    R.string.talriria_update_now, R.string.talriria_update_later, onClick);
                    }  
                }
            }
        }
    }

    /**
     * Shows one button, cannot be cancelled, even by outside touches, and takes a key listener. If
     * the shared dialog is already showing, the request is dropped rather than replacing its
     * content.
     */
    private void showUpdateDialog(String title, CharSequence message, int btn, View.OnClickListener onClick, DialogInterface.OnKeyListener onKey) {
        if (dialog == null) {
            dialog = new CommonAlertDialog(context);
        }
        if (!dialog.isShowing()) {
            // The unfinished-install prompt passes a null title, which skips setTitle.
            if(title != null) {
                dialog.setTitle(title);
            }
            dialog.setMessage(message);
            dialog.setMessageGravity(Gravity.CENTER_VERTICAL);
            dialog.setPositiveButton(context.getString(btn), onClick);
            dialog.setOnKeyListener(onKey);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Cancelable, with two buttons. If the shared dialog is already showing, the request is
     * dropped.
     */
    private synchronized void showDialog(String title, CharSequence message, int btn, int btn2, View.OnClickListener onClick) {
        if (dialog == null) {
            dialog = new CommonAlertDialog(context);
        }
        if (!dialog.isShowing()) {
            if(title != null) {
                dialog.setTitle(title);
            }
            dialog.setMessage(message);
            dialog.setMessageGravity(Gravity.CENTER_VERTICAL);
            dialog.setPositiveButton(context.getString(btn), onClick);
            // Both buttons share one listener, which tells them apart by view id.
            dialog.setNegativeButton(context.getString(btn2), onClick);  
            dialog.setCancelable(true);
            dialog.show();
        }
    }
    
    /**
     * The static fields live for the whole process and are shared by every instance. checkDaily
     * and checkVersionIfNeeded each have their own timestamp.
     */
    private static long lastDailyCheckTime = 0; //ms
    private static long lastCheckTime = 0; //ms
    
    /**
     * Runs at most once per 10 minutes. It calls the unthrottled checkVersion only when the stored
     * check time falls on a different day of the year than now.
     */
    public void checkDaily() {
        long curTime = System.currentTimeMillis();
        
        //每10分钟检测一次版本是否高于当前版本
        if (curTime - lastDailyCheckTime >= 600*1000) {
            // Set before the day test, so the next 10 minutes are skipped whether or not a check
            // ran.
            lastDailyCheckTime = curTime;
            long lastSuccCheckTime = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(
                    KEY_LATEST_SUCCESS_CHECK_TIME, 0);
            Calendar calendar= Calendar.getInstance();
            calendar.setTimeInMillis(lastSuccCheckTime);
            Calendar curTimeCalendar= Calendar.getInstance();
            curTimeCalendar.setTimeInMillis(System.currentTimeMillis());

            LogUtil.i(TAG, "do daily check. last check time:" + CalendarUtil.formatDateTime(lastSuccCheckTime)
                    + ", cur time:"
                    + CalendarUtil.formatDateTime(curTimeCalendar.getTimeInMillis()));

            if (calendar.get(Calendar.DAY_OF_YEAR) != curTimeCalendar.get(Calendar.DAY_OF_YEAR)) {
                LogUtil.i(TAG, "do daily check. result need check");
                checkVersion();
            }
        }
    }
    
    /**
     * Stores the current time under the key the day comparisons read. It is called only when a
     * newer server version was seen.
     */
    private void saveLastCheckTime(){    
        SharedPreferences pre = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putLong(KEY_LATEST_SUCCESS_CHECK_TIME, System.currentTimeMillis());
        editor.commit();
    }
}
