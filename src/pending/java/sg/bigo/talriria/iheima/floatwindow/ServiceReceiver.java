/*
 * Handles several broadcasts in one onReceive. It hangs up numbers the harass shield matches,
 * stores dial-back signal extras, rebuilds missed-call notifications when the call record changes,
 * and clears a notification on request. For phone-state broadcasts, and only while the float
 * window setting is on, it tracks ringing, off hook and idle in static fields shared with
 * ContactCheckTask and drives FloatingWindowService through startFloatingWindowIfAllowed. The
 * static fields outlive each receiver instance within the process, so every broadcast sees the
 * state left by earlier ones.
 */
package sg.bigo.talriria.iheima.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import java.util.List;

import sg.bigo.common.StringFormatter;
import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.util.AvatarLoader;
import sg.bigo.xhalo.iheima.util.HarassShieldHelper;
import sg.bigo.xhalo.iheima.util.P2pCallHelper;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.talriria.util.EndCallUtil;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.content.CallRecordUtils;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.iheima.util.BackgroundExecutor;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

/**
 * Listens for phone state changes and related app broadcasts to drive the call float window.
 */
public class ServiceReceiver extends BroadcastReceiver {
    /**
     * Volatile because ContactCheckTask reads these flags on a background thread after onReceive
     * has returned.
     */
    static volatile boolean hasRing = false;
    static volatile boolean hasOffhook = false;

    /** A second call rang while another call was off hook */
    static boolean answerPending = false;
    /** Number of the current incoming call */
    static String incomingNumber;
    /**
     * Holds the waiting caller's number until an OFFHOOK broadcast promotes it to incomingNumber.
     */
    static String pendingIncomingNumber;

    /**
     * Set on every RINGING broadcast and saved as the missed-call number when ringing turns
     * straight into idle.
     */
    private static String ringingNumber;

    private SharedPreferences settingPrefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        String contactPhone = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        boolean isDial = false;
        try {
            // Hang up calls from shielded numbers
            if (!TextUtils.isEmpty(contactPhone)) {
                isDial = HarassShieldHelper.isShieldedContact(context, 0,
                        PhoneNumUtil.normalizePhone(context, contactPhone));
            }
            if (isDial) {
                Logger.i("EndCallUtil", "entry end call click");
                try {
                    // When P2pCallHelper.endCall returns false or throws, EndCallUtil.endCall is
                    // the fallback. The return below means a shielded call gets no state tracking
                    // and no float window.
                    if (!P2pCallHelper.endCall(context)) {
                        EndCallUtil.endCall();
                    }
                } catch (Exception exception) {
                    EndCallUtil.endCall();
                    Logger.i("EndCallUtil", "end call Exception");
                }
                return;
            }
        } catch (Exception ex) {
            // A failure in the shield lookup is only logged, and the broadcast is then handled as
            // a normal one.
            Logger.i("FloatingWindowService", "onReceive", ex);
        }

        if (intent.getAction().equals("sg.bigo.talriria.DIAL_PHONE")) {
            Logger.i("DialCallStat", "handleDialBackSignal " + intent.getAction() + ".");

            int uid = intent.getIntExtra("uid", 0);
            final String fromPhone = intent.getStringExtra("fromPhone");
            final String peerPhone = intent.getStringExtra("peerPhone");
            final long callBillId = intent.getLongExtra("callBillId", 0);

            Logger.i("FloatingWindowService", "save dial Phone signal,uid:" + uid
                    + " fromPhone:" + fromPhone + " peerPhone:" + peerPhone);
            AppPreferences.setDialPhoneSignalUid(context, uid);
            AppPreferences.setDialPhoneSignalFromPhone(context, fromPhone);
            AppPreferences.setDialPhoneSignalPeerPhone(context, peerPhone);
            AppPreferences.setDialPhoneSignalTime(context, System.currentTimeMillis());

            SharedPreferences settings = MyApplication.getAppContext().getSharedPreferences(
                    "dialback_calllog", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // Elapsed realtime does not jump when the wall clock is changed, unlike the
            // millisecond time stored just above.
            editor.putLong("call_start_time", SystemClock.elapsedRealtime());
            editor.apply();
        }

        // Called for every action; the method checks the action itself.
        handleCallRecordChange(intent, context);
        if (intent.getAction().equals("sg.bigo.talriria.action.ACTION_CLEAN_NOTIFY")) {
            String notifyPhone = intent.getStringExtra("notify_phone");
            // When parsing succeeds, its second element replaces the raw extra, so the cancelled
            // id is the hashCode of the parsed form.
            Pair p = PhoneNumUtil.parsePhone(context, notifyPhone);
            if (p != null) {
                notifyPhone = (String) p.second;
            }
            if (!TextUtils.isEmpty(notifyPhone)) {
                NotifyUtil.cancelNotification(context, notifyPhone.hashCode());
            }
        }

        settingPrefs = context.getSharedPreferences("setting_pref", Context.MODE_PRIVATE);
        // Defaults to true, so the window is on until the setting is explicitly stored as false.
        boolean enable_floatwindow = settingPrefs.getBoolean("enable_incall_floatwindow", true);
        if (!enable_floatwindow) {
            return;
        }

        callState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(callState)) {
            ringingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        }

        // lastCallState still holds the previous phone-state value here. RINGING then IDLE counts
        // as missed, while RINGING, OFFHOOK, IDLE does not, because lastCallState is OFFHOOK by
        // the time IDLE arrives.
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(lastCallState)
                && TelephonyManager.EXTRA_STATE_IDLE.equals(callState)) {
            // Ringing ended without being answered: remember the missed call
            AppPreferences.setMissedCallsTime(context, System.currentTimeMillis());
            AppPreferences.setMissedCallsPhone(context, ringingNumber);
        }
        // Updated only by phone-state broadcasts; other actions leave the previous state.
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            lastCallState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        }

        Logger.i("FloatingWindowService", "intent.getAction():" + intent.getAction());
        // This string equals TelephonyManager.ACTION_PHONE_STATE_CHANGED, so the rest only runs
        // for phone-state broadcasts.
        if (!intent.getAction().equals("android.intent.action.PHONE_STATE")) {
            return;
        }
        // Refreshed on each phone-state broadcast and read later by startFloatingWindowIfAllowed,
        // including when ContactCheckTask runs afterwards.
        dialBackEnabled = AppPreferences.isFloatWindowEnabled(context);
        String state = intent.getStringExtra("state");
        Logger.i("FloatingWindowService", "state:" + state);

        if (!TextUtils.isEmpty(state) && state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            hasRing = true;
            // Another call is already off hook: this one waits to be answered
            if (hasOffhook) {
                answerPending = true;
                pendingIncomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                Logger.i("FloatingWindowService", "Broadcast ServiceReceiver"
                        + "\u63a5\u542c\u7b49\u5f85");
                // A call-waiting ring sends operation 101 with no status and no phone, and skips
                // the contact check.
                startFloatingWindowIfAllowed(context, 101, null, null);
                return;
            }
            incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            String formattedPhone = null;
            try {
                formattedPhone = PhoneNumUtil.formatPhone(context, incomingNumber);
            } catch (Exception e) {
                Logger.i("FloatingWindowService", "ServiceReceiver.format phone fail", e);
                // On a formatting failure no contact check is scheduled, although hasRing has
                // already been set.
                return;
            }
            formattedNumber = formattedPhone == null ? incomingNumber : formattedPhone;
            Logger.i("FloatingWindowService", "telPhone:" + incomingNumber);

            long current = System.currentTimeMillis();
            long backTime = AppPreferences.getDialBackTime(context);
            // Without a number, only show the window within three minutes of a dial-back
            if (((backTime == 0L) || ((current - backTime) > (3 * 60 * 1000)))
                    && (TextUtils.isEmpty(incomingNumber))) {
                Logger.i("FloatingWindowService", "DialBackTime return");
                return;
            }
            BackgroundExecutor.getInstance().execute(new ContactCheckTask(ServiceReceiver.this, context));
        } else if (!TextUtils.isEmpty(state) && state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            // OFFHOOK without an earlier RINGING is an outgoing call, so the flags are cleared and
            // no window is started.
            if (hasRing) {
                hasOffhook = true;
                if (answerPending) {
                    // The window then reports the second caller, the one just answered, instead of
                    // the first.
                    incomingNumber = pendingIncomingNumber;
                    answerPending = false;
                }
                startFloatingWindowIfAllowed(context, 101, "\u63a5\u542c\u6a21\u5f0f", incomingNumber);
            } else {
                Logger.v("TAG", "");
                hasOffhook = false;
                answerPending = false;
            }
        } else if (TextUtils.isEmpty(state) || state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            startFloatingWindowIfAllowed(context, 101,
                    "\u6302\u65ad\u6a21\u5f0f", null);
            incomingNumber = null;
            hasOffhook = false;
            answerPending = false;
            hasRing = false;
        }
    }

    private int retryCount = 0;
    private int tickCount = 0;

    private static String callState = TelephonyManager.EXTRA_STATE_IDLE;
    private static String lastCallState = TelephonyManager.EXTRA_STATE_IDLE;

    private static String formattedNumber;
    private static boolean dialBackEnabled;
    private static boolean isUnknownCaller = false;

    private void handleCallRecordChange(Intent intent, Context context) {
        if (intent.getAction().equals("sg.bigo.talriria.CALL_RECORD_CHANGE")) {
            String number = AppPreferences.getMissedCallsPhone(context);
            List<CallRecordUtils.CallLogItem> log = CallRecordUtils.getCallLogs(context, number);
            long time = AppPreferences.getMissedCallsTime(context);
            long time2 = System.currentTimeMillis();
            // Acts only within 10 seconds of the missed-call time saved on a RINGING to IDLE
            // change, and only when the log for that number is not empty.
            if ((time2 - time < 10000) && log != null && log.size() > 0) {
                int missedCount = 0;
                long raterCallTime = 0;
                // Count the calls before the first answered one
                for (CallRecordUtils.CallLogItem callLog : log) {
                    if (callLog.answered) {
                        raterCallTime = callLog.time;
                        break;
                    } else {
                        missedCount++;
                        if (missedCount == 1) {
                            raterCallTime = callLog.time;
                        }
                    }
                }
                String phone = PhoneNumUtil.formatPhone(context, number);
                phone = phone == null ? number : phone;
                // Kept in a static field and read when the later callbacks run, so they see
                // whatever value is current at that moment.
                isUnknownCaller = PhoneNumUtil.isUnknownCaller(context, number);
                if (missedCount > 1) {
                    showCallerInfo(context, number, phone, StringFormatter.format(R.string.talriria_miss_call_ring_count, missedCount));
                } else if (missedCount == 1 || (time2 - raterCallTime < 10000)) {
                    showCallerInfo(context, number, phone, "");
                }
            }
        }
    }

    /**
     * Nothing is shown when no uid is found for the formatted number (uid 0). Cached user info is
     * used when present; otherwise it is fetched and the notification follows in the callback.
     */
    private void showCallerInfo(final Context context, final String org, final String dest, final String detail) {
        int uid = ContactManager.getInstance().getUidByPhone(dest);
        if (uid != 0) {
            UserInfoLoader loader = UserInfoLoader.getInstance();
            final ContactInfoStruct contact = loader.getUserInfo(uid);
            if (contact == null) {
                UserInfoLoader.getInstance().fetchUserInfo(uid, new UserInfoLoader.UserInfoCallback() {
                    @Override
                    public void onGetUserInfo(ContactInfoStruct contactInfoStruct) {
                        showCallerDetail(context, org, dest, detail, contactInfoStruct);
                    }
                });
            } else {
                showCallerDetail(context, org, dest, detail, contact);
            }
        }
    }

    /**
     * The name is chosen in this order: contact.name, then the name AvatarLoader resolves, then
     * contact.nickName, then an empty string. The raw number org is what the notification
     * receives.
     */
    private void showCallerDetail(final Context context, final String org, final String dest, final String detail, final ContactInfoStruct contact) {
        if (contact != null && !TextUtils.isEmpty(contact.name)) {
            NotifyUtil.notifyMissedCallView(context, org, contact.name, "", detail, isUnknownCaller);
        } else {
            AvatarLoader.getInstance().loadName(dest, new AvatarLoader.NameCallback() {

                @Override
                public void onNameResolved(String name) {
                    if (!TextUtils.isEmpty(name)) {
                        NotifyUtil.notifyMissedCallView(context, org, name, "", detail, isUnknownCaller);
                    } else if (contact != null && !TextUtils.isEmpty(contact.nickName)) {
                        NotifyUtil.notifyMissedCallView(context, org, contact.nickName, "", detail, isUnknownCaller);
                    } else {
                        NotifyUtil.notifyMissedCallView(context, org, "", "", detail, isUnknownCaller);
                    }
                }

            });
        }
    }

    private static void startFloatingService(Context context, int operation, String status, String phone) {
        Logger.i("FloatingWindowService", "Broadcast ServiceReceiver:" + status);
        Intent it = new Intent(context, FloatingWindowService.class);
        it.putExtra("operation", operation);
        // Only non-null values become extras, so the service sees a missing key rather than a
        // null.
        if (status != null)
            it.putExtra("status", status);
        if (phone != null) {
            it.putExtra("phone", phone);
        }
        try {
            context.startService(it);
        } catch (IllegalStateException e) {
            Logger.e("FloatingWindowService", e.getMessage());
        }
    }

    static void startFloatingWindowIfAllowed(Context context, int operation, String status, String phone) {
        // In debug builds a disabled float window setting suppresses the start; in other builds
        // the service is started whatever dialBackEnabled holds.
        if (DebugFlags.isDebug && !dialBackEnabled) {
            return;
        } else {
            startFloatingService(context, operation, status, phone);
        }
    }
}
