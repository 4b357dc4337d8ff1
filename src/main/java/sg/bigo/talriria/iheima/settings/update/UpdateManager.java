/*
 * Downloads an app update package (a full APK or a patch) on a background thread and keeps one
 * persisted record of its progress and outcome. It shows that progress in a notification, checks
 * and converts the result, and starts the install. startDownload builds a fresh UpdateStatus and
 * starts DownloadThread. The thread writes offset, filesize and status into that shared object and
 * pushes it through notifyObservers, which posts notifications and then tells registered
 * Observers. When the thread ends it runs verifyDownloadedFile, then installUpdate
 * (convertDownloadedFile, then verifyApkVersion). A failed patch download falls back to a full
 * download. isUpdateReady replays the same checks against the saved status.
 */
package sg.bigo.talriria.iheima.settings.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Observable;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.fileprovider.FileProviderHelper;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.xhalo.iheima.settings.AboutActivity;
import sg.bigo.talriria.iheima.util.ClipboardUtil;
import sg.bigo.xhalolib.NotificationChannels;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.util.FileUtils;
import sg.bigo.xhalolib.sdk.config.AppVersion;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.Timeouts;

/**
 * Singleton Observable; observers receive the UpdateStatus object on whatever thread called
 * notifyObservers, which is usually the download thread.
 */
public final class UpdateManager extends Observable {
    private static final String TAG = "UpdateManager";

    /**
     * Notification ids: the first is for the ongoing progress notification, the second for the
     * final success or failure notification; startDownload cancels both before a new run.
     */
    private static final int ID_DOWNLOAD = 1777789348;
    private static final int ID_DOWNLOAD_COMPLETE = 1777789349;

    /**
     * Values of UpdateStatus.status; IDLE is also the state written after a successful verify and
     * install, and isUpdateReady treats only IDLE as reusable.
     */
    private static final int STATUS_IDLE = 0;
    private static final int STATUS_DOWNLOADING_INITIAL = 1;
    private static final int STATUS_DOWNLOADING_RESUME = 2;
    private static final int STATUS_ERROR = 3;

    /**
     * STATUS_FILENAME lives in the app files directory; the other two names are created inside
     * FileUtils.getUpdateDirectory.
     */
    private static final String STATUS_FILENAME = "update_status_v2.dat";
    private static final String DOWNLOAD_FILENAME = "yydownload.tmp";
    private static final String APK_FILENAME = "yyupdate.apk";

    private static UpdateManager instance;

    private Context context;
    private ProgressNotifier notifier;
    /**
     * Shared mutable state: replaced by startDownload, mutated by DownloadThread and read by the
     * UI-facing getters without locking.
     */
    UpdateStatus status;
    /**
     * Non-null only while a download thread is running; the thread clears it in its final block,
     * so a new download can be started from there.
     */
    private DownloadThread downloadThread;
    /**
     * Both fields are assigned only when startDownload receives a patch; checkMd5 and the
     * patch-to-full fallback read them later.
     */
    private AppVersion.PatchInfo patchInfo;
    private AppVersion appVersion;

    /**
     * Lazily creates the single instance on first call; later calls ignore their context argument.
     */
    public static UpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManager(context);
        }

        return instance;
    }

    /**
     * Keeps the application context so the singleton does not hold an Activity, and restores the
     * last saved status, which may be null.
     */
    private UpdateManager(Context ctx) {
        context = ctx.getApplicationContext();
        notifier = new ProgressNotifier(context);
        status = UpdateStatus.load(ctx);
    }

    /**
     * A missing status (nothing saved, or the saved file could not be read) is reported as
     * STATUS_ERROR.
     */
    public final int getStatus() {
        return status == null ? UpdateManager.STATUS_ERROR : status.status;
    }

    /**
     * True only when a thread is alive and the status is one of the two downloading states.
     */
    public final boolean isDownloading() {
        return status != null
                && downloadThread != null
                && (status.status == UpdateManager.STATUS_DOWNLOADING_INITIAL || status.status == UpdateManager.STATUS_DOWNLOADING_RESUME);
    }

    /**
     * @return the apk path if available, may return null
     */
    public final String getApkPath(){
        if(status==null){
            return null;
        }
        return status.apkPath;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void notifyObservers(Object data) {
        // Callers in this class always pass the current UpdateStatus; any other object type would
        // fail this cast.
        UpdateStatus status = (UpdateStatus) data;
        // Downloading states show or refresh the ongoing progress notification under ID_DOWNLOAD,
        // so repeated calls replace it instead of stacking.
        if (status.status != STATUS_IDLE && status.status != STATUS_ERROR) {
            // Old platform levels get a hand-built Notification with a custom RemoteViews layout;
            // newer ones use NotificationCompat on the low-priority channel.
            if (Build.VERSION.SDK_INT <= 14) {
                Notification n = new Notification();
                n.icon = android.R.drawable.stat_sys_download;
                n.flags |= Notification.FLAG_ONGOING_EVENT;
                RemoteViews contentView = new RemoteViews(
                        notifier.context.getPackageName(),
                        R.layout.talriria_layout_notification_progress_bar);

                StringBuilder remain = new StringBuilder(notifier.appName);
                contentView.setTextViewText(R.id.description,
                        notifier.context.getText(R.string.talriria_downloading));
                contentView.setTextViewText(
                        R.id.title, remain);

                contentView.setViewVisibility(R.id.paused_text, View.GONE);
                // With filesize -1 (no Content-Length) the bar is indeterminate.
                contentView.setProgressBar(R.id.progress_bar,
                        status.filesize, status.offset,
                        status.filesize == -1);
                contentView
                        .setTextViewText(
                                R.id.progress_text,
                                ProgressNotifier.formatProgress(status.filesize,
                                        status.offset));
                contentView.setImageViewResource(R.id.appIcon,
                        android.R.drawable.stat_sys_download);
                n.contentView = contentView;

                Intent intent = new Intent();
                intent.setComponent(new ComponentName(
                        notifier.context.getPackageName(), AboutActivity.class
                                .getName()));
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                n.tickerText = remain
                        + " "
                        + AppContext.get().getString(
                                R.string.talriria_download_new_version);

                n.contentIntent = PendingIntent.getActivity(notifier.context, 0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // startTime keeps the time of the first progress notification, so the shown
                // timestamp stays fixed while progress updates arrive.
                if (notifier.startTime == -1) {
                    notifier.startTime = System.currentTimeMillis();
                }

                n.when = notifier.startTime;

                notifier.notificationManager.notify(ID_DOWNLOAD, n);
            } else {
                // Tapping the progress notification opens AboutActivity, reusing it if it is
                // already on top.
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(
                        notifier.context.getPackageName(), AboutActivity.class
                                .getName()));
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                if (notifier.startTime == -1) {
                    notifier.startTime = System.currentTimeMillis();
                }

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                        notifier.context, NotificationChannels.getChannelId(AppContext.get(),
                                R.string.channel_low_priority));

                NotificationCompat.Builder builder = notificationBuilder.setSmallIcon(
                        android.R.drawable.stat_sys_download);
                builder.setOngoing(true);
                builder.setContentTitle(notifier.appName)
                        .setTicker(notifier.appName
                                + " "
                                + AppContext.get().getString(
                                        R.string.talriria_download_new_version))
                        .setContentInfo(ProgressNotifier.formatProgress(status.filesize, status.offset))
                        .setContentText(notifier.context.getText(R.string.talriria_downloading))
                        .setProgress(status.filesize, status.offset,
                                status.filesize == -1);

                builder.setContentIntent(PendingIntent.getActivity(notifier.context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));
                builder.setWhen(notifier.startTime);

                notifier.notificationManager.notify(ID_DOWNLOAD, notificationBuilder.build());
            }
        }

        // Terminal states remove the progress notification and post one result notification under
        // ID_DOWNLOAD_COMPLETE.
        if (status.status == STATUS_IDLE || status.status == STATUS_ERROR) {
            notifier.notificationManager.cancel(ID_DOWNLOAD);
            String completeTitle;
            // Vibration pattern in milliseconds: alternating off and on durations.
            long[] vibrateParams = new long[] { 0, 200, 0, 200 };
            if (status.status == STATUS_ERROR) {
                completeTitle = AppContext.get().getString(
                        R.string.talriria_notification_download_failed);

                // The failure notification carries an empty intent, so tapping it only dismisses
                // it because of auto-cancel.
                Intent intent = new Intent();

                // only vibrate while a call is going on
                boolean doVibrate = P2pCallManager.getInstance(notifier.context)
                                .isCallAvailable()
                        || GroupCallManager.getInstance(notifier.context)
                                .isGroupCallActive();

                // While a call is active only DEFAULT_VIBRATE is applied; otherwise sound is added
                // to the defaults.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                        notifier.context, NotificationChannels.getChannelId(AppContext.get(),
                                R.string.channel_low_priority))
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(android.R.drawable.stat_sys_warning)
                        .setContentTitle(notifier.appName);
                notificationBuilder.setOngoing(false);
                NotificationCompat.Builder builder = notificationBuilder
                        .setContentText(completeTitle)
                        .setVibrate(vibrateParams)
                        .setDefaults(doVibrate ? Notification.DEFAULT_VIBRATE
                                : Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                        .setAutoCancel(true);

                builder.setContentIntent(PendingIntent.getActivity(notifier.context, 0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT));
                Notification n = builder.build();
                notifier.notificationManager.notify(ID_DOWNLOAD_COMPLETE, n);
            } else {
                // Only success is persisted here, which lets isUpdateReady find an IDLE record
                // with matching url and versionCode on a later run.
                status.save(notifier.context);

                // only vibrate while a call is going on
                boolean doVibrate = P2pCallManager.getInstance(notifier.context)
                                .isCallAvailable()
                        || GroupCallManager.getInstance(notifier.context)
                                .isGroupCallActive();

                completeTitle = AppContext.get().getString(
                        R.string.talriria_notification_download_complete);

                // The success notification opens the downloaded APK with the package installer
                // type, through a content URI from FileProviderHelper.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(
                        FileProviderHelper.getUriForFile(AppContext.get(),
                                                      new File(this.status.apkPath)),
                        "application/vnd.android.package-archive");
                // From API 24, the receiving installer needs an explicit read grant on that
                // content URI.
                if (Build.VERSION.SDK_INT >= 24){
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                        notifier.context, NotificationChannels.getChannelId(AppContext.get(),
                                R.string.channel_low_priority))
                        .setWhen(System.currentTimeMillis())
                        .setSmallIcon(android.R.drawable.stat_sys_download_done)
                        .setContentTitle(notifier.appName);

                notificationBuilder.setOngoing(false);
                NotificationCompat.Builder builder = notificationBuilder
                        .setContentText(completeTitle)
                        .setVibrate(vibrateParams)
                        .setDefaults(doVibrate ? Notification.DEFAULT_VIBRATE
                                : Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                        .setAutoCancel(true);

                builder.setContentIntent(PendingIntent.getActivity(notifier.context, 0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT));
                Notification n = builder.build();

                notifier.notificationManager.notify(ID_DOWNLOAD_COMPLETE, n);
            }
        }

        // Observable delivers nothing unless setChanged runs first, so this order is required.
        setChanged();
        super.notifyObservers(data);
    }

    /**
     * Returns the first patch whose patchVersionCode equals the installed version code, or null
     * when there are no patches or none match.
     */
    private static AppVersion.PatchInfo findPatch(AppVersion appVersion,
            int currentVersion) {
        // Example: patches for version codes 40 and 41 with currentVersion 41 return the second
        // one.
        AppVersion.PatchInfo[] patches = appVersion.getPatches();
        if (patches == null) {
            return null;
        } else {
            AppVersion.PatchInfo patch = null;
            for (AppVersion.PatchInfo p : patches) {
                if (p.getPatchVersionCode() == currentVersion) {
                    patch = p;
                    break;
                }
            }
            return patch;
        }
    }

    /**
     * @param appVersion
     *            appVersion info
     * @param currentVersion
     *            current apk version code
     * @return a valid patch object
     */
    public final AppVersion.PatchInfo findValidPatch(AppVersion appVersion,
            int currentVersion) {
        // A matching patch is returned only if the update directory exists and
        // AccountOutlet.checkAccount accepts its path; an unbound service gives null.
        AppVersion.PatchInfo patch = findPatch(appVersion, currentVersion);
        if (patch != null) {
            try {
                File updateDir = FileUtils.getUpdateDirectory(context);
                if (updateDir != null) {
                    if (AccountOutlet.checkAccount(updateDir.getAbsolutePath())) {
                        return patch;
                    }
                }
            } catch (YYServiceUnboundException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * @return true if success, false if failed, need manual install apk can
     *         call getApkPath() to get apk path
     */
    public final boolean installUpdate() {
        // Conversion runs first so that status.apkPath names a real package before its version is
        // read; a failed conversion shows up as a failed version check.
        convertDownloadedFile();
        if (!verifyApkVersion()) {
            return false;
        }
        // The version check has passed, so the package at status.apkPath matches
        // status.versionCode.
        ClipboardUtil.installApk(context, status.apkPath);
        return true;
    }

    /**
     * @return whether update news is ready
     */
    public final boolean isUpdateReady(AppVersion appVersion,
            int currentVersion) {
        // Reuses a finished download only if storage is mounted and the saved status matches the
        // wanted target.
        if (!FileUtils.isExternalStorageMounted()) {
            return false;
        }
        if (appVersion == null) {
            return false;
        }
        // The patch URL is looked up again because a saved patch-mode status has to match the
        // patch URL, not the full-package URL.
        AppVersion.PatchInfo patch = findPatch(appVersion, currentVersion);
        String patchUrl = null;
        if (patch != null) {
            patchUrl = patch.getPatchUrl();
        }

        final int newVersion = appVersion.getVersionCode();
        final String newUrl = appVersion.getUrl();

        // The saved status must be IDLE and point at the same version code and URL; for example, a
        // saved url for version 41 does not match when the server now offers 42.
        boolean sameDest = status != null
                && (status.status == UpdateManager.STATUS_IDLE)
                && (status.doPatchMode ? (status.versionCode == newVersion && status.url
                        .equals(patchUrl)) : (status.versionCode == newVersion && status.url
                        .equals(newUrl)));
        if (!sameDest) {
            return false;
        }

        // After the target matches, the file still has to pass the size and MD5 checks, then
        // conversion and the version check, the same order the download thread uses.
        if (!verifyDownloadedFile()) {
            return false;
        }

        convertDownloadedFile();
        if (!verifyApkVersion()) {
            return false;
        }

        return true;
    }

    /**
     * @param appVersion
     *            远程的版本信息
     * @param patch
     *            补丁信息
     */
    public final boolean startDownload(AppVersion appVersion,
            AppVersion.PatchInfo patch) {
        // A null update directory means there is nowhere to write; the user gets a toast and no
        // download starts.
        File updateDir = FileUtils.getUpdateDirectory(context);

        if (updateDir == null) {
            // ToastUtil is called directly on a thread that has a Looper and otherwise posted to
            // the main thread.
            if (Looper.myLooper() != null) {
                ToastUtil.show(R.string.talriria_no_external_storage_tip,
                        Toast.LENGTH_LONG);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(R.string.talriria_no_external_storage_tip,
                                Toast.LENGTH_LONG);
                    }
                });
            }
            return false;
        }

        // 到底是下载新版本还是补丁
        String destUrl;
        File tmpFile;
        File dstFile;
        // The full-package URL is the default; a patch replaces it with the patch URL.
        final int newVersion = appVersion.getVersionCode();
        destUrl = appVersion.getUrl();

        if (patch != null) {
            destUrl = patch.getPatchUrl();
            patchInfo = patch;
            this.appVersion = appVersion;
        }

        boolean doPatchMode = patch != null;

        // Clears any earlier progress or result notification before a new attempt.
        ProgressNotifier notifier = this.notifier;
        if (notifier != null) {
            notifier.notificationManager.cancel(UpdateManager.ID_DOWNLOAD);
            notifier.notificationManager.cancel(UpdateManager.ID_DOWNLOAD_COMPLETE);
        }
        // start download
        if (downloadThread == null) {
            // Temp and final files have fixed names, so each download overwrites the previous one.
            tmpFile = new File(updateDir, DOWNLOAD_FILENAME);
            dstFile = new File(updateDir, APK_FILENAME);

            // A new status is built only when no thread is running; if one is running, the call
            // returns true and the running download keeps its own target.
            status = new UpdateStatus();
            status.url = destUrl;
            status.versionCode = newVersion;
            status.downloadPath = tmpFile.getAbsolutePath();
            status.apkPath = dstFile.getAbsolutePath();
            status.doPatchMode = doPatchMode;
            status.converted = false;

            downloadThread = new DownloadThread();
            downloadThread.start();
        }

        return true;
    }

    /**
     * Checks that the download finished and that the file exists, is not empty and passes the MD5
     * check when enabled.
     */
    private boolean verifyDownloadedFile() {
        UpdateStatus status = this.status;
        if (status == null) {
            return false;
        }

        // Complete means offset equals filesize, or filesize is unknown (-1) and some bytes
        // arrived. Example: filesize 10485760 and offset 10485760 passes; offset 5242880 fails
        // with a size mismatch.
        if ((status.filesize == -1 && status.offset != 0)
                || status.offset == status.filesize) {
            File dstFile = new File(status.downloadPath);

            if (dstFile.exists() && dstFile.length() != 0) {
                boolean result = false;
                // With DebugFlags.md5CheckEnabled off, any existing non-empty file passes.
                if (!DebugFlags.md5CheckEnabled) {
                    Logger.v("TAG", "");
                    return true;
                } else {
                    result = checkMd5(status.downloadPath);
                    if (!result) {
                        Log.e(TAG, "MD5 mismatch!");
                    } else {
                        return true;
                    }
                }
            } else {
                Log.e(TAG, "file not exist: " + status.downloadPath);
            }
        } else {
            Log.e(TAG, "size mismatch " + status.offset + " != "
                    + status.filesize);
        }

        return false;
    }

    /**
     * Accepts the file if its MD5 equals, ignoring case, either the full-package MD5 from the
     * config service or the stored patch MD5.
     */
    private boolean checkMd5(String dstFilePath) {
        AppVersion appVersion = null;
        // If the service is unbound, appVersion stays null and neither comparison can succeed, so
        // the check fails.
        try {
            appVersion = ConfigServiceWrapper.getAppVersion();
        } catch (YYServiceUnboundException ex) {
            ex.printStackTrace();
        }

        String md5 = NetworkUtil.getFileMd5(dstFilePath);
        if (appVersion != null
                && md5.equalsIgnoreCase(appVersion.getMd5Value())) {
            return true;
        } else if (appVersion != null && patchInfo != null
                && md5.equalsIgnoreCase(patchInfo.getPatchMd5Value())) {
            return true;
        } else {
            Logger.e(
                    "UpdateManager",
                    "checkFileMd5 md5 not match. fileMd5:" + md5
                            + ", AppVersion md5:"
                            + (appVersion == null ? "appVersion is null"
                                    : appVersion.getMd5Value()) + ", patchMd5Value:"
                            + (patchInfo == null ? "null" : patchInfo.getPatchMd5Value()));
            return false;

        }
    }

    // 下载完成后，非打补丁模式下，文件直接为安装package,不需要再做转换
    // 打补丁模式下，需要用原来的包合并差分包
    private boolean convertDownloadedFile() {
        // The flag is set before the work, so once one attempt has run, later calls return true
        // even if that attempt returned false.
        if (status.converted) {
            return true;
        }
        status.converted = true;

        // In patch mode the result depends only on AccountOutlet.verifyAccount with the update
        // directory, the target APK path and the downloaded file; no directory or an unbound
        // service gives false.
        if (status.doPatchMode) {
            boolean result = false;
            try {
                File updateDir = FileUtils.getUpdateDirectory(context);
                if (updateDir != null) {
                    result = AccountOutlet.verifyAccount(
                            updateDir.getAbsolutePath(), status.apkPath,
                            status.downloadPath);
                    if (!result) {
                        return false;
                    }
                } else {
                    return false;
                }
            } catch (YYServiceUnboundException ex) {
                ex.printStackTrace();
                return false;
            }

        } else {
            // In full mode the downloaded temp file becomes the APK: any old APK is deleted, then
            // the temp file is renamed over it.
            final File dstFile = new File(status.downloadPath);
            final File srcFile = new File(status.apkPath);
            if (srcFile.exists()) {
                srcFile.delete();
            }
            dstFile.renameTo(srcFile);
            // downloadPath is pointed at the APK because the temp file no longer exists after the
            // rename, and later size and MD5 checks read downloadPath.
            status.downloadPath = status.apkPath;
        }

        return true;
    }

    /**
     * Reads the package archive at apkPath and requires its versionCode to equal the expected one;
     * an unreadable archive gives null and fails.
     */
    private boolean verifyApkVersion() {
        PackageManager pm = context.getPackageManager();
        PackageInfo pinfo = pm.getPackageArchiveInfo(status.apkPath, 0);
        if (pinfo != null) {
            if (pinfo.versionCode == status.versionCode) {
                return true;
            }
            Log.e(TAG, "version mismatch: "
                    + pinfo.versionCode + " != "
                    + status.versionCode);
        }

        return false;
    }

    /**
     * 用来持久化更新的各种信息
     */
    public static class UpdateStatus implements Serializable {
        /**
         * Stored with Java serialization, so changing fields can break loading an older saved
         * file; load then returns null.
         */
        private static final long serialVersionUID = 1L;

        public String url;
        public String downloadPath;
        public String apkPath;
        /**
         * offset counts bytes written so far; filesize is the server Content-Length and stays -1
         * when unknown.
         */
        public int offset;
        public int filesize = -1;
        public int status;
        public int versionCode;
        public boolean doPatchMode;
        public boolean converted;

        @Override
        public String toString() {
            return "UpdateStatus [url=" + url + ", downloadPath="
                    + downloadPath + ", apkPath=" + apkPath + ", offset="
                    + offset + ", filesize=" + filesize + ", status=" + status
                    + ", versionCode=" + versionCode + ", doPatchMode="
                    + doPatchMode + ", converted=" + converted + "]";
        }

        /**
         * Reads the whole file into memory and deserializes it; a missing file or any read or
         * class error gives null.
         */
        public static synchronized UpdateStatus load(Context context) {
            File file = new File(context.getFilesDir(), STATUS_FILENAME);

            ObjectInputStream ois = null;
            try {
                byte[] bytes = NetworkUtil.readFile(file);
                if (bytes == null) {
                    return null;
                }

                ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
                return (UpdateStatus) ois.readObject();

            } catch (OptionalDataException ex) {
                ex.printStackTrace();
                return null;
            } catch (ClassNotFoundException ex) {
                ex.printStackTrace();
                return null;
            } catch (IOException ex) {
                ex.printStackTrace();
                return null;
            } finally {
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }

        /**
         * Serializes into memory first and then writes the bytes in one call; failures are only
         * logged, so the last saved state may remain on disk.
         */
        public synchronized final void save(Context context) {
            File file = new File(context.getFilesDir(), STATUS_FILENAME);

            ObjectOutputStream oos = null;
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(bytes);
                oos.writeObject(this);
                oos.flush();
                NetworkUtil.writeFile(file, bytes.toByteArray());
            } catch (Exception ex) {
                Logger.w(TAG, "save status failed", ex);
            } finally {
                if (oos != null) {
                    try {
                        oos.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 处理发送更新进度
     */
    public static final class ProgressNotifier {
        NotificationManager notificationManager;
        Context context;
        /**
         * -1 marks that no progress notification has been shown in the current process yet.
         */
        long startTime = -1;
        String appName;

        public ProgressNotifier(Context ctx) {
            context = ctx;
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            appName = AppContext.get().getString(
                    R.string.talriria_app_name);
        }

        /**
         * Percentage of fileSize covered by the second argument, which callers pass as
         * status.offset. Example: 2500000 of 10000000 gives "25%". Empty text when the size is
         * unknown or zero, which also avoids dividing by zero.
         */
        static String formatProgress(long fileSize, long remaining) {
            if (fileSize <= 0) {
                return "";
            }

            // The arithmetic is done in long, so offset * 100 does not overflow int for large
            // files.
            return (int) (remaining * 100 / fileSize) + "%";
        }
    }

    /**
     * A thread that download APK from a given URL and saves the file into
     * SD-Card
     */
    public final class DownloadThread extends Thread {
        /**
         * Set only after the response body has been fully written; it ends the retry loop.
         */
        private boolean finished;

        public DownloadThread() {
            super();
            finished = false;
        }

        @Override
        public final void run() {
            // The first notification shows the initial state before any connection is made.
            status.status = STATUS_DOWNLOADING_INITIAL;
            notifyObservers(status);

            android.os.Process
                    .setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

            // Up to five RetryDownload failures are allowed; the fifth turns into StopDownload.
            final int MAX_RETRY = 5;
            int count = 0;
            try {
                while (!finished) {
                    try {
                        // Without a network the loop exits at once instead of spending retries,
                        // and the checks in the final block then run on whatever is on disk.
                        if (!isNetworkConnected(context)) {
                            Logger.w(TAG, "net is not connected, exit update!");
                            break;
                        }
                        InputStream in = null;
                        RandomAccessFile file = null;
                        try {
                            // "rws" mode writes content and metadata through to storage on each
                            // write.
                            file = new RandomAccessFile(status.downloadPath, "rws");
                            URL url = new URL(status.url);
                            HttpURLConnection conn = (HttpURLConnection) url
                                    .openConnection();
                            conn.setReadTimeout(Timeouts.READ_TIMEOUT);
                            conn.setRequestMethod("GET");

                            // Each attempt starts from byte zero: offset is fixed at 0 and the
                            // file is truncated below, so a retry downloads the whole file again.
                            int offset = 0;
                            status.offset = offset;

                            file.seek(offset);
                            // filesize is -1 when the server sends no Content-Length, which makes
                            // the progress bar indeterminate and changes the completeness rule in
                            // verifyDownloadedFile.
                            status.filesize = conn.getContentLength();

                            file.setLength(0);
                            Logger.i(TAG, status.toString());
                            Logger.i(TAG, "getContentLength:" + conn.getContentLength());
                            // Any status other than 200 or 206 counts as a retry; getInputStream
                            // can also throw IOException for error responses, and that is retried
                            // too.
                            int httpcode = conn.getResponseCode();
                            Logger.i(TAG, "HTTP Code:" + httpcode);
                            in = conn.getInputStream();
                            if (httpcode != 200 && httpcode != 206) {
                                status.offset = 0;
                                throw new RetryDownload();
                            } else {
                                // RESUME marks that bytes are actually being received.
                                status.status = STATUS_DOWNLOADING_RESUME;
                                notifyObservers(status);

                                byte[] buffer = new byte[4096];
                                int totalout = offset;

                                long start = System.currentTimeMillis();
                                // Copies the body in 4 KB chunks, updating offset after each
                                // chunk.
                                while (true) {
                                    int nout = in.read(buffer);
                                    if (nout == -1) {
                                        break;
                                    }
                                    file.write(buffer, 0, nout);
                                    totalout += nout;
                                    status.offset = totalout;
                                    status.status = STATUS_DOWNLOADING_RESUME;

                                    long current = System.currentTimeMillis();
                                    // Progress notifications go out at most about once per second,
                                    // so each chunk does not trigger a notification update.
                                    if (current - start > 1000) {
                                        notifyObservers(status);
                                        start = current;
                                    }
                                }

                                // Trims the file to the bytes written in this attempt.
                                file.setLength(status.offset);
                                file.close();
                                file = null;
                                finished = true;
                            }
                        } catch (FileNotFoundException ex) {
                            ex.printStackTrace();
                            // A missing target path or a bad URL cannot be fixed by retrying, so
                            // the download stops.
                            throw new StopDownload();
                        } catch (MalformedURLException ex) {
                            ex.printStackTrace();
                            throw new StopDownload();
                        } catch (SocketTimeoutException ex) {
                            ex.printStackTrace();
                            // Timeouts and other I/O errors count as a retry.
                            throw new RetryDownload();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            throw new RetryDownload();
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                }
                            }

                            if (file != null) {
                                try {
                                    file.close();
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                }
                            }
                            Logger.i(TAG, status.toString());
                        }
                    } catch (RetryDownload ex) {
                        ex.printStackTrace();
                        // RetryDownload and StopDownload extend Throwable, not Exception, so they
                        // pass through the catch blocks here, which catch specific exception
                        // types.
                        count++;
                    } finally {
                        // This runs after every iteration, and once count reaches MAX_RETRY it
                        // leaves the loop with StopDownload.
                        if (count >= MAX_RETRY) {
                            throw new StopDownload();
                        }
                    }
                }
            } catch (StopDownload ex) {
                // download given up, result is checked below
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // Cleared before the checks so that the fallback startDownload below can create a
                // new thread.
                downloadThread = null;
                // Every exit path (finished, no network, stopped, or an unexpected exception) ends
                // here; success installs and records IDLE, anything else records ERROR.
                if (verifyDownloadedFile() && installUpdate()) {
                    status.status = STATUS_IDLE;
                } else {
                    status.status = STATUS_ERROR;
                }

                // A failed patch download falls back to the full package. The fallback passes a
                // null patch, so its own failure is not patch mode and ends in the failure
                // notification.
                if (status.status == STATUS_ERROR && status.doPatchMode && appVersion != null) {
                    startDownload(appVersion, null);
                } else {
                    // On the fallback path no terminal notification is sent here; the new download
                    // reports its own states.
                    notifyObservers(status);
                }
            }
        }

        /**
         * Used as control flow: StopDownload ends the loop, RetryDownload counts one failed
         * attempt.
         */
        class StopDownload extends Throwable {
            private static final long serialVersionUID = 7109606997718822958L;
        }

        class RetryDownload extends Throwable {
            private static final long serialVersionUID = 2187538061360693029L;
        }

        /**
         * No ConnectivityManager, no active network or a NullPointerException from the query all
         * count as disconnected.
         */
        private boolean isNetworkConnected(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null)
                return false;
            NetworkInfo info = null;
            try {
                info = cm.getActiveNetworkInfo();
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
            return (info != null) && (info.isConnected());
        }
    }
}
