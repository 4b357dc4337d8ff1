/*
 * Static entry points for calls: system-dialer calls, in-app calls opening P2pCallActivity,
 * dial-back calls through FreeCallHelper with a progress spinner, plus invite SMS, ending the
 * system call and opening a timeline. Dialer and dial-back results arrive as integer statuses on a
 * CallStatusListener, which notifyCallStatus delivers later on mainHandler and showCallError turns
 * into a toast or dialog when non-zero. The static listener field holds the latest attempt, and
 * each listener acts only while it is still that field, so a newer call silences callbacks from
 * older ones.
 */
package sg.bigo.xhalo.iheima.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.android.internal.telephony.ITelephony;
import com.yy.sdk.config.FrozenInfo;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.callback.CallStatusListener;
import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chat.call.P2pCallActivity;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.xhalo.iheima.chat.call.P2pCallParams;
import sg.bigo.talriria.iheima.input.FrozenDialogs;
import sg.bigo.xhalo.iheima.widget.dialog.ConfirmDialog;
import sg.bigo.xhalolib.iheima.PhoneStateManager;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import sg.bigo.xhalolib.sdk.util.ClientInfoUtil;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import xhalolib.com.sdk.call.state.SystemCallState;

public final class P2pCallHelper {
    /**
     * Bound to the looper of the thread current when the class is initialized; every
     * notifyCallStatus delivery runs there.
     */
    private static Handler mainHandler = new Handler(Looper.myLooper());
    /**
     * Cached result of getTelephony; it stays null after a failed lookup, so the next call tries
     * again.
     */
    private static ITelephony telephony;
    /**
     * Latest listener set by dialNumberWithCallback or startCallWithProgress, including through
     * RetryCallClickListener; listeners compare themselves to it before acting.
     */
    static CallStatusListener listener;

    /**
     * Results surface only through showCallError and the stored preferences, with no extra
     * callback.
     */
    public static void dialNumber(Context context, String str, boolean multihome) {
        dialNumberWithCallback(context, str, multihome, null);
    }

    /**
     * Dials through the system dialer and reports one status: 0 once the dial intent starts, -12
     * for a null context or empty number, -10 when country-code formatting yields null, -14 when
     * starting the intent throws, -6 when FreeCallHelper.isSimReady is false. The new listener
     * shows any error, passes the original str rather than the formatted number to statusCallback,
     * and on 0 stores the dial time and number in AppPreferences.
     */
    public static void dialNumberWithCallback(Context context, final String str, boolean multihome, final CallStatusListener statusCallback) {
        String oldNumber = str;
        // Installed before any check, so even the early returns below report through it.
        listener = new CallStatusListener() {
            @Override
            public final void onCallStatus(String number, int status, String remark) {
                // Only the most recently registered listener reacts.
                if (this == P2pCallHelper.listener) {
                    P2pCallHelper.showCallError(context, str, status, false, false);
                    if (statusCallback != null) {
                        statusCallback.onCallStatus(str, status, remark);
                    }
                    // Status 0 leaves showCallError silent; only then are the time and number
                    // stored.
                    if (status == 0) {
                        AppPreferences.setSystemDialTime(context, System.currentTimeMillis());
                        AppPreferences.setSystemDialPhone(context, str);
                    }
                }
            }
        };
        if (context == null || TextUtils.isEmpty(oldNumber)) {
            notifyCallStatus(listener, str, -12, null);
            return;
        }
        String number;
        // With multihome the number is rewritten by PhoneNumUtil.formatWithCountryCode; otherwise
        // it is dialed as given.
        if (multihome) {
            number = PhoneNumUtil.formatWithCountryCode(context, oldNumber);
        } else {
            number = oldNumber;
        }
        if (number == null) {
            notifyCallStatus(listener, str, -10, null);
            return;
        }
        // A number that already carries the 86 country code is dialed in international form.
        if (number.startsWith("861") && number.length() == 13) {
            // For example a 13-character value starting 861 becomes a 14-character one starting
            // +861; an 11-character number without that prefix is left unchanged.
            Logger.e("mark", "[ERROR]teleCall with '86' prefix: " + number);
            number = "+" + number;
        }
        // The dial goes ahead only when FreeCallHelper.isSimReady is true; otherwise the flow
        // falls through to -6, which showCallError here shows as
        // talriria_dialback_caller_sim_absent_sys_call because hasNativeCall is false.
        if (FreeCallHelper.isSimReady(context)) {
            Logger.v("TAG", "");
            Uri uri = Uri.parse("tel:" + number);
            try {
                // The CALL action places the call directly rather than opening the dialer; a
                // refusal such as a missing call permission is caught below and reported as -14.
                Intent intent = new Intent("android.intent.action.CALL", uri);
                // FLAG_ACTIVITY_NEW_TASK is needed because context may be an application context
                // rather than an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                notifyCallStatus(listener, str, 0, null);
                return;
            } catch (Exception e) {
                notifyCallStatus(listener, str, -14, null);
                return;
            }
        }
        notifyCallStatus(listener, str, -6, null);
    }

    /**
     * Runs the same checks and launch as startP2pCallIfFree.
     */
    public static void startP2pCall(Activity context, int dialUid, String dialNumber) {
        startP2pCallIfFree(context, dialUid, dialNumber);
    }

    /**
     * Checks run in order and stop at the first that fails: an in-app call already active, a group
     * call active, the number being one's own, the account frozen. The self-number check stops the
     * call only when context is a BaseActivity, the only type that can show the alert. An unbound
     * service during the frozen check is logged and the call goes ahead.
     */
    public static void startP2pCallIfFree(Activity context, int dialUid, String dialNumber) {
        if (P2pCallManager.getInstance(context).isCallAvailable()) {
            ToastUtil.showToast(R.string.talriria_chat_calling_notice, 0);
            return;
        }
        if (GroupCallManager.getInstance(context).isGroupCallActive()) {
            ToastUtil.showToast(R.string.talriria_chat_group_calling_notice, 0);
            return;
        }
        if (isSelfNumber(dialNumber) && context instanceof BaseActivity) {
            ((BaseActivity) context).showCommonAlert(0, R.string.talriria_tip_can_not_dial_self, null);
            return;
        }
        try {
            FrozenInfo frozenInfo = ConfigServiceWrapper.getFrozenInfo();
            if (frozenInfo != null && frozenInfo.isFrozen()) {
                FrozenDialogs.showFrozenTip(context, frozenInfo.frozenLength, frozenInfo.getFrozenReason(), null);
                return;
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // callerUid and callerPhone keep their defaults if the service is unbound; calleeName is
        // set only for a known contact with a non-empty name.
        P2pCallParams callParam = new P2pCallParams();
        callParam.direction = 1;
        callParam.calleeUid = dialUid;
        try {
            callParam.callerUid = ConfigServiceWrapper.getStatus();
            callParam.callerPhone = ConfigServiceWrapper.getFormattedPhone();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        ContactInfoStruct cis = ContactInfoUtils.getContactInfo(context, dialUid);
        if (!(cis == null || TextUtils.isEmpty(cis.name))) {
            callParam.calleeName = cis.name;
        }
        callParam.localInfo.clientInfo = ClientInfoUtil.getClientInfo(context);
        Intent i0 = new Intent(context, P2pCallActivity.class);
        // The uid is passed as an unsigned value.
        i0.putExtra("extra_chat_id", 4294967295L & ((long) dialUid));
        // extra_direction repeats callParam.direction; startFreeCall sends the same extras except
        // calltype 2.
        i0.putExtra("extra_direction", 1);
        i0.putExtra("extra_calltype", 1);
        i0.putExtra("extra_remote_platform", 0);
        i0.putExtra("extra_call_params", callParam);
        context.startActivity(i0);
    }

    /**
     * Posting rather than calling directly means the listener runs after the caller returns, on
     * mainHandler's thread; a null listener is skipped when the post runs.
     */
    public static void notifyCallStatus(CallStatusListener listener, String number, int status, String message) {
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                if (listener != null) {
                    listener.onCallStatus(number, status, message);
                }
            }
        });
    }

    /**
     * Starts an in-app call by uid after more checks than startP2pCallIfFree. A null context or
     * uid 0 does nothing; one's own uid, a frozen account, a uid in
     * ContactInfoUtils.getUidsOfType1, a busy phone or system call, no network or link, and an
     * active in-app or group call each end with a toast or dialog.
     */
    public static void startFreeCall(Activity context, int uid) {
        Logger.v("TAG", "");
        if (context != null && uid != 0) {
            try {
                if (uid == ConfigServiceWrapper.getStatus()) {
                    ToastUtil.showToast(R.string.talriria_tip_can_not_dial_self, 0);
                    return;
                }
                FrozenInfo frozenInfo = ConfigServiceWrapper.getFrozenInfo();
                if (frozenInfo != null && frozenInfo.isFrozen()) {
                    FrozenDialogs.showFrozenTip(context, frozenInfo.frozenLength, frozenInfo.getFrozenReason(), null);
                    return;
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            if (ContactInfoUtils.getUidsOfType1(context).contains(uid)) {
                ToastUtil.showToast(R.string.talriria_chat_p2p_call_official_invaild, 0);
                return;
            }
            // Both the phone-state idle flag and the system call state must be idle; otherwise the
            // syscalling toast at the end is shown.
            if (PhoneStateManager.getInstance().idle && SystemCallState.getInstance().isIdle()) {
                // Either the device network or the link connection being down leads to the
                // no-network toast below.
                if (NetworkUtil.isNetworkConnected(context) && LinkdOutlet.isLinkdConnected()) {
                    if (P2pCallManager.getInstance(context.getApplicationContext()).isCallAvailable()) {
                        ToastUtil.showToast(R.string.talriria_chat_calling_notice, 0);
                        return;
                    }
                    if (GroupCallManager.getInstance(context.getApplicationContext()).isGroupCallActive()) {
                        ToastUtil.showToast(R.string.talriria_chat_group_calling_notice, 0);
                        return;
                    }
                    try {
                        P2pCallParams callParam = new P2pCallParams();
                        callParam.direction = 1;
                        callParam.calleeUid = uid;
                        try {
                            callParam.callerUid = ConfigServiceWrapper.getStatus();
                            callParam.callerPhone = ConfigServiceWrapper.getFormattedPhone();
                        } catch (YYServiceUnboundException e2) {
                            e2.printStackTrace();
                        }
                        ContactInfoStruct cis = ContactInfoUtils.getContactInfo(context, uid);
                        if (!(cis == null || TextUtils.isEmpty(cis.name))) {
                            callParam.calleeName = cis.name;
                        }
                        callParam.localInfo.clientInfo = ClientInfoUtil.getClientInfo(context);
                        Intent i0 = new Intent(context, P2pCallActivity.class);
                        i0.putExtra("extra_chat_id", 4294967295L & ((long) uid));
                        i0.putExtra("extra_direction", 1);
                        i0.putExtra("extra_calltype", 2);
                        i0.putExtra("extra_remote_platform", 0);
                        i0.putExtra("extra_call_params", callParam);
                        context.startActivity(i0);
                        return;
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        return;
                    }
                }
                ToastUtil.showToast(R.string.talriria_chat_no_network, 0);
                // A connected network here means the link was the missing part, so a reconnect
                // with no result listener is tried, provided the service is bound.
                if (YYGlobals.isBound() && NetworkUtil.isNetworkConnected(context)) {
                    LinkdOutlet.connect((LoginResultListener) null);
                }
                return;
            }
            ToastUtil.showToast(R.string.talriria_chat_syscalling_notice, 0);
        }
    }

    /**
     * On SDK 19 and above the intent is pinned to the default SMS app when one is set; if that
     * app, or any app, cannot take the intent, the toast talriria_invite_no_sms_cient is shown and
     * no other app is tried.
     */
    public static void sendInviteSms(Context context, String number, String msg) {
        try {
            Intent intent;
            if (Build.VERSION.SDK_INT >= 19) {
                // Both branches use an smsto URI ending in a semicolon and put the invite text in
                // sms_body.
                Uri uri = Uri.parse("smsto:" + number + ";");
                intent = new Intent("android.intent.action.SENDTO", uri);
                String defaultPackage = Telephony.Sms.getDefaultSmsPackage(context);
                if (defaultPackage != null) {
                    intent.setPackage(defaultPackage);
                }
                intent.putExtra("sms_body", msg);
            } else {
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number + ";"));
                intent.putExtra("sms_body", msg);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToastMessage(AppContext.getContext().getString(R.string.talriria_invite_no_sms_cient), 0);
        }
    }

    /**
     * Looks up ITelephony on first use and caches it; any reflection failure leaves null, and the
     * lookup is retried next time.
     */
    private static ITelephony getTelephony(Context context) {
        if (telephony == null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            // getITelephony is hidden, so it is reached by reflection.
            try {
                Method getITelephonyMethod = TelephonyManager.class.getDeclaredMethod("getITelephony");
                getITelephonyMethod.setAccessible(true);
                telephony = (ITelephony) getITelephonyMethod.invoke(telephonyManager);
            } catch (NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            }
        }
        return telephony;
    }

    /**
     * Returns true only when the platform reports the call ended. Even on SDK 28 and above, where
     * TelecomManager ends the call, a null getTelephony result makes this return false. A
     * SecurityException, for example when the app lacks the permission to end calls, also yields
     * false.
     */
    public static boolean endCall(Context context) {
        ITelephony telephony = getTelephony(context);
        if (telephony != null) {
            try {
                if (Build.VERSION.SDK_INT >= 28) {
                    return ((android.telecom.TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
                }
                // ITelephony.endCall is gone from the newer SDK, so it is reached by reflection too.
                return (Boolean) ITelephony.class.getMethod("endCall").invoke(telephony);
            } catch (SecurityException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Shows a cancelable ConfirmDialog whose message is parsed as HTML. A title of 0 means no
     * title, and a positiveButtonTextRes of 0 means no positive button; when a listener is given
     * it runs first and the dialog is dismissed after it.
     */
    private static void showCallDialog(final Context context, int title, String msg, int positiveButtonTextRes, final View.OnClickListener listener) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        if (title != 0) {
            dialog.setTitle(context.getText(title));
        }
        dialog.setMessage(Html.fromHtml(msg));
        if (positiveButtonTextRes != 0) {
            View.OnClickListener l2 = null;
            if (listener != null) {
                l2 = new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        listener.onClick(v);
                        dialog.dismiss();
                    }
                };
            }
            dialog.setPositiveButton(AppContext.getContext().getString(positiveButtonTextRes), l2);
        }
        dialog.setNegativeButton(AppContext.getContext().getString(17039360), null);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Dialog with the given message resource and only the negative button.
     */
    private static void showCallDialogRes(Context context, int title, int msgRes) {
        showCallDialog(context, title, context.getString(msgRes), 0, null);
    }

    /**
     * A number with no known uid (0) never counts as one's own.
     */
    private static boolean isSelfNumber(String number) {
        int uid = ContactManager.getInstance().getUidByPhone(number);
        return uid != 0 && uid == ConfigServiceWrapper.getStatus();
    }

    /**
     * Starts a dial-back call through FreeCallHelper.startFreeCall with a
     * StatusCallbackWithProgress as the current listener, holding the activity weakly so a pending
     * callback does not keep it alive. The spinner appears only when startFreeCall returns true
     * and the activity is a BaseActivity; StatusCallbackWithProgress hides it when the status
     * arrives.
     */
    public static void startCallWithProgress(Activity context, int uid, String phone, String formatPhone, CallStatusListener statusCallback, boolean enableMultiDevice, boolean startSysCall) {
        WeakReference<Activity> activityRef = new WeakReference(context);
        // Argument mapping: startSysCall becomes shouldDial, formatPhone the primary number, phone
        // the fallback number, and enableMultiDevice showDialog.
        listener = new StatusCallbackWithProgress(activityRef, startSysCall, formatPhone, phone, enableMultiDevice, statusCallback);
        if (FreeCallHelper.startFreeCall(context, uid, phone, listener) && (context instanceof BaseActivity)) {
            ((BaseActivity) context).showProgress(R.string.talriria_chat_p2p_call_callout_loading);
        }
    }

    /**
     * Does nothing for uid 0 or a null context.
     */
    public static void openTimeline(Context context, int uid, String fromPage) {
        if (uid != 0 && context != null) {
            Intent i0 = new Intent(context, TimelineActivity.class);
            i0.putExtra("EXTRA_PRE_PAGE", fromPage);
            // The mask keeps the low 32 bits, so uid -1 becomes 4294967295 while a positive uid is
            // unchanged.
            i0.putExtra("extra_chat_id", 4294967295L & ((long) uid));
            context.startActivity(i0);
        }
    }

    /**
     * Status 0 shows nothing. With enableMultiDevice, statuses -7, -8, -9, -10, -11, -17 and -19
     * use a dialog instead of a toast, and for -8, -9, -10, -17 and -19 its positive button
     * redials formattedPhone through the system dialer. -20 always shows a dialog leading to
     * credit verification, -6 picks its toast by hasNativeCall, and any other code, such as -1 or
     * a positive value, shows the generic callout-failed toast.
     */
    public static void showCallError(Context context, String formattedPhone, int status, boolean enableMultiDevice, boolean hasNativeCall) {
        Logger.v("TAG", "");
        // Built on each call but used only by the redial dialogs; its null callback means a retry
        // reports only through dialNumberWithCallback's own listener.
        RetryCallClickListener callClickListener = new RetryCallClickListener(context, formattedPhone, null);
        if (status != 0) {
            if (status == -2) {
                ToastUtil.showToast(R.string.talriria_chat_no_network, 0);
            } else if (status == -3) {
                ToastUtil.showToast(R.string.talriria_chat_syscalling_notice, 0);
            } else if (status == -4) {
                ToastUtil.showToast(R.string.talriria_chat_calling_notice, 0);
            } else if (status == -5) {
                ToastUtil.showToast(R.string.talriria_chat_group_calling_notice, 0);
            } else if (status == -6) {
                if (!hasNativeCall) {
                    ToastUtil.showToast(R.string.talriria_dialback_caller_sim_absent_sys_call, 0);
                } else {
                    ToastUtil.showToast(R.string.talriria_dialback_caller_sim_absent, 0);
                }
            } else if (status == -7) {
                if (enableMultiDevice) {
                    showCallDialogRes(context, 0, R.string.talriria_dialback_caller_phone_not_bound);
                } else {
                    ToastUtil.showToast(R.string.talriria_dialback_caller_phone_not_bound, 0);
                }
            } else if (status == -8) {
                if (enableMultiDevice) {
                    showCallDialog(context, 0, AppContext.getContext().getString(R.string.talriria_dialback_region_not_support), R.string.talriria_dialback_go_phone_call, callClickListener);
                } else {
                    ToastUtil.showToast(R.string.talriria_dialback_region_not_support, 0);
                }
            } else if (status == -9) {
                if (enableMultiDevice) {
                    showCallDialog(context, 0, AppContext.getContext().getString(R.string.talriria_dialback_caller_phone_not_support), R.string.talriria_dialback_go_phone_call, callClickListener);
                } else {
                    ToastUtil.showToast(R.string.talriria_dialback_caller_phone_not_support, 0);
                }
            } else if (status == -10) {
                if (enableMultiDevice) {
                    showCallDialog(context, 0, AppContext.getContext().getString(R.string.talriria_dialback_callee_phone_not_support), R.string.talriria_dialback_go_phone_call, callClickListener);
                } else {
                    ToastUtil.showToast(R.string.talriria_dialback_callee_phone_not_support, 0);
                }
            } else if (status == -11) {
                if (enableMultiDevice) {
                    showCallDialogRes(context, 0, R.string.talriria_tip_can_not_dial_self);
                } else {
                    ToastUtil.showToast(R.string.talriria_tip_can_not_dial_self, 0);
                }
            } else if (status == -13) {
                ToastUtil.showToast(R.string.talriria_chat_p2p_call_official_invaild, 0);
            } else if (status == -14) {
                ToastUtil.showToast(R.string.talriria_str_error_phone_call_fail, 0);
            } else if (status == -12) {
                ToastUtil.showToast(R.string.talriria_no_phone_number_toast, 0);
            } else if (status == -15) {
                ToastUtil.showToast(R.string.talriria_voipcall_callee_phone_no_areacode, 0);
            } else if (status == -16) {
                ToastUtil.showToast(R.string.talriria_error_network, 0);
            } else if (status == -17) {
                if (enableMultiDevice) {
                    showCallDialog(context, 0, AppContext.getContext().getString(R.string.talriria_query_server_call_option_server_reject), R.string.talriria_dialback_go_phone_call, callClickListener);
                } else {
                    ToastUtil.showToast(R.string.talriria_query_server_call_option_server_reject, 0);
                }
            } else if (status == -18) {
                ToastUtil.showToast(R.string.talriria_dialback_caller_is_airplane_mode, 0);
            } else if (status == -19) {
                if (enableMultiDevice) {
                    showCallDialog(context, 0, AppContext.getContext().getString(R.string.talriria_chat_p2p_dialback_suggest_not_enough_money), R.string.talriria_dialback_go_phone_call, callClickListener);
                } else {
                    ToastUtil.showToast(R.string.talriria_chat_p2p_dialback_suggest_not_enough_money, 0);
                }
            } else if (status == -20) {
                showCallDialog(context, 0, AppContext.getContext().getString(R.string.talriria_current_call_credit_not_enough_forbiden), R.string.talriria_go_to_sms_login_authing, new CreditVerifyClickListener(context));
            } else {
                ToastUtil.showToast(R.string.talriria_chat_callout_failed, 0);
            }
        }
    }
}
