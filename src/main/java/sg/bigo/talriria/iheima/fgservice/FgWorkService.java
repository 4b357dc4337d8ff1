/*
 * Runs background jobs on an IntentService worker thread, one queued intent at a time. The static
 * starters queue the keep-alive or the fetch action. A statistics intent is reported first
 * whatever the binding state. Bound-only actions run only if YYGlobals.isBound() is true when the
 * intent is handled; otherwise they are logged and dropped, not retried. The fetch action runs the
 * daily fetch, then possibly a blocking task sync, then the privacy upload.
 */
package sg.bigo.talriria.iheima.fgservice;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.iheima.fgservice.task.SyncFinishCallback;
import sg.bigo.talriria.iheima.fgservice.task.SyncTasksListener;
import sg.bigo.xhalo.iheima.fgservice.task.TaskModel;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.util.PrivacySettingsUploader;
import sg.bigo.talriria.util.TaskCallback;
import sg.bigo.xhalolib.iheima.outlets.MainThreadDispatcher;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.task.TaskListener;
import sg.bigo.xhalolib.sdk.module.task.TaskManager;
import sg.bigo.xhalolib.sdk.outlet.TaskOutlet;
import sg.bigo.xhalolib.sdk.protocol.task.TaskInfo;

public class FgWorkService extends IntentService {
    private FgContextHolder holder;

    public static void startEmptyServer(Context context) {
        Logger.v("TAG", "");
        Intent intent = new Intent(context, FgWorkService.class);
        intent.setAction("sg.bigo.talriria.ACTION_EMPTY_SERVER");
        startServiceQuietly(context, intent);
    }

    /**
     * Any exception from startService is logged and dropped, so the static starters never throw.
     */
    private static void startServiceQuietly(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (Exception e) {
            Logger.i("talriria-app", "startServiceQuietly failed", e);
        }
    }

    public static void startFetchServerConfig(Context context) {
        Logger.v("TAG", "");
        Intent intent = new Intent(context, FgWorkService.class);
        intent.setAction("talriria_fetch_svr_config");
        startServiceQuietly(context, intent);
    }

    public FgWorkService() {
        super("talriria-fg-svc");
        // Storing the service itself is enough because the holder's context is read only in
        // onHandleIntent, after the service is attached.
        this.holder = new FgContextHolder(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // Statistics are reported whether or not the YY service is bound
            if ("sg.bigo.talriria.action.REPORT_HIIDO_STATISTIC".equals(action)) {
                String type = intent.getStringExtra("TYPE");
                String event = intent.getStringExtra("EVENT");
                String content = intent.getStringExtra("CONTENT");
                // Type and event are both required, while content may be null.
                if (!(TextUtils.isEmpty(type) || TextUtils.isEmpty(event))) {
                    if ("CUSTOM".equals(type)) {
                        // Stored value is day start plus the number of reports made that day
                        SharedPreferences pref = getSharedPreferences("HIIDO_STATISTIC", MODE_PRIVATE);
                        // The stored long packs the UTC day and that day's count as
                        // day*86400000+count. For example, a stored day 19000 with count 2 is
                        // below 3, so the report goes out and count 3 is stored; a fourth CUSTOM
                        // report that day is dropped. A new day, or the default 0, restarts at
                        // count 1. The limit is shared by all CUSTOM events, whatever their name.
                        long lastReportTime = pref.getLong("DAILY_LIMIT", 0);
                        long nowTime = System.currentTimeMillis();
                        long oldDay = lastReportTime / 86400000;
                        long today = nowTime / 86400000;
                        long lastFrequency = lastReportTime % 86400000;
                        boolean willReport = false;
                        if (oldDay == today) {
                            if (lastFrequency < 3) {
                                willReport = true;
                                pref.edit().putLong("DAILY_LIMIT", (86400000 * today) + (lastFrequency + 1)).apply();
                            }
                        } else {
                            willReport = true;
                            pref.edit().putLong("DAILY_LIMIT", (today * 86400000) + 1).apply();
                        }
                        if (willReport) {
                            Logger.i("talriria-app", "Hiido CUSTOM " + event + ": " + content);
                            HiidoController hiidoController = HiidoController.INSTANCE;
                            HiidoController.reportCustomContent(StatConstants.STAT_SOURCE, event, content);
                        }
                    } else if ("TIMES".equals(type)) {
                        Logger.i("talriria-app", "Hiido TIMES " + event + ": " + content);
                        HiidoController hiidoController2 = HiidoController.INSTANCE;
                        HiidoController.reportTimesEvent(StatConstants.STAT_SOURCE, event, content);
                    }
                }
            }
            // A statistics intent also reaches this check, but it matches no branch below and only
            // adds log lines.
            boolean isBinder = YYGlobals.isBound();
            Logger.i("talriria-app", "FgWorkService#handle action:" + action + ",YYSvc bound?" + isBinder);
            if (isBinder) {
                if ("sg.bigo.talriria.ACTION_EMPTY_SERVER".equals(action)) {
                    // Keeps the service busy for a while
                    synchronized (this) {
                        try {
                            wait(30000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else if ("talriria_fetch_svr_config".equals(action)) {
                    new DailyFetcher(this.holder.context).fetchDaily();
                    TaskModel taskModel = TaskModel.getInstance();
                    long lastSyncTs = taskModel.context.getSharedPreferences("acc_status", Context.MODE_PRIVATE).getLong("last_sync_task_ts", 0L);
                    long now = System.currentTimeMillis();
                    // Sync the monthly invite task at most once an hour and wait for the result
                    if (Math.abs(now - lastSyncTs) > 3600000L) {
                        CountDownLatch latch = new CountDownLatch(1);
                        TaskCallback callback = new SyncFinishCallback(taskModel, latch, now);
                        try {
                            TaskOutlet.fetchTaskList(0, TaskManager.TaskType.MONTHLY_INVITE, null,
                                    new SyncTasksListener(taskModel, callback));
                        } catch (YYServiceUnboundException e) {
                            e.printStackTrace();
                            // No request was sent, so the error is passed to the callback here,
                            // before the wait below.
                            callback.onError();
                        }
                        try {
                            // The await has no timeout, so the worker thread and every intent
                            // queued after this one wait until the latch reaches zero. An
                            // interrupt only logs and moves on.
                            latch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs whether or not a sync happened or succeeded.
                    PrivacySettingsUploader.uploadPrivacySettings();
                }
                Logger.i("talriria-app", "FgWorkService#execution done:" + action);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("talriria-lifecycle", "#FgWorkService.onCreate()");
        // Binding is requested for every creation; onHandleIntent checks isBound per intent.
        YYGlobals.bindYYService(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("talriria-lifecycle", "#FgWorkService.onDestroy()");
    }
}
