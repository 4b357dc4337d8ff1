/*
 * Runs contact sync, Hiido statistics reporting, server config fetching and friend-adding work on
 * the single worker thread of an IntentService, so requests are handled one at a time in arrival
 * order. Static helpers build an explicit Intent with an action string and optional extras and
 * pass it to startServiceQuietly, which swallows start failures. onHandleIntent first handles a
 * Hiido report, then dispatches the action through a chain of string comparisons. onCreate
 * initialises YYServiceOutlet before any intent reaches onHandleIntent.
 */
package com.yy.iheima.fgservice;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.contact.adapter.WeihuiContactManager;
import com.yy.iheima.fgservice.task.TaskCenter;
import com.yy.iheima.floatwindow.FloatWindowConfig;
import com.yy.iheima.ipcoutlets.FloatWindowOutlet;
import com.yy.iheima.outlets.YYServiceOutlet;
import com.yy.iheima.stat.HiidoConfig;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.ConfigUpdater;

public class FgWorkService extends IntentService {
    private static final String ACTION_FULL_SYNC = "talriria_full_sync";
    private static final String ACTION_CANCEL_PENDING = "talriria_cancel_pending";
    private static final String ACTION_CONTACT_DIRTY = "talriria_contact_dirty";
    private static final String ACTION_DELTA_SYNC = "talriria_delta_sync";
    private static final String ACTION_EMPTY_SERVER = "sg.bigo.talriria.ACTION_EMPTY_SERVER";
    private static final String ACTION_REPORT_HIIDO_STATISTIC = "sg.bigo.talriria.action.REPORT_HIIDO_STATISTIC";
    private static final String ACTION_SCHDULE_DELTA_SYNC = "talriria_schdule_delta_sync";
    private static final String ACTION_SYNC_WEI_HUI_CONTACTS = "talriria_sync_weihui_contact";
    private static final String ACTION_FETCH_SERVER_CONFIG = "talriria_fetch_svr_config";
    /**
     * Extra key for the Hiido event name; the TYPE and CONTENT keys are read as literals in
     * onHandleIntent.
     */
    private static final String EVENT_HIIDO = "EVENT";
    private static final String EXTRA_KEY_FORCE_CHECK = "key_force_check";
    private static final String EXTRA_KEY_SYNC_DELAY = "key_sync_delay";
    /**
     * SharedPreferences key for the packed day-and-count value used by checkHiidoDailyLimit.
     */
    private static final String HIIDO_VALUE_LIMIT = "DAILY_LIMIT";
    private static final String ACTION_RECOMMEND_COMMON_CONTACT = "sg.bigo.talriria.ACTION_RECOMMEND_COMMON_CONTACT";
    private static final String ACTION_CHECK_NEED_GET_CONTACT_SYNC_FLAG = "talriria_check_need_get_contact_sync_flag";
    private static final String ACTION_ONE_KEY_ADD_FRIENDS = "talriria_one_key_add_friends";
    private static final String EXTRA_UIDS = "extra_uids";
    private static final String EXTRA_NAMES = "extra_names";
    private static final String EXTRA_MYNAME = "extra_myname";
    private static final String EXTRA_MESSAGE = "extra_message";
    private static final String EXTRA_FROM_WHERE = "extra_from_where";
    private static final String ACTION_GET_VIP_LIST = "talriria_fetch_vips";
    public static final Runnable noopRunnable = new FgWorkRunnable();
    /**
     * Each service instance builds fresh helpers with itself as argument, so their instance state
     * is lost when the service is destroyed and later recreated.
     */
    private ContactSyncer contactSyncer = new ContactSyncer(this);
    private ContactSearchItem svrConfigSyncer = new ContactSearchItem(this);
    private FgTaskHelper taskHelper = new FgTaskHelper();

    public static void startFullSync(Context context) {
        Intent workIntent = new Intent(context, FgWorkService.class);
        workIntent.setAction(ACTION_FULL_SYNC);
        startServiceQuietly(context, workIntent);
    }

    public static void startDeltaSync(Context context) {
        Intent workIntent = new Intent(context, FgWorkService.class);
        workIntent.setAction(ACTION_DELTA_SYNC);
        startServiceQuietly(context, workIntent);
    }

    public static void resetContactSync(Context context) {
        // deleteFile returns false instead of throwing when a file is absent, so a reset with no
        // files present still goes on to cancel pending sync.
        context.deleteFile("contacts3.dat");
        context.deleteFile("SYSCONTACT");
        context.deleteFile("SYSCALL");
        AppLog.warn("talriria-app", "sync file deleted:contacts3.dat, SYSCONTACT");
        Intent workIntent = new Intent(context, FgWorkService.class);
        workIntent.setAction(ACTION_CANCEL_PENDING);
        startServiceQuietly(context, workIntent);
    }

    public static void scheduleDeltaSync(Context context, long delayMs) {
        Intent workIntent = new Intent(context, FgWorkService.class);
        workIntent.setAction(ACTION_SCHDULE_DELTA_SYNC);
        // Delay is in milliseconds; the handler falls back to 0 if this extra is missing.
        workIntent.putExtra(EXTRA_KEY_SYNC_DELAY, delayMs);
        startServiceQuietly(context, workIntent);
    }

    public static void cancelPendingSync(Context context) {
        Intent workIntent = new Intent(context, FgWorkService.class);
        workIntent.setAction(ACTION_CANCEL_PENDING);
        startServiceQuietly(context, workIntent);
    }

    public static void markContactDirty(Context context, boolean forceCheck) {
        Intent workIntent = new Intent(context, FgWorkService.class);
        workIntent.setAction(ACTION_CONTACT_DIRTY);
        workIntent.putExtra(EXTRA_KEY_FORCE_CHECK, forceCheck);
        startServiceQuietly(context, workIntent);
    }

    public static void triggerWeihuiSync(Context context) {
        AppLog.info("talriria-app", "[fgWorkService]trigger sync weihui contact");
        Intent workIntent = new Intent(context, FgWorkService.class);
        workIntent.setAction(ACTION_SYNC_WEI_HUI_CONTACTS);
        startServiceQuietly(context, workIntent);
    }

    static void triggerRecommendCommonContact(Context context) {
        // A null context is skipped here; the other helpers would throw a NullPointerException
        // when building the Intent from a null context.
        if (context != null) {
            AppLog.info("talriria-app", "[fgWorkService]trigger recommend common contact");
            Intent workIntent = new Intent(context, FgWorkService.class);
            workIntent.setAction(ACTION_RECOMMEND_COMMON_CONTACT);
            startServiceQuietly(context, workIntent);
        }
    }

    public static void triggerEmptyServer(Context context) {
        AppLog.warn("talriria-app", "[fgWorkService]trigger recommend common contact");
        Intent workIntent = new Intent(context, FgWorkService.class);
        // Handled by waitThirtySeconds, which parks the worker thread, so every intent queued
        // behind it waits up to 30 s.
        workIntent.setAction(ACTION_EMPTY_SERVER);
        startServiceQuietly(context, workIntent);
    }

    public FgWorkService() {
        // Name of the IntentService worker thread.
        super("talriria-fg-svc");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent, which Android can deliver when restarting the service, is ignored.
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_REPORT_HIIDO_STATISTIC.equals(action)) {
                String type = intent.getStringExtra("TYPE");
                String event = intent.getStringExtra(EVENT_HIIDO);
                String content = intent.getStringExtra("CONTENT");
                // A report needs both TYPE and event; a missing CONTENT is passed on as null, and
                // types other than CUSTOM and TIMES are ignored.
                if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(event)) {
                    if ("CUSTOM".equals(type)) {
                        // Only CUSTOM reports count toward the daily cap; TIMES reports are never
                        // limited.
                        if (checkHiidoDailyLimit()) {
                            AppLog.info("talriria-app", "Hiido CUSTOM " + event + ": " + content);
                            HiidoSDK.instance().reportCustomContent(HiidoConfig.APP_KEY, event, content);
                        }
                    } else if ("TIMES".equals(type)) {
                        AppLog.info("talriria-app", "Hiido TIMES " + event + ": " + content);
                        HiidoSDK.instance().reportTimesEvent(HiidoConfig.APP_KEY, event, content);
                    }
                }
            }
            // All actions below need the bound service; when unbound the action is only logged and
            // dropped, not retried.
            boolean isConnected = YYServiceOutlet.isBound();
            AppLog.info("talriria-app", "FgWorkService#handle action:" + action + ",YYSvc bound?" + isConnected);
            if (isConnected) {
                if (ACTION_FULL_SYNC.equals(action)) {
                    this.contactSyncer.fullSync(false);
                } else if (ACTION_DELTA_SYNC.equals(action)) {
                    this.contactSyncer.deltaSync();
                } else if (ACTION_CONTACT_DIRTY.equals(action)) {
                    // Defaults to false when the sender omitted the flag.
                    boolean forceCheck = intent.getBooleanExtra(EXTRA_KEY_FORCE_CHECK, false);
                    this.contactSyncer.markDirty(forceCheck);
                } else if (ACTION_CANCEL_PENDING.equals(action)) {
                    this.contactSyncer.cancelPending();
                } else if (ACTION_SCHDULE_DELTA_SYNC.equals(action)) {
                    long delayMs = intent.getLongExtra(EXTRA_KEY_SYNC_DELAY, 0);
                    this.contactSyncer.scheduleDelta(delayMs);
                } else if (ACTION_SYNC_WEI_HUI_CONTACTS.equals(action)) {
                    WeihuiContactManager.getInstance().syncContacts();
                } else if (ACTION_RECOMMEND_COMMON_CONTACT.equals(action)) {
                    // Loads common contacts, then recommends; both run synchronously on this
                    // thread in that order.
                    TaskCenter.getInstance().loadCommonContacts();
                    TaskCenter.getInstance().recommendCommonContacts();
                } else if (ACTION_EMPTY_SERVER.equals(action)) {
                    waitThirtySeconds();
                } else if (ACTION_FETCH_SERVER_CONFIG.equals(action)) {
                    // Loads and applies config before the task centre fetch, the float window
                    // update and ConfigUpdater, all in sequence on this thread.
                    this.svrConfigSyncer.loadConfig();
                    this.svrConfigSyncer.applyConfig();
                    TaskCenter.getInstance().fetchServerConfig();
                    FloatWindowOutlet.update(FloatWindowConfig.load(getApplicationContext(), 1));
                    ConfigUpdater.update();
                } else if (ACTION_CHECK_NEED_GET_CONTACT_SYNC_FLAG.equals(action)) {
                    this.contactSyncer.checkNeedGetSyncFlag();
                } else if (ACTION_ONE_KEY_ADD_FRIENDS.equals(action)) {
                    // Any of these extras can be null if the sender omitted them; they go to
                    // addFriends unchecked, and fromWhere defaults to 0.
                    int[] uids = intent.getIntArrayExtra(EXTRA_UIDS);
                    String[] names = intent.getStringArrayExtra(EXTRA_NAMES);
                    String myName = intent.getStringExtra(EXTRA_MYNAME);
                    String message = intent.getStringExtra(EXTRA_MESSAGE);
                    byte fromWhere = intent.getByteExtra(EXTRA_FROM_WHERE, (byte) 0);
                    this.taskHelper.addFriends(getApplicationContext(), uids, names, myName, message, fromWhere);
                } else if (ACTION_GET_VIP_LIST.equals(action)) {
                    VipFetcher.getInstance().fetchVips();
                }
                // Logged for every action that reaches this point, including the Hiido action and
                // unrecognised ones.
                AppLog.info("talriria-app", "FgWorkService#execution done:" + action);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("talriria-lifecycle", "#FgWorkService.onCreate()");
        // Initialised in onCreate, which runs before the first onHandleIntent, so isBound is never
        // queried before init.
        YYServiceOutlet.init(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("talriria-lifecycle", "#FgWorkService.onDestroy()");
    }

    // Stored value is day * 86400000 + count; at most 3 custom reports per day
    private boolean checkHiidoDailyLimit() {
        boolean needRecord = true;
        SharedPreferences info = getSharedPreferences("HIIDO_STATISTIC", 0);
        long ts = info.getLong(HIIDO_VALUE_LIMIT, 0);
        long now = System.currentTimeMillis();
        // Days are counted from the epoch in UTC, so the counter resets at UTC midnight, not local
        // midnight. With nothing stored, ts is 0, day is 0 and differs from today.
        long day = ts / 86400000;
        long today = now / 86400000;
        long count = ts % 86400000;
        if (day != today) {
            // First report of a new day: the count restarts at 1 and the report is allowed. apply
            // writes asynchronously, but the in-memory value is updated at once, and all calls run
            // on the one worker thread.
            info.edit().putLong(HIIDO_VALUE_LIMIT, (86400000 * today) + 1).apply();
        } else if (count < 3) {
            info.edit().putLong(HIIDO_VALUE_LIMIT, (86400000 * today) + count + 1).apply();
        } else {
            needRecord = false;
        }
        return needRecord;
    }

    private void waitThirtySeconds() {
        // wait must hold this object's monitor; nothing in this class calls notify, so the wait
        // lasts 30000 ms unless interrupted, and an interrupt is only printed.
        synchronized (this) {
            try {
                wait(30000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any exception from startService, for example IllegalStateException when background starts
     * are disallowed, is logged and dropped, so callers never see the failure and the request is
     * lost.
     */
    private static void startServiceQuietly(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (Exception e) {
            AppLog.warn("talriria-app", "startServiceQuietly failed", e);
        }
    }
}
