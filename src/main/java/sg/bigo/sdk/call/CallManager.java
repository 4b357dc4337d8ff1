package sg.bigo.sdk.call;

import android.content.Context;
import android.os.RemoteException;

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.call.channel.CallResponseCallback;
import sg.bigo.sdk.call.channel.ChannelManager;
import sg.bigo.sdk.call.data.CallParams;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.sdk.call.data.CallUidUser;
import sg.bigo.sdk.call.dialback.DialbackCallManager;
import sg.bigo.sdk.call.dialback.PstnCallManager;
import sg.bigo.sdk.call.media.MediaManager;
import sg.bigo.svcapi.AccountInfoProvider;
import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.proto.ProtoSender;
import sg.bigo.xhalolib.iheima.PhoneStateManager;

/**
 * 通话管理类
 */
public final class CallManager extends ICallProcessor.Stub implements ICallService {

    final Context appContext;

    final ChannelManager requestSender;
    final AccountInfoProvider timeSource;
    final ProtocolSender serviceClient;

    public final sg.bigo.sdk.call.media.CallManager callManager;
    final DialbackCallManager pstnCallManager;

    public CallManager(Context context, AccountInfoProvider timeSource,
                       ProtocolSender serviceClient, ProtoSender deviceService) {
        appContext = context.getApplicationContext();
        this.timeSource = timeSource;
        this.serviceClient = serviceClient;

        requestSender = new ChannelManager(context, timeSource, serviceClient, new ChannelManager.ChannelErrorListener() {
            @Override
            public void onInvalidResponse(int cookie, int uid) {
                callManager.startOutgoingCallAsync(cookie, uid);
            }
        });

        callManager = new sg.bigo.sdk.call.media.CallManager(context, timeSource,
                serviceClient, requestSender, this, deviceService);
        pstnCallManager = new DialbackCallManager(context, timeSource, serviceClient,
                requestSender, deviceService);

        PhoneStateManager.getInstance().init(appContext);
    }

    int lastServerTs = 0;
    int clientTsBase = 0;
    int callId = -1;

    @Override
    public int getCallId() {
        int serverTs = timeSource.getServerTs();
        // android.os.SystemClock.uptimeMillis() is monotonic, but doesn't count time spent in sleep.
        // android.os.SystemClock.elapsedRealtime() is monotonic, and does count time spent in sleep
        int clientTs = timeSource.getClientTs();
        if (lastServerTs != serverTs && serverTs != 0) {
            lastServerTs = serverTs;
            clientTsBase = clientTs;
        }
        if (lastServerTs != 0) {
            callId = (int) (android.os.SystemClock.elapsedRealtime() / 1000) - clientTsBase + lastServerTs;
        } else {
            // 若服务器时间未同步，则取系统时间
            callId = (int) (System.currentTimeMillis() / 1000);
        }
        if (0 >= callId) {
            callId = Math.abs(callId);
        }
        Logger.v("sdk-call", "genCallSSrcId serverTs(" + serverTs + ") clientTs(" + clientTs + ") callId(" + callId + ")");

        return callId;
    }

    @Override
    public void call(final CallParams attr, final ICallProcessorListener listener) {
        final int cookie = serviceClient.nextSeqId();
        requestSender.requestChannel(cookie, 0, CallType.AUDIO_ONLY, attr, new CallResponseCallback() {
            @Override
            public void onResponse(CallResponse response) {
                // 13: the callee is busy
                boolean isBusy = response.resCode == 13;
                if (listener != null) {
                    try {
                        listener.onResult(isBusy, response.toCallParams(attr));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public MediaManager getCallManager() {
        return callManager;
    }

    @Override
    public PstnCallManager getPstnCallManager() {
        return pstnCallManager;
    }

    @Override
    public void setEnabled(boolean enabled) {
        CallUtils.setEnabled(enabled);
    }

    /**
     * The app's call screen (session.CallSession) places a call here (accept false): the call gets
     * a new call id and starts on the media manager, which first asks the server for a channel and
     * then pages the callee. peerName is the callee's phone as the app passes it. With accept true
     * it takes up the current incoming call. Returns the call id, 0 when there is none or the
     * media manager is busy. A video call is type 2, any other an audio call (0).
     */
    @Override
    public int makeCall(int callType, boolean accept, int myStatus, String myPhone, int peerUid, String peerName) {
        if (accept) {
            int callId = callManager.getCallState();
            return callManager.answerCall(true, callId, callType == 2 ? 2 : 0) == 0 ? callId : 0;
        }
        int type = callType == 2 ? 2 : 0;
        CallParams params = new CallParams();
        CallUidUser peer = new CallUidUser();
        peer.uid = peerUid;
        params.uidUsers.add(peer);
        params.selfPhone = myPhone;
        params.peerPhone = peerName;
        int ssrcId = callManager.startCall(getCallId(), myPhone, peerName, type, type, null, null, params);
        return ssrcId == 1 ? 0 : ssrcId;
    }

    /** Answers the incoming call callId (video: as a video call). */
    @Override
    public void acceptCall(int callId, boolean video) {
        callManager.answerCall(true, callId, video ? 2 : 0);
    }

    /** Ends the call callId by hand (reason 5632, as hangupExistedCall ends a call). */
    @Override
    public void hangup(int callId) {
        callManager.stopCall(5632, callId, false);
    }
}
