/*
 * Client-side entry to the call services. The constructor fetches the media and PSTN managers from
 * an ICallProcessor and builds one PstnCallStatManager whose listener sends stats back through
 * those managers. It then builds the controllers; the PSTN controller exists only when checkPstn
 * is true. nextCallId asks the processor for a call id. mainHandler is what CallSelectorCallback
 * uses to deliver call results on the main thread.
 */
package sg.bigo.sdk.call;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.dialback.PstnCallController;
import sg.bigo.sdk.call.dialback.PstnCallManager;
import sg.bigo.sdk.call.media.CallController;
import sg.bigo.sdk.call.media.MediaManager;
import sg.bigo.sdk.call.stat.IPCallDotStat;
import sg.bigo.sdk.call.stat.IPCallStat;
import sg.bigo.sdk.call.stat.PSTNCallStat;
import sg.bigo.sdk.call.stat.PstnCallStatManager;
import sg.bigo.xhalolib.iheima.PhoneStateManager;

/**
 * 选择器
 */
public final class CallSelector {

    private final Context context;
    public ICallProcessor callProcessor;
    private final CallConfig owner;

    public final CallController callManager;
    public final PstnCallController pstnManager;
    private final PstnCallStatManager statReporter;
    Handler mainHandler = new Handler(Looper.getMainLooper());

    public CallSelector(Context context, ICallProcessor processor, CallConfig owner, boolean checkPstn) throws RemoteException {
        MediaManager callService;
        try {
            callService = processor.getCallManager();
        } catch (RemoteException e) {
            // Replaces the remote exception with one that names the failed step; the original
            // cause is not attached.
            throw new RemoteException("CallSelector callManager failed.");
        }
        PstnCallManager dbCallService;
        try {
            dbCallService = processor.getPstnCallManager();
        } catch (RemoteException e) {
            throw new RemoteException("CallSelector pstnCallManager failed.");
        }

        this.context = context;
        this.callProcessor = processor;
        this.owner = owner;

        statReporter = new PstnCallStatManager(context, new PstnCallStatManager.StatListener() {
            @Override
            public void onCallStat(int uid, IPCallStat stat, IPCallDotStat dotStat) {
                // The controller is read when each stat arrives, and the stat is sent through its
                // media manager if that is set.
                CallController controller = CallSelector.this.callManager;
                MediaManager service = controller.mediaManager;
                if (service != null) {
                    try {
                        service.sendStat(uid, stat, dotStat);
                    } catch (RemoteException e) {
                        Logger.w(controller.tag, "sendStat failed", e);
                    }
                }
            }

            @Override
            public void onPstnCallStat(PSTNCallStat stat) {
                // pstnManager is null when checkPstn was false; PSTN stats are then dropped.
                if (null != pstnManager) {
                    PstnCallController controller = CallSelector.this.pstnManager;
                    try {
                        controller.pstnService.sendStat(stat);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, this.owner);

        this.callManager = new CallController(context, statReporter, callService, this.owner);
        if (checkPstn) {
            this.pstnManager = new PstnCallController(context, statReporter, dbCallService, this.owner);
        } else {
            this.pstnManager = null;
        }

        PhoneStateManager.getInstance().init(this.context);
    }

    /**
     * Returns -1 when the remote call throws.
     */
    public int nextCallId() {
        int callId = -1; // invalid
        try {
            callId = callProcessor.getCallId();
        } catch (RemoteException e) {
        }
        return callId;
    }

    /**
     * onError gets 13 when the callee is busy, as sent by CallSelectorCallback.
     */
    public interface CallSelectorListener {
        void onError(int reason);
        void onCall(CallParams attr);
    }
}
