/*
 * Handles telephony broadcasts and several app-defined actions to drive the in-call floating
 * window and missed-call notifications. onReceive first ends calls from shielded numbers, then
 * lets each action handler inspect the intent: dial-back signal, call-record change and
 * notification cleanup. If the in-call float setting is on, it then tracks the ringing-to-idle
 * transition and passes phone-state changes to handlePhoneState, which turns ringing, off-hook and
 * idle into operations sent to FloatingWindowService. Call state is held in static fields so it
 * persists across broadcasts and receiver instances within one process.
 */
package sg.bigo.xhalo.iheima.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.yy.hiidostatis.api.HiidoSDK;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.P2pCallHelper;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.talriria.iheima.settings.BindSysDialDialogActivity;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalo.iheima.util.HarassShieldHelper;
import sg.bigo.talriria.iheima.util.AvatarLoader;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.content.CallRecordUtils;
import sg.bigo.xhalolib.iheima.util.BackgroundExecutor;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.talriria.iheima.floatwindow.FloatingWindowService;

/**
 * 监听拨打接打电话状态
 */
public class ServiceReceiver extends BroadcastReceiver {
    private static final String TAG = "FloatingWindowService";

    public static final String KEY_MISS_CALLED_PHONE = "miss_called_phone";
    public static final String KEY_NOTIFY_ID = "notify_id";
    public static final String KEY_NOTIFY_PHONE = "notify_phone";
    public static final String KEY_IS_FREE_SUPPORT = "is_free_support";
    public static final String ACTION_CLEAN_NOTIFY = "sg.bigo.talriria.action.ACTION_CLEAN_NOTIFY";
    private SharedPreferences prefs;
    private int missedCount = 0;
    private int retryCount = 0;
    /**
     * Window of 10000 ms within which a call-record change is matched to the last ringing-to-idle
     * transition.
     */
    private static final int MISSED_CALL_INTERVAL = 10000;
    /**
     * Window of 60000 ms between the stored system-dial time and a call log entry for that entry
     * to count as a completed system dial.
     */
    private static final int SYS_DIAL_INTERVAL = 60000;
    /**
     * Kept static so the state from the previous phone-state broadcast is still known when the
     * next broadcast arrives.
     */
    private static String currentState = TelephonyManager.EXTRA_STATE_IDLE;
    private static String lastState = TelephonyManager.EXTRA_STATE_IDLE;

    private static String ringingNumber = null;

    private static boolean floatWindowEnabled;
    private static String incomingCallName;

    static volatile boolean isIncomingCall = false; //这几个参数是控制接听模式用的
    static volatile boolean isInCall = false;
    static boolean isWaiting = false;

    /**
     * Set on each call-record change and read later, when the missed-call notice is actually
     * posted, possibly after an asynchronous lookup.
     */
    static boolean isFreeSupport = false;

    /**
     * 接受广播内容：1.通话状态(包括拨打回拨）；2.未接来电提醒。
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String telPhone = intent.getStringExtra("incoming_number");
        // A shielded caller is hung up and the broadcast is dropped before any other handling;
        // lookup failures are only logged, so normal processing continues.
        try {
            if (!TextUtils.isEmpty(telPhone)
                    && HarassShieldHelper.isShieldedContact(context, 0, PhoneNumUtil.normalizePhone(context, telPhone))) {
                P2pCallHelper.endCall(context);
                return;
            }
        } catch (Exception e) {
            LogUtil.error(TAG, "onReceive", e);
        }

        // Each handler checks the action itself and the three actions differ, so at most one of
        // them acts on a given broadcast.
        handleDialBackSignal(intent, context);
        handleCallRecordChange(intent, context);
        handleCleanNotify(intent, context);

        // When the setting is off, missed-call tracking and floating-window updates are both
        // skipped, although the handlers above have already run.
        if (!isInCallFloatEnabled(context)) {
            return;
        }

        // When the intent has no state extra, currentState becomes null and neither comparison
        // below matches.
        currentState = intent.getStringExtra("state");
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(currentState)) {
            ringingNumber = intent.getStringExtra("incoming_number");
        }
        // Ringing followed directly by idle means the call was never answered; its time and number
        // are saved so handleCallRecordChange can match them within MISSED_CALL_INTERVAL.
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(lastState)
                && TelephonyManager.EXTRA_STATE_IDLE.equals(currentState)) {
            AppPreferences.setMissedCallsTime(context, System.currentTimeMillis());
            AppPreferences.setMissedCallsPhone(context, ringingNumber);
        }
        // This is updated only after the comparison above, so that check sees the previous
        // phone-state broadcast's state; other actions leave it as it is.
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            lastState = intent.getStringExtra("state");
        }
        LogUtil.debug(TAG, "intent.getAction():" + intent.getAction());
        if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            // The preference is re-read on every phone-state change so that sendFloatOperation
            // uses the current setting.
            floatWindowEnabled = AppPreferences.getFloatWindow(context);
            handlePhoneState(intent, context);
        }
    }

    private void handleCleanNotify(Intent intent, Context context) {
        if (intent.getAction().equals(ACTION_CLEAN_NOTIFY)) {
            String phone = intent.getStringExtra(KEY_NOTIFY_PHONE);
            // When the number splits, the second element replaces it, so the id below is derived
            // from that part; otherwise the raw extra is used.
            Pair info = PhoneNumUtil.splitPhoneNumber(context, phone);
            if(info != null) {
                phone = (String) info.second;
            }
            if (!TextUtils.isEmpty(phone)){
                // The notification id is taken as the number's String hashCode.
                NotifyUtil.cancelNotification(context, phone.hashCode());
            }
        }
    }

    private void handleCallRecordChange(Intent intent, Context context) {
        if (intent.getAction().equals("sg.bigo.xhalo.CALL_RECORD_CHANGE")) {
            //检测到呼叫记录变化后，取最新的一条记录检查是否是未接电话（10s内），统计未接来电的次数，展示提醒条
            String missedCallPhone = AppPreferences.getMissedCallsPhone(context);
            List<CallRecordUtils.CallLogItem> items = CallRecordUtils.queryCallLogsByPhone(context, missedCallPhone);

            long firedTime = AppPreferences.getMissedCallsTime(context);
            long currTime = System.currentTimeMillis();
            // Example: the missed call was stored 4000 ms ago, which is under 10000, and the log
            // has entries, so processing continues; after 12000 ms the change is ignored.
            if (currTime - firedTime < MISSED_CALL_INTERVAL && items != null && items.size() > 0) {

                //查询最近一条未接来电
                int count = 0;
                long firstTime = 0;
                // Counts the unread entries that come before the first read one, in query order.
                // Example: unread, unread, read gives count 2 with firstTime from the first unread
                // entry; a read entry first gives count 0 with firstTime from that read entry.
                for (CallRecordUtils.CallLogItem item : items) {
                    if (item.isRead) { //已接来电
                        firstTime = item.date;
                        break;
                    }
                    count++;
                    firstTime = (count == 1) ? item.date : firstTime;// 最近一次未接电话的时间
                }

                String callName = PhoneNumUtil.formatPhone(context, missedCallPhone);
                if (callName == null) {
                    callName = missedCallPhone;
                }
                isFreeSupport = PhoneNumUtil.isFreeSupport(context, missedCallPhone);

                // Two or more unread calls get a count subtitle and a single one gets none; with
                // zero, a notice is still shown if firstTime is within 10000 ms of now.
                if (count > 1) {
                    String subTitle = context.getString(R.string.talriria_miss_call_ring_count, count);
                    showMissedCallNotice(context, missedCallPhone, callName, subTitle);
                } else if (count == 1 || currTime - firstTime < MISSED_CALL_INTERVAL) {
                    showMissedCallNotice(context, missedCallPhone, callName, "");
                }
            }
        }
    }
    
    /**
     * Queries free-dial usage in the background and hands the used and maximum counts to the
     * callback in onPostExecute; when the query returns null, both counts stay 0. The string
     * parameters are not read.
     */
    private static class QueryFreeDialInfoTask extends AsyncTask<String, Integer, Integer> {

        private Context context;
        private int usedFreeDialCount, maxFreeDialCount;
        private FreeDialCallback callback;
        private Pair<Integer, Integer> freeDialInfo;

        public QueryFreeDialInfoTask(Context context, FreeDialCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected Integer doInBackground(String... params) {
            usedFreeDialCount = 0;
            freeDialInfo = CallRecordUtils.queryFreeDialInfo(context);
            if (freeDialInfo != null) {
                maxFreeDialCount = freeDialInfo.first;
                usedFreeDialCount = freeDialInfo.second;
            }
            return usedFreeDialCount;
        }

        @Override
        protected String getTaskName() {
            return "PhoneCallUtil#QueryFreeDialInfoTask";
        }

        @Override
        protected void onPostExecute(Integer result) {
            callback.onFreeDialInfo(result, maxFreeDialCount);
        }
    }

    public static interface FreeDialCallback {
        /**
         * @param currentFreeDialCount 当前通话记录中的回拨次数
         * @param freeDialMaxCount     总的回拨优惠次数
         */
        void onFreeDialInfo(int currentFreeDialCount, int freeDialMaxCount);
    }

    static String incomingNumber;
    static String waitingNumber;

    /**
     * Runs only when the system dialer is not yet bound and the call record changed. Below 20 free
     * dials it queries free-dial info. Below 5 counted system dials it checks whether the first
     * log entry for the stored system-dial phone is a connected call placed within 60000 ms of the
     * stored dial time.
     */
    private void handleBindSysDialSignal(Intent intent, Context context) {
        if (!AppPreferences.getBindSysDial(context) && intent.getAction().equals("sg.bigo.xhalo.CALL_RECORD_CHANGE")) {
            if (AppPreferences.getFreeDialCount(context) < 20) {
                new QueryFreeDialInfoTask(context, new SysDialBindListener(this, context)).execute();
                LogUtil.debug(TAG, "handleBindSysDial free phone");
            }
            if (AppPreferences.getSystemDialCount(context) < 5) {
                List<CallRecordUtils.CallLogItem> items =
                        CallRecordUtils.queryCallLogsByPhone(context, AppPreferences.getSystemDialPhone(context));
                if (items != null && items.size() > 0) {
                    CallRecordUtils.CallLogItem item = items.get(0);
                    long dialTime = AppPreferences.getSystemDialTime(context);
                    if (item != null && item.duration != 0
                            && (item.date - dialTime < SYS_DIAL_INTERVAL)) {
                        // Resetting the dial time to 0 makes item.date minus it far exceed 60000
                        // ms, so the same call cannot be counted twice.
                        AppPreferences.setSystemDialTime(context, 0L);
                        AppPreferences.setSystemDialCount(context, AppPreferences.getSystemDialCount(context) + 1);

                        // The bind dialog is shown at the first and the fifth counted dial; the
                        // stored stage keeps each showing from repeating.
                        if (AppPreferences.getSystemDialCount(context) == 1) {
                            if (AppPreferences.getBindDialogStage(context) != 1) {
                                AppPreferences.setBindDialogStage(context, 1);
                                startBindSysDialActivity(context);
                                HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "BindSystemDialCustomDialog", null);
                            }
                        }

                        if (AppPreferences.getSystemDialCount(context) == 5){
                            if (AppPreferences.getBindDialogStage(context) != 2) {
                                AppPreferences.setBindDialogStage(context, 2);
                                startBindSysDialActivity(context);
                                HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "BindSystemDialCustomDialog", null);
                            }
                        }
                    }
                }
            }
        }
    }

    final void startBindSysDialActivity(Context context) {
        Intent intent = new Intent(context, BindSysDialDialogActivity.class);
        // NEW_TASK is required to start an activity from a context that is not an activity, as a
        // receiver's is.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 处理回拨电话信令
     */
    private void handleDialBackSignal(Intent intent, Context context) {
        if (intent.getAction().equals("sg.bigo.xhalo.DIAL_PHONE")) {
            LogUtil.debug("DialCallStat", "handleDialBackSignal sg.bigo.xhalo.DIAL_PHONE.");
            int uid = intent.getIntExtra("uid", 0);
            String fromPhone = intent.getStringExtra("fromPhone");
            String peerPhone = intent.getStringExtra("peerPhone");
            intent.getLongExtra("callBillId", 0L);
            // Saves the sender uid and both numbers, then records the monotonic time since boot as
            // the call start, which wall-clock changes do not affect.
            saveDialBackSignal(context, uid, fromPhone, peerPhone);
            Context appContext = MyApplication.getAppContext();
            SharedPreferences mPrefs = appContext.getSharedPreferences("dialback_calllog",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = mPrefs.edit();
            edit.putLong("call_start_time", SystemClock.elapsedRealtime());
            edit.apply();
        }
    }

    private void saveDialBackSignal(Context context, int uid, String fromPhone, String peerPhone) {
        LogUtil.debug(TAG, "save dial Phone signal,"
                + "uid:" + uid
                + " fromPhone:" + fromPhone
                + " peerPhone:" + peerPhone);
        AppPreferences.setDialPhoneSignalUid(context, uid);
        AppPreferences.setDialPhoneSignalFromPhone(context, fromPhone);
        AppPreferences.setDialPhoneSignalPeerPhone(context, peerPhone);
        // This wall-clock time opens the 180000 ms window in which handlePhoneState proceeds even
        // for a ringing call with no number.
        AppPreferences.setDialBackTime(context, System.currentTimeMillis());
    }

    /**
     * 是否开启通话悬浮窗，默认返回true。
     */
    private boolean isInCallFloatEnabled(Context context) {
        // Also keeps the preferences object in the prefs field.
        prefs = context.getSharedPreferences("setting_pref", Context.MODE_PRIVATE);
        boolean isEnable = prefs.getBoolean("enable_incall_floatwindow", true);
        if (!isEnable) {
            return false;
        }

        return true;
    }

    /**
     * 显示极速回拨提示条
     */
    public void showMissedCallNotice(Context context, String phone, String name, String subTitle) {
        //根据手机号码取联系人ID
        int contactId = ContactManager.getInstance().getUidByPhone(name);

        //根据联系人ID取联系人信息
        if (contactId == 0) {
            // An id of 0 means the name matched no uid, so no notice is shown.
            return;
        }
        // Uses cached contact info when present; otherwise it queries asynchronously and passes
        // this receiver and the notice arguments to MissedCallContactCallback.
        ContactInfoStruct contactStruct = ContactInfoHelper.getInstance().getContactInfo(contactId);
        if (contactStruct == null) {
            ContactInfoHelper.getInstance().queryContactInfo(contactId, new MissedCallContactCallback(this, context, phone, name, subTitle), null);
        } else {
            showMissedCallWithContact(context, phone, name, subTitle, contactStruct);
        }
    }

    final void showMissedCallWithContact(final Context context, final String phone, final String name, final String subTitle, final ContactInfoStruct contactStruct) {
        // Without a usable contact name, the display name is resolved asynchronously and passed as
        // the second name. In both branches isFreeSupport is read when the notice is posted, not
        // when it was requested.
        if (contactStruct == null || TextUtils.isEmpty(contactStruct.displayName)){
            AvatarLoader.getInstance().resolveDisplayName(name, new AvatarLoader.NameCallback() {
                @Override
                public void onNameResolved(String displayName) {
                    NotifyUtil.notifyMissedCall(context, phone, contactStruct == null ? "" : contactStruct.displayName, displayName, subTitle, isFreeSupport);
                }
            });
        } else {
            NotifyUtil.notifyMissedCall(context, phone, contactStruct.displayName, "", subTitle, isFreeSupport);
        }
    }

    /**
     * 处理电话状态变化
     */
    private  void handlePhoneState(Intent intent, Context context) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        LogUtil.debug(TAG, "state:" + state);
        if (!TextUtils.isEmpty(state) && state.equals(TelephonyManager.EXTRA_STATE_RINGING)) { //等待接听--来电铃声
            isIncomingCall = true;
            // A second call that rings during an answered call is kept as waiting; its number
            // becomes incomingNumber once that call goes off-hook.
            if (isInCall) {
                isWaiting = true;
                waitingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                LogUtil.debug(TAG, "Broadcast ServiceReceiver接听等待");
                sendFloatOperation(context, 101, null, null);
            } else {
                incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                String callName = null;
                try {
                    callName = PhoneNumUtil.formatPhone(context, incomingNumber);
                } catch (Exception e) {
                    LogUtil.error(TAG, "ServiceReceiver.format phone fail", e);
                    // Returning here leaves isIncomingCall set but starts no ring check.
                    return;
                }
                incomingCallName = callName == null ? incomingNumber : callName;
                LogUtil.debug(TAG, "telPhone:" + incomingNumber);

                long checkTime = System.currentTimeMillis();
                long dialBackTime = AppPreferences.getDialBackTime(context);
                // Stops only when the number is empty and no dial-back was saved within the last
                // 180000 ms. Example: a hidden number 2 minutes after a dial-back passes, while
                // the same call 4 minutes after does not.
                if (!(((dialBackTime != 0) && (checkTime - dialBackTime <= (3 * 60 * 1000))) ||
                        (!TextUtils.isEmpty(incomingNumber)))) {
                    LogUtil.debug(TAG, "DialBackTime return");
                    return;
                }
                // The ring check runs off the receiver's thread, given this receiver and the
                // context.
                BackgroundExecutor.getInstance().execute(new RingCheckRunnable(this, context));
            }
        } else if (!TextUtils.isEmpty(state) && state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) { //接通
            if (isIncomingCall) { //是接听模式
                isInCall = true;
                // A waiting call that is now answered becomes the current number.
                if (isWaiting) {
                    incomingNumber = waitingNumber;
                    isWaiting = false;
                }
                sendFloatOperation(context, 101, "接听模式",
                                                                            incomingNumber);
            } else {
                //不是来电状态转接通状态的，可能是从其他通话中接听，拨打电话等，不需要等待状态
                LogUtil.info(TAG, "EXTRA_STATE_OFFHOOKisIncomingCall");
                isInCall = false;
                isWaiting = false;
            }
        } else if (TextUtils.isEmpty(state) || state.equals(TelephonyManager.EXTRA_STATE_IDLE)) { //挂断或没接通
            sendFloatOperation(context, 101, "挂断模式", null);
            incomingNumber = null;
            isInCall = false;
            isWaiting = false;
            isIncomingCall = false;
        }
    }

    /**
     * 启动FloatWindowService
     */
    private  void startFloatService(Context context, int op, String status, String phoneNu) {
        LogUtil.debug(TAG, "Broadcast ServiceReceiver:" + status);
        // A null status or phone is left out of the intent, so the service sees that extra as
        // absent; every caller in this class passes operation 101.
        Intent intent = new Intent(context, FloatingWindowService.class);
        intent.putExtra("operation", op);
        if (status != null) {
            intent.putExtra("status", status);
        }
        if (phoneNu != null) {
            intent.putExtra("phone", phoneNu);
        }

        context.startService(intent);
    }

    /**
     * 向FloatWindowService发送操作信息
     */
    final void sendFloatOperation(final Context context, final int op, final String status,
                            final String phoneNu) {
        // Release builds always forward the operation; debug builds forward it only when the
        // floating-window preference read in onReceive is on.
        if (DebugFlags.DEBUG) { //只有debug版本才支持
            if (floatWindowEnabled) {
                startFloatService(context, op, status, phoneNu);
            }
        } else {
            startFloatService(context, op, status, phoneNu);
        }
    }
}
