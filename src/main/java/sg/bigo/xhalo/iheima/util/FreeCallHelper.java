/*
 * Checks whether the device's SIM can be used and starts an outgoing free call. startFreeCall runs
 * a fixed series of checks (calling oneself, busy phone, network and server link, ongoing calls, a
 * resolvable callee), and each failing check reports a negative code to the CallStatusListener and
 * returns false. When all pass it builds P2pCallParams, launches P2pCallActivity with them and
 * reports 0.
 */
package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashSet;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.iheima.callback.CallStatusListener;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chat.call.P2pCallActivity;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.xhalo.iheima.chat.call.P2pCallParams;
import sg.bigo.xhalolib.iheima.PhoneStateManager;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.DeviceInfoUtil;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.xhalolib.sdk.util.TelephonyInfo;

public final class FreeCallHelper {

    /**
     * Models listed here are treated as SIM-ready even when every reported SIM state says
     * otherwise; the match is on the exact Build.MODEL string.
     */
    public static final HashSet<String> unsupportedModels = new HashSet<String>();
    static {
        unsupportedModels.add("ZTE N900D");
    }

    public static boolean isSimReady(Context ctx) {
        TelephonyInfo info = TelephonyInfo.collect(ctx);
        if (!DebugFlags.isRelease) {
            Log.i("mark", "TelCallback checkSimState:" + info);
        }
        // a sim state of 1 or -1 means the card is not usable
        if (info.defaultSimState != 1 && info.defaultSimState != -1) {
            return true;
        }
        // On dual-SIM devices either slot being in a usable state is enough.
        if (info.isDualSim() && info.simStateSim1 != 1 && info.simStateSim1 != -1) {
            return true;
        }
        if (info.isDualSim() && info.simStateSim2 != 1 && info.simStateSim2 != -1) {
            return true;
        }
        if (unsupportedModels.contains(Build.MODEL)) {
            return true;
        } else {
            Log.w("mark", "TelCallback sim not ready:" + info + " Build.MODEL=" + Build.MODEL);
            return false;
        }
    }

    public static boolean startFreeCall(Context ctx, int toUid, String toPhone, CallStatusListener callstatus) {
        Logger.i("P2pCallActivity", "start freeCall.");
        String inputPhone = toPhone;
        // When normalizing yields an empty result, the raw input is used so the lookups below
        // still get a number.
        String normalizedPhone = PhoneNumUtil.normalize(inputPhone);
        if (TextUtils.isEmpty(normalizedPhone)) {
            normalizedPhone = inputPhone;
        }

        String phoneUser = ContactManager.getInstance().lookupAccount(normalizedPhone);
        boolean userSelfPhone = phoneUser != null && phoneUser.equals(ContactManager.getInstance().getMyAccount());
        // Calling one's own account, by phone or by uid, is refused with -11; a toUid of 0 skips
        // the uid half of this test.
        if (userSelfPhone || (toUid != 0 && toUid == ConfigServiceWrapper.getStatus())) {
            P2pCallHelper.notifyCallStatus(callstatus, inputPhone, -11, null);
            return false;
        }

        // Check call status
        PhoneStateManager pm = PhoneStateManager.getInstance();
        if (!pm.idle) {
            P2pCallHelper.notifyCallStatus(callstatus, inputPhone, -3, null);
            return false;
        }
        // Both the app's own call state and the system call state must be idle; either one busy
        // gives -3.
        if (!xhalolib.com.sdk.call.state.SystemCallState.getInstance().isIdle()) {
            P2pCallHelper.notifyCallStatus(callstatus, inputPhone, -3, null);
            return false;
        }
        // When the network is up but the link is down, a reconnect is started if the service is
        // bound, yet this call still fails with -2 and is not retried.
        if (!(NetworkUtil.isNetworkAvailable(ctx) && LinkdOutlet.isLinkdConnected())) {
            if (YYGlobals.isBound() && NetworkUtil.isNetworkAvailable(ctx)) {
                LinkdOutlet.connect((LoginResultListener) null);
            }
            P2pCallHelper.notifyCallStatus(callstatus, inputPhone, -2, null);
            return false;
        }
        // Check InCall
        P2pCallManager m = P2pCallManager.getInstance(ctx.getApplicationContext());
        if (m.isInCall()) {
            P2pCallHelper.notifyCallStatus(callstatus, inputPhone, -4, null);
            return false;
        }
        if (GroupCallManager.getInstance(ctx.getApplicationContext()).isInCall()) {
            P2pCallHelper.notifyCallStatus(callstatus, inputPhone, -5, null);
            return false;
        }
        // Check OutCall
        int targetUid = toUid;
        // -1 is folded into 0, so both mean the callee must be found by phone in the steps below.
        if (targetUid == 0 || targetUid == -1) {
            targetUid = 0;
        }
        // A known uid with no number borrows the phone from its contact row, if one is stored.
        if (targetUid != 0 && TextUtils.isEmpty(normalizedPhone)) {
            ContactInfoStruct info = ContactInfoUtils.getContactInfo(ctx, toUid);
            if (info != null && !TextUtils.isEmpty(info.phone)) {
                normalizedPhone = info.phone;
            }
        }
        String checkedPhone = PhoneNumUtil.format(ctx.getApplicationContext(), normalizedPhone);
        if (targetUid == 0 && TextUtils.isEmpty(checkedPhone)) {
            Logger.e("P2pCallActivity", "freeCall failed toUid == 0 && TextUtils.isEmpty(toNumber).");
            P2pCallHelper.notifyCallStatus(callstatus, inputPhone, -12, null);
            return false;
        }

        // With no uid the callee is looked up by the formatted phone.
        int calleeUid = targetUid == 0 ? ContactManager.getInstance().getUidByPhone(checkedPhone) : targetUid;

        P2pCallParams callParams = new P2pCallParams();
        callParams.callType = 1;
        callParams.toUid = calleeUid;
        // If the service is unbound the caller fields stay at their defaults and the call still
        // goes ahead.
        try {
            callParams.fromUid = ConfigServiceWrapper.getUid();
            callParams.fromPhone = ConfigServiceWrapper.getFormattedPhone();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // This lookup uses the original toUid, not targetUid, so toPhone is set only from a stored
        // contact and otherwise stays unset.
        ContactInfoStruct info = ContactInfoUtils.getContactInfo(ctx, toUid);
        if (info != null && !TextUtils.isEmpty(info.phone)) {
            callParams.toPhone = info.phone;
        }
        callParams.extra.deviceInfo = DeviceInfoUtil.get(ctx);
        Intent intent = new Intent(ctx, P2pCallActivity.class);
        // The uid is widened as unsigned, so a toUid of -1 becomes 4294967295.
        intent.putExtra("extra_chat_id", 0xFFFFFFFFL & toUid);
        intent.putExtra("extra_direction", 1);
        intent.putExtra("extra_calltype", 1);
        intent.putExtra("extra_remote_platform", 0);
        intent.putExtra("extra_call_params", callParams);
        ctx.startActivity(intent);

        P2pCallHelper.notifyCallStatus(callstatus, inputPhone, 0, null);
        return true;
    }
}
