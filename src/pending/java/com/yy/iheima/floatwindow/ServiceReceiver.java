/*
 * Turns phone-state, dial-back, call-record-change and notification-cleanup broadcasts into
 * float-window service starts, missed-call notifications and call statistics. onReceive first
 * drops any intent whose incoming number is on the block list. It then runs the dial, call-record
 * and clean-notify handlers, each of which acts only on its own action string. When the in-call
 * float window setting is on, it records ringing-to-idle transitions as the last ringing number
 * and time, and passes phone-state-change intents to handlePhoneState. Call state lives in static
 * fields, so it is shared across receiver instances and carries over from one broadcast to the
 * next.
 */
package com.yy.iheima.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import sg.bigo.xhalo.iheima.MyApplication;
import com.yy.iheima.contactinfo.ContactInfoCache;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.lookup.PhoneUidCache;
import com.yy.iheima.content.CallLogStore;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.prefs.CallPrefs;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.BlockListUtil;
import sg.bigo.xhalolib.iheima.util.NameFormatter;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.TaskRunner;
import com.yy.sdk.service.NotificationHelper;
import com.yy.sdk.stat.DialCallStat;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

import java.util.List;

import sg.bigo.talriria.R;

public class ServiceReceiver extends BroadcastReceiver {

	private SharedPreferences settingPrefs;
	private int pendingOperation = 0;
	private int lastStatus = 0;

	/**
	 * previousPhoneState changes only on phone-state-change intents, and only after the
	 * ringing-to-idle check has used it, so that check compares against the prior broadcast's
	 * state.
	 */
	private static String currentPhoneState = TelephonyManager.EXTRA_STATE_IDLE;
	private static String previousPhoneState = TelephonyManager.EXTRA_STATE_IDLE;
	/**
	 * ringing is set by any ringing state; offHook is set only when going off hook after ringing;
	 * idle clears both.
	 */
	static volatile boolean ringing = false;
	static volatile boolean offHook = false;
	/**
	 * Hold a second call that rings while an answered call is off hook; on the next off-hook state
	 * its number replaces incomingNumber.
	 */
	static boolean pendingRingCall = false;
	static String incomingNumber, pendingIncomingNumber;
	private static String ringingNumber, displayNumber;
	/**
	 * Set by handleCallRecordChange and passed on to the missed-call notification by
	 * showFloatWindow.
	 */
	static boolean isSpecialNumber = false;
	/**
	 * Re-read before every handlePhoneState call; only debug builds consult it in
	 * dispatchFloatWindowOperation.
	 */
	private static boolean enabledInCall;

	/**
	 * Fills the shared DialCallStat for a dial-back call in which this device is the callee, then
	 * commits it. Returns early when the stored uuid already equals callUidPlatformUuid, so a
	 * repeated broadcast with the same bill id does not initialise and commit a second time.
	 */
	private void initDialCallStat(Context context, String dial,
			String peerPhone, int peerUid, long callUidPlatformUuid) {
		if (DialCallStat.getInstance().callUidPlatformUuid == callUidPlatformUuid) {
			AppLog.debug("DialCallStat",
					"initDialCallStat return callUidPlatformUuid("
							+ callUidPlatformUuid + ")");
			return;
		}
		DialCallStat.init(context);
		DialCallStat callStat = DialCallStat.getInstance();
		callStat.isCaller = false;
		callStat.isCalleeOnline = true;
		callStat.peerUid = peerUid;
		callStat.callUidPlatformUuid = callUidPlatformUuid;
		// Numbers starting with + go through phoneToLong; any other number is parsed as a plain
		// long, so non-digit text throws NumberFormatException. The catch then skips the remaining
		// assignments, but the stat is still committed.
		try {
			if (dial != null) {
				if (dial.startsWith("+")) {
					callStat.callerPhone = PhoneNumUtil.phoneToLong(dial);
				} else {
					callStat.callerPhone = Long.valueOf(dial);
				}
			}
			if (peerPhone != null) {
				if (peerPhone.startsWith("+")) {
					callStat.calleePhone = PhoneNumUtil.phoneToLong(peerPhone);
				} else {
					callStat.calleePhone = Long.valueOf(peerPhone);
				}
			}
			callStat.appId = ServiceStatus.getInstance().getConfig().getAppId();
			callStat.uid = ServiceStatus.getInstance().getConfig().getUid();
			callStat.sequenceId = ServiceStatus.getInstance().getSeqGenerator().next();
		} catch (Exception e) {
			e.printStackTrace();
		}
		DialCallStat.commit();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The block-list check runs before every handler, so a blocked caller's broadcast reaches
		// only the intercept handler and no state below changes.
		String nopass = intent.getStringExtra("incoming_number");
		if (!TextUtils.isEmpty(nopass)) {
			String phone = PhoneNumUtil.normalizePhone(context, nopass);
			if (BlockListUtil.isBlocked(context, 0, phone)) {
				sg.bigo.talriria.intercept.InterceptHandler.onIntercepted(context);
				return;
			}
		}
		handleDialPhone(intent, context);
		handleCallRecordChange(intent, context);
		handleCleanNotify(intent, context);
		if (isInCallFloatWindowEnabled(context)) {
			currentPhoneState = intent
					.getStringExtra(TelephonyManager.EXTRA_STATE);
			if (TelephonyManager.EXTRA_STATE_RINGING
					.equals(currentPhoneState))
				ringingNumber = intent
						.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

			// A call that goes from ringing straight to idle, with no off-hook state in between,
			// has its time and number saved for handleCallRecordChange to look up.
			if (TelephonyManager.EXTRA_STATE_RINGING
					.equals(previousPhoneState)
					&& TelephonyManager.EXTRA_STATE_IDLE
							.equals(currentPhoneState)) {
				CallPrefs.setLastRingTime(context, System.currentTimeMillis());
				CallPrefs.setLastRingNumber(context, ringingNumber);
			}
			if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
				previousPhoneState = intent
						.getStringExtra(TelephonyManager.EXTRA_STATE);
			}
			AppLog.debug("FloatingWindowService", "intent.getAction():"
					+ intent.getAction());
			if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
				enabledInCall = CallPrefs.isInCallEnabled(context);
				handlePhoneState(intent, context);
			}
		}
	}

	/**
	 * The notification id is the String hashCode of the phone text: the parsed second element when
	 * parsePhone returns a pair, else the raw extra. A different spelling of the same number
	 * therefore gives a different id.
	 */
	private void handleCleanNotify(Intent intent, Context context) {
		if (intent.getAction().equals(
				"sg.bigo.talriria.action.ACTION_CLEAN_NOTIFY")) {
			String phone = intent.getStringExtra("notify_phone");
			Pair pair = PhoneNumUtil.parsePhone(context,
					phone);
			if (pair != null) {
				phone = (String) pair.second;
			}
			if (!TextUtils.isEmpty(phone)) {
				NotificationHelper.cancelNotification(context, phone.hashCode());
			}
		}
	}

	/**
	 * Saves the signal to CallPrefs, stores a start time from elapsedRealtime, which ignores
	 * wall-clock changes, and then initialises statistics keyed by callBillId.
	 */
	private void handleDialPhone(Intent intent, Context context) {
		if (intent.getAction().equals("sg.bigo.talriria.DIAL_PHONE")) {
			AppLog.debug("DialCallStat",
					"handleDialBackSignal sg.bigo.talriria.DIAL_PHONE.");
			int uid = intent.getIntExtra("uid", 0);
			String fromPhone = intent
					.getStringExtra("fromPhone");
			String peerPhone = intent
					.getStringExtra("peerPhone");
			long callBillId = intent.getLongExtra("callBillId", 0L);
			saveDialSignal(context, uid, fromPhone, peerPhone);
			SharedPreferences sp = MyApplication.getContext().getSharedPreferences(
					"dialback_calllog", 0);
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong("call_start_time", SystemClock.elapsedRealtime());
			editor.apply();
			initDialCallStat(context, fromPhone, peerPhone, uid, callBillId);
		}
	}

	/**
	 * Acts only within 10000 ms of the last ringing-to-idle time saved by onReceive, and only when
	 * the call log for that number is non-empty.
	 */
	private void handleCallRecordChange(Intent intent, Context context) {
		if (intent
				.getAction()
				.equals("sg.bigo.talriria.CALL_RECORD_CHANGE")) {
			String telPhone = CallPrefs.getLastRingNumber(context);
			List<CallLogStore.CallLogEntry> callLogs = CallLogStore.queryCallLogs(context, telPhone);
			long callTime = CallPrefs
					.getLastRingTime(context);
			long nowTime = System.currentTimeMillis();
			if (nowTime - callTime < 10000 && callLogs != null
					&& callLogs.size() > 0) {
				// Counts unanswered entries in list order up to the first answered one;
				// lastRingTime1 becomes the first entry's time. Example: missed, missed, answered
				// gives a count of 2, and the window shows that count. If an answered entry comes
				// first, the count is 0 and a window appears only when that entry is under 10000
				// ms old.
				int missCallRingCount = 0;
				long lastRingTime1 = 0;
				for (CallLogStore.CallLogEntry log : callLogs) {
					if (log.answered) {
						lastRingTime1 = log.time;
						break;
					} else {
						missCallRingCount++;
						if (missCallRingCount == 1) {
							lastRingTime1 = log.time;
						}
					}
				}
				// formatPhone may return null, in which case the raw number is used.
				String lastPhone = PhoneNumUtil.formatPhone(context,
						telPhone);
				if (lastPhone == null) {
					lastPhone = telPhone;
				}
				isSpecialNumber = PhoneNumUtil.isSpecialNumber(context,
						telPhone);
				if (missCallRingCount > 1) {
					showFloatWindowForNumber(
							context,
							telPhone,
							lastPhone,
							context.getString(R.string.miss_call_ring_count,
									missCallRingCount));
				} else if (missCallRingCount == 1
						|| nowTime - lastRingTime1 < 10000) {
					showFloatWindowForNumber(context, telPhone, lastPhone, "");
				}
			}
		}
	}

	/**
	 * The wall-clock dial-back time is later compared in handlePhoneState against a 180000 ms
	 * window.
	 */
	private void saveDialSignal(Context context, int uid, String fromPhone,
			String peerPhone) {
		AppLog.debug("FloatingWindowService", "save dial Phone signal,uid:" + uid
				+ " " + "fromPhone:" + fromPhone + " " + "peerPhone:"
				+ peerPhone);
		CallPrefs.setDialBackUid(context, uid);
		CallPrefs.setDialBackFromPhone(context, fromPhone); // save fromPhone
		CallPrefs.setDialBackPeerPhone(context, peerPhone);
		CallPrefs.setDialBackTime(context, System.currentTimeMillis()); // save recent dialback time
	}

	/**
	 * The setting defaults to true when it has never been stored.
	 */
	private boolean isInCallFloatWindowEnabled(Context context) {
		settingPrefs = context.getSharedPreferences("setting_pref",
				Context.MODE_PRIVATE);
		boolean dialBackNotification = settingPrefs.getBoolean(
				"enable_incall_floatwindow", true);
		return dialBackNotification;
	}

	/**
	 * The uid is looked up by the display form of the number; when none maps to it (0), nothing is
	 * shown. A cached contact is shown at once; otherwise the contact is fetched, and
	 * ContactInfoCallback continues with the same arguments.
	 */
	public void showFloatWindowForNumber(Context context, String telPhone,
			String displayPhone, String appendstr) {
		int uid = PhoneUidCache.getInstance().getUidByPhone(displayPhone);
		if (uid != 0) {
			final ContactInfoStruct info = ContactInfoCache
					.getInstance().getContact(uid);
			if (info != null) {
				showFloatWindow(context, telPhone, displayPhone, appendstr,
						info);
			} else {
				final Context fcontext = context;
				final String fphone = telPhone;
				final String faddstr = appendstr;
				final String fphoneDisplay = displayPhone;
				ContactInfoCache.getInstance().fetchContact(uid,
						new ContactInfoCallback(this, fcontext, fphone,
								fphoneDisplay, faddstr));
			}
		}
	}

	/**
	 * When the contact has a phone, the notification is posted at once using that phone in place
	 * of the formatted one; otherwise NameFormatter resolves a name, and NameQueryCallback
	 * finishes the work.
	 */
	private void showFloatWindow(Context context, String phoneOrigin,
			String phone, String appendStr, ContactInfoStruct info) {
		if (info != null && !TextUtils.isEmpty(info.phone)) {
			phone = info.phone;
			NotificationHelper.showMissCallNotification(context, phoneOrigin, phone, "", appendStr,
					isSpecialNumber);
		} else {
			NameFormatter.getInstance().queryName(phone,
					new NameQueryCallback(this, context, phoneOrigin, appendStr,
							info));
		}
	}

	/**
	 * Ringing while off hook marks a waiting call; ringing otherwise records the number and may
	 * start VipFetcher. Off hook after ringing sends the answered status, swapping in a waiting
	 * call's number. Off hook without ringing clears the flags. Idle or missing state sends the
	 * hang-up status and resets everything. Example: ring A, off hook, ring B, off hook leaves
	 * incomingNumber set to B.
	 */
	private void handlePhoneState(Intent intent, Context context) {
		String state = intent
				.getStringExtra(TelephonyManager.EXTRA_STATE);
		AppLog.debug("FloatingWindowService", "state:" + state);
		if (!TextUtils.isEmpty(state)
				&& state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
			ringing = true;
			if (offHook) {
				// a new call rings while the current one is still off hook
				pendingRingCall = true;
				pendingIncomingNumber = intent
						.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
				AppLog.debug("FloatingWindowService", "Broadcast ServiceReceiver"
						+ "接听等待");
				dispatchFloatWindowOperation(context,
						101, null, null);
			} else {
				incomingNumber = intent
						.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
				String phone = null;
				// A formatting exception returns before displayNumber is set and before the VIP
				// fetch, so nothing starts for this ring.
				try {
					phone = PhoneNumUtil.formatPhone(context, incomingNumber);
				} catch (Exception e) {
					AppLog.info("FloatingWindowService",
							"ServiceReceiver.format phone fail", e);
					return;
				}
				if (phone == null) {
					phone = incomingNumber;
				}
				displayNumber = phone;
				AppLog.debug("FloatingWindowService", "telPhone:" + incomingNumber);
				long nowTime = System.currentTimeMillis();
				long dialBackTime = CallPrefs
						.getDialBackTime(context);
				// && binds tighter than ||, so VipFetcher runs when a dial-back was saved within
				// 180000 ms, or, whatever that time, when the incoming number is non-empty. Only a
				// hidden number with no recent dial-back is skipped.
				if (dialBackTime != 0
						&& nowTime - dialBackTime <= 180000L
						|| !TextUtils.isEmpty(incomingNumber)) {
					DialCallStat callStat = DialCallStat.getInstance();
					if (callStat.isCaller == false) {
						callStat.isShowFloatWindow = true;
					}
					TaskRunner.getInstance().execute(
							new VipFetcher(this, context));
				} else {
					AppLog.debug("FloatingWindowService", "DialBackTime return");
				}
			}
		} else if (!TextUtils.isEmpty(state)
				&& state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
			if (ringing) {
				offHook = true;
				if (pendingRingCall) {
					incomingNumber = pendingIncomingNumber;
					pendingRingCall = false;
				}
				dispatchFloatWindowOperation(context,
						101, "接听模式", incomingNumber);
			} else {
				AppLog.info("FloatingWindowService", "EXTRA_STATE_OFFHOOKisIncomingCall");
				offHook = false;
				pendingRingCall = false;
			}
		} else if (TextUtils.isEmpty(state)
				|| state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
			dispatchFloatWindowOperation(context,
					101, "挂断模式", null);
			incomingNumber = null;
			offHook = false;
			pendingRingCall = false;
			ringing = false;
		}
	}

	/**
	 * Null status or phone is left out of the intent, so the service sees that extra as absent
	 * rather than null.
	 */
	private void startFloatWindowService(Context context, int operation,
			String status, String phone) {
		AppLog.debug("FloatingWindowService", "Broadcast ServiceReceiver:"
				+ status);
		Intent floatingWindowService = new Intent(context, FloatingWindowService.class);
		floatingWindowService.putExtra("operation", operation);
		if (status != null) {
			floatingWindowService.putExtra("status", status);
		}
		if (phone != null) {
			floatingWindowService.putExtra("phone", phone);
		}
		context.startService(floatingWindowService);
	}

	/**
	 * Debug builds start the service only when the in-call preference read in onReceive is on;
	 * release builds start it unconditionally.
	 */
	final void dispatchFloatWindowOperation(Context context,
			int operation, String status, String phone) {
		if (DebugFlags.DEBUG) {
			if (enabledInCall) {
				startFloatWindowService(context, operation, status, phone);
			}
		} else {
			startFloatWindowService(context, operation, status, phone);
		}
	}
}
