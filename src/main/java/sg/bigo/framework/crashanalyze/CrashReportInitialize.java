/*
 * Starts Bugly and supplies the sender that ACRA uses for Java crash reports. initBugly fills a
 * Bugly strategy from app metadata and registers a crash callback; for native crashes the callback
 * builds a NativeCrashReport, and it returns extra key/values (listener extras, open descriptor
 * count, /proc status fields). initBugly also sets the user id on a background task and forwards
 * custom info. ACRAReportSenderFactory always returns one lazily created ACRAReportSender. That
 * sender writes each accepted report to a cache-dir file and uploads the stored report message
 * through Apis, and as a broadcast receiver it repeats that upload on connectivity changes when a
 * network is available.
 */
package sg.bigo.framework.crashanalyze;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Process;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.config.ACRAConfiguration;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderFactory;

import sg.bigo.common.AppContext;
import sg.bigo.common.AppInfo;
import sg.bigo.common.Hashing;
import sg.bigo.common.NetworkUtil;
import sg.bigo.common.Prefs;
import sg.bigo.common.ProcessInfo;
import sg.bigo.common.TimeFormatter;
import sg.bigo.chunk.Logger;
import sg.bigo.chunk.SimpleLogger;
import sg.bigo.crashreporter.CrashReportHelper;
import sg.bigo.crashreporter.config.CrashConfig;
import sg.bigo.crashreporter.report.NativeCrashReport;
import sg.bigo.crashreporter.base.ReportPrefs;
import sg.bigo.crashreporter.base.TaskExecutor;
import sg.bigo.crashreporter.base.UnsignedLongFormat;
import sg.bigo.framework.service.CrashCounter;
import sg.bigo.framework.service.crash.api.Apis;

public final class CrashReportInitialize {

    /**
     * Called last by AcraSetup.initAcra, after the Java handler chain is in place.
     */
    protected static void initBugly(final Application application, String buglyAppId, final CrashConfig.CrashListener callback) {
        SimpleLogger.d("CrashReportInitialize", "bugly init...");
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(application);
        userStrategy.setAppPackageName(AppInfo.getPackageName());
        userStrategy.setAppVersion(AppInfo.getVersionName());
        userStrategy.setAppChannel(AppInfo.getChannel());
        // Upload is enabled only when the current process is the main one.
        userStrategy.setUploadProcess(ProcessInfo.isMainProcess(ProcessInfo.getProcessName()));
        userStrategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {

            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                new NativeThrowable(crashType, errorType, errorMessage, errorStack);
                // 2 is the native crash type
                if (crashType == 2) {
                    // Created outside the try, so a failure while filling it is attached with
                    // addReportError and the report is still sent below.
                    NativeCrashReport report = new NativeCrashReport();
                    try {
                        long now = new Date().getTime();
                        SharedPreferences sp = Prefs.get("jni_crash_sdk", Context.MODE_PRIVATE);
                        long mLastJniCrashTime = sp.getLong("last_jni_crash_time", 0);
                        // The stored time only moves forward. With a saved value of 5000 and now
                        // 4000 it stays at 5000, while a saved 0 (the default when absent) is
                        // replaced by now.
                        if (mLastJniCrashTime <= now) {
                            Prefs.get("jni_crash_sdk", Context.MODE_PRIVATE).edit().putLong("last_jni_crash_time", now).apply();
                        }
                        report.isNative = true;
                        report.threadName = Thread.currentThread().getName();
                        report.exceptionName = errorType;
                        report.threadMessage = errorMessage;
                        report.threadStack = errorStack;
                        if (callback != null) {
                            report.extras = callback.getExtraInfo();
                        }
                    } catch (Throwable e) {
                        CrashReportHelper.addReportError(report, e);
                    }
                    CrashReportHelper.report(report);
                }
                // Without a listener the default callback result is returned, so no fd or status
                // data is added.
                if (null != callback) {
                    // The listener's map is extended in place with fd_size and status fields, so
                    // getExtraInfo has to return a non-null, writable map.
                    Map<String, String> result = callback.getExtraInfo();

                    // Counts the entries of /proc/<pid>/fd, one per open file descriptor. fd_size
                    // is "0" when the directory cannot be listed.
                    File file = new File("/proc/" + Process.myPid() + "/fd");
                    File[] list = file.listFiles();
                    result.put("fd_size", (list != null ? list.length : 0) + "");
                    //读取/proc/pid/status
                    readProcStatus(result);

                    return result;
                }
                return super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
            }

            /**
             * Reads "/proc/pid/status".
             */
            private void readProcStatus(Map<String, String> result) {
                RandomAccessFile randomAccessFile = null;
                try {
                    randomAccessFile = new RandomAccessFile("/proc/" + Process.myPid() + "/status", "r");
                    String currentLine;
                    while ((currentLine = randomAccessFile.readLine()) != null) {
                        // Each status line is split on ':'. The first part is the key and the
                        // second is the untrimmed value, so "Name:" followed by a tab and "app"
                        // gives key Name with the tab kept in the value. Lines without a colon are
                        // skipped, and text after a second colon is dropped. Keys can overwrite
                        // the listener's own entries. Read errors are printed, and whatever was
                        // added before them is kept.
                        String[] info = currentLine.split(":");
                        if (info.length >= 2) {
                            result.put(info[0], info[1]);
                        }
                    }
                    randomAccessFile.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (randomAccessFile != null) {
                        try {
                            randomAccessFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                return super.onCrashHandleStart2GetExtraDatas(crashType, errorType, errorMessage, errorStack);
            }
        });

        //Bugly是否处于开发设备模式
        if (AppContext.isDebug()) {
            // Debug builds mark the device as a development device and pass true as Bugly's debug
            // flag; release builds pass false.
            CrashReport.setIsDevelopmentDevice(application, true);
            CrashReport.initCrashReport(application, buglyAppId, true, userStrategy);
        } else {
            CrashReport.initCrashReport(application, buglyAppId, false, userStrategy);
        }

        if (Apis.userInfo != null) {
            // The user id is set on TaskExecutor rather than during initialisation. A uid of 0
            // counts as no user, so the device id (empty when null) is used instead. The device id
            // is stored as user data in both cases.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    long uid = Apis.userInfo.getUid();
                    String did = Apis.userInfo.getDeviceId();
                    if (did == null)
                        did = "";

                    if (uid != 0) {
                        CrashReport.setUserId(UnsignedLongFormat.format(uid));
                    } else {
                        CrashReport.setUserId(did);
                    }
                    CrashReport.putUserData(application, "DeviceId", did);
                }
            });
        }

        final Map<String, Object> map = CrashConfig.getInstance().customInfo;
        if (map != null && !map.isEmpty()) {
            // Keys listed in buglyKeys are reserved and skipped. Every other value is cast to
            // String, so a non-String value added through addUserData throws ClassCastException
            // here.
            final List<String> reservedKeys = Arrays.asList(CrashConfig.buglyKeys);
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (!reservedKeys.contains(entry.getKey())) {
                    CrashReport.putUserData(application, entry.getKey(), (String) entry.getValue());
                }
            }
        }
    }

    /**
     * ACRA instantiates this by class. It ignores the context and configuration and hands out the
     * shared sender.
     */
    public static class ACRAReportSenderFactory implements ReportSenderFactory {

        @Override
        public ReportSender create(final Context context, final ACRAConfiguration config) {
            return ACRAReportSender.getInstance();
        }
    }

    public static class ACRAReportSender extends BroadcastReceiver implements ReportSender {

        private Context context;

        private String appVersion;

        /**
         * Holder idiom: the sender is built once, on the first getInstance call, under
         * class-initialisation locking, using the application context.
         */
        private static final class SenderHolder{
            static ACRAReportSender sender = new ACRAReportSender(AppContext.getContext());
        }

        static ACRAReportSender getInstance(){return SenderHolder.sender;}

        /**
         * Construction also registers the sender for connectivity broadcasts on the given context,
         * so the first getInstance call starts listening.
         */
        private ACRAReportSender(Context context) {
            this.context = context;
            this.appVersion = AppInfo.getVersionName();

            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // If the availability check throws, the device is treated as online and the upload is
            // attempted.
            boolean isOnline = true;
            try {
                isOnline = NetworkUtil.isNetworkAvailable();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isOnline) {
                // Each connectivity broadcast that finds a network retries uploading the stored
                // report message.
                Apis.init();
                Apis.upload(ReportPrefs.getReportMessage());
            }
        }

        @Override
        public void send(Context context, CrashReportData errorContent) {
            Logger.d2("CrashLogSender", "send");
            String stack = errorContent.getProperty(ReportField.STACK_TRACE);
            //同一个崩溃已经发生3次就不再上报
            boolean ret = TextUtils.isEmpty(stack) || CrashCounter.canReport(Hashing.hash(stack));
            // An empty stack trace bypasses the limit. Otherwise CrashCounter counts the stack
            // hash, and a rejected crash is neither saved nor uploaded.
            if (!ret) {
                SimpleLogger.e("CrashLogSender", "same crash happen more than 3 times,ignore ");
                return;
            }
            // Uses the context captured at construction, not the send argument. The returned file
            // name is not used, and the upload below runs even if saving returned null.
            saveLog(this.context.getCacheDir().getPath(), errorContent);

            Apis.init();
            Apis.upload(ReportPrefs.getReportMessage());
        }

        /**
         * Synchronized on the singleton, so concurrent reports are written one after another. The
         * file name follows java_log_ver<version>_uid<uid>_<yyMMdd_HHmmss>.txt, with uid 0 when no
         * user info exists. Returns the path, or null when the lock is unavailable or writing
         * fails.
         */
        private synchronized String saveLog(String dirPath, CrashReportData errorContent) {
            Logger.d2("CrashLogSender", "saveLog2File");

            File dir = new File(dirPath);
            if(!dir.exists()){
                dir.mkdirs();
            }
            Date now = new Date();
            String time = TimeFormatter.format(now, "yyMMdd_HHmmss");

            long uid = Apis.userInfo != null ? Apis.userInfo.getUid() : 0;
            String fileName = dirPath + "/java_log_ver" + appVersion + "_uid" + UnsignedLongFormat.format(uid) + "_" + time + ".txt";

            String currentNetType = NetworkUtil.getNetworkType();

            FileOutputStream fileOutputSteam = null;
            FileLock fl = null;
            PrintStream ps = null;
            try {
                // Append mode: two reports in the same second for the same uid and version go into
                // one file.
                fileOutputSteam = new FileOutputStream(new File(fileName), true);
                // tryLock returns null when another process holds the lock, and then nothing is
                // written. A lock already held in this process throws instead, and the catch below
                // turns that into null.
                fl = fileOutputSteam.getChannel().tryLock();
                if (fl == null) {
                    return null;
                }
                ps = new PrintStream(fileOutputSteam);

                ps.println("NETWORK_TYPE=" + currentNetType);
                // Writes one line per collected report field, formatted by the entry's toString,
                // between the network type line and the app description.
                for (Map.Entry<ReportField, String> entry : errorContent.entrySet()) {
                    ps.println(entry.toString());
                }
                ps.println(AppInfo.describe());
            } catch (Exception e) {
                Logger.e2("CrashLogSender", "Exception occurs when saving crash log: ", e);
                return null;
            }finally {
                // Closing the print stream also closes the underlying file stream. The later close
                // and release calls only print any error they hit.
                if(ps != null){
                    try {
                        ps.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if(fileOutputSteam != null){
                    try {
                        fileOutputSteam.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if(fl != null){
                    try {
                        fl.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            Logger.d2("CrashLogSender", "saveLog2File fileName " + fileName);
            return fileName;
        }

    }

}
