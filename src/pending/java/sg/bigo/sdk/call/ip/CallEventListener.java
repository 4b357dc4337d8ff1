/*
 * Receives call events through a CallListener binder stub and forwards each one to the owning
 * CallManager. Most callbacks take three steps in order: mark the call active with
 * updateCallActivity, run the matching owner handler, then report a numeric event code through
 * onEventHandled (alerting 2, accept 3, reject 4, start AV 5, end 6, and so on). A few callbacks
 * differ: onCallActive only refreshes activity, onMediaRecord only forwards, and onBecomeBusy goes
 * to the owner's busyListener instead of a handler. The listener keeps no state beyond the owner
 * reference.
 */
package sg.bigo.sdk.call.ip;

import android.os.RemoteException;

import sg.bigo.sdk.call.data.CallAcceptInfo;
import sg.bigo.sdk.call.data.CallAlertingInfo;
import sg.bigo.sdk.call.data.CallEndInfo;
import sg.bigo.sdk.call.data.CallExChangeInfo;
import sg.bigo.sdk.call.data.CallRejectInfo;
import sg.bigo.sdk.call.data.CallStartAVInfo;
import sg.bigo.sdk.call.data.CallStartUIInfo;
import sg.bigo.sdk.call.data.CallType;
import sg.bigo.sdk.call.data.MssdkCallConfigsInfo;
import sg.bigo.sdk.call.media.CallListener;
import sg.bigo.sdk.call.proto.PYYMediaServerInfo;

class CallEventListener extends CallListener.Stub {
    /**
     * Every event goes to this CallManager, which is fixed at construction.
     */
    final CallManager owner;

    CallEventListener(CallManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAlerting(CallAlertingInfo info) throws RemoteException {
        // The event code is reported only after the handler returns, so an exception from the
        // handler skips onEventHandled.
        owner.updateCallActivity(info.callId);
        owner.handleAlerting(info);
        owner.onEventHandled(2);
    }

    @Override
    public void onReject(CallRejectInfo info) throws RemoteException {
        owner.updateCallActivity(info.callId);
        owner.handleReject(info);
        owner.onEventHandled(4);
    }

    @Override
    public void onAccept(CallAcceptInfo info) throws RemoteException {
        owner.updateCallActivity(info.callId);
        owner.handleAccept(info);
        owner.onEventHandled(3);
    }

    @Override
    public void onCallEnd(CallEndInfo info) throws RemoteException {
        owner.updateCallActivity(info.callId);
        // Only callId, uid and reason from CallEndInfo reach the handler.
        owner.handleCallEnd(info.callId, info.uid, info.reason);
        owner.onEventHandled(6);
    }

    @Override
    public void onStartAV(CallStartAVInfo info, PYYMediaServerInfo mediaServerInfo)
            throws RemoteException {
        owner.updateCallActivity(info.callId);
        owner.handleStartAV(info, mediaServerInfo);
        owner.onEventHandled(5);
    }

    @Override
    public void onDataChannelStarted(int callId, boolean datachannelType) throws RemoteException {
        owner.updateCallActivity(callId);
        owner.handleDataChannelStarted(callId, datachannelType);
        // The boolean datachannelType is passed through unchanged.
        owner.onEventHandled(7);
    }

    /**
     * Refreshes activity but reports no event code.
     */
    @Override
    public void onStartUI(CallStartUIInfo info) throws RemoteException {
        owner.updateCallActivity(info.callId);
        owner.handleStartUI(info);
    }

    @Override
    public void onExchange(CallExChangeInfo info) throws RemoteException {
        owner.updateCallActivity(info.callId);
        owner.handleExchange(info);
        owner.onEventHandled(8);
    }

    /**
     * Does not refresh call activity, unlike most events.
     */
    @Override
    public void onMediaServerUpdate(int callId, PYYMediaServerInfo mediaServerInfo) throws RemoteException {
        owner.handleMediaServerUpdate(callId, mediaServerInfo);
        owner.onEventHandled(9);
    }

    @Override
    public void onCallActive(int callId) throws RemoteException {
        // Only refreshes activity: there is no handler call and no event code.
        owner.updateCallActivity(callId);
    }

    @Override
    public void onOtherPeerTime(int callId, int msgType, long otherPeerTime) throws RemoteException {
        // Codes n and n+20 fill the same peer-time field. Unknown codes skip the stat but are
        // still forwarded below.
        switch (msgType) {
            case 1:
            case 21:
                // getPeerTimeStat() is called again in each case, so the value goes into whatever
                // stat object the session holder returns at that moment.
                owner.sessionHolder.getPeerTimeStat().pStartCallTime = otherPeerTime;
                break;
            case 2:
            case 22:
                owner.sessionHolder.getPeerTimeStat().pAlertingTime = otherPeerTime;
                break;
            // For example, msgType 23 falls into this case and stores otherPeerTime in
            // pStartCallConfirmTime, the same field that msgType 3 sets.
            case 3:
            case 23:
                owner.sessionHolder.getPeerTimeStat().pStartCallConfirmTime = otherPeerTime;
                break;
            case 4:
            case 24:
                owner.sessionHolder.getPeerTimeStat().pStartCallConfirmAckTime = otherPeerTime;
                break;
            case 5:
            case 25:
                owner.sessionHolder.getPeerTimeStat().pStartCallResTime = otherPeerTime;
                break;
            case 6:
            case 26:
                owner.sessionHolder.getPeerTimeStat().pContractAckTime = otherPeerTime;
                break;
            case 7:
            case 27:
                owner.sessionHolder.getPeerTimeStat().pStopCallSendTime = otherPeerTime;
                break;
            case 8:
            case 28:
                owner.sessionHolder.getPeerTimeStat().pStopCallReceiveTime = otherPeerTime;
                break;
            case 9:
            case 29:
                owner.sessionHolder.getPeerTimeStat().pStopCallAckSendTime = otherPeerTime;
                break;
            case 10:
            case 30:
                owner.sessionHolder.getPeerTimeStat().pStopCallAckReceiveTime = otherPeerTime;
                break;
            default:
                break;
        }

        // The stat is written before the activity refresh and the handler. The raw msgType is
        // passed on unchanged, so the handler still sees 21 rather than 1.
        owner.updateCallActivity(callId);
        owner.handleOtherPeerTime(callId, msgType, otherPeerTime);
        owner.onEventHandled(10);
    }

    @Override
    public void onMediaRecord(int callId, String mediaPath, int durationS,
                  long callBufStartTimeS) throws RemoteException {
        // Recordings touch neither activity nor an event code; durationS and callBufStartTimeS
        // pass through without conversion.
        owner.handleMediaRecord(callId, mediaPath, durationS, callBufStartTimeS);
    }

    @Override
    public void onBecomeBusy(CallStartUIInfo info) throws RemoteException {
        // With no busy listener registered, the event is dropped. avType 0 maps to audio-only; any
        // other value maps to audio and video.
        if (owner.busyListener != null) {
            CallType callType = (info.avType == 0)
                    ? CallType.AUDIO_ONLY
                    : CallType.AUDIO_VIDEO;
            // peerId and flags reach onBusy unchanged, and no owner handler runs for this event.
            owner.busyListener.onBusy(info.peerId, info.flags, callType);
        }
    }

    @Override
    public void onVideoStateChanged(int phoneAV, int peerAV, boolean isVideo) throws RemoteException {
        // phoneAV is passed in the place where other callbacks pass a call id, both to
        // updateCallActivity and as the handler's first argument.
        owner.updateCallActivity(phoneAV);
        owner.handleVideoStateChanged(phoneAV, peerAV, isVideo);
        owner.onEventHandled(12);
    }

    @Override
    public void onCallConfigs(MssdkCallConfigsInfo callConfigs) throws RemoteException {
        // The call id comes from the configs object itself, not from a separate argument.
        owner.updateCallActivity(callConfigs.callId);
        owner.handleCallConfigs(callConfigs);
        owner.onEventHandled(13);
    }
}
