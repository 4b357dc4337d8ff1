/*
 * Fills a PSTNCallStat for dial-back calls from two sources and hands it to the stat collector for
 * saving. startPstn2PstnCall seeds the stat from CallParams and asks PstnCallManager to start the
 * call. Its per-call listener records the request time and result code, then either saves the stat
 * on failure or marks the collector connected. The phone-state listener timestamps incoming,
 * off-hook and idle events with SystemClock.elapsedRealtime and derives the accept, reject and
 * talk durations in milliseconds. Every path goes through statManager.collector and its stat,
 * which carry state between these stages.
 */
package sg.bigo.sdk.call.dialback;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.call.CallConfig;
import sg.bigo.xhalolib.iheima.PhoneStateManager;
import sg.bigo.sdk.call.CallUtils;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.Pstn2PstnBillData;
import sg.bigo.sdk.call.proto.CallResultCodes;
import sg.bigo.sdk.call.stat.PSTNCallStat;
import sg.bigo.sdk.call.stat.PstnCallStatCollector;
import sg.bigo.sdk.call.stat.PstnCallStatManager;
import sg.bigo.svcapi.util.FileUtils;

/**
 * Connects stat collection to the call manager. At construction it registers a push listener with
 * callManager and a call-state listener with PhoneStateManager.
 */
public final class PstnCallController {
    private final Context context;
    public PstnCallManager callManager;
    public final PstnCallStatManager statManager;
    private final CallConfig config;


    public PstnCallController(Context context, PstnCallStatManager statMgr, PstnCallManager callManager, CallConfig config) {
        this.context = context.getApplicationContext();
        this.callManager = callManager;
        this.config = config;
        this.statManager = statMgr;

        // Field initializers run before this body, so callListener is already built when it is
        // added below. The push listener is registered first, and a RemoteException there is only
        // logged, so construction still finishes.
        setEventListener();

        PhoneStateManager.getInstance().addListener(callListener);
    }
    
    /**
     * Type 1 starts a new record, and type 2 sets the off-hook time only when an incoming time
     * exists. Type 0 computes the durations, saves, and clears both timestamps. Any other type is
     * ignored.
     */
    private PhoneStateManager.PhoneStateListener callListener = new PhoneStateManager.PhoneStateListener() {
        @Override
        public final void onCallEvent(int type, String phone) {
            switch (type) {
                case 1: {
                    // incoming call: remember when it arrived
                    statManager.collector.reset();
                    PstnCallStatCollector collector = statManager.collector;
                    PSTNCallStat stat = collector.stat;
                    collector.callIncomingTs = SystemClock.elapsedRealtime();
                    // Clearing the off-hook time keeps an earlier pickup from making this call
                    // count as accepted.
                    collector.callOffHookTs = 0L;
                    try {
                        stat.incomingPhone = Long.parseLong(phone);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    stat.incomingTs = (int) (collector.callIncomingTs - stat.dialBackCallStartTs);
                    Logger.v("PSTNCallStatCollect", "handleIncomingPstn2PstnCallStat mCallIncomingTs(" + collector.callIncomingTs + "," + stat.incomingTs + ")");
                    break;
                }
                case 0: {
                    // call ended: derive accept, reject and talk durations
                    PstnCallStatCollector collector = statManager.collector;
                    PSTNCallStat stat = collector.stat;
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // For example, incoming at 10000 ms, off-hook at 13000 and idle at 73000 give
                    // acceptTs 3000, rejectTs 0 and talkTs 60000. With no off-hook time, incoming
                    // at 10000 and idle at 25000 give rejectTs 15000. If neither timestamp is set,
                    // the durations are left as they were and the stat is still saved.
                    if (collector.callOffHookTs != 0L) {
                        stat.acceptTs = (int) (collector.callOffHookTs - collector.callIncomingTs);
                        stat.rejectTs = 0;
                        stat.talkTs = (int) (elapsedRealtime - collector.callOffHookTs);
                    }
                    else if (collector.callIncomingTs != 0L) {
                        stat.acceptTs = 0;
                        stat.rejectTs = (int) (elapsedRealtime - collector.callIncomingTs);
                        stat.talkTs = 0;
                    }
                    collector.saveStat();
                    // Zeroing both timestamps makes the next idle event skip the duration branches
                    // unless a new incoming call comes first.
                    collector.callIncomingTs = 0L;
                    collector.callOffHookTs = 0L;
                    Logger.v("PSTNCallStatCollect", "handleIdlePstn2PstnCallStat accpet(" + stat.acceptTs + ") reject(" + stat.rejectTs + ") talk(" + stat.talkTs + ")");
                    break;
                }
                case 2: {
                    // call picked up after it came in
                    PstnCallStatCollector collector = statManager.collector;
                    PSTNCallStat stat = collector.stat;
                    // An off-hook event with no recorded incoming time is ignored, so it neither
                    // sets the timestamp nor marks acceptance.
                    if (collector.callIncomingTs != 0L) {
                        collector.callOffHookTs = SystemClock.elapsedRealtime();
                        stat.isUserAccepted = true;
                        Logger.v("PSTNCallStatCollect", "handleOffHookPstn2PstnCallStat mCallOffHookTs(" + collector.callOffHookTs + ")");
                    }
                    break;
                }
            }
        }
    };
    
    
    
    

    public final void setEventListener() {
        Logger.v("sdk-call", "setEventListener.");
        try {
            // The Stub is passed to the service, which calls back into it with one-way
            // transactions. Its methods only log or update the collector.
            callManager.registerPushListener(new PstnCallPushListener.Stub() {
                @Override
                public final void onPstn2PstnBillPush(Pstn2PstnBillData data) {
                    Logger.v("sdk-call", "setEventListener onPstn2PstnCallBillPush recv bill=" + data.toString());
                }
                
                @Override
                public final void onPstn2PstnLinkResult(int sid, int resCode) {
                    Logger.v("sdk-call", "setEventListener onPstn2PstnLinkResult recv sid=" + CallUtils.toUnsigned(sid) + ", rescode=" + CallUtils.toUnsigned(resCode));
                    PSTNCallStat curStat = statManager.collector.getStat();
                    // Only a result that matches the current stat's sid and has resCode 507 is
                    // recorded; it is stored as the request error and saved at once. Any other
                    // result is only logged.
                    if (curStat.sid == sid && resCode == 507) {
                        curStat.dialbackReqErrCode = resCode;
                        statManager.collector.reset();
                        statManager.collector.saveStat();
                    }
                }
            });
        }
        catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    public static interface PstnCallCallback {
    }
    
    
    public final void startPstn2PstnCall(int curCallMode, int sid, String strSessionCallId, CallParams callParams, final PstnCallCallback callback) {
        try {
            statManager.collector.startCall(true, sid);
            final PSTNCallStat stat = statManager.collector.getStat();
            stat.isCaller = true;
            stat.appId = config.getAppId();
            stat.uid = callParams.uid;
            stat.peerUid = callParams.peerUid;
            // Both phones default to 0 and stay 0 when parseLong rejects the digit-filtered text,
            // for example an empty string, because those exceptions are swallowed.
            stat.callerPhone = 0;
            stat.calleePhone = 0;
            try {
                stat.callerPhone = Long.parseLong(FileUtils.digitsOnly(callParams.callerPhoneStr));
            }
            catch (Exception e) {
                
            }
            try {
                stat.calleePhone = Long.parseLong(FileUtils.digitsOnly(callParams.calleePhoneStr));
            }
            catch (Exception e) {
                
            }
            stat.isPartnerDialBackCall = callParams.callMode == 4;
            stat.isVip = callParams.isVip;
            if (FileUtils.isTrialFlag(callParams.trialCode)) {
                stat.isVipTrial = true;
            }
            
            stat.sid = callParams.sid;
            stat.spType = callParams.spType;
            stat.serviceId = callParams.serviceId;
            stat.strSessionCallId = strSessionCallId;
            
            final CallParams params = callParams;
            // The listener is a Stub passed across Binder, and the service reports back through
            // onCallResult or onCallTimeout as one-way transactions.
            callManager.startPstnCall(curCallMode, strSessionCallId, callParams, new PstnCallListener.Stub() {
                @Override
                public final void onCallResult(String sessionCallId, CallParams callParams) {
                    Logger.v("sdk-call", "PSTNCallController startPstn2PstnCall curCallMode = " + callParams.callMode + " resCode = " + callParams.resCode);
                    // This writes to the stat captured when the call started, not to whatever
                    // getStat returns now, unlike onCallTimeout.
                    stat.dialbackReqTs = (int) stat.getElapsedTime();
                    stat.dialbackReqErrCode = callParams.resCode;
                    // Only mode 3 with a nonzero sid replaces the sid that was set from the
                    // request.
                    if (callParams.callMode == 3 && callParams.sid != 0) {
                        stat.sid = callParams.sid;
                    }
                    statManager.collector.reset();
                    // A result code other than CallResultCodes.SUCCESS or 200 ends the record by
                    // saving it. Either success code calls markConnected instead and leaves the
                    // save to a later path.
                    if (callParams.resCode != CallResultCodes.SUCCESS && callParams.resCode != 200) {
                        statManager.collector.saveStat();
                    }
                    else {
                        statManager.collector.markConnected();
                    }
                }
            
                @Override
                public final void onCallTimeout(String sessionCallId) {
                    Logger.v("sdk-call", "PSTNCallController startPstn2PstnCall timeout curCallMode = " + params.callMode);
                    PSTNCallStat stat = statManager.collector.getStat();
                    stat.dialbackReqTs = (int) stat.getElapsedTime();
                    // A timeout is recorded as error code 13 and saved at once.
                    stat.dialbackReqErrCode = 13;
                    statManager.collector.reset();
                    statManager.collector.saveStat();
                }
            });
        }
        catch (RemoteException e) {
            e.printStackTrace();
            // If the start request itself throws, the record is reset and saved, so the failed
            // attempt is still stored.
            statManager.collector.reset();
            statManager.collector.saveStat();
        }
    }
}
